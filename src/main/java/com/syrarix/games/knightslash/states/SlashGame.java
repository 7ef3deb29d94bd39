/*
 * Runs one stage of the side-scrolling game as an engine state and owns the run's lives, coins and
 * keys. init picks the stage and look from the incoming result, resets counters and music, and
 * hands the stage to the platforms and knight. update advances them every frame while two
 * countdowns, one for stage clear and one for a lost life, freeze time and later switch states.
 * objectDead is the hub for deaths reported by the engine, turning them into score changes, popups
 * and particle or pickup spawns built from shared template objects. The remaining methods let
 * other game code read, spend and persist the player's stats.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.knightslash.KnightBoy;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.Platforms;
import com.syrarix.games.knightslash.popup.SimplePopup;
import com.syrarix.games.knightslash.popup.SingelRowPopup;
import com.syrarix.games.knightslash.stages.Stage;
import com.syrarix.games.knightslash.stages.Stages;

public class SlashGame implements State {

	/**
	 * State ids passed to StateManager.change; slot 0 of the outgoing result tells the next state
	 * whether the knight died (1) or not (0).
	 */
	public final static int LOST_LIFE = 0;
	public final static int NEW_GAME = 1;
	public final static int CONTINUE = 2;
	public final static int DRAGON_SLAYED = 3;

	/**
	 * Pickup and enemy ids share values because objectDead checks propertiesName first, so
	 * extraInteger is read against pickups.g2d or enemies.g2d separately.
	 */
	public final static int OBJECT_COIN = 0;
	public final static int OBJECT_FROG = 0;
	public final static int OBJECT_CHEST = 1;
	public final static int OBJECT_HEART = 1;
	public final static int OBJECT_SPIDER = 2;
	public final static int OBJECT_DIAMOND = 2;
	public final static int OBJECT_KEY = 3;
	public final static int OBJECT_AXE = 3;
	public final static int OBJECT_RUBY = 4;
	public final static int OBJECT_SPEAR = 4;
	public final static int OBJECT_SPIKE = 5;
	public final static int OBJECT_BRICK1 = 6;
	public final static int OBJECT_BRICK2 = 7;
	public final static int OBJECT_MIST = 8;
	public final static int OBJECT_MIST_DEAD = 9;
	public final static int OBJECT_DRAGON = 10;
	public final static int OBJECT_DRAGON_FIRE = 11;
	public final static int OBJECT_BAT = 12;
	public final static int OBJECT_LADYBUG = 13;
	public final static int OBJECT_LADYBUG_FLIGHT = 14;

	/**
	 * Pixels the background scrolls per frame; it also scales the stage-clear countdown.
	 */
	public float speed = 4.0f;

	/**
	 * time counts frames since init and is frozen while either countdown runs; lives reaching -1
	 * means game over.
	 */
	private int lives, time, song, stageClearCounter, lostLifeCounter, keys;
	private V2 backgroundPosition;
	/**
	 * Template objects that the spawn helpers reconfigure and hand to the object manager over and
	 * over.
	 */
	private GameObject diverse, pickups, returnedFire;
	private Stages stages;
	private Stage currentStage;
	private Platforms platforms;
	private Script script, coinScript, explStarScript;
	private Engine engine;
	private Image2D bkg;
	private Font largeFont, smallFont;
	private ColorFormatedText heart = new ColorFormatedText("Extra Life!"),
			diamond = new ColorFormatedText("<255,255,0>Coins <255,255,255>+50!"),
			key = new ColorFormatedText("Key!"),
			gem = new ColorFormatedText("<255,255,0>Coins <255,255,255>+100!"),
			gameOver = new ColorFormatedText("GAME OVER"),
			gameOverText = new ColorFormatedText(
					"Your Quest Has <255,255,0>Failed<255,255,255>!"),
			dragonSlayed = new ColorFormatedText("Dragon Slayer!"),
			dragonSlayedText = new ColorFormatedText(
					"Now, go get the <255,255,0>Crown!");
	/**
	 * Table of pickup types drawn from uniformly when a chest breaks; 0 means a coin shower, other
	 * values become the pickup's animation and extraInteger.
	 */
	private int[] currentPickupTypeTab, defaultPickupTypeTab;
	private KnightBoy knightBoy;
	/**
	 * Returned to the next state; slot 0 marks a death and slot 3 marks the dragon kill.
	 */
	private StateResult result = new StateResult(4);
	private SoundAdapter[] music = new SoundAdapter[3];
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	private BoardGame boardGame;
	private int coins = 0;
	private SimplePopup popup;
	private SingelRowPopup pickupPopup;

	public SlashGame(Engine engine, V2 backgroundPosition, Font largeFont,
			Font smallFont, Script script, GameObject pickups, Stages stages,
			PlatformSpecial emptySpecial, GameObject diverse,
			BoardGame boardGame) {

		Image2D popupBkgImage = engine.imageCollection
				.getImage("popup_9p.png");
		popup = new SimplePopup(new NinePatchBackground(popupBkgImage, "", 1),
				largeFont, smallFont, engine.interpolationCollection);

		popupBkgImage = engine.imageCollection
				.getImage("singlerowpopup_9p.png");
		pickupPopup = new SingelRowPopup(new NinePatchBackground(popupBkgImage,
				"", 1), smallFont, engine.interpolationCollection);

		this.boardGame = boardGame;
		this.script = script;
		this.pickups = pickups;
		this.engine = engine;
		this.backgroundPosition = backgroundPosition;
		this.smallFont = smallFont;
		this.largeFont = largeFont;
		this.diverse = diverse;

		coinScript = engine.getScriptCollection().get("coin.txt");
		explStarScript = engine.getScriptCollection().get("expl_star.txt");

		GameObject enemies = new GameObject();
		enemies.setProperties(engine.getGameObjectPropertiesCollection().get(
				"enemies.g2d"));
		enemies.autoClipPadding = 160.0f;
		enemies.z = 1.0f;

		returnedFire = new GameObject();
		returnedFire.setProperties(engine.getGameObjectPropertiesCollection()
				.get("returned_fire.g2d"));
		returnedFire.autoClipPadding = 160.0f;
		returnedFire.z = 4.0f;

		music[0] = engine.musicCollection
				.get("music/KnightSlashIngame1.mp3");
		music[1] = engine.musicCollection
				.get("music/KnightSlashIngame2.mp3");
		music[2] = engine.musicCollection
				.get("music/KnightSlashIGameOver.mp3");

		this.stages = stages;
		platforms = new Platforms(engine, emptySpecial);
		knightBoy = new KnightBoy(engine, platforms, this);

		// Default chest odds over 20 entries: 14 coin showers, 3 diamonds (2), 2 keys (3) and 1
		// heart (1).
		defaultPickupTypeTab = new int[20];
		defaultPickupTypeTab[0] = 0;
		defaultPickupTypeTab[1] = 0;
		defaultPickupTypeTab[2] = 0;
		defaultPickupTypeTab[3] = 0;
		defaultPickupTypeTab[4] = 3;
		defaultPickupTypeTab[5] = 3;
		defaultPickupTypeTab[6] = 2;
		defaultPickupTypeTab[7] = 2;
		defaultPickupTypeTab[8] = 1;
		defaultPickupTypeTab[9] = 2;
		defaultPickupTypeTab[10] = 0;
		defaultPickupTypeTab[11] = 0;
		defaultPickupTypeTab[12] = 0;
		defaultPickupTypeTab[13] = 0;
		defaultPickupTypeTab[14] = 0;
		defaultPickupTypeTab[15] = 0;
		defaultPickupTypeTab[16] = 0;
		defaultPickupTypeTab[17] = 0;
		defaultPickupTypeTab[18] = 0;
		defaultPickupTypeTab[19] = 0;
	}

	/**
	 * A new game grants 2 lives, so the third death brings lives to -1 and ends the game.
	 */
	public void initNewGame() {
		lives = 2;
		coins = 0;
		keys = 0;
		knightBoy.hasGoldBody = false;
		knightBoy.hasGoldSword = false;
	}

	public void update(StateManager manager, Engine engine,
			WindowInputHelper[] inputAdapters) {

		// Popups animate even while the knight is dead or the stage is clearing.
		popup.update();
		pickupPopup.update();

		if (lostLifeCounter == 0 && stageClearCounter == 0)
			time++;

		// While a life is being lost the scroll speed is zero, so the world stops behind the death
		// animation.
		float spd = speed;
		if (lostLifeCounter > 0)
			spd = 0.0f;

		knightBoy.update(inputAdapters[0], spd, backgroundPosition);
		platforms.update(backgroundPosition);
		currentStage.update(time);

		// we have a complete stage
		if (stageClearCounter == 0 && lostLifeCounter == 0
				&& currentStage.isStageComplete(time)) {
			// Countdown is travel frames plus a fixed tail; with speed 4 and a returned distance
			// of 400 it is 400/4 + (4*(120/4) + 120) = 100 + 240 = 340 frames.
			stageClearCounter = platforms.setStageClear(backgroundPosition)
					/ (int) speed;
			stageClearCounter += (int) (4.0f * (120.0f / speed) + 120.0f);
		}

		// scroll the background, except during the last frames of a stage clear
		if (stageClearCounter == 0 || stageClearCounter >= 120) {
			// The first 60 frames hold the view still while the stage popup shows.
			if (time >= 60)
				backgroundPosition.x += spd;
		}

		if (stageClearCounter > 0) {
			stageClearCounter--;
			// A cleared stage leaves with result slot 0 still 0, as set in init.
			if (stageClearCounter == 0)
				manager.change(SlashGame.LOST_LIFE, result);
		}

		if (lostLifeCounter > 0) {
			lostLifeCounter--;
			if (lostLifeCounter == 0) {
				// Game over goes to CONTINUE; any other death goes to LOST_LIFE with slot 0 set to
				// 1 by killKnight.
				if (lives <= -1)
					manager.change(CONTINUE, result);
				else
					manager.change(LOST_LIFE, result);
			}
		}
	}

	public void init(Engine engine, StateResult result) {
		engine.gameObjectManager.clearAll();

		lostLifeCounter = 0;
		time = 0;

		// Incoming result slot 0 selects the platform look and slot 1 the stage index.
		int stageLooks = result.get(0); // which look to use
		int stageNumber = result.get(1); // which stage to start with

		currentStage = stages.getStage(stageNumber);
		currentStage.init();
		currentPickupTypeTab = currentStage.getPickupTypeTab();
		// Stages without their own table fall back to the default chest odds.
		if (currentPickupTypeTab == null)
			currentPickupTypeTab = defaultPickupTypeTab;

		// Starts the outgoing result as "no death"; killKnight and the dragon kill overwrite slots
		// later.
		this.result.reset();
		this.result.add(0, 0);

		engine.musicCollection.stopAll();
		// song is incremented on every init, so the two in-game tracks alternate from stage to
		// stage and loop.
		music[song++ % 2].play(1, true);

		backgroundPosition.x = 0.0f;
		backgroundPosition.y = 0.0f;
		stageClearCounter = 0;

		popup.set(currentStage.getTitle().getColoredText(), currentStage
				.getText().getColoredText(), 400, 100, 60);

		knightBoy.init();

		platforms.init(stageLooks, currentStage);
	}

	public void draw(Engine engine) {
		platforms.draw(backgroundPosition);
		currentStage.draw(largeFont, time);
		popup.draw();
		pickupPopup.draw();
	}

	public void actionFired(StateManager stateManager, Engine engine,
			String action, String parameter, int controllerIndex) {

	}

	/**
	 * The stage is told about every death first, so its completion check can count kills whatever
	 * the object type.
	 */
	public void objectDead(GameObject go, Engine e) {
		currentStage.registerObjectDead(go);

		// Pickups are collected when they die: type 0 adds one coin, 1 a life, 2 fifty coins, 3 a
		// key and 4 a hundred coins.
		if ("pickups.g2d".equals(go.propertiesName)) {
			if (go.extraInteger == 0)
				coins++;
			if (go.extraInteger == 1) {
				pickupPopup.set(heart.getColoredText(), 400, 60, 30);
				lives++;
			}
			if (go.extraInteger == 2) {
				pickupPopup.set(diamond.getColoredText(), 400, 60, 30);
				coins += 50;
			}
			if (go.extraInteger == 3) {
				pickupPopup.set(key.getColoredText(), 400, 60, 30);
				keys++;
			}
			if (go.extraInteger == 4) {
				pickupPopup.set(gem.getColoredText(), 400, 60, 30);
				coins += 100;
			}
			go.active = false;
		} else if ("main.g2d".equals(go.propertiesName)) {
			killKnight(go);
		} else if ("enemies.g2d".equals(go.propertiesName)) {

			// Dragon fire that dies explodes and sends a fire shot back along the opposite
			// direction.
			if (go.extraInteger == OBJECT_DRAGON_FIRE) {

				go.active = false;
				createBigExplosion(go, e, 0.0f);

				createReturnedFire(go, e);

			} else if (go.extraInteger == OBJECT_FROG
					|| go.extraInteger == OBJECT_SPIDER
					|| go.extraInteger == OBJECT_SPEAR
					|| go.extraInteger == OBJECT_BRICK1
					|| go.extraInteger == OBJECT_BAT
					|| go.extraInteger == OBJECT_LADYBUG) {

				go.active = false;
				createBigExplosion(go, e, -40.0f);
				createExplosionShatter(go, e);
				createCoinShatter(8, go, e);

			} else if (go.extraInteger == OBJECT_DRAGON) {

				go.active = false;
				createSuperExplosionShatter(go, e);
				createBigExplosion(go, e, 0.0f);
				createCoinShatter(24, go, e);

				// The dragon-slayer popup and result flag only apply on stage index 1 and only if
				// the knight is still alive.
				if (currentStage == stages.getStage(1) && !knightBoy.isDead()) {
					popup.set(dragonSlayed.getColoredText(), dragonSlayedText
							.getColoredText(), 400, 100, 180);
					result.add(3, 1);
				}

			} else if (go.extraInteger == OBJECT_CHEST) {

				go.active = false;
				createBigExplosion(go, e, -40.0f);
				createExplosionShatter(go, e);

				// random() lies in [0,1), so the index stays within the table; with 20 entries a
				// roll of 0.45 picks index 9, a diamond.
				int pickupTypeRnd = (int) (StaticHolder.Math.random() * currentPickupTypeTab.length);
				int pickupType = currentPickupTypeTab[pickupTypeRnd];

				if (pickupType == 0)
					createCoinShatter(24, go, e);
				else
					createPickup(go, e, pickupType);

			}
		} else if ("returned_fire.g2d".equals(go.propertiesName)) {
			go.active = false;
			createBigExplosion(go, e, 0.0f);
			createExplosionShatter(go, e);
		} else if ("main_fire.g2d".equals(go.propertiesName)) {
			go.active = false;
			createBigExplosion(go, e, 0.0f);
		}
	}

	/**
	 * Each helper sets every template field it relies on, because earlier calls left their own
	 * scale, speed and relative mode on the shared object.
	 */
	private void createBigExplosion(GameObject go, Engine e, float offsetY) {
		diverse.animationRunnerVariables.animation = 3;
		diverse.position.init(go.position);
		diverse.position.y += offsetY;
		diverse.scale.x = 1.0f;
		diverse.scale.y = 1.0f;
		diverse.movement.speed = 0.0f;
		diverse.gravityRunner.active = false;
		diverse.relative.value = RelativeType.WORLD;
		e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, diverse, script);
	}

	private void createSuperExplosionShatter(GameObject go, Engine e) {

		// 64 stars fill a box from 300 left of the object up to its x and 200 above to 200 below
		// it, drifting slowly in screen space.
		for (int i = 0; i < 64; i++) {

			float x = go.position.x - 300 + (float) StaticHolder.Math.random()
					* 300;
			float y = go.position.y - 200 + (float) StaticHolder.Math.random()
					* 400;

			diverse.animationRunnerVariables.animation = 2;
			diverse.position.init(x, y);
			diverse.scale.x = 1.0f;
			diverse.scale.y = 1.0f;
			diverse.movement.speed = 2.0f;
			diverse.relative.value = RelativeType.SCREEN;
			diverse.movement.angle = (float) StaticHolder.Math.random() * 360;
			diverse.gravityRunner.active = false;

			e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, diverse, explStarScript);

		}

	}

	/**
	 * The animation number doubles as the pickup type read back by objectDead when the pickup is
	 * collected.
	 */
	private void createPickup(GameObject go, Engine e, int animation) {
		pickups.animationRunnerVariables.animation = animation;
		pickups.extraInteger = animation;
		pickups.z = 4.0f;
		pickups.position.init(go.position);
		pickups.movement.speed = 0.0f;
		pickups.gravityRunner.active = false;

		e.gameObjectManager.addObject(GameObjectManager.PICKUP, pickups, script);
	}

	private void createCoinShatter(int num, GameObject go, Engine e) {
		for (int i = 0; i < num; i++) {

			// Coins start within 40 pixels either side and up to 60 above the object, then fly off
			// at 45 to 90 degrees under gravity.
			float x = go.position.x - 40 + (float) StaticHolder.Math.random()
					* 80;
			float y = go.position.y - (float) StaticHolder.Math.random() * 60;

			pickups.animationRunnerVariables.animation = 0;
			pickups.extraInteger = 0;
			pickups.z = 4.0f;
			pickups.position.init(x, y);
			pickups.movement.speed = 7.0f;
			pickups.movement.angle = (float) StaticHolder.Math.random() * 45.0f
					+ 45.0f;
			pickups.gravityRunner.active = true;

			e.gameObjectManager.addObject(GameObjectManager.PICKUP, pickups, coinScript);

		}
	}

	private void createReturnedFire(GameObject go, Engine e) {
		float x = go.position.x;
		float y = go.position.y;

		returnedFire.animationRunnerVariables.animation = 11;
		returnedFire.position.init(x, y);
		returnedFire.movement.speed = 10.0f;
		returnedFire.relative.value = RelativeType.WORLD;
		// Angle 180 reverses the shot, and the spawned bullet is also rotated 180 so its sprite
		// faces the way it moves.
		returnedFire.movement.angle = 180.0f;
		returnedFire.gravityRunner.active = false;

		GameObject go2 = engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET,
				returnedFire, script);
		go2.rotation = 180;
	}

	public void createExplosionShatter(GameObject go, Engine e) {
		// Ten stars start within 50 pixels horizontally and up to 100 above the object and fly out
		// in random directions at speed 7.
		for (int i = 0; i < 10; i++) {

			float x = go.position.x - 50 + (float) StaticHolder.Math.random()
					* 100;
			float y = go.position.y - 100 + (float) StaticHolder.Math.random()
					* 100;

			diverse.animationRunnerVariables.animation = 2;
			diverse.position.init(x, y);
			diverse.scale.x = 1.0f;
			diverse.scale.y = 1.0f;
			diverse.movement.speed = 7.0f;
			diverse.relative.value = RelativeType.WORLD;
			diverse.movement.angle = (float) StaticHolder.Math.random() * 360;
			diverse.gravityRunner.active = false;

			e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, diverse, explStarScript);

		}
	}

	/**
	 * The knight always stops the run: 120 frames for a normal death, or 240 with save, game-over
	 * popup and jingle when lives fall to -1.
	 */
	public void killKnight(GameObject go) {
		go.active = false;
		createBigExplosion(go, engine, -40.0f);
		result.reset();
		result.add(0, 1);
		lives--;
		if (lives <= -1) {
			lostLifeCounter = 240;
			// The profile is saved with lives already at -1, which continueGame later detects.
			savePlayerProfile();
			popup.set(gameOver.getColoredText(), gameOverText
					.getColoredText(), 400, 160, 240);
			engine.musicCollection.stopAll();
			music[2].play(1, false);
		} else
			lostLifeCounter = 120;
	}

	public int getCoins() {
		return coins;
	}

	public int getLives() {
		return lives;
	}

	public int getKeys() {
		return keys;
	}

	public void useKey() {
		keys--;
	}

	public boolean knightHit(GameObject enemy, GameObject main) {
		return knightBoy.knightHit(enemy, main);
	}

	public KnightBoy getKnightBoy() {
		return knightBoy;
	}

	/**
	 * Deducts first and refunds on overdraft; with 30 coins a price of 50 leaves -20, so 50 is
	 * added back and the call returns false.
	 */
	public boolean drawCoins(int price) {
		coins -= price;
		if (coins >= 0)
			return true;
		coins += price;
		return false;
	}

	public void addKey() {
		keys++;
	}

	public void addLife() {
		lives++;
	}

	/**
	 * Stored as five semicolon-separated fields, for example "2;1;150;true;false" for lives, keys,
	 * coins, gold body and gold sword.
	 */
	public void savePlayerProfile() {
		String saveText = lives + ";" + keys + ";" + coins + ";"
				+ knightBoy.hasGoldBody + ";" + knightBoy.hasGoldSword;
		StaticHolder.Resources.saveString(saveText, "playerprofile");
	}

	/**
	 * Reads fields in the same order savePlayerProfile writes them; booleans count as set only
	 * when the text equals "true".
	 */
	public void loadPlayerProfile() {
		String playerProfileText = StaticHolder.Resources
				.loadString("playerprofile");
		String[] playerProfileValues = StaticHolder.StringFunctions.split(
				playerProfileText, ";");
		lives = StaticHolder.Resources.parseIntFromString(playerProfileValues[0]);
		keys = StaticHolder.Resources.parseIntFromString(playerProfileValues[1]);
		coins = StaticHolder.Resources.parseIntFromString(playerProfileValues[2]);
		knightBoy.hasGoldBody = "true".equals(playerProfileValues[3]);
		knightBoy.hasGoldSword = "true".equals(playerProfileValues[4]);
		// Applies the loaded gold flags to the knight straight away.
		knightBoy.setGoldIfEquipped();
	}

	/**
	 * Resets stats and gold gear only after a game over; a run with lives left continues
	 * unchanged.
	 */
	public void continueGame() {
		if (lives <= -1) {
			coins = 0;
			lives = 2;
			keys = 0;
			knightBoy.hasGoldBody = false;
			knightBoy.hasGoldSword = false;
			knightBoy.setGoldIfEquipped();
		}
	}

	public void setLives(int value) {
		lives = value;
	}

	public void setKeys(int value) {
		keys = value;
	}

	public void setCoins(int value) {
		coins = value;
	}

}
