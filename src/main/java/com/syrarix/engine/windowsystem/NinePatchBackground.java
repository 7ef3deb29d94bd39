/*
 * Draws a window background from a source image cut into a three-by-three grid. The four corner
 * cells keep their size, while the edge cells and the middle are stretched to fill the rest of the
 * requested rectangle. The interface draw forwards to the z-aware draw with a fixed depth of 5.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;

public class NinePatchBackground implements WindowBackground {
	private Image2D image;
	private int squareWidth;
	private int squareHeight;
	public String filename;
	public float alpha;

	public NinePatchBackground(Image2D image, String filename, float alpha) {
		this.image = image;
		// Integer division: a 100-pixel image gives 33-pixel cells, so source coordinates stop at
		// 99 and the last column is never sampled.
		this.squareWidth = image.getWidth() / 3;
		this.squareHeight = image.getHeight() / 3;
		this.filename = filename;
		this.alpha = alpha;
	}

	/**
	 * Edges and the middle get an extra size pair spanning the gap between the corners, e.g. w =
	 * 100 with 16-pixel cells gives a top edge 68 wide starting 16 past x.
	 */
	public void draw(int x, int y, float z, int w, int h, float alpha) {
		// The background's own alpha scales the caller's alpha before all nine cells use it.
		alpha *= this.alpha;

		// top left
		image.draw(x, y, z,
				   0, 0,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);

		// top right
		image.draw(w - squareWidth + x, y, z, 
				   2 * squareWidth, 0,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);

		// bottom left
		image.draw(x, h - squareHeight + y, z, 
				   0, 2 * squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);
		
		// bottom right
		image.draw(w - squareWidth + x, h - squareHeight + y, z, 
				   2 * squareWidth, 2 * squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);
		
		// top
		image.draw(squareWidth + x, y, z, 
				   w - 2 * squareWidth, squareHeight,
				   squareWidth, 0,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);

		// bottom
		image.draw(squareWidth + x, h - squareHeight + y, z, 
				   w - 2 * squareWidth, squareHeight,
				   squareWidth, 2 * squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);
		
		// left
		image.draw(x, squareHeight + y, z, 
				   squareWidth, h - 2 * squareHeight,
				   0, squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);

		// right
		image.draw(w - squareWidth + x, squareHeight + y, z,
				   squareWidth, h - 2 * squareHeight,
				   2 * squareWidth, squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);

		// middle
		image.draw(squareWidth + x, squareHeight + y, z,
				   w - 2 * squareWidth, h - 2 * squareHeight,
				   squareWidth, squareHeight,
				   squareWidth, squareHeight,
				   1.0f, 1.0f, 1.0f, alpha);
	}

	@Override
	public void draw(int x, int y, int w, int h, float alpha) {
		draw(x, y, 5, w, h, alpha);
	}
}
