/*
 * Receives a hiscore upload's outcome: success with the tag and joined name, or fail.
 */
package com.syrarix.android.gdx;

/**
 * Told how a hiscore upload went; called on the network thread.
 */
public interface HiscorePosterListener {
	public void success(String playerTag, String gameNamePlusHighscoreName);

	public void fail();
}
