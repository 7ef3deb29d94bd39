/*
 * Lets the player build a tag of up to 10 characters on a grid drawn in place of components. show
 * clears the tag and puts the marker on the first cell, checkForInputAction applies one press per
 * update, and draw shows the tag above the grid. Confirming does not clear the tag, so getTagText
 * still returns it.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * A hiscore tag entered letter by letter: the directions move the marker over a grid of
 * characters, OK adds the marked one (or, on END, confirms), CANCEL removes the last. Confirming
 * fires the parameter to the listener; the tag is cleared each time the window is shown.
 */
public class WindowEnterTag extends Window {
	public static final int MAX_TAG_LENGTH = 10;
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.-!?";
	private static final int COLUMNS = 10;
	private static final String END = "END";
	private Image2D marker;
	private WindowActionListener listener;
	private String parameter;
	private Font font, bigFont;
	private String tag = "";
	private int selected;

	public WindowEnterTag(Image2D marker, WindowActionListener listener, int screenWidth, int screenHeight, String parameter, Font font, Font bigFont) {
		super(0, 0, screenWidth, screenHeight, new WindowComponent[0]);
		this.marker = marker;
		this.listener = listener;
		this.parameter = parameter;
		this.font = font;
		this.bigFont = bigFont;
	}

	public String getTagText() {
		return tag;
	}

	@Override
	public void show(EngineCallback engineCallback) {
		tag = "";
		selected = 0;
	}

	/** The grid's cells: the characters, then END. */
	private int cells() {
		// 40 characters plus END make 41 cells; with 10 columns END sits alone in the fifth row at
		// index 40.
		return CHARACTERS.length() + 1;
	}

	@Override
	public boolean checkForInputAction(WindowInputHelper input, WindowInputHelper secondaryInput) {
		int controller = 0;
		// The first controller's press wins; the second is read only when the first pressed
		// nothing, and controller records which one acted.
		int pressed = input.getFirstPressedUnrepeatButton();
		if (pressed == WindowInputHelper.NONE) {
			pressed = secondaryInput.getFirstPressedUnrepeatButton();
			controller = 1;
		}
		if (pressed == WindowInputHelper.LEFT && selected > 0) {
			selected--;
		} else if (pressed == WindowInputHelper.RIGHT && selected < cells() - 1) {
			selected++;
		} else if (pressed == WindowInputHelper.UP && selected >= COLUMNS) {
			selected -= COLUMNS;
		} else if (pressed == WindowInputHelper.DOWN) {
			// Clamped to END: from 35, 45 becomes 40. LEFT and RIGHT step through the cells in
			// order, wrapping between rows.
			selected = Math.min(selected + COLUMNS, cells() - 1);
		} else if (pressed == WindowInputHelper.OK) {
			if (selected == CHARACTERS.length()) {
				listener.actionFired("enter_tag", parameter, controller);
			} else if (tag.length() < MAX_TAG_LENGTH) {
				tag += CHARACTERS.charAt(selected);
			}
		} else if (pressed == WindowInputHelper.CANCEL && tag.length() > 0) {
			tag = tag.substring(0, tag.length() - 1);
		} else {
			// Unknown presses and blocked moves, such as LEFT at cell 0 or CANCEL on an empty tag,
			// are not taken.
			return false;
		}
		return true;
	}

	@Override
	public void draw(EngineCallback engineCallback, GameObjectManager gameObjectManager, float alpha) {
		bigFont.drawAnchoredText(width / 2, height / 4, tag, 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		// Cells are two character widths apart: width 320 with 8-pixel characters centres the
		// 160-pixel grid at left 80.
		int left = (width - COLUMNS * 2 * font.drawWidth) / 2, top = height / 2 - font.drawHeight * 4;
		for (int i = 0; i < cells(); i++) {
			int cx = left + (i % COLUMNS) * 2 * font.drawWidth, cy = top + (i / COLUMNS) * 2 * font.drawHeight;
			String cell = i < CHARACTERS.length() ? CHARACTERS.substring(i, i + 1) : END;
			if (i == selected) {
				// The marker is drawn before the cell's text, so the text stays on top.
				marker.draw(cx + font.drawWidth / 2, cy + font.drawHeight / 2, 0, 0, 0, 1, 1, alpha, 1, 1, 4.5f, 1, 1, 1, false);
			}
			font.drawText(cx, cy, cell, 1, Font.BLACK, Font.WHITE, alpha);
		}
	}
}
