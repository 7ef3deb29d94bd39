package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.V2;

/**
 * What a gravity runner stands on.
 */
public interface GravityRunnerTarget {
	/** The tile bits at a world position: 1 ground, 2 kills, 4 forbids drops. */
	public int getImpactProperty(float x, float y);
	/** The distance from the feet at y up to the top of the ground below them. */
	public float getYDiff(float y, V2 camera);
	/** Whether (x, y) stands on the lowest ground. */
	public boolean setStandingAtBottom(float x, float y);
}
