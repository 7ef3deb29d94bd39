/*
 * Draws two strips of one colour, each a stretched and tinted copy of the white image, which grow
 * inward from the left and right edges as the interpolation's multiplier rises over the phase.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.animation.InterpolationType;
import com.syrarix.engine.util.EngineColor;

/**
 * A curtain of one colour closes from both sides during the in phase and opens during the out
 * phase, eased by the interpolation.
 */
public class CurtainTransition extends SimpleTransition {
	private Image2D white;
	private int width, height;
	private EngineColor color;
	private InterpolationType easing;

	public CurtainTransition(Image2D white, int width, int height, EngineColor color, InterpolationType easing) {
		this.white = white;
		this.width = width;
		this.height = height;
		this.color = color;
		this.easing = easing;
	}

	@Override
	public void draw() {
		// Half the width scaled by the multiplier and rounded to the nearest pixel: width 320 at
		// multiplier 0.5 gives 160 * 0.5 + 0.5 = 80.5, so 80.
		int half = (int) (width / 2 * easing.getMultiplier(getCoveredFrames(), getPhaseFrames()) + 0.5f);
		if (half > 0) {
			white.draw(0, 0, 100, half, height, 0, 0, white.getWidth(), white.getHeight(), color.r, color.g, color.b, 1);
			white.draw(width - half, 0, 100, half, height, 0, 0, white.getWidth(), white.getHeight(), color.r, color.g, color.b, 1);
		}
	}
}
