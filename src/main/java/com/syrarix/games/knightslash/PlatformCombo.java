/*
 * Lays three platform pieces side by side, 160 px apart from a start x. Each piece is raised or
 * lowered by its own offset and driven by its own script, or by the caller's default. The given
 * special is then asked to spawn 40 px above the chosen piece. One platform template is reused:
 * position, animation and autoClip are overwritten before each add. addFirst places piece 0 alone,
 * with no special.
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;

/**
 * A 480 px stretch of three platform pieces (platforms.g2d animations 0 to 11), each at its own
 * height offset and with its own script, and a special on one of them.
 */
public class PlatformCombo {
	private static final int PIECE_WIDTH = 160, SPECIAL_HEIGHT = 40;
	private int[] pieces;
	/**
	 * Both arrays are indexed 0 to 2 like pieces; unset slots mean no offset and the default
	 * script.
	 */
	private float[] offsets = new float[3];
	private Script[] scripts = new Script[3];
	/**
	 * Must be 0 to 2, or the offsets lookup in add throws.
	 */
	private int specialPos;

	public PlatformCombo(int p0, int p1, int p2, int specialPos) {
		pieces = new int[] { p0, p1, p2 };
		this.specialPos = specialPos;
	}

	public void setYOffset(int i, float dy) {
		offsets[i] = dy;
	}

	public void setScriptFor(int i, Script script) {
		scripts[i] = script;
	}

	private void addPiece(int i, int x, int y, Engine engine, GameObject platformTemplate, Script defaultScript, boolean removable) {
		platformTemplate.position.init(x + i * PIECE_WIDTH, y + offsets[i]);
		platformTemplate.animationRunnerVariables.animation = pieces[i];
		platformTemplate.autoClip = removable;
		// An empty script slot falls back to the caller's default.
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, platformTemplate, scripts[i] != null ? scripts[i] : defaultScript);
	}

	/**
	 * Removable pieces are cleared once they have scrolled away.
	 */
	public void add(int x, int y, Engine engine, GameObject platformTemplate, Script defaultScript, PlatformSpecial special, boolean removable) {
		for (int i = 0; i < pieces.length; i++) {
			addPiece(i, x, y, engine, platformTemplate, defaultScript, removable);
		}
		// For example, x 960, specialPos 1, offset -20 and y 300 put the special at (1120, 240).
		// The float sum is cut to an int before the 40 px is subtracted.
		special.add(x + specialPos * PIECE_WIDTH, (int) (y + offsets[specialPos]) - SPECIAL_HEIGHT);
	}

	public void addFirst(int x, int y, Engine engine, GameObject platformTemplate, Script defaultScript) {
		// addFirst always places a removable piece, and piece 0's offset and script still apply.
		addPiece(0, x, y, engine, platformTemplate, defaultScript, true);
	}
}
