/*
 * Per-ship settings and firing. Subclasses give the animation offsets, the shot's properties name
 * and aim, which spreads the bullets. fire builds every bullet in the one shot object and hands
 * each to the object manager, then hands the last one to the wingmates.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.wingmates.WingMates;

/**
 * A ship: its animations in main.g2d, its bomb, its HUD images and its shot, one more bullet for
 * every four power steps (power 0 to 15).
 */
public abstract class PlayerType {
	protected Engine engine;
	/**
	 * One template serves every bullet; fire re-initializes its position before each one.
	 */
	protected GameObject shot = new GameObject();
	private Image2D hudShip, hudBomb;
	private int firstAnimation, smartBombAnimation;

	protected PlayerType(Engine engine, Image2D hudShip, Image2D hudBomb, String shotName, int firstAnimation, int smartBombAnimation) {
		this.engine = engine;
		this.hudShip = hudShip;
		this.hudBomb = hudBomb;
		this.firstAnimation = firstAnimation;
		this.smartBombAnimation = smartBombAnimation;
		shot.setProperties(engine.getGameObjectPropertiesCollection().get(shotName));
	}

	/** The main.g2d animation for Player's idle, left, right or up (0 to 3). */
	public int getAnimation(int playerAnimation) {
		return firstAnimation + playerAnimation;
	}

	public int getSmartBombAnimation() {
		return smartBombAnimation;
	}

	public Image2D getHudShip() {
		return hudShip;
	}

	public Image2D getHudBomb() {
		return hudBomb;
	}

	/** Places bullet i of n: its x offset and angle. */
	protected abstract void aim(GameObject bullet, int i, int n);

	/**
	 * Shoots from the screen-relative ship into the world when there is room for the whole shot,
	 * and lets the wingmates shoot.
	 */
	public boolean fire(GameObject ship, V2 backgroundPosition, int mainShotPower, WingMates wingMates) {
		// Power 0 to 3 gives one bullet, 4 to 7 two and 12 to 15 four; energy is 1 up to power 7
		// and 2 from 8.
		int n = 1 + mainShotPower / 4;
		// Room for all n bullets is checked first, so a shot is fired whole or not at all.
		if (!engine.gameObjectManager.hasFreeSpots(GameObjectManager.MAIN_BULLET, n)) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			// Re-initialized every loop because aim may add to x, which would otherwise pile up.
			// The bullet starts 12 pixels above the ship.
			shot.position.init(ship.position.x + backgroundPosition.x, ship.position.y + backgroundPosition.y - 12);
			shot.movement.speed = 8;
			shot.energy = 1 + mainShotPower / 8;
			aim(shot, i, n);
			// An angle of 90 gives rotation 0, so a straight bullet is drawn unrotated.
			shot.rotation = shot.movement.angle - 90;
			engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, shot, null);
		}
		// The wingmates get the template as the last bullet left it.
		wingMates.fire(shot);
		return true;
	}
}
