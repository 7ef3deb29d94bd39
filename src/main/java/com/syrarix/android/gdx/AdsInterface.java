/*
 * Lets a game show or hide the host's ad banner; true shows it.
 */
package com.syrarix.android.gdx;

/**
 * The host's ad banner.
 */
public interface AdsInterface {
	public void showAd(boolean show);
}
