/*
 * Gives each created object named ebe1.g2d, ebe2.g2d or ebe3.g2d the script that scriptFor picks
 * for its number, 1 to 3. Other objects, and bullets for which scriptFor returns null, are left
 * untouched.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.Script;

/**
 * Fits enemy bullets to the difficulty as they are created.
 */
public abstract class Difficulty {

	/** The script an ebe bullet gets, or null to keep its own. */
	protected abstract Script scriptFor(TwinTigerShark game, int ebe);

	public void objectCreated(TwinTigerShark game, GameObject created, GameObject createdBy, Engine engine) {
		for (int ebe = 1; ebe <= 3; ebe++) {
			if (("ebe" + ebe + ".g2d").equals(created.propertiesName)) {
				Script script = scriptFor(game, ebe);
				if (script != null) {
					created.scriptHolder.init(script);
				}
			}
		}
	}

	protected static Script loop2(TwinTigerShark game, int ebe) {
		// Numbers 1 and 2 pick their own scripts, and any other number picks the ebe3 one.
		return ebe == 1 ? game.ebe1Loop2Script : ebe == 2 ? game.ebe2Loop2Script : game.ebe3Loop2Script;
	}
}
