/*
 * Keeps a fixed-capacity table of buttons in parallel arrays indexed by the order of add. A button
 * is added once with its id, label and highlight, then shown with activate, which gives it a
 * centre and a receiver. deActivateAll hides every button but keeps it for a later activate.
 * pressed hit-tests the shown ones and hands the id to that button's receiver, and update only
 * advances the clock that the label pulse reads.
 */
package com.syrarix.games.knightslash.shop;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.windowsystem.NinePatchBackground;

import java.util.Arrays;

/**
 * Labelled touch buttons by id; an activated button is drawn at its place and a touch on it tells
 * its receiver. A highlighted button's label pulses.
 */
public class Buttons {
	private static final int WIDTH = 240, HEIGHT = 56;
	private NinePatchBackground bkg;
	private Font font;
	private int[] ids;
	private String[] labels;
	private boolean[] highlighted, active;
	private int[] xs, ys;
	private ButtonActionReceiver[] receivers;
	private int size, time;

	public Buttons(Engine engine, int capacity, Font font) {
		this.font = font;
		bkg = new NinePatchBackground(engine.imageCollection.getImage("button_9p.png"), "", 1);
		ids = new int[capacity];
		labels = new String[capacity];
		highlighted = new boolean[capacity];
		active = new boolean[capacity];
		xs = new int[capacity];
		ys = new int[capacity];
		receivers = new ButtonActionReceiver[capacity];
	}

	/**
	 * Adding more than the constructor's capacity throws ArrayIndexOutOfBoundsException, and ids
	 * are not checked for duplicates.
	 */
	public void add(int id, String label, boolean highlight) {
		ids[size] = id;
		labels[size] = label;
		highlighted[size++] = highlight;
	}

	/** Shows the button centred on (x, y). */
	public void activate(int id, int x, int y, ButtonActionReceiver receiver) {
		// Every entry with this id is shown, so duplicate ids all move to the same place.
		for (int i = 0; i < size; i++) {
			if (ids[i] == id) {
				active[i] = true;
				xs[i] = x;
				ys[i] = y;
				receivers[i] = receiver;
			}
		}
	}

	public void deActivateAll() {
		Arrays.fill(active, false);
	}

	/**
	 * True when the touch hit an active button and its receiver took it.
	 */
	public boolean pressed(int x, int y) {
		for (int i = 0; i < size; i++) {
			// The box is 240 by 56 with inclusive edges; where shown buttons overlap, the one
			// added first wins.
			if (active[i] && Math.abs(x - xs[i]) <= WIDTH / 2 && Math.abs(y - ys[i]) <= HEIGHT / 2) {
				return receivers[i].buttonPressed(ids[i]);
			}
		}
		return false;
	}

	public void update() {
		time++;
	}

	public void draw() {
		for (int i = 0; i < size; i++) {
			if (active[i]) {
				bkg.draw(xs[i] - WIDTH / 2, ys[i] - HEIGHT / 2, 4.6f, WIDTH, HEIGHT, 1);
				// The label's alpha swings between 0.5 and 1, one cycle about every 50 frames (2π
				// times 8).
				float pulse = highlighted[i] ? 0.75f + 0.25f * (float) Math.sin(time / 8.0) : 1;
				font.drawAnchoredText(xs[i], ys[i] - font.drawHeight / 2, labels[i], 1, Font.BLACK, Font.WHITE, pulse, Font.CENTERED);
			}
		}
	}
}
