/*
 * Covers the screen with the white image stretched to width by height and tinted black, its alpha
 * following the covered share of the phase.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;

/**
 * Fades the screen to black and back, drawing the white image stretched and tinted black on top.
 */
public class FadeBlackTransition extends SimpleTransition {
	private Image2D white;
	private int width, height;

	public FadeBlackTransition(Image2D white, int width, int height) {
		this.white = white;
		this.width = width;
		this.height = height;
	}

	public FadeBlackTransition(Image2D white, int width, int height, int presetPhaseFrames) {
		super(presetPhaseFrames);
		this.white = white;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw() {
		// Covered frames over phase frames: 15 of 30 gives alpha 0.5.
		float alpha = (float) getCoveredFrames() / getPhaseFrames();
		white.draw(0, 0, 100, width, height, 0, 0, white.getWidth(), white.getHeight(), 0, 0, 0, alpha);
	}
}
