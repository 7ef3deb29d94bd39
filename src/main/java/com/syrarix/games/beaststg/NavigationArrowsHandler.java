/*
 * Call update once a frame, then draw with the sides to show; the arrows sit at x 8 and 176.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;

/**
 * Pulsing arrows at the screen's sides that show left and right change the choice.
 */
public class NavigationArrowsHandler {
	private Font font;
	private float alpha = 1, step = -0.03f;

	public NavigationArrowsHandler(Engine engine) {
		font = engine.getFontCollection().getFont("font_16h.png");
	}

	public void update() {
		// Alpha moves by 0.03 between 0.3 and 1. A step that leaves the range is reversed and
		// undone, so from 1 it turns back after about 24 updates.
		alpha += step;
		if (alpha < 0.3f || alpha > 1) {
			step = -step;
			alpha += step;
		}
	}

	public void draw(boolean left, boolean right, int y) {
		if (left) {
			font.drawText(8, y, "<", 1, Font.BLACK, Font.YELLOW, alpha);
		}
		if (right) {
			font.drawText(176, y, ">", 1, Font.BLACK, Font.YELLOW, alpha);
		}
	}
}
