/*
 * Draws and times the notice in one call. Each draw counts a frame, starts the fade once start has
 * been pressed and more than 180 frames have passed, and then paints the backdrop, the lines and a
 * blinking prompt at the current alpha.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;

/**
 * The notice shown before the game on consoles: on a dark backdrop until start is pressed and
 * at least a few seconds have passed, then it fades out.
 */
public class LegalNotice {
	private static final int MIN_FRAMES = 180, FADE_FRAMES = 60;
	private static final String[] LINES = { "This is a fan game.", "All trademarks belong", "to their owners." };
	private int frames;
	private float alpha = 1;

	public void draw(Font font, Font font16h, boolean hasPressedStart, Image2D whiteImage) {
		frames++;
		if (hasPressedStart && frames > MIN_FRAMES && alpha > 0) {
			// Alpha drops by 1/60 a frame, so the notice is gone about 60 frames after the fade
			// starts; from alpha 0 on, draw paints nothing.
			alpha -= 1f / FADE_FRAMES;
		}
		if (alpha <= 0) {
			return;
		}
		whiteImage.draw(0, 0, 6, 192, 352, 0, 0, whiteImage.getWidth(), whiteImage.getHeight(), 0.1f, 0.1f, 0.2f, alpha);
		for (int i = 0; i < LINES.length; i++) {
			font.drawAnchoredText(96, 120 + 12 * i, LINES[i], 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		}
		// The prompt is on for 30 frames and off for 30, and it is hidden once start has been
		// pressed.
		if (!hasPressedStart && frames / 30 % 2 == 0) {
			font16h.drawAnchoredText(96, 240, "PRESS START", 1, Font.BLACK, Font.YELLOW, alpha, Font.CENTERED);
		}
	}
}
