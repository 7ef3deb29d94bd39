/*
 * Holds named integers in a HashMap. put and set behave the same and overwrite any earlier value.
 * get turns a missing name into 0, so a fresh result reads as all zeros.
 */
package com.syrarix.games.flowers.appstates;

import java.util.HashMap;

/**
 * Named numbers handed from one state to the next; an absent name reads 0.
 */
public class AppStateResult {
	private HashMap<String, Integer> values;

	public AppStateResult(int capacity) {
		values = new HashMap<String, Integer>(capacity);
	}

	public void put(String name, int value) {
		values.put(name, value);
	}

	public void set(String name, int value) {
		values.put(name, value);
	}

	public int get(String name) {
		Integer value = values.get(name);
		return value == null ? 0 : value;
	}
}
