/*
 * Mutable holder of four float coordinates with no behaviour.
 */
package com.syrarix.engine.util;

/**
 * A rectangle from (x0, y0) to (x1, y1).
 */
public class V4 {
	public float x0, y0, x1, y1;

	public V4() {
	}

	public V4(float x0, float y0, float x1, float y1) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}
}
