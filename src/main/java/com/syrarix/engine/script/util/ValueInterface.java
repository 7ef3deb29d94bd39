/*
 * Reads take the running object and runner so that a value can depend on them. The setters let the
 * same object serve as an output register.
 */
package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptRunner;

/**
 * The operand of a script line.
 */
public interface ValueInterface {
	public float getFloatValue(GameObject gameObject, ScriptRunner scriptRunner);
	public int getIntValue(GameObject gameObject, ScriptRunner scriptRunner);
	public boolean asBooleanValue(GameObject gameObject, ScriptRunner scriptRunner);
	public void setFloatValue(float value);
	public void setIntValue(int value);
	public void setBooleanValue(boolean value);
}
