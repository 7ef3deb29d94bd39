/*
 * The left and top edges are inside the box; the right and bottom edges are not.
 */
package com.syrarix.engine.obstacles;

/**
 * A w x h box centred on its origin.
 */
public class SquareUnRotatedObstacle extends Obstacle {
	public float w, h;

	@Override
	public boolean contains(float originX, float originY, float x, float y) {
		return x >= originX - w / 2 && x < originX + w / 2 && y >= originY - h / 2 && y < originY + h / 2;
	}
}
