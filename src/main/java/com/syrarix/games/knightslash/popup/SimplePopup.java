/*
 * Shows one message box at a time. set replaces the title and text and restarts the count. update
 * advances the grow count and uses up the remaining frames. draw sizes the nine-patch box by the
 * longer of the two lines, widened by an easing over the first GROW frames, and adds the text only
 * once the box is fully grown. clear hides the box at once.
 */
package com.syrarix.games.knightslash.popup;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.animation.InterpolationType;
import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.windowsystem.NinePatchBackground;

/**
 * A box with a title and a text that grows in, stays for its frames (99999 keeps it) and closes.
 */
public class SimplePopup {
	public static final int FOREVER = 99999;
	private static final int GROW = 15;
	private NinePatchBackground bkg;
	private Font large, small;
	private InterpolationType easing;
	private ColoredCharacterIntArray title, text;
	private int centreX, y, frames, shown;

	public SimplePopup(NinePatchBackground bkg, Font large, Font small, InterpolationCollection interpolations) {
		this.bkg = bkg;
		this.large = large;
		this.small = small;
		easing = interpolations.interpolation(2);
	}

	public void set(ColoredCharacterIntArray title, ColoredCharacterIntArray text, int centreX, int y, int frames) {
		this.title = title;
		this.text = text;
		this.centreX = centreX;
		this.y = y;
		this.frames = frames;
		shown = 0;
	}

	public void update() {
		// shown grows only while the box is visible. With FOREVER, frames never drops, so only
		// clear or a new set ends the box.
		if (frames > 0) {
			shown++;
			if (frames != FOREVER) {
				frames--;
			}
		}
	}

	public void clear() {
		frames = 0;
	}

	public void draw() {
		if (frames > 0) {
			// Progress stops at 15 of 15, so the box settles. The text appears only if the easing
			// then returns exactly 1.
			float grow = easing.getMultiplier(Math.min(shown, GROW), GROW);
			// The width is the longer line's character count times its glyph width, scaled, plus
			// 32 px. For example, 10 title characters at 16 px against 20 text characters at 8 px
			// give 160 times grow, plus 32.
			int w = (int) (Math.max(title.size() * large.drawWidth, text.size() * small.drawWidth) * grow) + 32;
			int h = large.drawHeight + small.drawHeight + 24;
			// Starting half the width left of centreX keeps the box centred while it grows.
			bkg.draw(centreX - w / 2, y, 4.8f, w, h, 0.9f);
			if (grow == 1) {
				large.drawAnchoredText(centreX, y + 8, title, 1, Font.BLACK, 1, Font.CENTERED);
				small.drawAnchoredText(centreX, y + 12 + large.drawHeight, text, 1, Font.BLACK, 1, Font.CENTERED);
			}
		}
	}
}
