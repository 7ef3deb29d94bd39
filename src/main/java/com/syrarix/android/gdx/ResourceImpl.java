/*
 * Bridges the engine's resource calls to libGDX and injected platform services. It opens files
 * under the dir prefix as streams, comma-separated tables, script lines or whole text, parses
 * numbers with an error flag, and builds sound and music wrappers. Purchases, hiscores, user
 * names, string storage and screen size go to the injected interfaces; Facebook sharing and ads
 * are skipped when their interface is null. Volume levels live here and are read by
 * SoundAdapterImpl at play time, and music volume changes also reach the track held in
 * currentMusicPlaying.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.util.HiscoreEntry;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceImpl implements Resources {

	/**
	 * Prefix added to every file name this class opens, including the paths given to sound and
	 * music wrappers.
	 */
	public String dir = "resources/";
	private InAppPurchase inAppPurchase;
	private FeedbackToNative feedback;
	public float sfxVolume = 1;
	public float musicVolume = 1;
	/**
	 * Set by SoundAdapterImpl when music starts, so setVolume can change that track's volume while
	 * it plays.
	 */
	public Music currentMusicPlaying;
	private GameMain gameMain;
	private FacebookInterface facebookInterface;
	private AdsInterface adsInterface;
	
	public ResourceImpl(InAppPurchase inAppPurchase, FeedbackToNative feedbackInterface, FacebookInterface facebookInterface, AdsInterface adsInterface,GameMain gameMain) {
		this.inAppPurchase = inAppPurchase;
		this.feedback = feedbackInterface;
		this.gameMain = gameMain;
		this.facebookInterface = facebookInterface;
		this.adsInterface = adsInterface;
	}
	
	public Stream startStream(String fileName) {
		return new StreamImpl(dir + fileName, Gdx.files.internal(dir + fileName).read());
	}
	
	/**
	 * Replaces the text from the last dot onward with .txt, e.g. "level1.bin" gives "level1.txt";
	 * a name without a dot makes substring throw StringIndexOutOfBoundsException.
	 */
	public String getPropertyFilename(String bin) {
		int extensionStart = bin.lastIndexOf('.');
		String withoutExt = bin.substring(0, extensionStart);
		return withoutExt+".txt";
	}
	
	/**
	 * Widest row measured in comma-separated fields, at least 1 so an empty list still gives a
	 * one-column table.
	 */
	private int getColLength(ArrayList<String> lines)
	{
		int max = 1;
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).trim().split(",").length > max)
				max = lines.get(i).trim().split(",").length;
		return max;
	}
	
	/**
	 * Returns a table indexed [column][row], skipping empty lines and lines starting with #.
	 * Example: rows "a,b" and "c" give a 2x2 array in which data[1][1] stays null. Returns null
	 * when the file cannot be read.
	 */
	public String[][]loadTextDataFileAsString(String filename) {
		BufferedReader bis;
		try
		{
			bis = new BufferedReader(new InputStreamReader(
					Gdx.files.internal(dir + filename).read()));
			String line;
			ArrayList<String> lines = new ArrayList<String>();
			// Length is checked before trimming, so a line of only spaces is kept and becomes a
			// row whose column 0 is the empty string.
			while ((line = bis.readLine()) != null)
				if (line.length() != 0 && !line.trim().startsWith("#"))
					lines.add(line);
			int rows = lines.size();
			int cols = getColLength(lines);
			String[][] data = new String[cols][rows];
			for (int j = 0; j < rows; j++) {
				String str = lines.get(j);
				// String.split drops trailing empty fields, so "a,b," counts as two columns.
				String tmpData[] = str.trim().split(",");
				for (int i = 0; i < tmpData.length; i++)
				{
					data[i][j] = tmpData[i];
				}
			}
			bis.close();
			return data;
		} catch (FileNotFoundException e)
		{
			System.out.println("Error loading FileNotFoundException: " + dir + filename);
			return null;
		} catch (IOException e)
		{
			System.out.println("Error loading IOException: " + dir + filename);
			return null;
		}
	}
	 

	/**
	 * Shared by the int and float parsers. Check wasParseError right after a parse, before the next
	 * one resets it. Failed parses return 0.
	 */
	private boolean lastParseGotError;
	/**
	 * Returns 0 on failure, so only the error flag tells a bad string apart from "0".
	 */
	public int parseIntFromString(String toParse) {
		int v = 0;
		lastParseGotError = false;
		try {
			v = Integer.parseInt(toParse);
		} catch (Exception e) {
			lastParseGotError = true;
		}
		return v;
	}
	
	/**
	 * Cuts at the last "_a" and re-appends it, e.g. "hero_a3" gives "hero_a"; a name without "_a"
	 * makes substring throw.
	 */
	public String getAnimationFilename(String base)
	{
		String filename = base.substring(0, base.lastIndexOf("_a"));
		filename = filename + "_a";
		return filename;
	}

	/**
	 * Returns the trimmed lines that are neither empty nor comments. On any read error it prints
	 * the stack trace and returns the lines read so far, never null.
	 */
	public String[] loadScript(String filename) {
		int numRows = 0;
		List<String> rows = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					Gdx.files.internal(dir + filename).read()));
			String s;
			while ((s = br.readLine()) != null) {
				String r = s.trim();
				if (r.length() != 0 && !r.trim().startsWith("#")) {
					rows.add(s.trim());
					numRows++;
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] scriptRows = new String[numRows];
		for (int i = 0; i < numRows; i++)
			scriptRows[i] = rows.get(i);
		return scriptRows;
	}
	
	public float parseFloatFromString(String toParse) {
		lastParseGotError = false;
		float v = 0;
		try {
			v = Float.parseFloat(toParse);
		} catch (Exception e) {
			lastParseGotError = true;
		}
		return v;
	}
	
	public boolean wasParseError() {
		return lastParseGotError;
	}
	
	public SoundAdapter loadSound(String fileName)
	{
		return new SoundAdapterImpl(dir+fileName, false, this);
	}
	
	public SoundAdapter loadMusic(String fileName)
	{
		return new SoundAdapterImpl(dir+fileName, true, this);
	}

	public String getUsername(int playerNumber) {
		return feedback.getUserName(playerNumber);
	}

	/**
	 * userNumber is not passed on; the purchase is keyed only by gameKey.
	 */
	public boolean buyGame(int userNumber, String gameKey) {
		return inAppPurchase.buy(gameKey);
	}

	public boolean isTrialGame(String gameKey) {
		return !inAppPurchase.hasBought(gameKey);
	}

	/**
	 * Returns false whatever the feedback call does.
	 */
	public boolean saveHiscores(HiscoreEntry[] entries, String filename) {
		feedback.saveHiscores( entries, filename);
		return false;
	}

	public boolean loadHiscores(HiscoreEntry[] entries, String filename) {
		return feedback.loadHiscores(entries, filename);
	}

	public void changeScreenSize(boolean full) {
		feedback.changeScreenSize(  full);
		
	}

	@Override
	public void shareToFacebook(String title, String message, String url) {
		if (facebookInterface != null) this.facebookInterface.shareToFacebook(title, message,url);
		
	}

	@Override
	public boolean canShareToFacebook() {
		return facebookInterface != null && facebookInterface.canShareToFacebook();
	}
	
	/**
	 * Failures return 0, and unlike the int and float parsers this one leaves lastParseGotError
	 * untouched, so wasParseError still reports the previous parse.
	 */
	public long parseLongFromString(String toParse) {
		long v = 0;
		try {
			v = Long.parseLong(toParse);
		} catch (Exception e) {
		}
		return v;
	}

	@Override
	public String loadTextFileAsString(String fileName) {
		BufferedReader bis;
		String result = null;
		try
		{
			bis = new BufferedReader(new InputStreamReader(
					Gdx.files.internal(dir + fileName).read()));
			String line;
			result ="";
			while ((line = bis.readLine()) != null)
				result+=line+"\n";
			bis.close();
			return result;
		} catch (FileNotFoundException e)
		{
			System.out.println("Error loading: " + fileName);
			return null;
		} catch (IOException e)
		{
			System.out.println("Error loading: " + fileName);
			return null;
		}
	}

	@Override
	public boolean uploadHiscore(HiscoreEntry hiscoreEntry, String hiscoreName) {
		return feedback.uploadHiscore(hiscoreEntry, hiscoreName);
	}
	
	/**
	 * A new sound-effect volume applies from the next play, since SoundAdapterImpl reads sfxVolume
	 * then; a new music volume is also applied at once to the current track.
	 */
	public void setVolume(boolean soundEffect, float v)
	{
		if (soundEffect)
			sfxVolume = v;
		else {
			musicVolume = v;
			if (currentMusicPlaying != null)
				currentMusicPlaying.setVolume(v);
		}
	}

	@Override
	public void setScreenRotation(float degrees) {
		gameMain.setScreenRotation(degrees);
	}
	
	public void setWallPaper(int wallPaper) {
		gameMain.setWallPaper(wallPaper);
	}

	@Override
	public void saveString(String stringToSave, String filename) {
		this.feedback.saveString(stringToSave, filename);
	}

	@Override
	public String loadString(String filename) {
		return this.feedback.loadString(filename);
	}

	@Override
	public String getVersion() {
		return this.feedback.getVersion();
	}

	@Override
	public Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry,
			String gamename, String hiscoreName) {
		// Always returns null.
		return null;
	}

	@Override
	public void showAd(boolean show) {
		if (adsInterface != null) this.adsInterface.showAd(show);
	}
}
