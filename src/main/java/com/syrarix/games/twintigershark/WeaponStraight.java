/*
 * Streams 1 + power bullets straight up, one per update, alternating 4 pixels left and right of
 * the plane and starting on the left.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;

/**
 * A stream straight ahead, one bullet more a burst with each power step.
 */
public class WeaponStraight extends Weapon {
	public WeaponStraight(Engine engine) {
		super(engine, "main_shot_straight.g2d");
	}

	public int getAutoFire() { return 8; }
	public int getMaxNumBulletsOnScreen() { return 3 * getNumBulletsPerBurst(); }
	public int getNumBulletsPerBurst() { return 1 + getPower(); }
	protected boolean streamed() { return true; }
	protected float angle(int index) { return 90; }
	protected float offset(int index) { return index % 2 == 0 ? -4 : 4; }
}
