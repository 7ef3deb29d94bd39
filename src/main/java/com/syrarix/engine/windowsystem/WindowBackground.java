/*
 * Implemented by the image and nine-patch backgrounds that WindowLoaderBinary creates.
 */
package com.syrarix.engine.windowsystem;

public interface WindowBackground {
	public void draw(int x, int y, int w, int h, float alpha);
}
