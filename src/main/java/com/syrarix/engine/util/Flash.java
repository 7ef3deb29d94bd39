/*
 * The blend toward white follows a cosine over 30 updates: 0 at time 0 and 1 at time 15.
 */
package com.syrarix.engine.util;

/**
 * A colour that pulses between its base colour and white, one step each update.
 */
public class Flash {
	private static final int PERIOD = 30;
	private EngineColor base = new EngineColor();
	private EngineColor color = new EngineColor();
	private int time;

	public Flash(float r, float g, float b) {
		base.r = r;
		base.g = g;
		base.b = b;
		// Fills the colour at once, so getColor is valid before the first frame's update.
		update();
	}

	/**
	 * The new base only shows from the next update.
	 */
	public void set(EngineColor c) {
		base.r = c.r;
		base.g = c.g;
		base.b = c.b;
	}

	public void update() {
		time = (time + 1) % PERIOD;
		float f = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * time / PERIOD));
		color.r = base.r + (1 - base.r) * f;
		color.g = base.g + (1 - base.g) * f;
		color.b = base.b + (1 - base.b) * f;
	}

	public EngineColor getColor() {
		return color;
	}
}
