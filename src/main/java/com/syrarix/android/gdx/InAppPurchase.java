/*
 * What games call to buy items and check ownership, using the ids below.
 */
package com.syrarix.android.gdx;

/**
 * The store as the games see it. "game" is the full unlock and "*" any donation; other ids are
 * the games' product ids.
 */
public interface InAppPurchase {
	/** Starts a purchase; true when it went through. */
	public boolean buy(String item);

	/**
	 * True when item is already owned; ids are as above.
	 */
	public boolean hasBought(String item);
}
