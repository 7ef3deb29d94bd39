/*
 * Keeps 16 fixed slots, each with a timer, a score and a position; a slot is free when its timer
 * is 0. update moves every running popup up and counts it down, and draw fades each popup with its
 * time left.
 */
package com.syrarix.games.zombie;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.V2;

import java.util.Arrays;

/**
 * Coins earned, shown rising where they were earned for a second.
 */
public class ScoreDisplayManager {
	private static final int MAX = 16, FRAMES = 60;
	private int[] frames = new int[MAX], scores = new int[MAX];
	private V2[] positions = new V2[MAX];

	public ScoreDisplayManager() {
		for (int i = 0; i < MAX; i++) {
			positions[i] = new V2();
		}
	}

	/** At a screen position; dropped when every slot is in use. */
	public void add(float x, float y, int score) {
		for (int i = 0; i < MAX; i++) {
			if (frames[i] == 0) {
				frames[i] = FRAMES;
				scores[i] = score;
				positions[i].init(x, y);
				return;
			}
		}
	}

	public void clear() {
		Arrays.fill(frames, 0);
	}

	public void update() {
		for (int i = 0; i < MAX; i++) {
			if (frames[i] > 0) {
				frames[i]--;
				// Half a pixel a frame adds up to 30 pixels over the popup's 60 frames.
				positions[i].y -= 0.5f;
			}
		}
	}

	public void draw(Font font) {
		for (int i = 0; i < MAX; i++) {
			if (frames[i] > 0) {
				// Alpha runs from 1 down to 1/60.
				font.drawAnchoredText((int) positions[i].x, (int) positions[i].y, "+" + scores[i], 1, Font.BLACK, Font.YELLOW, frames[i] / (float) FRAMES, Font.CENTERED);
			}
		}
	}
}
