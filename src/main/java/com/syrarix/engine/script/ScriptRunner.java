/*
 * Each run call either uses up one waiting frame or runs lines from the holder's cursor. It stops
 * at a wait, at a goto, at a command that returns true, or past the last line. The cursor and the
 * wait count stay in ScriptHolder between frames.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.GlobalEvents;

/**
 * Runs an object's script lines each frame until one waits, jumps or the script ends.
 */
public class ScriptRunner {
	public GlobalEvents globalEvents;

	public ScriptRunner(GlobalEvents globalEvents) {
		this.globalEvents = globalEvents;
	}

	public void run(GameObject gameObject) {
		ScriptHolder holder = gameObject.scriptHolder;
		if (holder.script == null) {
			return;
		}
		if (holder.wait > 0) {
			holder.wait--;
			return;
		}
		Script.Line[] lines = holder.script.lines;
		while (holder.line < lines.length) {
			// The cursor moves on before the line runs, so a command that stops the frame resumes
			// after itself next frame.
			Script.Line line = lines[holder.line++];
			if (line.kind == Script.OPERATION) {
				operate(line, gameObject);
				gameObject.fixAlpha();
			} else if (line.kind == Script.WAIT) {
				// Example: "wait 3" stops now and skips the next two calls, so running resumes on
				// the third. "wait 1" and "wait 0" both resume on the next call.
				holder.wait = line.number - 1;
				return;
			} else if (line.kind == Script.GOTO) {
				// A goto returns after jumping, so its target runs next frame. A looping script
				// therefore cannot spin forever within one frame.
				holder.line = line.number;
				return;
			} else if (line.kind == Script.END) {
				// Moving past the last line ends the loop. Later calls run nothing until init is
				// called again.
				holder.line = lines.length;
			} else if (line.command.doAction(line.property, line.value, gameObject, this, holder)) {
				return;
			}
		}
	}

	private void operate(Script.Line line, GameObject gameObject) {
		switch (line.operation) {
		case Script.SET:
			line.property.set(line.value, gameObject, this);
			break;
		case Script.ADD:
			line.property.add(line.value, gameObject, this);
			break;
		case Script.SUB:
			line.property.sub(line.value, gameObject, this);
			break;
		case Script.MUL:
			line.property.mul(line.value, gameObject, this);
			break;
		case Script.ADD_RANDOM:
			line.property.addRandom(line.value, gameObject, this);
			break;
		case Script.GET:
			// The property writes into line.value, which the target then reads.
			line.property.get(line.value, gameObject, this);
			line.target.set(line.value, gameObject, this);
			break;
		}
	}
}
