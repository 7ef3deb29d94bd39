/*
 * Spawns the main ship from a template in screen coordinates. Each update moves it within a 352 by
 * 192 area and, while OK is held, fires power plus one shots every few frames. CANCEL spends a
 * bomb on enemies and enemy bullets. Score, lives, bombs, power and medals live here; init either
 * resets them or keeps them, and always spawns a new ship. The HUD getters refill reused buffers,
 * so a returned buffer only holds until that getter is called again.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * The ship: it flies on the screen, fires while OK is held (more shots with more power) and bombs
 * with CANCEL. Medals and weapon pickups raise the power.
 */
public class Player {
	private static final int LIVES = 3, BOMBS = 3, MAX_POWER = 4, MEDALS_PER_POWER = 5, FIRE_DELAY = 8;
	private static final float SPEED = 2, SHOT_SPEED = 6, WIDTH = 352, HEIGHT = 192;
	private GameObject shipInit = new GameObject();
	private GameObject shotInit = new GameObject();
	/**
	 * Null until init or recreate runs; getPos needs it set.
	 */
	private GameObject ship;
	private SoundAdapter smartBombExplosion, mainFire;
	private int score, lives, bombs, power, medals, fireDelay;
	/**
	 * Reused by getPos, so every caller gets the same V2.
	 */
	private V2 pos = new V2();
	private CharacterIntArray scoreHud = new CharacterIntArray(20, true);
	private CharacterIntArray livesHud = new CharacterIntArray(10);
	private CharacterIntArray bombsHud = new CharacterIntArray(10);

	public Player(Engine engine, GameObjectPropertiesCollection properties, SoundAdapter smartBombExplosion, SoundAdapter mainFire) {
		shipInit.setProperties(properties.get("main.g2d"));
		shipInit.relative.value = RelativeType.SCREEN;
		shotInit.setProperties(properties.get("main_shot.g2d"));
		shotInit.relative.value = RelativeType.SCREEN;
		shotInit.movement.speed = SHOT_SPEED;
		this.smartBombExplosion = smartBombExplosion;
		this.mainFire = mainFire;
	}

	/**
	 * A fresh run resets score, lives, bombs and power; after a boss they carry on.
	 */
	public void init(Engine engine, boolean addPower) {
		if (!addPower) {
			score = 0;
			lives = LIVES;
			bombs = BOMBS;
			power = 0;
			medals = 0;
		}
		// A ship is spawned even when the counters carry on.
		recreate(engine);
	}

	public void recreate(Engine engine) {
		shipInit.position.init(48, HEIGHT / 2);
		// If addObject returns null, update does nothing and getPos cannot be used.
		ship = engine.gameObjectManager.addObject(GameObjectManager.MAIN, shipInit, null);
	}

	public void update(WindowInputHelper input, Engine engine) {
		if (ship == null || !ship.active || ship.dead) {
			return;
		}
		// The limit is checked before the step, so from x 9 one more step leaves the ship at 7;
		// the edge margins are approximate by up to SPEED.
		if (input.isPressed(WindowInputHelper.LEFT) && ship.position.x > 8) ship.position.x -= SPEED;
		if (input.isPressed(WindowInputHelper.RIGHT) && ship.position.x < WIDTH - 8) ship.position.x += SPEED;
		if (input.isPressed(WindowInputHelper.UP) && ship.position.y > 8) ship.position.y -= SPEED;
		if (input.isPressed(WindowInputHelper.DOWN) && ship.position.y < HEIGHT - 8) ship.position.y += SPEED;
		// The delay counts down even while OK is not held, so a shot comes at once when it has run
		// out.
		if (fireDelay > 0) {
			fireDelay--;
		} else if (input.isPressed(WindowInputHelper.OK)) {
			fireDelay = FIRE_DELAY;
			// Power 0 gives one shot; power 4 gives five, at angles 180, 174, 186, 168 and 192,
			// alternating sides.
			for (int i = 0; i <= power; i++) {
				shotInit.position.init(ship.position.x + 12, ship.position.y);
				// one shot straight ahead, the others fanning out 6 degrees apart
				shotInit.movement.angle = 180 + (i % 2 == 0 ? 6 * (i / 2) : -6 * (i / 2 + 1));
				engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, shotInit, null);
			}
			mainFire.play(0, false);
		}
		if (input.isPressedUnrepeated(WindowInputHelper.CANCEL) && bombs > 0) {
			bombs--;
			// Enemies and enemy bullets are bombed in two separate calls that differ only in the
			// target group and the last flag.
			engine.gameObjectManager.smartBomb(100, GameObjectManager.ENEMY, ship, false);
			engine.gameObjectManager.smartBomb(100, GameObjectManager.ENEMY_BULLET, ship, true);
			smartBombExplosion.play(0, false);
		}
	}

	public GameObject getPlayerObject() {
		return ship;
	}

	public V2 getPos() {
		// Needs a created ship.
		return pos.init(ship.position.x, ship.position.y);
	}

	/**
	 * True when no life is left.
	 */
	public boolean lostLifeAndIsGameOver() {
		lives--;
		// With 3 lives this returns false for the first three losses and true on the fourth, when
		// lives is -1.
		return lives < 0;
	}

	public void medalPickedUp() {
		medals++;
		// Every fifth medal adds power: from power 0 with no weapon pickups, medals 5, 10, 15 and
		// 20 reach 4, and later multiples add nothing.
		if (medals % MEDALS_PER_POWER == 0 && power < MAX_POWER) {
			power++;
		}
	}

	public boolean powerAtMax() {
		return power == MAX_POWER;
	}

	/**
	 * The pickup object is not read; power rises by one up to the cap.
	 */
	public void weaponPickedUp(Engine engine, GameObject pickup) {
		if (power < MAX_POWER) {
			power++;
		}
	}

	public void addScore(int points) {
		score += points;
	}

	public int getNumberOfBombs() {
		return bombs;
	}

	public int getNumberOfLives() {
		return lives;
	}

	public CharacterIntArray getScoreHud() {
		scoreHud.reset();
		scoreHud.add(score);
		return scoreHud;
	}

	public CharacterIntArray getLivesHud() {
		livesHud.reset();
		livesHud.add("L");
		// Clamped so the HUD shows 0 rather than -1 after the last life is lost.
		livesHud.add(Math.max(lives, 0));
		return livesHud;
	}

	public CharacterIntArray getBombsHud() {
		bombsHud.reset();
		bombsHud.add("B");
		bombsHud.add(bombs);
		return bombsHud;
	}
}
