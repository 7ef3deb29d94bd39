package com.syrarix.engine.adapters;

import com.syrarix.engine.util.HiscoreEntry;

/**
 * Platform services covering file and script loading, saved strings and hiscores, number parsing,
 * audio, display settings and store or sharing actions. Engine hands the same instance to its
 * sound, music, animation, property and bullet-pattern collections.
 */
public interface Resources {
	public Stream startStream(String filename);
	public void setVolume(boolean isSound, float volume);
	public Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry, String host, String path);
	public boolean uploadHiscore(HiscoreEntry entry, String filename);
	public boolean loadHiscores(HiscoreEntry[] hiscoreEntries, String filename);
	public boolean saveHiscores(HiscoreEntry[] hiscoreEntries, String filename);
	public String getUsername(int i);
	public void showAd(boolean show);
	public boolean buyGame(int price, String freeGameLink);
	public boolean isTrialGame(String string);
	public boolean canShareToFacebook();
	public void shareToFacebook(String message, String imagename, String link);
	public void saveString(String key, String x);
	public boolean wasParsError();
	public String loadString(String key);
	public int parseIntFromString(String x);
	public long parseLongFromString(String x);
	public float parseFloatFromString(String x);
	public void changeScreenSize(boolean changeSize);
	public String getPropertyFilename(String name);
	public String getAnimationFilename(String string);
	public String[][] loadTextDataFileAsString(String filename);
	public String loadTextFileAsString(String filename);
	public void setScreenRotation(float radians);
	public String[] loadScript(String filename);
	public void setWallPaper(int legacySelected);
	public String getVersion();
	public SoundAdapter loadSound(String filename);
	public SoundAdapter loadMusic(String filename);
}
