/*
 * Mutable holder; pos holds two ints and color starts white at (1, 1, 1).
 */
package com.syrarix.engine.util;

/**
 * One background layer's draw settings, handed to the game before the layer is drawn.
 */
public class BackgroundLayerData {
	public int[] pos = new int[2];
	public int layerIndex;
	public float alpha;
	public EngineColor color = new EngineColor(1, 1, 1);
}
