/*
 * Draws one whole image stretched to fill a window rectangle, multiplying its own alpha by the
 * caller's on each draw.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;

public class ImageBackground implements WindowBackground {

	public Image2D image;
	public int width;
	public int height;
	public String filename;
	public float alpha;
	public float sx;
	public float sy;

	public ImageBackground(Image2D image, String filename, float alpha) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.filename = filename;
		this.alpha = alpha;
	}

	@Override
	public void draw(int x, int y, int w, int h, float alpha) {
		// Scale factors are recomputed on every draw from the requested size, e.g. a 64-pixel-wide
		// image drawn 128 wide gives sx = 2.0.
		sx = (float) w / (float) width;
		sy = (float) h / (float) height;
		image.draw(x, y, -width / 2, -height / 2, 0.0f, 1, 1, this.alpha * alpha, sx, sy, 5.0f, 1.0f, 1.0f, 1.0f, false);
	}

}
