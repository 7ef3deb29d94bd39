package com.syrarix.engine.script;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * A script line that does something other than change a property.
 */
public interface ScriptCommand {
	/** True stops the script for this frame. */
	public boolean doAction(Property property, ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner, ScriptHolder scriptHolder);
	/** Runs once when the script is loaded. */
	public void prepare(Property property, ValueInterface value);
}
