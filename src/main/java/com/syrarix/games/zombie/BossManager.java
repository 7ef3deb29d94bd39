/*
 * setBoss records the boss, its id and its starting energy. update decides each frame whether the
 * bar shows, and draw then paints a grey bar with a purple fill scaled to the boss's energy.
 */
package com.syrarix.games.zombie;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.V2;

/**
 * The stage's boss and its energy bar, shown while the boss is on screen.
 */
public class BossManager {
	private Image2D white;
	private GameObject boss;
	private int bossId, energyMax;
	private boolean onScreen;

	public BossManager(Engine engine) {
		white = engine.imageCollection.getImage("unsourced/white32x32.png");
	}

	public void setBoss(GameObject boss) {
		this.boss = boss;
		bossId = boss.id;
		// The maximum is at least 1, so the bar's division never divides by zero.
		energyMax = Math.max(1, boss.energy);
	}

	private boolean alive() {
		// The id check catches the boss's object being reused for something else.
		return boss != null && boss.active && !boss.dead && boss.id == bossId;
	}

	public void clear() {
		boss = null;
	}

	public void update(V2 backgroundPosition) {
		onScreen = alive() && boss.position.x - backgroundPosition.x < 480;
	}

	public void draw() {
		if (onScreen) {
			white.draw(140, 256, 6, 200, 6, 0, 0, 32, 32, 0.3f, 0.3f, 0.3f, 1);
			// This is integer division: 5 of 20 energy gives 200 × 5 / 20 = 50 pixels.
			white.draw(140, 256, 6.1f, 200 * Math.max(0, boss.energy) / energyMax, 6, 0, 0, 32, 32, 0.6f, 0, 0.6f, 1);
		}
	}
}
