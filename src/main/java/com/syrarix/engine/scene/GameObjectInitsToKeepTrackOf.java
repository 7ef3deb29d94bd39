/*
 * Names are compared with equals, so a match must be exact, including case.
 */
package com.syrarix.engine.scene;

/**
 * The .g2d names whose scene objects stay gone once destroyed or picked up.
 */
public class GameObjectInitsToKeepTrackOf {
	private String[] names;
	private int size;

	public GameObjectInitsToKeepTrackOf(int capacity) {
		names = new String[capacity];
	}

	public void add(String gameObjectFilename) {
		// The capacity must cover every name added; one more throws.
		names[size++] = gameObjectFilename;
	}

	public boolean shouldTrack(String gameObjectFilename) {
		for (int i = 0; i < size; i++) {
			if (names[i].equals(gameObjectFilename)) {
				return true;
			}
		}
		return false;
	}
}
