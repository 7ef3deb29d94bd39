/*
 * Lets a host such as OuyaArcade take control back when the game it runs ends.
 */
package com.syrarix.android.gdx;

/**
 * Told on the render thread when the game quits; without one the application exits.
 */
public interface QuitGameListener {
	public void gameQuit();
}
