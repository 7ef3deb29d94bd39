/*
 * Either holds a fixed float or, when built from a Property, refreshes itself from that property
 * on every read. Ints and booleans are stored as floats.
 */
package com.syrarix.engine.script.util;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptRunner;

/**
 * A script operand: a constant, or a property of the running object read when the line runs.
 * It is also the register that Property.get writes into.
 */
public class ScriptValue implements ValueInterface {
	private float value;
	private Property source;

	public ScriptValue(float value) {
		this.value = value;
	}

	public ScriptValue(Property source) {
		this.source = source;
	}

	public float getFloatValue(GameObject gameObject, ScriptRunner scriptRunner) {
		if (source != null) {
			// The property writes its current value back into this object through the setters.
			source.get(this, gameObject, scriptRunner);
		}
		return value;
	}

	public int getIntValue(GameObject gameObject, ScriptRunner scriptRunner) {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int) getFloatValue(gameObject, scriptRunner);
	}

	public boolean asBooleanValue(GameObject gameObject, ScriptRunner scriptRunner) {
		// Any nonzero value, including a negative one, counts as true.
		return getFloatValue(gameObject, scriptRunner) != 0;
	}

	public void setFloatValue(float value) {
		this.value = value;
	}

	public void setIntValue(int value) {
		this.value = value;
	}

	public void setBooleanValue(boolean value) {
		// Stores 1 or 0, the same encoding ScriptCollection uses for true and false.
		this.value = value ? 1 : 0;
	}
}
