package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.GameObject;

/**
 * The blue ship: its bullets fan out 8 degrees apart.
 */
public class PlayerTypeBlue extends PlayerType {
	public PlayerTypeBlue(Engine engine, Image2D hudShip, Image2D hudBomb) {
		super(engine, hudShip, hudBomb, "main_shot_blue.g2d", 0, 0);
	}

	protected void aim(GameObject bullet, int i, int n) {
		// n = 3 gives 82, 90 and 98. Thanks to 2f, n = 4 gives 78, 86, 94 and 102, centered on 90.
		bullet.movement.angle = 90 + 8 * (i - (n - 1) / 2f);
	}
}
