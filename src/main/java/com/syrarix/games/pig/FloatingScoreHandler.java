/*
 * Keeps a fixed pool of ten FloatingScore objects and forwards update and draw only to the active
 * ones.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.font.Font;

public class FloatingScoreHandler {

	private FloatingScore[] floatingScores = new FloatingScore[10];

	public FloatingScoreHandler () {
		for (int i = 0; i < floatingScores.length; i++) {
			floatingScores[i] = new FloatingScore();
		}
	}

	/**
	 * Takes the first inactive slot; if all ten are active, the new score is dropped without
	 * notice.
	 */
	public void add (float x, float y, int score) {
		for (int i = 0; i < floatingScores.length; i++) {
			if (!floatingScores[i].active) {
				floatingScores[i].init(x, y, score);
				break;
			}
		}
	}

	public void update () {
		for (int i = 0; i < floatingScores.length; i++) {
			if (floatingScores[i].active) {
				floatingScores[i].update();
			}
		}
	}

	public void draw (Font font) {
		for (int i = 0; i < floatingScores.length; i++) {
			if (floatingScores[i].active) {
				floatingScores[i].draw(font);
			}
		}
	}
}
