/*
 * Plain mutable state filled by BasePlayer's constructor and passed to PlayerUtil on each call; it
 * holds no logic.
 */
package com.syrarix.games;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;

/**
 * One player's state in one character variant.
 */
public class PlayerVariables {
	public boolean active;
	public int playerNumber;
	public int score;
	public boolean gameOver;

	/**
	 * Null until a character is spawned; isPlayer and playerWasCreated use it.
	 */
	public GameObject mainGubbe;
	public GameObject mainCharacter = new GameObject();
	public GameObjectProperties mainProp;
	public Script mainGubbeScript;
	public GameObject mainSphere = new GameObject();
	public Script mainSphereScript;
	public boolean createMainSphere;
	public int mainSphereCounter;
	public GameObject smartBomb = new GameObject();
	public MainPodCollection mainPodCollection;

	public float startX;
	public float mainCharacterSpeed;
	/** Frames left until respawn or game over. */
	public int dead;
	public int shieldPower;
	public final int MAX_SHIELD_POWER = 3;
	/**
	 * Ranges 0 to MAX_FIRE_POWER; BasePlayer adds it to each main shot's energy and grows the shot
	 * 0.25 per step.
	 */
	public int firePower;
	public final int MAX_FIRE_POWER = 3;
	/** -1 none, 0 grenade, 1 laser, 2 homing, 3 rocket. */
	public int currentSecondaryWeapon = -1;
	/**
	 * Set to 40 after a secondary shot; secondary fire is refused while it is above zero.
	 */
	public int lastFiredSecondaryWeaponCounter;
	/** 0 none, 1 high jump, 2 dash. */
	public int abilityType;
	public int dash;
	public int dashDir;
	public int lastRightPressTimer;
	public int lastLeftPressTimer;
	public int fireCounter;
	public final int FIRECOUNTER_MAX = 20;
	public boolean jumpIsOk;
	/** [0] normal, [1] with the high jump ability. */
	public float[] jumpPowerValues = new float[2];
	public int undeadFlashingCounter;
	/** Window names, by the hostage's extraInteger. */
	public String[] hostageDialogs;
}
