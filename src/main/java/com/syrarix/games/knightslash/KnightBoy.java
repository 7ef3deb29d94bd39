/*
 * Drives the player's knight in a stage. init adds the knight from a template as the MAIN object.
 * update, called each frame with the scroll position, pins him to a screen column, turns input
 * into jumps and sword swings, and marks him dead once he has fallen away. A swing is a
 * MAIN_BULLET object kept in front of the knight for SWORD_FRAMES updates. Other code calls
 * knightHit and setGoldIfEquipped to settle collisions and apply bought looks. Both templates are
 * reused: position and animation are written into them before each add.
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;
import com.syrarix.games.knightslash.states.SlashGame;

/**
 * The knight (main.g2d) runs along with the scroll 160 px from the left edge. A touch on the left
 * half of the screen or OK (4) jumps, and a touch on the right half or CANCEL (5) swings the sword
 * (main_fire.g2d). Falling off the bottom of the screen kills him.
 */
public class KnightBoy {
	private static final float KNIGHT_X = 160, START_Y = 300, JUMP_SPEED = 8;
	private static final float SWORD_OFFSET_X = 56, SWORD_OFFSET_Y = -32;
	/**
	 * The cooldown (20) outlasts a swing (12), so at most one sword object exists at a time.
	 */
	private static final int SWORD_FRAMES = 12, SWORD_COOLDOWN = 20;
	/** main.g2d: 0 running, 1 in the air, 2 and 3 the same in gold. main_fire.g2d: 0 steel, 1 gold. */
	private static final int GOLD_ANIMATION_OFFSET = 2;

	/**
	 * These public flags change nothing until setGoldIfEquipped or init next runs.
	 */
	public boolean hasGoldBody, hasGoldSword;

	private Engine engine;
	private GameObject knightInit = new GameObject();
	private GameObject swordInit = new GameObject();
	private GameObject knight, sword;
	private Script script = new Script();
	private int swordTime, cooldown;

	public KnightBoy(Engine engine, Platforms platforms, SlashGame slashGame) {
		this.engine = engine;
		knightInit.setProperties(engine.getGameObjectPropertiesCollection().get("main.g2d"));
		knightInit.z = 3;
		swordInit.setProperties(engine.getGameObjectPropertiesCollection().get("main_fire.g2d"));
		swordInit.z = 3;
	}

	public void init() {
		knightInit.position.init(KNIGHT_X, START_Y);
		setGoldIfEquipped();
		// addObject's return value is the live knight that update moves; the template stays for
		// reuse.
		knight = engine.gameObjectManager.addObject(GameObjectManager.MAIN, knightInit, script);
		// Forgets any earlier sword and zeroes the timers, so a new run starts with the sword
		// ready.
		sword = null;
		swordTime = 0;
		cooldown = 0;
	}

	public void update(WindowInputHelper input, float scrollSpeed, V2 backgroundPosition) {
		if (isDead()) {
			return;
		}
		// Adding the background x keeps him at the same screen column as the world scrolls. For
		// example, a background x of 1000 puts him at world x 1160.
		knight.position.x = backgroundPosition.x + KNIGHT_X;

		boolean touched = input.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH);
		// x below 400 is the left half of the 800 px wide screen. The value only matters when
		// touched is true.
		boolean leftHalf = input.getLastTouch().x < 400;
		if ((touched && leftHalf) || input.isPressedUnrepeated(WindowInputHelper.OK)) {
			knight.gravityRunner.initiateJump(knight, JUMP_SPEED, false);
		}
		// While the cooldown runs, swing input is dropped, not queued.
		if (cooldown > 0) {
			cooldown--;
		} else if ((touched && !leftHalf) || input.isPressedUnrepeated(WindowInputHelper.CANCEL)) {
			// The sword appears 56 px ahead of the knight and 32 px above him.
			swordInit.position.init(knight.position.x + SWORD_OFFSET_X, knight.position.y + SWORD_OFFSET_Y);
			sword = engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, swordInit, script);
			swordTime = SWORD_FRAMES;
			cooldown = SWORD_COOLDOWN;
		}
		if (sword != null) {
			// The sword is moved every frame so it follows the knight through jumps and scrolling.
			sword.position.init(knight.position.x + SWORD_OFFSET_X, knight.position.y + SWORD_OFFSET_Y);
			// A swing ends after 12 updates, or sooner if the object is no longer active. Either
			// way it is deactivated and forgotten, but the cooldown keeps running.
			if (--swordTime == 0 || !sword.active) {
				sword.active = false;
				sword = null;
			}
		}

		// This leaves 64 px of margin below the 480 px screen before the fall counts as death.
		if (knight.position.y > 480 + 64) {
			knight.dead = true;
		}
	}

	public boolean isDead() {
		// knight is null before init, so a call made earlier reports dead rather than throwing.
		return knight == null || !knight.active || knight.dead;
	}

	/**
	 * A chest and a spent mist are walked through; anything else fells the knight. The engine's
	 * own damage rule is always skipped.
	 */
	public boolean knightHit(GameObject enemy, GameObject main) {
		// Whatever the kind, the method returns true; KnightSlash passes that value back to the
		// engine.
		if (enemy.extraInteger != SlashGame.OBJECT_CHEST && enemy.extraInteger != SlashGame.OBJECT_MIST_DEAD) {
			main.dead = true;
		}
		return true;
	}

	/**
	 * Applies the bought gold looks to the templates and to the running knight.
	 */
	public void setGoldIfEquipped() {
		// The body animation is 0 or 2, and the animation in the air is the next one, 1 or 3.
		int body = hasGoldBody ? GOLD_ANIMATION_OFFSET : 0;
		knightInit.animationRunnerVariables.animation = body;
		knightInit.gravityRunner.jumpAnimation = body + 1;
		knightInit.gravityRunner.fallAnimation = body + 1;
		swordInit.animationRunnerVariables.animation = hasGoldSword ? 1 : 0;
		// Only a live knight is changed; a dead or missing one takes the new looks from the
		// template at the next init.
		if (!isDead()) {
			knight.gravityRunner.jumpAnimation = body + 1;
			knight.gravityRunner.fallAnimation = body + 1;
			knight.animationRunnerVariables.setAnimation(body);
		}
	}
}
