package com.syrarix.engine.obstacles;

/**
 * A shape that blocks movement, placed at an origin.
 */
public abstract class Obstacle {

	/**
	 * Whether the point (x, y) lies inside this shape placed at (originX, originY).
	 */
	public abstract boolean contains(float originX, float originY, float x, float y);
}
