/*
 * Starts twintigershark on a phone. onCreate makes the ad banner, reads the app's version name,
 * and builds and creates a Game with a 192x352 screen, passing this activity as the application
 * and twice more. showAd is how the game toggles the banner.
 */
package com.syrarix.android.twintigershark.mobile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdView;
import com.syrarix.android.AdMobInterface;
import com.syrarix.android.Game;
import com.syrarix.android.facebook.FacebookStandIn;
import com.syrarix.android.gdx.AdsInterface;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.GameStart;

/**
 * The twintigershark phone app: owns the ad banner, shows and hides it for the game, and starts
 * the game through Game in portrait as a mobile game.
 */
public class TwinTigerSharkActivity extends AndroidApplication implements AdMobInterface, AdsInterface {
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adView = new AdView(this);
		// Used when the package lookup fails.
		String version = "1.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 192 wide by 352 high is portrait, the same size the arcade lists for this game.
		V2int screenSize = new V2int();
		screenSize.x = 192;
		screenSize.y = 352;
		new Game(GameStart.TWINTIGERSHARK, this, screenSize, new FacebookStandIn(), this, this, true, true, version)
				.onCreate(savedInstanceState);
	}

	@Override
	public AdView getAdView() {
		return adView;
	}

	@Override
	public void showAd(final boolean show) {
		// Views may only be changed on the UI thread, so the change is posted there; GONE, unlike
		// INVISIBLE, also frees the banner's space.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}
}
