/*
 * Maps names to shared shapes. Adding an existing name replaces its shape, and the capacity only
 * sets the map's starting size.
 */
package com.syrarix.engine.obstacles;

import java.util.HashMap;

/**
 * Obstacle shapes by name, as map tiles name them.
 */
public class ObstacleCollection {
	private HashMap<String, Obstacle> obstacles;

	public ObstacleCollection(int capacity) {
		obstacles = new HashMap<String, Obstacle>(capacity);
	}

	public void add(String name, Obstacle obstacle) {
		obstacles.put(name, obstacle);
	}

	/**
	 * null for a name never added.
	 */
	public Obstacle get(String name) {
		return obstacles.get(name);
	}
}
