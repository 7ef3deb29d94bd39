/*
 * init clears all objects and bullet patterns, sets an empty 352 by 192 scene with background x at
 * 0, and opens the title window. Each frame the window is reopened if it was closed, and draw
 * writes the controls line near the bottom.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * The title menu on an empty screen. Its first init runs before the player and the play state
 * exist, so it uses neither.
 */
public class TitleState implements State {
	private static final String CONTROLS = "Arrows fly, Z fires, C bombs, A pauses";
	private FeatheredOrbs fo;

	public TitleState(FeatheredOrbs fo) {
		this.fo = fo;
	}

	@Override
	public void init(Engine engine) {
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.setNullScene(352, 192);
		fo.backgroundPosition.x = 0;
		engine.windowCollection.showWindow("title", false);
	}

	/**
	 * The menu stays up while the title is shown.
	 */
	@Override
	public void frameUpdate(Engine engine, WindowInputHelper[] inputs) {
		if (!engine.windowCollection.isWindowShown()) {
			engine.windowCollection.showWindow("title", false);
		}
	}

	@Override
	public void draw(Engine engine) {
		Font font = engine.getFontCollection().getFont("font.png");
		// Centred on x 176, half of the 352-wide scene set in init.
		font.drawText(176 - font.getWidth(CONTROLS) / 2, 176, CONTROLS, 1);
	}

	@Override
	public boolean shouldRunShowingWindow() {
		return false;
	}
}
