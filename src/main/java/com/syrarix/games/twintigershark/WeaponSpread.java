/*
 * Fans out 3 + 2 × power bullets around straight up, all leaving at once. Power 0 gives angles of
 * 80, 90 and 100 degrees; power 4 gives 11 bullets from 40 to 140.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;

/**
 * A fan of bullets, two more with each power step, 10 degrees apart.
 */
public class WeaponSpread extends Weapon {
	public WeaponSpread(Engine engine) {
		super(engine, "main_shot_spread.g2d");
	}

	public int getAutoFire() { return 12; }
	public int getMaxNumBulletsOnScreen() { return 3 * getNumBulletsPerBurst(); }
	public int getNumBulletsPerBurst() { return 3 + 2 * getPower(); }
	protected boolean streamed() { return false; }
	protected float angle(int index) { return 90 + 10 * (index - (getNumBulletsPerBurst() - 1) / 2f); }
	protected float offset(int index) { return 0; }
}
