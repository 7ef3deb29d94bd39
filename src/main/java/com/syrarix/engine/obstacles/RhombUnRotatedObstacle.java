/*
 * Tests a point against a slanted band whose left edge is interpolated along the segment at the
 * point's height.
 */
package com.syrarix.engine.obstacles;

/**
 * The slanted segment (x0, y0)-(x1, y1), relative to the origin, swept width pixels to the
 * right.
 */
public class RhombUnRotatedObstacle extends Obstacle {
	public float x0, y0, x1, y1, width;

	@Override
	public boolean contains(float originX, float originY, float x, float y) {
		float py = y - originY;
		float top = Math.min(y0, y1), bottom = Math.max(y0, y1);
		// The top row is inside and the bottom row is not. A flat segment (y0 == y1) has no rows,
		// so nothing is inside, and the division below is never reached.
		if (py < top || py >= bottom) {
			return false;
		}
		// Example: segment (0,0)-(10,20) and py 10 give a left edge of 5.
		float left = x0 + (py - y0) / (y1 - y0) * (x1 - x0);
		float px = x - originX;
		return px >= left && px < left + width;
	}
}
