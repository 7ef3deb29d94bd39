/*
 * One hiscore row; its display text is rebuilt by createText, not kept in step with the fields.
 */
package com.syrarix.engine.util;

public class HiscoreEntry {
	public String tag = "";
	public int score;
	public int time;
	public String stage = "";
	public String difficulty = "";
	/** Non-zero marks the highlighted row: 1, or the player number plus 1. */
	public int selectedProperty;
	private String text = "";

	/**
	 * Builds the row's display text for rank place + 1.
	 */
	public void createText(int place) {
		// Place 2, tag "AB" and score 500 give "3. AB 500".
		text = (place + 1) + ". " + tag + " " + score;
	}

	public String getText() {
		return text;
	}

	/**
	 * Copies every field but the text, which the caller rebuilds.
	 */
	void init(HiscoreEntry e) {
		tag = e.tag;
		score = e.score;
		time = e.time;
		stage = e.stage;
		difficulty = e.difficulty;
		selectedProperty = e.selectedProperty;
	}
}
