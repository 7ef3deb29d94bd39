/*
 * Parallel arrays of scene init indexes and destroyed flags. setDestroyed marks every entry with a
 * matching index. shouldReset answers from the first match.
 */
package com.syrarix.engine.scene;

/**
 * The scene objects whose destruction or pickup is remembered, so that a reset does not spawn
 * them again.
 */
public class TrackedGameObjectInits {
	private int[] initIndexes;
	private boolean[] destroyed;
	private int size;

	public TrackedGameObjectInits(int count) {
		initIndexes = new int[count];
		destroyed = new boolean[count];
	}

	public void add(int initIndex) {
		initIndexes[size++] = initIndex;
	}

	public void setDestroyed(int initIndex) {
		for (int i = 0; i < size; i++) {
			if (initIndexes[i] == initIndex) {
				destroyed[i] = true;
			}
		}
	}

	/**
	 * False only for a tracked object that was destroyed or picked up.
	 */
	public boolean shouldReset(int initIndex) {
		for (int i = 0; i < size; i++) {
			if (initIndexes[i] == initIndex) {
				return !destroyed[i];
			}
		}
		// An index that is not tracked always spawns again.
		return true;
	}
}
