/*
 * Keeps sparse int slots with a set flag per slot. get returns 0 for a slot never added, past the
 * end or cleared by reset, and reset keeps the capacity.
 */
package com.syrarix.games.zombie.states;

import java.util.Arrays;

/**
 * Numbered values handed to the next state; a slot never set reads 0.
 */
public class ZombieStateResult {
	private int[] values;
	private boolean[] set;

	public ZombieStateResult(int capacity) {
		values = new int[capacity];
		set = new boolean[capacity];
	}

	/**
	 * Slots past the capacity grow the result.
	 */
	public void add(int slot, int value) {
		if (slot >= values.length) {
			// Grows to exactly slot + 1: adding slot 5 at capacity 3 gives length 6, with slots 3
			// and 4 unset.
			values = Arrays.copyOf(values, slot + 1);
			set = Arrays.copyOf(set, slot + 1);
		}
		values[slot] = value;
		set[slot] = true;
	}

	public int get(int slot) {
		return slot < values.length && set[slot] ? values[slot] : 0;
	}

	public void reset() {
		Arrays.fill(set, false);
	}
}
