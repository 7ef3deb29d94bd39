package com.syrarix.engine.util;

import com.syrarix.engine.adapters.Image2D;

public class FadedSquare {
	private V2 pos;
	private V2 size;
	private float z;
	Image2D image;
	private float alpha;

	/**
	 * 
	 * @param image
	 *            image to use
	 * @param area
	 *            the area in which to place this square in ws coordinates
	 * @param alpha
	 *            the alpha value of the square
	 * @param z
	 *            the z position
	 */
	public FadedSquare(Image2D image, V4 area, float alpha, float z) {
		this.pos = new V2();
		this.size = new V2();
		this.z = z;
		this.image = image;
		this.pos.x = area.x0;
		this.pos.y = area.y0;
		// size holds a scale factor rather than a pixel size. An area 200 units wide with an image
		// 100 pixels wide gives 2.
		this.size.x = (area.x1 - area.x0) / (image.getWidth());
		this.size.y = (area.y1 - area.y0) / (image.getHeight());
		this.alpha = alpha;
	}

	public void draw() {
		draw(this.pos.x, this.pos.y);
	}

	/**
	 * draw the fade rectangle at the given position size and alpha
	 * 
	 * @param x
	 *            x pos
	 * @param y
	 *            y pos
	 */
	public void draw(final float x, final float y) {
		// Passes minus half the image size as the offset, together with the stored alpha, scale
		// and z.
		image.draw(x, y, -(image.getWidth() / 2), -(image.getHeight() / 2), 0, 1, 1, alpha, size.x, size.y,
				z, 0, 0, 0, false);
	}
}
