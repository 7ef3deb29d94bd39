package com.syrarix.engine.gameobject.animation;

/**
 * An easing curve.
 */
public interface InterpolationType {
	/** 0 at time 0 rising to 1 at totalTime. */
	public float getMultiplier(int time, int totalTime);
}
