/*
 * Always picks the loop-2 script for the bullet's number, whatever the loop.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.script.Script;

/**
 * Insane: enemy bullets take the loop-2 scripts from the start.
 */
public class DifficultyInsane extends Difficulty {
	protected Script scriptFor(TwinTigerShark game, int ebe) {
		return loop2(game, ebe);
	}
}
