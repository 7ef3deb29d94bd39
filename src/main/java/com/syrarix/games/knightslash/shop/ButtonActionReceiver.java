package com.syrarix.games.knightslash.shop;

/**
 * Told when one of its buttons is pressed.
 */
public interface ButtonActionReceiver {
	/** True when the press was taken. */
	public boolean buttonPressed(int id);
}
