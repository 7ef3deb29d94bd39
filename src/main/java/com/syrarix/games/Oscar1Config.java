/*
 * Fixed file and window names for the first version.
 */
package com.syrarix.games;

/**
 * Version 1: the campaign from STAGE_ONE_A, with bonus stages and the two endings.
 */
public class Oscar1Config implements OscarConfig {
	public String getSaveName() { return "oscar_hiscores"; }
	public String getMusicTitle() { return "music/title.mp3"; }
	public String getMusicBoss() { return "music/boss.mp3"; }
	public String getMusicEnding() { return "music/ending.mp3"; }
	public String getMusicGain() { return "music/gain.mp3"; }
	public String getMusicCharSelect() { return "music/char_select.mp3"; }
	/**
	 * Stages count from 0 and files from 1: stage 0 gives music/stage1.mp3, stage 3 gives
	 * music/stage4.mp3.
	 */
	public String getMusicStage(int stage) { return "music/stage" + (stage + 1) + ".mp3"; }
	public String getIntroScene() { return "intro.s2d"; }
	public String getTitleScreenWindow() { return "title_screen"; }
	public int getFirstStage() { return Oscar.STAGE_ONE_A; }
	public String getGoodEndingWindow() { return "ending_good"; }
}
