/*
 * Draws an image, or a region of it, with a position, z, tint and optional rotation, scale and
 * mirroring; the engine uses it for tilesets and object shadows.
 */
package com.syrarix.engine.adapters;

/**
 * An image the platform draws. z sets the draw order, higher on top.
 */
public interface Image2D {
	public void update();
	/**
	 * Size in pixels; the null image from Image2DFactory reports 0.
	 */
	public int getWidth();
	public int getHeight();
	/** Draws a source region unscaled. */
	public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a);
	/** Draws a source region unscaled, rotated by rot degrees. */
	public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a, float rot);
	/** Draws a source region stretched to w x h. */
	public void draw(float x, float y, float z, int w, int h, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a);
	/** Draws the whole image centred on (x, y) plus the pivot, rotated in degrees, mirrored by -1, scaled and tinted. */
	public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect);
	/**
	 * Takes the same arguments as the overload above, plus the additive flag.
	 */
	public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect, boolean additive);
}
