/*
 * A plain holder; a count of 3, for example, means the toggle is on.
 */
package com.syrarix.games.feathered;

/**
 * Option toggles, counted; each is on when its count is odd.
 */
public class OptionSettings {
	public int rotatedControls;
	public int screenSize;
}
