/*
 * Platform services behind the engine: file streams, sound and music loading, text and script
 * files, key-value string storage, hiscores, purchases, ads, sharing and screen settings. Engine
 * passes one instance from its adapter collection to the sound, music, animation, object-property
 * and bullet-pattern collections. The parse methods convert text to int, long and float.
 */
package com.syrarix.engine.adapters;

import com.syrarix.engine.util.HiscoreEntry;

public interface Resources {
	public Stream startStream(String filename);
	public void setVolume(boolean isSound, float volume);
	public Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry, String gameName, String hiscoreName);
	public boolean uploadHiscore(HiscoreEntry entry, String hiscoreName);
	public boolean loadHiscores(HiscoreEntry[] hiscoreEntries, String filename);
	public boolean saveHiscores(HiscoreEntry[] hiscoreEntries, String filename);
	public String getUsername(int playerNumber);
	public void showAd(boolean show);
	public boolean buyGame(int price, String freeGameLink);
	public boolean isTrialGame(String string);
	public boolean canShareToFacebook();
	public void shareToFacebook(String title, String message, String url);
	public void saveString(String data, String key);
	public boolean wasParseError();
	public String loadString(String key);
	public int parseIntFromString(String text);
	public long parseLongFromString(String text);
	public float parseFloatFromString(String text);
	public void changeScreenSize(boolean changeSize);
	public String getPropertyFilename(String name);
	public String getAnimationFilename(String string);
	public String[][] loadTextDataFileAsString(String filename);
	public String loadTextFileAsString(String filename);
	public void setScreenRotation(float degrees);
	public String[] loadScript(String filename);
	public void setWallPaper(int wallPaper);
	public String getVersion();
	/**
	 * Sound effects and music are loaded through separate calls, but both return the same
	 * SoundAdapter type.
	 */
	public SoundAdapter loadSound(String filename);
	public SoundAdapter loadMusic(String filename);
}
