/*
 * Holds the firing logic shared by the weapons; subclasses set the burst size, angles, offsets,
 * fire rate and bullet look. fire starts a burst and shoots at once, and update must then be
 * called each frame so that a streamed burst can finish, since it leaves one bullet per call.
 * Every bullet is laid out on one shared template object before it is handed to the manager. Power
 * runs from 0 to MAX_POWER and feeds damage and the subclasses.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.V2;

/**
 * The plane's shot: a burst of bullets into the player-bullet group, stronger with power. A
 * streamed burst leaves one bullet a frame; others leave at once.
 */
public abstract class Weapon {
	public static final int MAX_POWER = 4;
	protected Engine engine;
	protected GameObject bullet = new GameObject();
	private int power;
	private int bulletsLeft, nextBullet;

	protected Weapon(Engine engine, String bulletName) {
		this.engine = engine;
		bullet.setProperties(engine.getGameObjectPropertiesCollection().get(bulletName));
	}

	public abstract int getAutoFire();

	public abstract int getMaxNumBulletsOnScreen();

	public abstract int getNumBulletsPerBurst();

	/** Whether the burst leaves one bullet a frame. */
	protected abstract boolean streamed();

	/** The angle of a burst's bullet, the engine's 90 being up. */
	protected abstract float angle(int index);

	/** The x offset of a burst's bullet. */
	protected abstract float offset(int index);

	public void fire(GameObject plane, V2 backgroundPosition) {
		bulletsLeft = getNumBulletsPerBurst();
		nextBullet = 0;
		// The first bullet leaves on the fire frame, so a streamed burst of 3 ends two updates
		// later.
		update(plane, backgroundPosition);
	}

	/**
	 * Fires what is left of the burst: one bullet, or all when not streamed.
	 */
	public void update(GameObject plane, V2 backgroundPosition) {
		while (bulletsLeft > 0) {
			shoot(plane, backgroundPosition, nextBullet++);
			bulletsLeft--;
			if (streamed()) {
				break;
			}
		}
	}

	/**
	 * One bullet of the burst from a screen-relative plane, in the world.
	 */
	public void shoot(GameObject from, V2 backgroundPosition, int index) {
		// Adding backgroundPosition to the plane's screen position gives world coordinates, and
		// bullets start 8 pixels above the plane.
		bullet.position.init(from.position.x + backgroundPosition.x + offset(index), from.position.y + backgroundPosition.y - 8);
		bullet.movement.angle = angle(index);
		// A bullet flying at angle 90 is drawn unrotated.
		bullet.rotation = angle(index) - 90;
		bullet.movement.speed = Player.BULLET_SPEED;
		bullet.energy = damage();
		bullet.scale.x = bullet.scale.y = scale();
		engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, bullet, null);
	}

	/** What a bullet costs what it hits. */
	protected int damage() {
		return 1 + power;
	}

	protected float scale() {
		return 1;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * False when the power is already at its maximum.
	 */
	public boolean addPower(int amount) {
		if (power >= MAX_POWER) {
			return false;
		}
		// From power 3, adding 2 gives 4 and returns true; at 4, the call returns false and
		// changes nothing.
		power = Math.min(MAX_POWER, power + amount);
		return true;
	}

	public void clear() {
		power = 0;
		// Zeroing bulletsLeft also stops a streamed burst still in flight.
		bulletsLeft = 0;
	}
}
