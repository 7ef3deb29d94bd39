/*
 * Holds fixed-capacity parallel arrays of durations, colours and lines. update counts frames and
 * moves to the next line when the count reaches that line's frames, and draw shows the current
 * line until all have passed. reset starts over, and getTotalTime sums every duration.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.EngineColor;

/**
 * Lines shown one at a time, each for its frames, centred; an empty line is a pause.
 */
public class IntroTexts {
	private int[] frames;
	private EngineColor[] colors;
	private String[] lines;
	private int size, line, time;

	public IntroTexts(int capacity) {
		frames = new int[capacity];
		colors = new EngineColor[capacity];
		lines = new String[capacity];
	}

	public void add(int frames, EngineColor color, String line) {
		this.frames[size] = frames;
		colors[size] = color;
		lines[size++] = line;
	}

	public void reset() {
		line = 0;
		time = 0;
	}

	public void update() {
		// Time is incremented before the test, so a line of 0 or 1 frames lasts one update; after
		// the last line nothing more happens.
		if (line < size && ++time >= frames[line]) {
			line++;
			time = 0;
		}
	}

	public int getTotalTime() {
		int total = 0;
		for (int i = 0; i < size; i++) {
			total += frames[i];
		}
		return total;
	}

	public void draw(int centreX, int y, Font font) {
		if (line < size) {
			font.drawAnchoredText(centreX, y, lines[line], 1, Font.BLACK, colors[line], 1, Font.CENTERED);
		}
	}
}
