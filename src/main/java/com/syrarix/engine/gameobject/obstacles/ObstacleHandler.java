/*
 * Collects this frame's obstacle shapes and their screen positions in preallocated arrays. Call
 * reset, then add each obstacle, then test moves with blocks. Without a reset each frame, entries
 * pile up until the capacity is full.
 */
package com.syrarix.engine.gameobject.obstacles;

import com.syrarix.engine.obstacles.Obstacle;
import com.syrarix.engine.util.V2;

/**
 * This frame's obstacles at their screen positions, from the map and from objects.
 */
public class ObstacleHandler {
	private V2[] positions;
	private Obstacle[] obstacles;
	private int size;

	public ObstacleHandler(int capacity) {
		positions = new V2[capacity];
		obstacles = new Obstacle[capacity];
		for (int i = 0; i < capacity; i++) {
			// The positions are allocated up front, so add copies into them without allocating.
			positions[i] = new V2();
		}
	}

	public void reset() {
		size = 0;
	}

	/**
	 * The position is copied. Obstacles past the capacity, or missing, are left out.
	 */
	public void add(V2 screenPosition, Obstacle obstacle) {
		if (obstacle != null && size < obstacles.length) {
			positions[size].init(screenPosition);
			obstacles[size++] = obstacle;
		}
	}

	/**
	 * Whether a move from one screen point to another enters an obstacle; leaving one, or moving
	 * inside one, is free.
	 */
	public boolean blocks(float fromX, float fromY, float toX, float toY) {
		for (int i = 0; i < size; i++) {
			// Only the target point being inside while the start point is outside counts as
			// blocked. An object already inside an obstacle can therefore move out.
			if (obstacles[i].contains(positions[i].x, positions[i].y, toX, toY)
					&& !obstacles[i].contains(positions[i].x, positions[i].y, fromX, fromY)) {
				return true;
			}
		}
		return false;
	}
}
