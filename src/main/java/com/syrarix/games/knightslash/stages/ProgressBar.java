/*
 * Draws a stage timer as bar segments whose right end sits at x = 820, with a dot at each segment
 * boundary the knight has reached and the knight icon placed by elapsed time.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;

public class ProgressBar {

	private Image2D progressBar;
	private Image2D progressPlupp;
	private Image2D progressKnight;
	private int progressBarWidth;

	public ProgressBar(Engine engine) {
		progressBar = engine.imageCollection.getImage("progress_bar.png");
		progressPlupp = engine.imageCollection.getImage("progress_plupp.png");
		progressKnight = engine.imageCollection.getImage("progress_knight.png");
		progressBarWidth = 96;
	}

	public void draw(int time, int maxTime) {
		int xx = 820;
		// Total bar width is 96 * maxTime / 600, which gives 96 for 600 and 144 for 900.
		int x = (progressBarWidth) * maxTime / 600;
		int y = 40;
		// Counting starts after 60 ticks. With maxTime 600 and time 330, kx = 270 / 540 * 1 * 96 =
		// 48. maxTime / 600 is integer division, so a limit of 900 also gives a factor of 1.
		int kx = (int) (((float) (time - 60) / (maxTime - 60))
				* (maxTime / 600) * progressBarWidth);
		int ky = 40 - progressKnight.getHeight() / 2;
		int i;

		for (i = 0; i < maxTime / 600; i++) {
			progressBar.draw(xx - x + progressBarWidth * i, y, 0, 0, 0, 1, 1, 1, 1, 1, 5.0F, 1, 1,
					1, false);
			if (kx >= progressBarWidth * i) {
				progressPlupp.draw(xx - x + progressBarWidth * i - progressBarWidth / 2, y - 2, 0, 0, 0, 1, 1, 1,
						1, 1, 5.0F, 1, 1, 1, false);
			}
		}
		// After the loop, i equals the segment count, so this draws the dot at the far end once
		// the knight reaches it.
		if (kx >= progressBarWidth * i) {
			progressPlupp.draw(xx - x + progressBarWidth * i - progressBarWidth / 2, y - 2, 0, 0, 0, 1, 1, 1, 1,
					1, 5.0F, 1, 1, 1, false);
		}

		progressKnight.draw(xx - x + kx - progressBarWidth / 2, ky, 0, 0, 0, 1, 1, 1, 1, 1, 5.0F,
				1, 1, 1, false);
	}

}
