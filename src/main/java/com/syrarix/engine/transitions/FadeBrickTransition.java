/*
 * Tiles the screen with brick images chosen by how far a diagonal front has passed each tile; the
 * front's position comes from the covered share of the phase.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;

/**
 * Covers the screen with bricks in a diagonal wave from the top left. Each brick passes through
 * the three images as the wave's edge, factor diagonals wide, goes over it; the out phase runs
 * the wave back.
 */
public class FadeBrickTransition extends SimpleTransition {
	private Image2D[] bricks;
	private int width, height;
	private float factor;

	public FadeBrickTransition(Image2D brick1, Image2D brick2, Image2D brick3, int width, int height, float factor) {
		this.bricks = new Image2D[] { brick1, brick2, brick3 };
		this.width = width;
		this.height = height;
		this.factor = factor;
	}

	@Override
	public void draw() {
		int bw = bricks[0].getWidth(), bh = bricks[0].getHeight();
		// All bricks are laid out on the first brick's size, and a zero size would divide by zero
		// below.
		if (bw <= 0 || bh <= 0) {
			return;
		}
		// Rounded-up tile counts: width 320 with 32-pixel bricks gives 10 columns, and height 250
		// gives 8 rows.
		int cols = (width + bw - 1) / bw, rows = (height + bh - 1) / bh;
		// The front runs factor diagonals past the last one, so at full cover every brick's local
		// value exceeds 1 and shows the third image, given a positive factor.
		float front = (float) getCoveredFrames() / getPhaseFrames() * (cols + rows + factor);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				float local = (front - (col + row)) / factor;
				if (local > 0) {
					// local below 1/3 picks the first image, up to 2/3 the second, and from 2/3 on
					// the third.
					Image2D brick = bricks[Math.min(2, (int) (local * 3))];
					brick.draw(col * bw, row * bh, 100, 0, 0, bw, bh, 1, 1, 1, 1);
				}
			}
		}
	}
}
