/*
 * Per-object script state. init must run before ScriptRunner acts; a holder whose script is null
 * does nothing.
 */
package com.syrarix.engine.script;

/**
 * An object's running script: its variables, the next line and the frames left to wait.
 */
public class ScriptHolder {
	public float variable0, variable1, variable2, variable3, variable4;
	Script script;
	int line;
	int wait;

	/**
	 * Runs the script from its start.
	 */
	public void init(Script script) {
		this.script = script;
		line = 0;
		wait = 0;
	}
}
