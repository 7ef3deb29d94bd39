/*
 * A plain holder of one score popup's state, read and written directly by whatever runs the
 * popups.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.util.V2;

/**
 * A score popup: its points, where it is, and its time left of its whole time.
 */
public class PointsView {
	public float pointsViewTime;
	public float pointsViewTimeMax;
	public int pointsViewScore;
	public V2 pointsViewPosition = new V2();
}
