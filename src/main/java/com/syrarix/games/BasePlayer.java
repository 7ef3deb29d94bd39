/*
 * Base for the playable character variants. The constructor fills a PlayerVariables with the
 * character's objects, scripts, speed, jump powers and hostage dialog names, and most game calls
 * forward to PlayerUtil together with those variables. This class keeps its own rules for fire
 * power, the secondary weapon cool-down, death and the HUD. createAndAddMainCharacter lets
 * PlayerUtil spawn the character and then calls playerWasCreated, so each spawn takes this
 * variant's gravity.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.V2;

/**
 * A player with one character variant: its variables, the character's movement values, and the
 * game rules in PlayerUtil.
 */
public abstract class BasePlayer {
	/**
	 * Frames written to variables.dead by makeDead.
	 */
	private static final int DEAD_FRAMES = 120;
	/**
	 * Frames written to lastFiredSecondaryWeaponCounter after each allowed secondary shot; while
	 * it is above zero, further secondary shots are refused.
	 */
	private static final int SECONDARY_WEAPON_DELAY = 40;
	protected PlayerVariables variables;
	protected PlayerUtil playerUtil;
	private String joinText;
	/**
	 * Applied by playerWasCreated to both gravity and jumpGravitySubtractor of each spawned
	 * character.
	 */
	private float gravity;

	/**
	 * joinText may be null for no join text; gravity is the character's fall and jump slowdown.
	 */
	protected BasePlayer(String joinText, Engine engine, PlayerUtil playerUtil, PlayerVariables variables, GameObjectProperties mainProp, String podName, float startX, GameObjectPropertiesCollection gameObjectPropertiesCollection, int playerNumber, ScriptCollection scripts, float speed, float jumpPower, float highJumpPower, float gravity) {
		this.joinText = joinText;
		this.playerUtil = playerUtil;
		this.variables = variables;
		this.gravity = gravity;
		// Each player gets its own MainPodCollection, built from the pod name and the shared
		// properties collection.
		variables.mainPodCollection = new MainPodCollection(podName, gameObjectPropertiesCollection);
		variables.mainProp = mainProp;
		variables.playerNumber = playerNumber;
		variables.startX = startX;
		variables.mainCharacter.setProperties(mainProp);
		variables.mainSphere.setProperties(gameObjectPropertiesCollection.get("main_sphere.g2d"));
		variables.mainSphereScript = scripts.get("main_sphere.txt");
		variables.smartBomb.setProperties(gameObjectPropertiesCollection.get("smart_bomb.g2d"));
		// Starts as the collection's null script, while mainSphereScript is looked up by name.
		variables.mainGubbeScript = scripts.nullScript;
		variables.mainCharacterSpeed = speed;
		variables.jumpPowerValues[0] = jumpPower;
		variables.jumpPowerValues[1] = highJumpPower;
		// Indexed by a hostage's extraInteger, so hostages can use the values 0 to 3.
		variables.hostageDialogs = new String[] { "hostage_0", "hostage_1", "hostage_2", "hostage_3" };
	}

	public boolean isActive() {
		return variables.active;
	}

	public void setActive(boolean active) {
		variables.active = active;
	}

	/** Whether go is this player's living character object. */
	public boolean isPlayer(GameObject go) {
		// A null argument never matches, even while mainGubbe is still null.
		return go != null && go == variables.mainGubbe;
	}

	/** An inactive player, and one whose game is over, counts as dead. */
	public boolean isDead() {
		return !variables.active || variables.gameOver;
	}

	public void createAndAddMainCharacter(Engine engine, V2 backgroundPosition) {
		playerUtil.createAndAddMainCharacter(engine, backgroundPosition, variables);
		// Runs after PlayerUtil's creation, so the object then held in mainGubbe takes this
		// variant's gravity.
		playerWasCreated();
	}

	public void update(WindowInputHelper input, Engine engine, V2 backgroundPosition, Oscar oscar) {
		playerUtil.update(input, engine, backgroundPosition, oscar, variables, this);
	}

	public boolean checkIfHit(Oscar oscar, Engine engine, GameObject other, SoundAdapter explosion, SoundAdapter pickup, SoundAdapter pickupStar, SoundAdapter captive) {
		return playerUtil.checkIfHit(oscar, engine, other, explosion, pickup, pickupStar, captive, variables);
	}

	public void clear() {
		playerUtil.clear(variables);
	}

	public void makeMainEnterStage(Engine engine) {
		playerUtil.makeMainEnterStage(engine, variables);
	}

	public void setUndeadFlashingCounter(int frames) {
		variables.undeadFlashingCounter = frames;
	}

	public PlayerVariables getVariables() {
		return variables;
	}

	public int getCurrentSecondaryWeapon() {
		return variables.currentSecondaryWeapon;
	}

	public int getScore() {
		return variables.score;
	}

	public void addScore(int score) {
		variables.score += score;
	}

	/**
	 * A main shot hits harder and looks bigger with each fire power step.
	 */
	public void fireCreated(GameObject shot) {
		// With firePower 2, a shot gains 2 energy and is drawn at scale 1.5; at the maximum of 3
		// the scale is 1.75.
		shot.energy += variables.firePower;
		shot.scale.x = shot.scale.y = 1 + 0.25f * variables.firePower;
	}

	/**
	 * A secondary shot is suppressed without a weapon or while the last one cools down; otherwise
	 * the engine adds it and the cool-down starts.
	 */
	public boolean fireSecondaryWeaponCreated(int objectType, GameObject shot, GameObjectManager gameObjectManager) {
		// Returning true tells the caller to drop the shot. The counter is set only on an allowed
		// shot, so blocked tries do not lengthen the wait.
		if (variables.currentSecondaryWeapon == -1 || variables.lastFiredSecondaryWeaponCounter > 0) {
			return true;
		}
		variables.lastFiredSecondaryWeaponCounter = SECONDARY_WEAPON_DELAY;
		return false;
	}

	/**
	 * The character died: it costs a shield point, and the player comes back after a while or,
	 * without shield, the game ends.
	 */
	public void makeDead(SoundAdapter explosion) {
		explosion.play(50, false);
		variables.dead = DEAD_FRAMES;
		variables.shieldPower--;
	}

	/**
	 * Score, shield and fire power at (x, y); an inactive player's join text blinks there.
	 */
	public void drawHud(Engine engine, CharacterIntArray text, int x, int y, int blinkCounter) {
		Font font = engine.getFontCollection().getFont("font.png");
		if (variables.active) {
			// The shared buffer is reset so the score is not appended to earlier text.
			text.reset();
			text.add(variables.score);
			font.drawText(x, y, text, 1, Font.BLACK, Font.WHITE, 1);
			// Shield bar 10 pixels below the score and fire power bar 20 below, each scaled
			// against its maximum of 3.
			playerUtil.drawBar(engine, x, y + 10, 60, variables.shieldPower, variables.MAX_SHIELD_POWER);
			playerUtil.drawBarWithStart(engine, x, y + 20, 66, variables.firePower, variables.MAX_FIRE_POWER);
		} else if (joinText != null && blinkCounter / 30 % 2 == 0) {
			font.drawText(x, y, joinText, 1, Font.BLACK, Font.WHITE, 1);
		}
	}

	/**
	 * After each spawn the character takes this variant's gravity.
	 */
	public void playerWasCreated() {
		variables.mainGubbe.gravity = gravity;
		variables.mainGubbe.jumpGravitySubtractor = gravity;
	}
}
