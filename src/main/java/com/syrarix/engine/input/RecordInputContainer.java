package com.syrarix.engine.input;

/**
 * An append-only record of button changes; entries past the capacity are dropped.
 */
public class RecordInputContainer {
	private TimeButtonInputCombo[] entries;
	private int size;

	public RecordInputContainer(int capacity) {
		entries = new TimeButtonInputCombo[capacity];
	}

	public void add(int time, int button, boolean value) {
		if (size < entries.length) {
			TimeButtonInputCombo e = new TimeButtonInputCombo();
			e.time = time;
			e.button = button;
			e.value = value;
			entries[size++] = e;
		}
	}
}
