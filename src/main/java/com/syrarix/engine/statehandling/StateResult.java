/*
 * Stores int pairs in two parallel arrays searched linearly: add overwrites a key already present,
 * get falls back to 0, and reset empties the map for reuse without reallocating. A distinct key
 * beyond capacity throws ArrayIndexOutOfBoundsException.
 */
package com.syrarix.engine.statehandling;

/**
 * A small int to int map handed to the next state's init. A key never added reads 0.
 */
public class StateResult {
	private int[] keys;
	private int[] values;
	private int index;

	public StateResult(int capacity) {
		keys = new int[capacity];
		values = new int[capacity];
	}

	/**
	 * Replaces the value of a key already added.
	 */
	public void add(int key, int value) {
		for (int i = 0; i < index; i++) {
			if (keys[i] == key) {
				values[i] = value;
				return;
			}
		}
		keys[index] = key;
		values[index++] = value;
	}

	public int get(int key) {
		for (int i = 0; i < index; i++) {
			if (keys[i] == key) {
				return values[i];
			}
		}
		return 0;
	}

	public void reset() {
		index = 0;
	}
}
