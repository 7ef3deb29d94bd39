/*
 * Launches the arcade as a libGDX activity and passes its lifecycle on to an OuyaArcade. It reads
 * the installed version name, falling back to "1.0" if the package lookup fails, and hands it on
 * with the donation product ids. Back presses are swallowed, and activity results are ignored.
 */
package com.syrarix.android.arcade;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class Arcade extends AndroidApplication{

	private OuyaArcade game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String versionName = "1.0";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[] consumables = new String[] { "xseed-donate-99", "xseed-donate-199", "xseed-donate-299" };
		game = new OuyaArcade(this, consumables, versionName);
		game.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		// Not calling super keeps the back key from finishing the activity.
		return;
	}

	@Override
	public void onDestroy() {
		// The game is torn down before the activity's own destroy.
		game.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
