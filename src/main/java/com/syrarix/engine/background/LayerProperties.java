/*
 * Holds a map layer's z and its two position multiplicators.
 */
package com.syrarix.engine.background;

/**
 * A map layer's depth and parallax factors.
 */
public class LayerProperties {
	public float z;
	public float positionMultiplicatorX, positionMultiplicatorY;
}
