/*
 * Keeps a fixed array of entry objects sorted by descending score. Every add funnels into
 * addV2(HiscoreEntry), which finds the first row with a lower score, shifts the rows below it down
 * and reuses the dropped last row's object for the new values, so the array never grows and
 * callers' entries are copied. latest points at the row last written and stays null until the
 * first add.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * A fixed-size hiscore table sorted by score, highest first. An added score takes its place,
 * pushes the lower rows down and drops the last.
 */
public class HiscoreList {
	private HiscoreEntry[] list;
	private String name;
	private HiscoreEntry latest;

	/**
	 * Rows start with score 0 and an empty tag, so any positive score qualifies.
	 */
	public HiscoreList(int size, String name) {
		this.name = name;
		list = new HiscoreEntry[size];
		for (int i = 0; i < size; i++) {
			list[i] = new HiscoreEntry();
			list[i].createText(i);
		}
	}

	public HiscoreEntry[] getList() {
		return list;
	}

	public int size() {
		return list.length;
	}

	public void add(int score, String tag, int selected) {
		addV2(score, tag, "", "", selected);
	}

	/**
	 * The player's name stands in for a tag.
	 */
	public void add(int score, int playerNumber, int selected) {
		add(score, StaticHolder.Resources.getUsername(playerNumber), selected);
	}

	public void addV2(int score, String tag, String difficulty, String stage, int selected) {
		HiscoreEntry e = new HiscoreEntry();
		e.score = score;
		e.tag = tag;
		e.difficulty = difficulty;
		e.stage = stage;
		e.selectedProperty = selected;
		addV2(e);
	}

	/**
	 * Inserts a copy of the entry below the rows with an equal or higher score; a score lower
	 * than the whole table is not added.
	 */
	public void addV2(HiscoreEntry entry) {
		int place = 0;
		// Equal scores stay above, so among ties the earlier entry ranks higher. Example: with
		// scores 500, 300, 100, a new 300 gets place 2.
		while (place < list.length && list[place].score >= entry.score) {
			place++;
		}
		if (place == list.length) {
			return;
		}
		HiscoreEntry last = list[list.length - 1];
		for (int i = list.length - 1; i > place; i--) {
			list[i] = list[i - 1];
		}
		last.init(entry);
		list[place] = last;
		latest = last;
		// The ranks from place down have shifted, so their texts are rebuilt.
		for (int i = place; i < list.length; i++) {
			list[i].createText(i);
		}
	}

	public boolean willQualifyForList(int score) {
		// Strict, matching addV2, which also skips a score equal to the last row's.
		return score > list[list.length - 1].score;
	}

	public int getScore(int place) {
		return list[place].score;
	}

	public String getTextForPlace(int place) {
		return list[place].getText();
	}

	public void clearSelectedProperties() {
		for (HiscoreEntry e : list) {
			e.selectedProperty = 0;
		}
	}

	public HiscoreEntry getFirstEntryFor(String tag) {
		for (HiscoreEntry e : list) {
			if (e.tag.equals(tag)) {
				return e;
			}
		}
		return null;
	}

	public HiscoreEntry getLatest() {
		return latest;
	}

	/**
	 * Uploads the selected entry, or the best one when none is selected.
	 */
	public boolean uploadBest() {
		HiscoreEntry best = list[0];
		for (HiscoreEntry e : list) {
			if (e.selectedProperty != 0) {
				best = e;
				break;
			}
		}
		return StaticHolder.Resources.uploadHiscore(best, name);
	}
}
