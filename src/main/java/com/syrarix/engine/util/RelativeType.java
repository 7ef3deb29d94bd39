/*
 * Tracks one object's coordinate space and converts its position when that space changes.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.gameobject.GameObject;

/**
 * Whether an object's position is in the world or on the screen.
 */
public class RelativeType {
	public static final int WORLD = 0;
	public static final int SCREEN = 1;

	public int value = WORLD;

	/**
	 * Switches to the given space and moves the object's position by the camera so that it stays
	 * where it is seen.
	 */
	public void setNew(int type, GameObject go, V2 camera) {
		if (type != value) {
			if (type == SCREEN) {
				// Camera (100, 50) turns world position (130, 60) into screen position (30, 10).
				go.position.sub(camera);
			} else {
				go.position.add(camera);
			}
			value = type;
		}
	}
}
