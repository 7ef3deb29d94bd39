/*
 * Returns null, which keeps the bullet's own script, until currentLoop reaches LOOP_2. From then
 * on it returns the shared loop-2 scripts.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.script.Script;

/**
 * Hard: enemy bullets keep their scripts in the first loop and take the loop-2 scripts after.
 */
public class DifficultyHard extends Difficulty {
	protected Script scriptFor(TwinTigerShark game, int ebe) {
		return game.currentLoop >= TwinTigerShark.LOOP_2 ? loop2(game, ebe) : null;
	}
}
