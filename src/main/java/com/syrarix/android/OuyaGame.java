/*
 * Runs one game on the console. The constructor records the name and screen size and opens a Store
 * for the given purchasables, onCreate hands the activity a GameMain built for GameStart.OUYA, and
 * buy and hasBought answer from that Store. The host must call onDestroy to close the Store.
 */
package com.syrarix.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.store.Store;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.GameStart;

/**
 * The console build's platform side for one game: it puts the game's GameMain on the activity,
 * and is its store and its storage and hiscore upload, which it shares with the phone's Game.
 */
public class OuyaGame extends Game {
	private String gameName;
	private V2int screenSize;
	Store store;

	public OuyaGame(String gameName, AndroidApplication activity, V2int screenSize, String[] purchasables, String version) {
		super(gameName, activity, screenSize, null, null, null, false, false, version);
		this.gameName = gameName;
		this.screenSize = screenSize;
		// The Store lives as long as this object and is closed only by onDestroy.
		store = new Store(purchasables);
		// An Android app always has its local storage.
		isLocAvailable = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// The wake lock keeps the screen from dimming while the game runs.
		cfg.useWakelock = true;
		// Resources come from resources/ plus the game's name, for example resources/oscar for
		// "oscar"; this object is passed for two of GameMain's parameters.
		activity.initialize(new GameMain(gameName, GameStart.OUYA, "resources/" + gameName, this, this, screenSize.x, screenSize.y, true, false), cfg);
	}

	public void onDestroy() {
		store.close();
	}

	@Override
	public boolean buy(String item) {
		return store.buy(item);
	}

	@Override
	public boolean hasBought(String item) {
		return store.hasBought(item);
	}

	/** The console has no accounts to ask. */
	@Override
	public String getUserName(int player) {
		// Every player index gives the same name.
		return "Guest";
	}
}
