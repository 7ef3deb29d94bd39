/*
 * Holds a fixed pool of text views, each with a frame counter; a view is live while its counter is
 * above 0. add fills a slot, update counts live views down and moves them, and draw shows them
 * centred at their truncated positions.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.font.Font;

/**
 * Floating texts that move and vanish after their frame count. Texts and positions are copied,
 * so callers may reuse theirs.
 */
public class TextViewManager {
	private ColoredCharacterIntArray[] texts;
	private V2[] positions;
	private V2[] movements;
	private int[] frames;
	private Font font;

	public TextViewManager(int maxViews, int maxChars, Font font) {
		this.font = font;
		texts = new ColoredCharacterIntArray[maxViews];
		positions = new V2[maxViews];
		movements = new V2[maxViews];
		frames = new int[maxViews];
		for (int i = 0; i < maxViews; i++) {
			texts[i] = new ColoredCharacterIntArray(maxChars);
			positions[i] = new V2();
			movements[i] = new V2();
		}
	}

	/**
	 * Takes a free view; when all are in use, the one closest to its end is replaced.
	 */
	public void add(ColoredCharacterIntArray text, V2 position, V2 movement, int frameCount) {
		int slot = 0;
		// Free slots have 0 frames, so one is always chosen over a live view; ties go to the
		// lowest index.
		for (int i = 1; i < frames.length; i++) {
			if (frames[i] < frames[slot]) {
				slot = i;
			}
		}
		texts[slot].reset();
		texts[slot].add(text);
		positions[slot].init(position);
		movements[slot].init(movement);
		// A frameCount of 0 leaves the view hidden.
		frames[slot] = frameCount;
	}

	public void update() {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] > 0) {
				frames[i]--;
				positions[i].add(movements[i]);
			}
		}
	}

	public void draw() {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] > 0) {
				font.drawAnchoredText((int) positions[i].x, (int) positions[i].y, texts[i], 1, Font.BLACK, 1, Font.CENTERED);
			}
		}
	}
}
