/*
 * Appends timed button changes into a fixed array and writes them out as text. After clear, the
 * next adds replace the old entries.
 */
package com.syrarix.engine.input;

/**
 * A record of button changes; entries past the capacity are dropped. Its text is what
 * InputPlayBackAdapter replays.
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

	public void clear() {
		size = 0;
	}

	/**
	 * One line per change, "time:button=true;" or "time:button=false;".
	 */
	public String toText() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < size; i++) {
			// Example: time 120, button 3, pressed gives "120:3=true;" followed by a newline.
			text.append(entries[i].time).append(':').append(entries[i].button).append('=').append(entries[i].value).append(";\n");
		}
		return text.toString();
	}
}
