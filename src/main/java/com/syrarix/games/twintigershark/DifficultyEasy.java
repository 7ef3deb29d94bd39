/*
 * Maps 1 and 2 to their easy scripts, and any other number to the ebe3 one.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.script.Script;

/**
 * Easy: enemy bullets take their easy scripts.
 */
public class DifficultyEasy extends Difficulty {
	protected Script scriptFor(TwinTigerShark game, int ebe) {
		return ebe == 1 ? game.ebe1EasyScript : ebe == 2 ? game.ebe2EasyScript : game.ebe3EasyScript;
	}
}
