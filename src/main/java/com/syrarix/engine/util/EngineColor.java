package com.syrarix.engine.util;

/**
 * Mutable RGB colour; set copies another colour's components into this one.
 */
public class EngineColor {
	public float r, g, b;

	public EngineColor() {
	}

	public EngineColor(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void set(EngineColor c) {
		r = c.r;
		g = c.g;
		b = c.b;
	}
}
