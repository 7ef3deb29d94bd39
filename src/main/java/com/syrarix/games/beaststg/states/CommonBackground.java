/*
 * Drives the menu background. show clears game objects and bullet patterns and loads the menu
 * scene, and update moves the shared position vertically, resetting it through setAtMiddleBottom
 * whenever y drops below zero. The V2 is held by reference, so whoever else holds it sees the same
 * scroll.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.util.V2;

/**
 * The menu screens' background: the shared view position scrolling over ship_select.s2d, back to
 * the bottom when it reaches the top.
 */
public class CommonBackground {
	private Engine engine;
	private V2 backgroundPosition;

	public CommonBackground(Engine engine, V2 backgroundPosition) {
		this.engine = engine;
		this.backgroundPosition = backgroundPosition;
	}

	public void update(float dy) {
		backgroundPosition.y += dy;
		if (backgroundPosition.y < 0) {
			setAtMiddleBottom();
		}
	}

	/**
	 * Starts a menu screen: no objects or bullet patterns, ship_select.s2d loaded and the view at
	 * its middle bottom.
	 */
	public void show() {
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", null);
		setAtMiddleBottom();
	}

	public void setAtMiddleBottom() {
		// x is half of what is left after taking 192 from the map width, y the map height less
		// 352; a 320 by 1000 map gives 64 and 648.
		backgroundPosition.x = (engine.getScene().getMap().getWidth() - 192) / 2;
		backgroundPosition.y = engine.getScene().getMap().getHeight() - 352;
	}
}
