/*
 * Ten slots, each free while its frame count is zero. add fills the first free slot, and update
 * counts every busy slot down while moving it up. draw prints the busy slots as centred numbers.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.V2;

/**
 * Scores shown rising where they were earned, for their frames.
 */
public class ScoreFlashManager {
	private static final int MAX = 10;
	private Font font;
	private int[] frames = new int[MAX], scores = new int[MAX];
	private V2[] positions = new V2[MAX];

	public ScoreFlashManager(Font font) {
		this.font = font;
		for (int i = 0; i < MAX; i++) {
			positions[i] = new V2();
		}
	}

	/**
	 * The screen position is copied; with every slot in use the flash is dropped.
	 */
	public void add(int frames, int score, V2 screenPos) {
		for (int i = 0; i < MAX; i++) {
			if (this.frames[i] == 0) {
				// A frames value of 0 leaves the slot free, so nothing is shown.
				this.frames[i] = frames;
				scores[i] = score;
				positions[i].init(screenPos);
				return;
			}
		}
	}

	public void update() {
		for (int i = 0; i < MAX; i++) {
			if (frames[i] > 0) {
				frames[i]--;
				// After 60 frames a flash has risen 30 units from where it started.
				positions[i].y -= 0.5f;
			}
		}
	}

	public void draw() {
		for (int i = 0; i < MAX; i++) {
			if (frames[i] > 0) {
				font.drawAnchoredText((int) positions[i].x, (int) positions[i].y, "" + scores[i], 1, Font.BLACK, Font.YELLOW, 1, Font.CENTERED);
			}
		}
	}
}
