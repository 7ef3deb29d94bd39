package com.syrarix.games.knightslash;

/**
 * What stands on a platform: an enemy, an item, or nothing.
 */
public abstract class PlatformSpecial {
	/** Spawns the special at a world position. */
	public abstract void add(int x, int y);
}
