/*
 * Turns resource paths into images; BackgroundMapCollection loads its tilesets through create.
 */
package com.syrarix.engine.adapters;

public interface Image2DFactory {
	/** Loads an image by its path in the game's resource directory, e.g. "images/x.png". */
	public Image2D create(String resource);
	/** A shared image of size 0 that draws nothing. */
	public Image2D createNullImage();
}
