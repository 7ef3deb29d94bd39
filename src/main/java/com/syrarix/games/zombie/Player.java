/*
 * init creates the torso at (40, 180) with the kept energy, and either keeps or resets coins,
 * weapon, ammo and grenades. update runs once a frame while the torso is alive, moving it,
 * scrolling the shared background position and firing. give applies purchases between stages.
 * setLastEnergy must be called at a stage's end so that the next init starts with that energy.
 */
package com.syrarix.games.zombie;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;
import com.syrarix.games.zombie.shop.ShopScreen;

/**
 * The survivor: walks the street, shoots the equipped weapon (more bullets with better weapons,
 * while ammo lasts; a pistol without it) and pushes the view right. Coins buy things in the shop;
 * energy carries over from stage to stage.
 */
public class Player {
	public static final int MAX_ENERGY = 10;
	private static final float SPEED = 1.5f;
	private static final String[] WEAPONS = { "Pistol", "Shotgun", "Rifle", "Minigun" };
	public GameObject playerTorso;
	public int coins;
	public int timeToMove;
	private GameObject torsoInit = new GameObject();
	private GameObject bulletInit = new GameObject();
	private Image2D white;
	private int weapon, ammo, grenades, lastEnergy = MAX_ENERGY, fireDelay;

	public Player(Engine engine) {
		white = engine.imageCollection.getImage("unsourced/white32x32.png");
	}

	/**
	 * A full reset clears coins, weapon and energy; otherwise the energy of the last stage is kept.
	 */
	public void init(int weapon, boolean resetAllProperties, Engine engine, GameObjectPropertiesCollection properties) {
		torsoInit.setProperties(properties.get("player_torso.g2d"));
		bulletInit.setProperties(properties.get("player_bullet.g2d"));
		if (resetAllProperties) {
			coins = 0;
			ammo = 0;
			grenades = 0;
			lastEnergy = MAX_ENERGY;
			// Outside a full reset, the weapon argument is ignored.
			this.weapon = weapon;
		}
		torsoInit.position.init(40, 180);
		torsoInit.energy = lastEnergy;
		playerTorso = engine.gameObjectManager.addObject(GameObjectManager.MAIN, torsoInit, null);
	}

	public void update(WindowInputHelper input, Engine engine, V2 backgroundPosition) {
		if (playerTorso == null || !playerTorso.active || playerTorso.dead) {
			return;
		}
		// While timeToMove counts down, the player neither moves nor shoots.
		if (timeToMove > 0) {
			timeToMove--;
			return;
		}
		GameObject t = playerTorso;
		// Walking left stops 8 pixels in from the view's left edge; up and down keep y between 120
		// and 250.
		if (input.isPressed(WindowInputHelper.LEFT) && t.position.x > backgroundPosition.x + 8) { t.position.x -= SPEED; t.mirrored.x = -1; }
		if (input.isPressed(WindowInputHelper.RIGHT)) { t.position.x += SPEED; t.mirrored.x = 1; }
		if (input.isPressed(WindowInputHelper.UP) && t.position.y > 120) t.position.y -= SPEED;
		if (input.isPressed(WindowInputHelper.DOWN) && t.position.y < 250) t.position.y += SPEED;
		// The view scrolls once the player is more than 240 pixels into it, up to the background's
		// width less 480. For example, with the player at x 700 and the view at 400, the view
		// moves to 460.
		float maxX = engine.getScene().getBackgroundSize().x - 480;
		if (t.position.x - backgroundPosition.x > 240 && backgroundPosition.x < maxX) {
			backgroundPosition.x = Math.min(maxX, t.position.x - 240);
		}
		// Because of this chain, a grenade is thrown only when no shot is waiting out its delay
		// and OK is not held.
		if (fireDelay > 0) {
			fireDelay--;
		} else if (input.isPressed(WindowInputHelper.OK)) {
			// Without ammo the pistol fires one bullet and costs nothing. Weapon 3 fires four
			// bullets at offsets of -6, -2, 2 and 6 degrees and uses one ammo per shot.
			int w = ammo > 0 ? weapon : 0;
			for (int i = 0; i <= w; i++) {
				bulletInit.position.init(t.position.x + 12 * t.mirrored.x, t.position.y - 8);
				// right is 180, left 0; better weapons spread their bullets 4 degrees apart
				bulletInit.movement.angle = (t.mirrored.x > 0 ? 180 : 0) + 4 * (i - w / 2f);
				bulletInit.movement.speed = 6;
				engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, bulletInit, null);
			}
			if (w > 0) {
				ammo--;
			}
			fireDelay = 12;
		} else if (input.isPressedUnrepeated(WindowInputHelper.CANCEL) && grenades > 0) {
			grenades--;
			engine.gameObjectManager.smartBomb(5, GameObjectManager.ENEMY, t, false);
		}
	}

	/** A bought item: ammo, a weapon of the item's level, full health or grenades. */
	public void give(int type, int level) {
		if (type == ShopScreen.AMMO) {
			ammo += 50;
		} else if (type == ShopScreen.WEAPON) {
			// Level 0 gives the shotgun, and any level of 2 or more gives the minigun.
			weapon = Math.min(WEAPONS.length - 1, level + 1);
			ammo += 20;
		} else if (type == ShopScreen.HEALTH) {
			// Only the next init applies this energy.
			lastEnergy = MAX_ENERGY;
		} else {
			grenades += 3;
		}
	}

	public int getWeapon() {
		return weapon;
	}

	public void setLastEnergy() {
		// The kept energy is at least 1, so the next stage never starts the torso with no energy.
		lastEnergy = Math.max(1, playerTorso.energy);
	}

	public boolean hasEquippedWeapon() {
		return weapon > 0;
	}

	public boolean hasFullEnergy() {
		return lastEnergy >= MAX_ENERGY;
	}

	public void drawHud(Engine engine, Font font, V2 backgroundPosition) {
		int energy = playerTorso != null && playerTorso.active ? playerTorso.energy : lastEnergy;
		// The bar is eight pixels per point, so full energy fills 80 pixels.
		white.draw(8, 8, 6, 8 * MAX_ENERGY, 6, 0, 0, 32, 32, 0.3f, 0.3f, 0.3f, 1);
		white.draw(8, 8, 6.1f, 8 * Math.max(0, energy), 6, 0, 0, 32, 32, 0.9f, 0.1f, 0.1f, 1);
		font.drawText(8, 18, "Coins " + coins, 1, Font.BLACK, Font.YELLOW, 1);
		font.drawText(8, 30, WEAPONS[weapon] + (weapon > 0 ? " " + ammo : ""), 1, Font.BLACK, Font.WHITE, 1);
	}
}
