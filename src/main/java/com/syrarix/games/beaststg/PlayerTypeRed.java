package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.GameObject;

/**
 * The red ship: its bullets fly straight ahead side by side, 6 pixels apart.
 */
public class PlayerTypeRed extends PlayerType {
	public PlayerTypeRed(Engine engine, Image2D hudShip, Image2D hudBomb) {
		super(engine, hudShip, hudBomb, "main_shot_red.g2d", 4, 1);
	}

	protected void aim(GameObject bullet, int i, int n) {
		// n = 2 gives offsets of -3 and +3, and n = 3 gives -6, 0 and 6, around the x that fire
		// set.
		bullet.position.x += 6 * (i - (n - 1) / 2f);
		bullet.movement.angle = 90;
	}
}
