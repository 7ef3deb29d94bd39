/*
 * Pages through a fixed set of texts. show opens it at the first page, update turns a page on each
 * fresh touch and closes it after the last, and draw shows the current page's title in the large
 * font with its lines below in the small one.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.FadedSquare;

/**
 * The board's help overlay, a page at a time. A touch turns the page, and the touch on the last
 * page closes it; that touch is used up, so it does not reach the board.
 */
public class Help {
	private static final String[][] PAGES = {
			{ "The Board", "Touch a lit tile next to your knight", "to ride into its stage.",
					"Doors need a key. Coins buy keys,", "lives and gold in the shop." },
			{ "The Stages", "Touch the left half to jump", "and the right half to slash.",
					"Reach each stage's goal to clear its tile.", "Slay the dragon, then find the crown!" } };

	private FadedSquare fadedSquare;
	private Font largeFont, smallFont;
	private boolean active;
	/**
	 * This stays below PAGES.length while the help is active, because reaching that value closes
	 * it and resets the page to 0.
	 */
	private int page;

	public Help(Engine engine, FadedSquare fadedSquare, Font largeFont, Font smallFont) {
		this.fadedSquare = fadedSquare;
		this.largeFont = largeFont;
		this.smallFont = smallFont;
	}

	public void show() {
		setActive(true);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		page = 0;
	}

	public void update(WindowInputHelper input) {
		if (active && input.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
			// Clearing the unrepeat state here is what uses up the touch.
			input.setButtonUnrepeat(WindowInputHelper.SCREEN_TOUCH, false);
			if (++page == PAGES.length) {
				setActive(false);
			}
		}
	}

	public void draw() {
		if (active) {
			fadedSquare.draw();
			largeFont.drawAnchoredText(400, 100, PAGES[page][0], 1, Font.BLACK, Font.YELLOW, 1, Font.CENTERED);
			for (int i = 1; i < PAGES[page].length; i++) {
				smallFont.drawAnchoredText(400, 150 + i * 40, PAGES[page][i], 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
			}
		}
	}
}
