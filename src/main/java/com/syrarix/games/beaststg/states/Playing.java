/*
 * Runs the in-game stage of the shooter as an engine State. init loads the stage scene chosen by
 * the incoming result, then sets up music, layers and shadow layers and places the view at the
 * bottom of the map. Each unpaused update scrolls backgroundPosition by decreasing its y after a
 * start delay. It also counts down the game-over and stage-over timers that hand control to
 * another state. The engine calls back into collisionOccurred, objectDead, emitterCreated and the
 * bullet-pattern hooks, which spawn explosions, debris, craters and pickups from reused template
 * objects and filter enemy fire by position in the view. backgroundPosition is the world offset of
 * the visible area, shared with the wing mates and used for every screen/world conversion here.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequence;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.Player;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.music.MusicHandler;
import com.syrarix.games.beaststg.states.queen.QueenBirthHandler;
import com.syrarix.games.beaststg.wingmates.WingMates;

public class Playing implements State {
	
	/**
	 * Frames after init before the background starts scrolling; update decrements timeToScroll
	 * once per unpaused call.
	 */
	private static final int TIME_BEFORE_SCROLL_STARTS = 120;
	/**
	 * Frames between a boss death and the switch to the stage-result state (state 3).
	 */
	private static final int STAGE_OVER_TIME_START = 240;
	
	/**
	 * Countdown to leaving for state 0; zero means play continues. Set to 180 on a final player
	 * death and to 30 when quitting from the pause window.
	 */
	private int gameOver;
	private int currentStage;
	/**
	 * Cooldown in updates before the beast-hit sound may play again; set to 5 on a hit and
	 * decremented in update.
	 */
	int playedBeastHitThisFrame = 0;
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	/**
	 * Reused result object sent with the change to state 3; it is reset and refilled each time.
	 */
	private StateResult stageResult = new StateResult(10);
	/**
	 * Indexed by currentStage in init; as assigned in the constructor, index 1 loads stage_2 and
	 * index 2 loads stage_1.
	 */
	private String[] stageFilenames = new String[7];
	private int timeToScroll;
	/**
	 * Shared template for every pickup spawn. Its position, z and extraInteger are overwritten
	 * before each addObject call, and extraInteger is the value passed to player.pickup when the
	 * pickup dies.
	 */
	private GameObject pickups = new GameObject();
	private Script nullScript = new Script();
	/**
	 * Set by START in mainCharacterUpdate and cleared by the pause window's continue or quit
	 * actions; while it is set, update does nothing.
	 */
	private boolean pause;
	/**
	 * Filled at indices 0-8 in the constructor and indexed by emitterIndex in fireBulletPattern.
	 */
	private BulletPatternSequence[] bulletPatternSequences = new BulletPatternSequence[10];
	/**
	 * World position of the visible area's origin. Screen coordinates plus this give world
	 * coordinates, as in getBulletPatternGameObject. The same instance is passed to WingMates, so
	 * it is modified in place rather than replaced.
	 */
	public V2 backgroundPosition = new V2();
	/**
	 * Scratch position for scattered explosion and debris spawns.
	 */
	private V2 tmpPos = new V2();
	V2 tmpV = new V2();	
	private Script patternType0InitScript = new Script();  
	/**
	 * Template returned by getBulletPatternGameObject for every enemy bullet; its properties come
	 * from enebul_0.g2d.
	 */
	private GameObject patternType0Init = new GameObject();
	/**
	 * Countdown started by a boss death; when it reaches zero, update sends the stage result.
	 */
	private int stageOverTimer;

	Script tmpScript;
	/**
	 * Stagger offset passed to the delayed addObject calls in the explosion helpers; reset to 0 at
	 * the start of each.
	 */
	int delay;
	private GameObject tmpObj;
	V2 tmpV2 = new V2();
	
	private BeastiaryManager beastiary;
	private Engine engine;
	private Font font;
	private MissionManager missionManager;
	private LayerList shadowLayers;
	private QueenBirthHandler queenBirthHandler;
	private WingMates wingmates;
	private Script pickupScript;
	private Script bigPearlPickupScript;
	private Script pickupScriptPowerFull;
	private Player player;
	private BulletPatternInitVariables bulletPatternInitVariables;
	private Script debrisScript;
	private GameObject debrisInit;
	private GameObject explosionLargeInit;
	private GameObject crater40x40Init;
	private GameObject crater64x64Init;
	private SoundAdapter beastExpl;
	private SoundAdapter beastExpl2;
	private SoundAdapter beastHit;
	private MusicHandler musicHandler;
	
	/**
	 * Fetches scripts, bullet pattern sequences, object templates and sounds once by name from the
	 * engine's collections, so later spawns only reconfigure these objects.
	 */
	public Playing(Engine engine, GameObjectPropertiesCollection gameObjectPropertiesCollection, Font font, Player player, LayerList shadowLayers, MissionManager missionManager, BeastiaryManager beastiary, LayerList shadowLayers2, MusicHandler musicHandler) {
		this.beastiary = beastiary;
		this.engine = engine;
		this.font = font;
		this.missionManager = missionManager;
		this.shadowLayers = shadowLayers;
		queenBirthHandler = new QueenBirthHandler(engine);
		stageFilenames[0] = "stage_0.s2d";
		stageFilenames[1] = "stage_2.s2d";
		stageFilenames[2] = "stage_1.s2d";
		stageFilenames[3] = "stage_3.s2d";
		stageFilenames[4] = "stage_4.s2d";
		stageFilenames[5] = "stage_5.s2d";
		stageFilenames[6] = "stage_6.s2d";
		wingmates = new WingMates(engine, player, backgroundPosition, shadowLayers);
		player.setWingMates(wingmates);
		pickupScript = engine.getScriptCollection().get("power_pickup.txt");
		bigPearlPickupScript = engine.getScriptCollection().get("pearl_big_pickup.txt");
		pickupScriptPowerFull = engine.getScriptCollection().get("power_pickup_full.txt");
		this.player = player;
		bulletPatternInitVariables = new BulletPatternInitVariables();
		patternType0Init.setProperties(gameObjectPropertiesCollection.get("enebul_0.g2d"));
		bulletPatternSequences[0] = engine.getBulletPatternSequenceCollection().get("medium_1.b2s");
		bulletPatternSequences[1] = engine.getBulletPatternSequenceCollection().get("medium_2.b2s");
		bulletPatternSequences[2] = engine.getBulletPatternSequenceCollection().get("sneaker.b2s");
		bulletPatternSequences[3] = engine.getBulletPatternSequenceCollection().get("medium_3.b2s");
		bulletPatternSequences[4] = engine.getBulletPatternSequenceCollection().get("big_beetle.b2s");
		bulletPatternSequences[5] = engine.getBulletPatternSequenceCollection().get("shell.b2s");
		bulletPatternSequences[6] = engine.getBulletPatternSequenceCollection().get("wing.b2s");
		bulletPatternSequences[7] = engine.getBulletPatternSequenceCollection().get("psyg.b2s");
		bulletPatternSequences[8] = engine.getBulletPatternSequenceCollection().get("water_hazard.b2s");
		debrisScript = engine.getScriptCollection().get("debris.txt");
		debrisInit = new GameObject();
		debrisInit.setProperties(gameObjectPropertiesCollection.get("debris.g2d"));
		explosionLargeInit = new GameObject();
		explosionLargeInit.setProperties(gameObjectPropertiesCollection.get("expl_large.g2d"));	
		crater40x40Init = new GameObject();
		crater40x40Init.setProperties(gameObjectPropertiesCollection.get("crater_40x40.g2d"));	
		crater40x40Init.autoClipPadding = 20;
		crater64x64Init = new GameObject();
		crater64x64Init.setProperties(gameObjectPropertiesCollection.get("crater_64x64.g2d"));
		crater64x64Init.autoClipPadding = 32;
		pickups.setProperties(gameObjectPropertiesCollection.get("pickups.g2d"));
		beastExpl = engine.soundEffectCollection.get("sounds/beast_expl.wav");
		beastExpl2 = engine.soundEffectCollection.get("sounds/beast_expl_2.wav");
		beastHit = engine.soundEffectCollection.get("sounds/beast_hit.wav");
		this.musicHandler = musicHandler;
	}

	/**
	 * Per-frame logic, skipped entirely while paused, so every timer here freezes while the pause
	 * window is open.
	 */
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {		
		if(!pause) {
			if(gameOver > 0) {
				gameOver--;
				// When the countdown reaches zero, change to state 0 and return at once, skipping
				// the rest of this frame's work.
				if(gameOver == 0) {
					stateManager.change(0, null);
					return;
				}
			}
			
			queenBirthHandler.update();		// must only be run when not paused
			
			wingmates.update();
			if(playedBeastHitThisFrame > 0) playedBeastHitThisFrame--;
			
			// After the start delay, scroll 0.5 world units per frame by decreasing y and stop at
			// the top of the map (y = 0). Example: a map 1352 high starts at y = 1000 and reaches
			// 0 after 2000 frames.
			if(timeToScroll == 0) {
				backgroundPosition.y -= 0.5f;
				if(backgroundPosition.y < 0) backgroundPosition.y = 0;
			}else {
				timeToScroll--;
			}
			
			if(stageOverTimer > 0) {
				stageOverTimer--;
				if(stageOverTimer == 0) {
					// Slots 0-2 carry ship, stage and reset flag, the same indices init reads,
					// with the reset flag written as 0. Slots 3-7 carry pearlX, pearls, lives,
					// bombs and the mission reward.
					stageResult.reset();
					stageResult.add(4, player.pearls);
					stageResult.add(3, player.pearlX);
					stageResult.add(0, player.ship);
					stageResult.add(5, player.lives);
					stageResult.add(6, player.bombs);
					stageResult.add(1, currentStage);
					stageResult.add(2, 0);
					stageResult.add(7, missionManager.getMissionReward());
					stateManager.change(3, stageResult);
				}
			}
		}
	}

	/**
	 * Reads the ship from slot 0, the stage from slot 1 and a reset flag (slot 2 equal to 1). It
	 * clears all objects and bullet patterns before loading the scene, so nothing from the
	 * previous stage carries over.
	 */
	public void init(Engine engine, StateResult stateResult) {
		musicHandler.stop();
		int ship = stateResult.get(0);
		boolean reset;
		if(stateResult.get(2) == 1) reset = true; else reset = false;
		currentStage = stateResult.get(1);
		
		// Even stages play track 4 and odd stages play track 5.
		if(currentStage % 2 == 0) musicHandler.play(4);
		else musicHandler.play(5);
			
		timeToScroll = TIME_BEFORE_SCROLL_STARTS;
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		wingmates.clear();
		player.init(96.0f, reset, ship);
		engine.loadAndShowScene(stageFilenames[currentStage], gotkto);
		
		// Per-stage layer setup: the listed layers get an X position multiplicator of 1, and which
		// layers depends on the stage number.
		if(currentStage == 1 || currentStage == 2) engine.getScene().getMap().layerProperties[2].positionMultiplicatorX = 1;
		if(currentStage == 4 || currentStage == 5) {
			engine.getScene().getMap().layerProperties[0].positionMultiplicatorX = 1;
			engine.getScene().getMap().layerProperties[1].positionMultiplicatorX = 1;
		}
		if(currentStage == 6) {
			engine.getScene().getMap().layerProperties[0].positionMultiplicatorX = 1;
			engine.getScene().getMap().layerProperties[1].positionMultiplicatorX = 1;
			engine.getScene().getMap().layerProperties[2].positionMultiplicatorX = 1;
		}
		
		// Stages 3 and 6 cast shadows on layer 0 only; every other stage uses layers 3 and 4.
		if(currentStage == 6) {
			shadowLayers.clear();
			shadowLayers.add(0);
		}else if(currentStage == 3) {
			shadowLayers.clear();
			shadowLayers.add(0);
		}else {
			shadowLayers.clear();
			shadowLayers.add(3);
			shadowLayers.add(4);
		}
		// The X offset comes from player.moveScreenHorizontal for the main object.
		backgroundPosition.x = player.moveScreenHorizontal(player.getMainObject(), 320);
		// Starts the view 352 units above the map bottom, so the scroll in update runs from bottom
		// to top.
		backgroundPosition.y = engine.getScene().getMap().getHeight()-352;
		engine.getScene().setXCheckDisabled(true);
	}

	public void draw(Engine engine) {
		player.draw(engine);
		// The text is drawn only during the game-over countdown.
		if(gameOver > 0) font.drawAnchoredText(96, 160, "Game Over", 1, Font.BLUE, Font.WHITE, 1.0f, Font.CENTERED);
	}

	/**
	 * Handles the pause window buttons. Both unpause and call showWindow with an empty name; quit
	 * also starts a 30-frame game-over countdown that ends in state 0.
	 */
	public void actionFired(StateManager stateManager, Engine engine, String screen, String id, int index) {
		if("continue".equals(id)) {
			pause = false;
			engine.windowCollection.showWindow("", true);
		}else if("quit".equals(id)) {
			pause = false;
			gameOver = 30;
			engine.windowCollection.showWindow("", true);
		}
	}

	/**
	 * For the player's main.g2d object, the result is player.isUndeadly() on any non-pickup
	 * collision and false otherwise; every other object returns false. When collider1 is an enemy
	 * and the cooldown is zero, the hit sound plays and the cooldown is set to 5, so rapid hits
	 * sound at most once per 5 updates.
	 */
	public boolean collisionOccurred(GameObject collider1, GameObject collider2, Engine engine) {
		boolean returnValue = false;
		if(collider1.objectType == GameObjectManager.MAIN) {
			if("main.g2d".equals(collider1.propertiesName)) {
				if(collider2.objectType != GameObjectManager.PICKUP) returnValue = player.isUndeadly();			
			}
		}else {
			if(playedBeastHitThisFrame == 0) {
				if(collider1.objectType == GameObjectManager.ENEMY) {	// a beast was hit, play the hit sound at most every few frames
					beastHit.play(1, false);
					playedBeastHitThisFrame = 5;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Death handler. MAIN objects are converted to world space before their explosion so the
	 * effects land in the scrolling world, and pickups hand their extraInteger and screen position
	 * to the player. Enemies notify missions and the beastiary, then spawn effects chosen by
	 * properties name. Score is added for every non-MAIN object, including enemy names with no
	 * branch here.
	 */
	public void objectDead(GameObject go, Engine e) {
		if(go.objectType == GameObjectManager.MAIN) {
			if("main.g2d".equals(go.propertiesName)) {
				// The screen X is saved before toWorldSpace changes the position, because
				// playerDeadIsItGameOver takes the screen value.
				float oldScreenX = go.position.x;
				go.toWorldSpace(backgroundPosition);				
				createExplosionLarge(5, 32, 32, go, e);
				// A final death starts a 180-frame countdown to state 0 and stops the music.
				if(player.playerDeadIsItGameOver(oldScreenX)) {
					gameOver = 180;
					musicHandler.stop();
				}
				go.active = false;
			}else {
				go.toWorldSpace(backgroundPosition);
				createExplosionLarge(2, 32, 32, go, e);
				go.active = false;
			}
		}else {
			if(go.objectType == GameObjectManager.PICKUP) player.pickup(go.extraInteger, go.getScreenSpacePosition(backgroundPosition));
			else if(go.objectType == GameObjectManager.ENEMY) {
				missionManager.missionObjectKilled(go.propertiesName);
				beastiary.beastKilled(go.properties, go.extraInteger);
				if("popcorn_0.g2d".equals(go.propertiesName) || "popcorn_1.g2d".equals(go.propertiesName)) {
					createDebris(5, 32, 32, go.position, e);
					createExplosionLarge(go, e);
					go.active = false;					
				}else if("psyg.g2d".equals(go.propertiesName)) {
					createDebris(8, 80, 80, go.position, e);
					createExplosionLarge(6, 80, 80, go, e);
					createBigPearl(go, e);
					go.active = false;				
				}else if("wing.g2d".equals(go.propertiesName)) {
					createDebris(12, 200, 64, go.position, e);
					createExplosionLarge(8, 200, 64, go, e);
					createBigPearl(go, e);
					go.active = false;
				}else if("snake.g2d".equals(go.propertiesName)) {
					createDebris(8, 80, 80, go.position, e);
					createExplosionLarge(5, 128, 128, go, e);
					createBigPearl(go, e);
					go.active = false;
				}else if("queen_birth_shield.g2d".equals(go.propertiesName)) {
					createDebris(8, 32, 32, go.position, e);
					createExplosionLarge(1, 40, 40, go, e);
					go.active = false;
				}else if("queen_birth_1.g2d".equals(go.propertiesName)) {
					createDebris(15, 64, 64, go.position, e);
					createExplosionLarge(5, 128, 128, go, e);
					createCrater64x64WithPearl(go, e, true);
					go.active = false;
				}else if("big_beetle.g2d".equals(go.propertiesName)) {
					createDebris(12, 64, 64, go.position, e);
					createExplosionLarge(5, 128, 128, go, e);
					createCrater64x64WithPearl(go, e, true);
					go.active = false;
				}else if("shell.g2d".equals(go.propertiesName)) {
					createDebris(8, 40, 40, go.position, e);
					createExplosionLarge(2, 64, 64, go, e);
					createBigPearl(go, e);
					go.active = false;
				}else if("cage.g2d".equals(go.propertiesName)) {
					createDebris(16, 32, 64, go.position, e);
					createExplosionLarge(5, 64, 128, go, e);
					createCrater64x64WithPearl(go, e, false);
					// The cage also adds a wing mate at its position.
					wingmates.add(go.position);
					go.active = false;
				}else if("boss_1.g2d".equals(go.propertiesName) || "boss_2.g2d".equals(go.propertiesName)) {
					createDebris(155, 80, 80, go.position, e);
					createExplosionLargeWithDelays(34, 160, 160, go, e, 4);
					go.active = false;
					stageOverTimer = STAGE_OVER_TIME_START;
					engine.gameObjectManager.smartBomb(50000, GameObjectManager.ENEMY, player.getMainObject(), false);
					engine.gameObjectManager.smartBomb(50000, GameObjectManager.ENEMY_BULLET, player.getMainObject(), false);
					musicHandler.stop();
				}else if("boss_1_shoulder.g2d".equals(go.propertiesName)) {
					createDebris(25, 64, 64, go.position, e);
					createExplosionLarge(5, 80, 80, go, e);
					go.active = false;
				}else if("beetle.g2d".equals(go.propertiesName) || "hole.g2d".equals(go.propertiesName)) {
					createDebris(8, 40, 40, go.position, e);
					createExplosionLarge(2, 48, 48, go, e);
					createCrater40x40WithPearl(go, e);
					go.active = false;
				}else if("medium_1.g2d".equals(go.propertiesName)) {
					createDebris(15, 32, 32, go.position, e);
					createExplosionLarge(3, 48, 48, go, e);
					createPowerPickup(go, e);
					go.active = false;
				}else if("sneaker.g2d".equals(go.propertiesName)) {
					createDebris(8, 32, 32, go.position, e);
					createExplosionLarge(2, 48, 48, go, e);
					go.active = false;
				}else if("medium_2.g2d".equals(go.propertiesName)) {
					createDebris(20, 48, 48, go.position, e);
					createExplosionLarge(5, 80, 80, go, e);
					createBigPearl(go, e);
					go.active = false;
				}else if("medium_3.g2d".equals(go.propertiesName)) {
					createDebris(20, 48, 48, go.position, e);
					createExplosionLarge(5, 80, 80, go, e);
					createBigPearl(go, e);
					go.active = false;
				}else if("water_hazard.g2d".equals(go.propertiesName)) {
					createDebris(5, 32, 32, go.position, e);
					createExplosionLarge(go, e);
					go.active = false;
				}
			}
			player.addScore(go.score);
		}
	}
	
	/**
	 * Spawns a pickup at the dead object's position with extraInteger 3 and animation 3, driven by
	 * the big-pearl script. addObject may return null, so the animation is set only when an object
	 * comes back.
	 */
	private void createBigPearl(GameObject go, Engine e) {
		tmpScript = bigPearlPickupScript;
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = 3;
		tmpObj = e.gameObjectManager.addObject(GameObjectManager.PICKUP, pickups, tmpScript);
		if(tmpObj != null) tmpObj.animationRunnerVariables.setAnimation(3);
	}

	/**
	 * Normally uses type and animation 2 with the power script; once the player is at max power,
	 * it uses type 3 with the full-power script instead.
	 */
	private void createPowerPickup(GameObject go, Engine e) {
		tmpScript = pickupScript;
		int pickup = 2;
		if(player.isMaxPower()) {
			pickup = 3;
			tmpScript = pickupScriptPowerFull;
		}
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = pickup;
		tmpObj = e.gameObjectManager.addObject(GameObjectManager.PICKUP, pickups, tmpScript);
		if(tmpObj != null) tmpObj.animationRunnerVariables.setAnimation(pickup);
	}
	
	/**
	 * Places a randomly rotated crater half a unit behind the dead object. It then adds a type-0
	 * pickup with no script through the five-argument addObject, passing 45 in the slot where the
	 * explosion helpers pass their delay.
	 */
	private void createCrater40x40WithPearl(GameObject go, Engine e) {
		crater40x40Init.position.init(go.position);
		crater40x40Init.z = go.z-0.5f;
		crater40x40Init.rotation = (float) StaticHolder.Math.random() * 360.0f;
		e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, crater40x40Init, nullScript);
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = 0;
		e.gameObjectManager.addObject(45, GameObjectManager.PICKUP, pickups, nullScript, null);
	}
	
	/**
	 * Works like the 40x40 variant with the larger crater. The pearl is type 3 with animation 3
	 * and is spawned only when pearl is true; the cage passes false.
	 */
	private void createCrater64x64WithPearl(GameObject go, Engine e, boolean pearl) {
		crater64x64Init.position.init(go.position);
		crater64x64Init.z = go.z-0.5f;
		crater64x64Init.rotation = (float) StaticHolder.Math.random() * 360.0f;
		e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, crater64x64Init, nullScript);
		if(pearl) {
			pickups.position.init(go.position);
			pickups.z = go.z;
			pickups.extraInteger = 3;
			tmpObj = e.gameObjectManager.addObject(45, GameObjectManager.PICKUP, pickups, nullScript, null);
			if(tmpObj != null) tmpObj.animationRunnerVariables.setAnimation(3);
		}
	}
	
	/**
	 * Gives only the central explosion and the single-explosion sound, since num is 0.
	 */
	private void createExplosionLarge(GameObject go, Engine e) {
		createExplosionLarge(0,0,0, go, e);
	}
	
	/**
	 * Boss variant: it plays the multi-explosion sound twice, uses the fixed delayDelta it is
	 * given and does not rescale the spawned explosions.
	 */
	private void createExplosionLargeWithDelays(int num, int w, int h, GameObject go, Engine e, int delayDelta) {
		beastExpl2.play(1, false);
		beastExpl2.play(1, false);
		delay = 0;
		explosionLargeInit.position.init(go.position);
		explosionLargeInit.z = go.z-0.3f;
		explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360.0f;		
		tmpObj = e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript);
		for(int i = 0; i < num; i++) {
			tmpPos.x = go.position.x-w/2+(float)StaticHolder.Math.random()*w;
			tmpPos.y = go.position.y-h/2+(float)StaticHolder.Math.random()*h;
			explosionLargeInit.position.init(tmpPos);
			explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360.0f;
			tmpObj = e.gameObjectManager.addObject(delay, GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript, null);
			delay += delayDelta;
		}		
	}
	
	/**
	 * Spawns one explosion at the object's position, 0.3 behind it, then num more at random points
	 * inside a w by h box centred there, each randomly rotated and scaled between 0.5 and 1.0. The
	 * stagger step is one random value from 0 to 3 for the whole burst, so a step of 2 with num 5
	 * gives delays 0, 2, 4, 6, 8. Example: w 32 places x between position.x-16 and position.x+16;
	 * w/2 is integer division, so an odd w loses half a unit.
	 */
	private void createExplosionLarge(int num, int w, int h, GameObject go, Engine e) {
		// The heavier sound is used for bursts with more than one extra explosion.
		if(num > 1) beastExpl2.play(1, false);
		else beastExpl.play(1, false);
		delay = 0;
		int delayDelta = (int)(StaticHolder.Math.random()*4);
		explosionLargeInit.position.init(go.position);
		explosionLargeInit.z = go.z-0.3f;
		explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360.0f;		
		tmpObj = e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript);
		for(int i = 0; i < num; i++) {
			tmpPos.x = go.position.x-w/2+(float)StaticHolder.Math.random()*w;
			tmpPos.y = go.position.y-h/2+(float)StaticHolder.Math.random()*h;
			explosionLargeInit.position.init(tmpPos);
			explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360.0f;
			tmpObj = e.gameObjectManager.addObject(delay, GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript, null);
			if(tmpObj != null) {
				float scale = (float)StaticHolder.Math.random()*0.5f+0.5f;
				tmpObj.scale.x = scale;
				tmpObj.scale.y = scale;
			}
			delay += delayDelta;
		}		
	}

	
	/**
	 * Scatters num debris pieces over a w by h box centred on position, halving w and h as floats.
	 * Each piece moves at a random angle with a speed from 1 up to 4 and gets one of 8 animations.
	 */
	private void createDebris(int num, float w, float h, V2 position, Engine e) {
		for(int i = 0; i < num; i++) {
			tmpPos.x = position.x-w/2f+(float)StaticHolder.Math.random()*w;
			tmpPos.y = position.y-h/2f+(float)StaticHolder.Math.random()*h;
			debrisInit.position.init(tmpPos);
			debrisInit.movement.angle = (float) StaticHolder.Math.random() * 360.0f;
			debrisInit.movement.speed = 1 + (float) StaticHolder.Math.random() * 3;
			tmpObj = e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, debrisInit, debrisScript);
			if(tmpObj != null) {
				int anim = (int)(StaticHolder.Math.random()*8);			// 0-7
				tmpObj.animationRunnerVariables.setAnimation(anim);
			}
		}
	}
	
	/**
	 * Every emitter request is accepted.
	 */
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables emitterCreatedVariables) {		
		return true;
	}
	
	/**
	 * Fire is allowed only inside a window of the view: y above backgroundPosition.y-8 and below
	 * backgroundPosition.y+292 (352 minus 60), x above backgroundPosition.x and at most 192 past
	 * it, and V2.size to the player's world position of at least 32. Example: with the view at
	 * (0,1000), a bullet at y 1300 is refused because 1300 ≥ 1292.
	 */
	private boolean okToFire(V2 objPos) {		// in world space
		if(objPos.y <= backgroundPosition.y - 8) return false;
		if(objPos.y >= backgroundPosition.y + 352 - 60) return false;
		if(objPos.x <= backgroundPosition.x) return false;
		if(objPos.x > backgroundPosition.x+192) return false;
		if(objPos.size(player.getMainObject().getPositionsInWorldSpace(backgroundPosition)) < 32.0f) return false;
		return true;
	}

	/**
	 * For emitter 1, objects outside okToFire return true at once, unless boss_2 created them. An
	 * enebul_0 bullet is switched to screen-relative so its position matches the player's screen
	 * position for aiming, pointed at the player and put at z 3, then switched back to
	 * world-relative.
	 */
	public boolean emitterCreated(int emitterIndex, GameObject object, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {  
		if(emitterIndex == 1) {
			if(!"boss_2.g2d".equals(createdBy.propertiesName) && !okToFire(object.position)) return true;
			if("enebul_0.g2d".equals(object.propertiesName)) {
				object.relative.setNew(RelativeType.SCREEN, object, backgroundPosition);
				tmpV.set(object.position, player.getMainObject().position);
				object.movement.angle = tmpV.getAngle();
				object.z = 3.0f;
				object.relative.setNew(RelativeType.WORLD, object, backgroundPosition);
				return false;						
			}
		}
		return false;
	}

	/**
	 * One script serves every bullet type.
	 */
	public Script getBulletPatternScript(int bulletType) {		
		return patternType0InitScript;
	}
	
	/**
	 * x and y are screen offsets turned into world coordinates, and the method returns null where
	 * okToFire refuses. The one shared template is reconfigured and returned on each call; types
	 * 0-3 pick animations 2, 4, 3 and 0, and any other type keeps the previous call's animation.
	 */
	public GameObject getBulletPatternGameObject(int bulletType, float x, float y) {
		tmpV2.x = backgroundPosition.x + x;
		tmpV2.y = backgroundPosition.y + y;
		if(!okToFire(tmpV2)) return null;
		patternType0Init.position.x = backgroundPosition.x + x;
		patternType0Init.position.y = backgroundPosition.y + y;
		patternType0Init.z = 3.0f;
		patternType0Init.relative.value = RelativeType.WORLD;
		if(bulletType == 0) patternType0Init.animationRunnerVariables.setAnimation(2);
		if(bulletType == 1) patternType0Init.animationRunnerVariables.setAnimation(4);
		if(bulletType == 2) patternType0Init.animationRunnerVariables.setAnimation(3);
		if(bulletType == 3) patternType0Init.animationRunnerVariables.setAnimation(0);
		return patternType0Init;
	} 

	/**
	 * Only emitter 0 drives the player, and not during the game-over countdown; START pauses and
	 * opens the pause window.
	 */
	public void mainCharacterUpdate(int emitterIndex, WindowInputHelper input, Engine engine) {
		if(emitterIndex == 0 && gameOver == 0) player.update(input, backgroundPosition);
		if(input.isPressedUnrepeated(WindowInputHelper.START)) {
			pause = true;
			engine.windowCollection.showWindow("pause", true);
		}
	}

	/**
	 * Returns the main object's own position, which is in screen space.
	 */
	public V2 getPlayerPosInScreenSpace() {
		return player.getMainObject().position;
	}

	public GameObject getPlayerObjectForAim(GameObject aimReferenceObject) {
		return player.getMainObject();
	}

	/**
	 * emitterIndex selects the sequence from the table filled in the constructor; the pattern
	 * starts at the attached object's position with angle 0.
	 */
	public void fireBulletPattern(int emitterIndex, GameObject attachToObject) {
		bulletPatternInitVariables.angle = 0.0f;
		bulletPatternInitVariables.bulletPatternSequence = bulletPatternSequences[emitterIndex];
		bulletPatternInitVariables.gameObject = attachToObject;
		bulletPatternInitVariables.position.init(attachToObject.position);
		engine.gameObjectManager.emitBulletPattern(bulletPatternInitVariables, false);
	}

	/**
	 * A queen_birth_1 object starts the queen birth handler at its position for the current stage.
	 */
	public void objectCreated(GameObject go) {
		if("queen_birth_1.g2d".equals(go.propertiesName)) queenBirthHandler.init(go.position, currentStage);
	}

	public int getCurrentStage() {
		return currentStage;
	}

}
