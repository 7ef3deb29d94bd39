/*
 * Parses a script file the first time its name is asked for and caches the result. Each row
 * becomes one Line with its kind and operation, plus prebuilt Property and value objects.
 * ScriptRunner therefore does no parsing at run time. An unknown first word, or a row with too few
 * words, throws.
 */
package com.syrarix.engine.script;

import java.util.Arrays;
import java.util.HashMap;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.commands.PlaySound;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ScriptValue;
import com.syrarix.engine.windowsystem.WindowCollection;

/**
 * Scripts by name, each parsed once from "scripts/". A row holds words split by spaces:
 * <ul>
 * <li>set, add, sub, mul or addRandom, a property and a value: a number, true, false or another
 * property, read when the row runs ("add pos_x 2", "set speed var_0");</li>
 * <li>get, a property and the property that receives it ("get main_x var_0");</li>
 * <li>wait and a frame count; goto and a row number, counted from 0 (the jump waits for the next
 * frame); end;</li>
 * <li>sound and a sound effect's name.</li>
 * </ul>
 */
public class ScriptCollection {
	/**
	 * An empty script for a null or empty name; having no lines, it runs nothing.
	 */
	public Script nullScript = new Script();
	private AdapterCollection adapterCollection;
	private SoundEffectCollection sounds;
	private GameObjectManager gameObjectManager;
	private HashMap<String, Script> scripts = new HashMap<String, Script>();

	public ScriptCollection(AdapterCollection adapterCollection, SoundEffectCollection sounds, WindowCollection windows, GameObjectManager gameObjectManager) {
		this.adapterCollection = adapterCollection;
		this.sounds = sounds;
		this.gameObjectManager = gameObjectManager;
	}

	/**
	 * An empty or missing name gives nullScript.
	 */
	public Script get(String name) {
		if (name == null || "".equals(name)) {
			return nullScript;
		}
		Script script = scripts.get(name);
		if (script == null) {
			script = parse(adapterCollection.getResources().loadScript("scripts/" + name));
			scripts.put(name, script);
		}
		return script;
	}

	private Script parse(String[] rows) {
		Script script = new Script();
		script.lines = new Script.Line[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// Example: "  add pos_x   2 " splits into add, pos_x and 2. An empty row splits into
			// one empty word, which is unknown and throws.
			String[] w = rows[i].trim().split("\\s+");
			Script.Line line = new Script.Line();
			String op = w[0];
			if ("wait".equals(op) || "goto".equals(op)) {
				line.kind = "wait".equals(op) ? Script.WAIT : Script.GOTO;
				// A count or target that is not an integer throws NumberFormatException.
				line.number = Integer.parseInt(w[1]);
			} else if ("end".equals(op)) {
				line.kind = Script.END;
			} else if ("sound".equals(op)) {
				line.kind = Script.COMMAND;
				line.command = new PlaySound(sounds);
				line.property = new Property(w[1]);
				// prepare gets the sound's name as a Property and no value.
				line.command.prepare(line.property, null);
			} else {
				line.kind = Script.OPERATION;
				// The position in this list becomes the operation code, so "addRandom" gives 4
				// (ADD_RANDOM).
				line.operation = Arrays.asList("set", "add", "sub", "mul", "addRandom", "get").indexOf(op);
				if (line.operation < 0) {
					throw new IllegalArgumentException("Unknown script row: " + rows[i]);
				}
				line.property = new Property(w[1], null, gameObjectManager);
				if (line.operation == Script.GET) {
					line.target = new Property(w[2], null, gameObjectManager);
					// For get, the value is a scratch register. The runner has the property write
					// into it, then sets the target from it.
					line.value = new ScriptValue(0);
				} else {
					line.value = value(w[2]);
				}
			}
			script.lines[i] = line;
		}
		return script;
	}

	private ScriptValue value(String word) {
		// true and false become 1 and 0. Any other word that is not a number, such as "var_0",
		// becomes a property read each time the row runs.
		if ("true".equals(word) || "false".equals(word)) {
			return new ScriptValue("true".equals(word) ? 1 : 0);
		}
		try {
			return new ScriptValue(Float.parseFloat(word));
		} catch (NumberFormatException e) {
			return new ScriptValue(new Property(word, null, gameObjectManager));
		}
	}
}
