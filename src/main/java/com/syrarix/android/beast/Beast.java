/*
 * Android activity that reads the installed package's version name, falling back to "1.0" if the
 * lookup fails. It builds an OuyaGame from a fixed 192×352 V2int, a one-entry purchase list and
 * that version, then forwards create and destroy to it.
 */
package com.syrarix.android.beast;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.syrarix.android.OuyaGame;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.GameStart;

public class Beast extends AndroidApplication {

    private OuyaGame game;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept when the package lookup below throws, so the game always receives a non-null
        // version string.
        String versionName = "1.0";

        try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        V2int ss = new V2int();
        ss.x=192;
        ss.y=352;
        String[] beastBuyList = new String[] { "beast-donate-299" };


        game = new OuyaGame(GameStart.BEAST_STG, this, ss, beastBuyList, versionName);
        game.onCreate(savedInstanceState);
    }

    /**
     * The empty body skips super, so Back no longer finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
         // The game is torn down before the activity's own teardown.
         game.onDestroy();
         super.onDestroy();
    }
}
