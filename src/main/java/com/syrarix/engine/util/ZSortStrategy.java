/*
 * One method, so any position-to-depth rule can be plugged in.
 */
package com.syrarix.engine.util;

/**
 * Maps a position to a draw depth.
 */
public interface ZSortStrategy {
	public float getZFor(V2 position);
}
