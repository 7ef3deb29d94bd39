/*
 * Oscar2Config inherits every answer from Oscar1Config except the save name and first stage, so
 * each version keeps its own save.
 */
package com.syrarix.games;

/**
 * What differs between the game's versions: save name, music, intro scene, title window and the
 * campaign's first stage.
 */
public interface OscarConfig {
	public String getSaveName();
	public String getMusicTitle();
	public String getMusicBoss();
	public String getMusicEnding();
	public String getMusicGain();
	public String getMusicCharSelect();
	/** The music of stage STAGE_ONE_A to STAGE_ONE_D (0 to 3). */
	public String getMusicStage(int stage);
	public String getIntroScene();
	public String getTitleScreenWindow();
	public int getFirstStage();
	public String getGoodEndingWindow();
}
