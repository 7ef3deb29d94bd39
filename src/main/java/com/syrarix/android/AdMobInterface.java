/*
 * Supplies the AdMob banner view that the game screen places in its layout.
 */
package com.syrarix.android;

import com.google.android.gms.ads.AdView;

public interface AdMobInterface {
	public AdView getAdView();
}
