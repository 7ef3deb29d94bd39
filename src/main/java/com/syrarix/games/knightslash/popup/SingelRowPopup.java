/*
 * Shows one line of coloured text in a nine-patch box for a set number of frames. set places it
 * and restarts its count, each update spends one frame of it, and draw lays the box out from that
 * count, so update and draw must both run every frame for the slide and the timeout to advance.
 * clear hides it at once.
 */
package com.syrarix.games.knightslash.popup;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.animation.InterpolationType;
import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.windowsystem.NinePatchBackground;

/**
 * One line in a box that slides down into place and stays for its frames.
 */
public class SingelRowPopup {
	private static final int SLIDE = 10;
	private NinePatchBackground bkg;
	private Font font;
	private InterpolationType easing;
	private ColoredCharacterIntArray text;
	/**
	 * frames is what is left to show, and shown counts the frames already shown, which drives the
	 * slide.
	 */
	private int centreX, y, frames, shown;

	public SingelRowPopup(NinePatchBackground bkg, Font font, InterpolationCollection interpolations) {
		this.bkg = bkg;
		this.font = font;
		easing = interpolations.interpolation(2);
	}

	public void set(ColoredCharacterIntArray text, int centreX, int y, int frames) {
		this.text = text;
		this.centreX = centreX;
		this.y = y;
		this.frames = frames;
		shown = 0;
	}

	public void update() {
		if (frames > 0) {
			frames--;
			shown++;
		}
	}

	public void clear() {
		frames = 0;
	}

	public void draw() {
		if (frames > 0) {
			// The count is capped at SLIDE, so the box eases down from 40 pixels above y over ten
			// frames and then holds at y.
			int top = (int) (y - 40 * (1 - easing.getMultiplier(Math.min(shown, SLIDE), SLIDE)));
			// The box is 24 pixels wider than the text and 12 taller, and the text sits 6 pixels
			// below its top.
			int w = text.size() * font.drawWidth + 24;
			bkg.draw(centreX - w / 2, top, 4.8f, w, font.drawHeight + 12, 0.9f);
			font.drawAnchoredText(centreX, top + 6, text, 1, Font.BLACK, 1, Font.CENTERED);
		}
	}
}
