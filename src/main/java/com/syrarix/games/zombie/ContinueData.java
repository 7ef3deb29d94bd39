/*
 * Saves and loads the continue point as one string under a fixed key, and builds the text shown
 * for it. setContinueText must be called again after stage or coins change.
 */
package com.syrarix.games.zombie;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * Where a continue starts: the stage and the coins, kept in local storage.
 */
public class ContinueData {
	private static final String KEY = "zombie_continue";
	public boolean hasContinue;
	public int stage;
	public int coins;
	private String text = "";

	/** Stored as "stage,coins"; nothing stored means no continue. */
	public void load() {
		String saved = StaticHolder.Resources.loadString(KEY);
		String[] values = saved.split(",");
		// Anything that does not split into exactly two fields means no continue, and stage and
		// coins keep their current values.
		hasContinue = values.length == 2;
		if (hasContinue) {
			stage = StaticHolder.Resources.parseIntFromString(values[0]);
			coins = StaticHolder.Resources.parseIntFromString(values[1]);
		}
		setContinueText();
	}

	public void save() {
		StaticHolder.Resources.saveString(stage + "," + coins, KEY);
	}

	public void setContinueText() {
		// The stage shown is stage % 10 + 1, so stage 12 shows as Stage 3.
		text = "Stage " + (stage % 10 + 1) + ", " + coins + " coins";
	}

	public String getContinueText() {
		return text;
	}
}
