/*
 * Fires one bullet per burst whose damage and size grow with power: damage is 3 at power 0 and 15
 * at power 4, and scale goes from 1 to 2.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;

/**
 * One heavy bullet a burst, harder with power.
 */
public class WeaponPower extends Weapon {
	public WeaponPower(Engine engine) {
		super(engine, "main_shot_power.g2d");
	}

	public int getAutoFire() { return 10; }
	public int getMaxNumBulletsOnScreen() { return 4; }
	public int getNumBulletsPerBurst() { return 1; }
	protected boolean streamed() { return false; }
	protected float angle(int index) { return 90; }
	protected float offset(int index) { return 0; }

	protected int damage() { return 3 * (1 + getPower()); }
	protected float scale() { return 1 + 0.25f * getPower(); }
}
