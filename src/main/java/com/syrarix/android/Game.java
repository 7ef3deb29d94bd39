/*
 * Hosts a libGDX game inside an Android activity and answers the engine's native callbacks for
 * purchases, storage, hiscores and sharing. The constructor only stores its collaborators;
 * onCreate must run next, because it builds the GameMain, the layout and the local-storage flag
 * that saveString and loadString depend on. Hiscores go out through saveHiscores into one
 * delimited string in a local file, and loadHiscores parses them back, along with a persisted
 * bought flag. An uploaded hiscore goes through HiscorePoster, which calls back success to open
 * the results page in a browser or fail to show an alert on the UI thread.
 */
package com.syrarix.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.ads.AdView;
import com.syrarix.android.gdx.AdsInterface;
import com.syrarix.android.gdx.FacebookInterface;
import com.syrarix.android.gdx.FeedbackToNative;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.gdx.HiscorePoster;
import com.syrarix.android.gdx.HiscorePosterListener;
import com.syrarix.android.gdx.InAppPurchase;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.GameStart;

import java.util.HashMap;
import java.util.Map;

public class Game implements InAppPurchase, FeedbackToNative, FacebookInterface, HiscorePosterListener {
	
	boolean isBought = false;
	AlertDialog alert;
	final String SKU = "android.test.purchased";

		
	private GameMain gameMain;
	private FacebookInterface facebookInterface;
	private AdMobInterface adMobInterface;
	private AdsInterface adsInterface;
	
	private V2int screenSize;
	private boolean portrait;
	AndroidApplication activity;
	private String gameName;
	private String version;
	private boolean mobileGame;

	/**
	 * Carried through the hiscore file as the trailing bought field; loading can set it but never
	 * clears it.
	 */
	private boolean productIsBought;
	
	/**
	 * Filled in onCreate, so accountNameOrGuest must not run before it.
	 */
	private Account[] accs;

	public Game(String _gameName, AndroidApplication _activity, V2int _screenSize, FacebookInterface _facebookInterface, AdsInterface _adsInterface, AdMobInterface _adMobInterface, boolean _portrait, boolean _mobileGame, String _version) {
		this.gameName = _gameName;
		this.activity = _activity;
		this.screenSize = _screenSize;
		this.facebookInterface = _facebookInterface;
		this.adMobInterface = _adMobInterface;
		this.adsInterface = _adsInterface;
		this.portrait = _portrait;
		this.mobileGame = _mobileGame;
		this.version = _version;
		// Maps the game name to the short prefix used in uploaded hiscore names; any other game
		// name has no entry here.
		gameNamesForHiscore.put(GameStart.TWINTIGERSHARK, "tts");
		hiscorePoster = new HiscorePoster("http://www.hiscores-host.example/hiscores/register_hiscore.php", "android");
	}
	
	public void onCreate(Bundle savedInstanceState) {
		AccountManager am = AccountManager.get(activity);
		// Google accounts are read once here and reused for every player name.
		accs = am.getAccountsByType("com.google");

        
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock = true;
		gameMain = new GameMain(gameName, 5, "resources/"+gameName, this, this, screenSize.x, screenSize.y, true, portrait, false);
		gameMain.setFacebookAndAdsInterface(facebookInterface, adsInterface);
		gameMain.mobileGame = this.mobileGame;
		
		RelativeLayout layout = new RelativeLayout(activity);
		// Window features have to be requested before setContentView further down, or Android
		// throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// initializeForView starts libGDX and returns its rendering view; the Gdx.files read at
		// the end of this method comes after this call.
		View gameView = activity.initializeForView(gameMain, cfg);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The game view goes in first, so the ad view added afterwards is drawn on top of it.
		layout.addView(gameView, gameParams);
		
		// Ad banner sits centered at the bottom, over the game view
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    AdView adView = adMobInterface.getAdView();
		layout.addView(adView, adParams);
		
		activity.setContentView(layout);
		// If this is false, saves are silently skipped and loads return an empty string.
		isLocAvailable = Gdx.files.isLocalStorageAvailable();
	}
	
	@Override
	public boolean buy(String item) {
		System.out.println("buy in Game!");
		
			System.out.println("whosfirst! buy()");
		return true;
	}

	@Override
	public boolean hasBought(String item) {
		// Returns the in-memory flag whatever item is asked for.
		return isBought;
	}

	@Override
	public void controllersUnsupported() {
		
	}

	@Override
	public void controllerConnected() {
		System.out.println("Game controllerConnected");
		if (alert != null) {
			alert.dismiss();
		}
	}

	@Override
	public void changeScreenSize(boolean fullscreen) {
		
	}
	
	@Override
	public String getUserName(int player) {
		return accountNameOrGuest(player);
	}
	
	public String accountNameOrGuest(int player){
		// The player argument is not used: every player gets the first Google account's name, or
		// "Guest" when the device has none.
		return accs.length>0?accs[0].name:"Guest";
	}
	
	@Override
	public void saveHiscores(HiscoreEntry[] hiscores, String fileName) {
		// Produces, for tags A and B,
		// "A=10;A_time=5;A_stage=s;A_difficulty=d,B=...;B_difficulty=d,bought=false"; an empty
		// array writes an empty string with no bought field.
		String all = "";
		for (int i = 0; i < hiscores.length; i++) {
			HiscoreEntry value = hiscores[i];
			all += value.tag+"=";
			all += value.score;
			all += ";";
			
			all += value.tag+"_time=";
			all += value.time;
			all += ";";
			
			all += value.tag+"_stage=";
			all += value.stage;
			all += ";";
			
			all += value.tag+"_difficulty=";
			all += value.difficulty;
			
			if (i < hiscores.length - 1) {
				all += ",";
			} else {
				all += ",bought="+(productIsBought?"true":"false");
			}
		}
		saveString(all, fileName);
		System.out.println("saved Hiscores!!!");
	}
	@Override
	public boolean loadHiscores(HiscoreEntry[] hiscores, String fileName) {
		// A missing file or unavailable storage comes back as "", which takes the not-loaded
		// branch.
		String gameData = loadString(fileName);
		boolean hiscoresLoaded = false;
		if (gameData == null || gameData.isEmpty()) {
			hiscoresLoaded = false;
		} else {
			System.out.println("hiscore loaded: "+gameData);
			try {
				String[] entryStrings = gameData.split(",");
				for (int i = 0; i < hiscores.length; i++) {
					// Entries with semicolons carry score and time, plus stage and difficulty when
					// there are exactly four fields; entries without them hold only tag=score.
					if (entryStrings[i].contains(";")) {
						String[] entryWtime = entryStrings[i].split(";");
						String[] entryScore = entryWtime[0].split("=");
						String[] entryTime = entryWtime[1].split("=");
						String tag = entryScore[0];
						String sc = entryScore[1];
						String tm = entryTime[1];
						int score = Integer.parseInt(sc);
						int time = Integer.parseInt(tm);
						hiscores[i].tag = tag;
						hiscores[i].score = score;
						hiscores[i].time = time;
						
						if (entryWtime.length == 4) {
							String[] entryStage = entryWtime[2].split("=");
							String[] entryDiff = entryWtime[3].split("=");
							String stage = entryStage[1];
							String difficulty = entryDiff[1];
							hiscores[i].stage = stage;
							hiscores[i].difficulty = difficulty;
						}
						hiscores[i].createText(i);
					} else {
						String[] entry = entryStrings[i].split("=");
						String tag = entry[0];
						String sc = entry[1];
						int score = Integer.parseInt(sc);
						hiscores[i].tag = tag;
						hiscores[i].score = score;
						hiscores[i].createText(i);
					}
				}
				// Once true the flag stays true, because the short-circuit skips reading the
				// stored field.
				productIsBought = productIsBought || "true".equals(entryStrings[hiscores.length].split("=")[1])?true:false;
				hiscoresLoaded = true;
			} catch (Exception e) {
				hiscoresLoaded = false;
				RegisterLogger.log("error loading hiscore: "+gameData);
			}
		}
		return hiscoresLoaded;
	}

	@Override
	public boolean uploadHiscore(HiscoreEntry highscoreEntry, String hiscoreName) {
		// The hiscore name is prefixed with the mapped game name, and this object receives the
		// success or fail callback.
		return hiscorePoster.post(highscoreEntry, (gameNamesForHiscore.get(gameName)+hiscoreName), hasBought("game") , version, this);
	}
	
	boolean isLocAvailable;
	
	@Override
	public void saveString(String data, String fileName) {
		System.out.println("################### isLocAvailable "+isLocAvailable);
		if (isLocAvailable) {
			FileHandle fileHandle = Gdx.files.local(fileName);
			// Passing false overwrites the file instead of appending.
			fileHandle.writeString(data, false);
		}
	}

	@Override
	public String loadString(String fileName) {
		System.out.println("################### isLocAvailable "+isLocAvailable);
		if (isLocAvailable) {
			FileHandle fileHandle = Gdx.files.local(fileName);
			if (fileHandle.exists()) {
				return fileHandle.readString();
			}
			else return "";
		} else {
			return "";
		}
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void shareToFacebook(String title, String text, String link) {
		facebookInterface.shareToFacebook(title, text, link);
	}

	@Override
	public boolean canShareToFacebook() {
		return facebookInterface.canShareToFacebook();
	}
	
	HiscorePoster hiscorePoster;
	private Map<String, String> gameNamesForHiscore = new HashMap<String, String>();
	
	@Override
	public void success(String playerTag, String gameNamePlusHighscoreName) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW);
		// Player tag and game-plus-hiscore name go straight into the query string and fragment
		// without encoding.
		webIntent.setData(Uri.parse("http://www.hiscores-host.example/hiscores/?u="+playerTag+"&g="+gameNamePlusHighscoreName+"#"+playerTag));
		activity.startActivity(webIntent);
	}

	@Override
	public void fail() {
		showAlert("Could not upload hiscore. Please check you internet connection.");
	}

	public void showAlert(String message) {
		final Activity dialogActivity = activity;
		final String messageString = message;
		// The dialog is built on the UI thread, so showAlert can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(dialogActivity)
	    	    .setTitle("")
	    	    .setMessage(messageString)
	    	    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) { 
	    	        }
	     })
	     .show();
			}
		});
		
	}
}
