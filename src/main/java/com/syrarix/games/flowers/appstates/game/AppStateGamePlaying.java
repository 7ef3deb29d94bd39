/*
 * Runs the gameplay state of the flower game. The constructor loads stage music, meter images,
 * sounds, per-stage door tables and prototype objects once. Each init sets the stage and strider
 * mode, starts music, clears global events and objects, loads the stage scene and starts the
 * florist. The engine then calls back for emitters, collisions, creations and deaths; these branch
 * on properties file names to drive florist actions, petal debris, pickups, doors and boss plants.
 * frameUpdate watches scroll position and global events for stage 6 and 7 dialogs and the ending,
 * and draw overlays score flashes, the HUD and energy meters.
 */
package com.syrarix.games.flowers.appstates.game;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.ScoreFlashManager;
import com.syrarix.games.flowers.StageDoors;
import com.syrarix.games.flowers.appstates.AppState;
import com.syrarix.games.flowers.appstates.AppStateResult;

public class AppStateGamePlaying implements AppState
{
	/**
	 * Handed to the florist in the constructor and reset to 0,0 by startStage; meter drawing and
	 * pickup flight use it to turn world positions into screen positions.
	 */
	private V2 backgroundPosition = new V2();
	
	/**
	 * pickups, flowerBlad and bossPlant act as templates: position, motion and extraInteger are
	 * overwritten before each addObject call, and tmp receives the object returned.
	 */
	private GameObject pickups = new GameObject();
	private GameObject flowerBlad = new GameObject();
	private Script script = new Script();
	private Script bladScript = new Script();
	
	private GameObjectInitsToKeepTrackOf itkto = new GameObjectInitsToKeepTrackOf(10);
	
	private GameObject doorAnimation = new GameObject();
	
	/**
	 * Indexed by stage 0 to 7; stages 4 to 7 reuse the four tracks of stages 0 to 3.
	 */
	private SoundAdapter[] stageMusics = new SoundAdapter[8];
	private GameObject bossPlant = new GameObject();
	
	V2 posA = new V2();
	V2 posB = new V2();
	
	/**
	 * Animation numbers for boss plants that grow from seeds in stage 6, chosen in turn by
	 * stage6AntagonistPlantCounter modulo ANTAGONIST_PLANT_SIZE: counter 4 gives index 1, so
	 * animation 3.
	 */
	private int[] stage6AntagonistPlants = new int[3];
	V2 tmpV = new V2();
	private AppStateResult gameResult;
	
	private static final int ANTAGONIST_PLANT_SIZE = 3;
	
	/**
	 * Not reset in init, so the animation cycle carries on when stage 6 starts again in this
	 * instance.
	 */
	private int stage6AntagonistPlantCounter;
	private Script antagonistDeadStage7;
	private SoundAdapter stage0;
	private SoundAdapter stage1;
	private SoundAdapter stage2;
	private SoundAdapter stage3;
	private SoundAdapter bossDown;
	private Image2D shieldMeterBkg;
	private Image2D shieldMeter;
	private SoundAdapter pickupKey;
	private SoundAdapter explosion1;
	private SoundAdapter mainFireHit;
	private SoundAdapter seedFailed;
	/**
	 * Indexed by stage number, with 100 slots so stage 99 fits; only stages 0, 1, 2, 4, 5, 6 and
	 * 99 get doors, and init skips the null slots.
	 */
	private StageDoors[] stageDoors;
	private Font font;
	private Florist florist;
	private Script shieldRemoveScript;
	private GameObject bossMeterObject;
	/**
	 * Number of draw calls left in which the shield meter is shown; a shield hit sets it to 60.
	 */
	private int shieldMeterCounter;
	private GameObject shieldMeterObject;
	private boolean striderMode;
	public int stage;
	private boolean stageDialogShown;
	
	private GameObject tmp;
	private ScoreFlashManager scoreFlashManager;
	
	public AppStateGamePlaying(Engine engine, Florist florist, SoundAdapter seedFailed, AppStateResult gameResult)
	{
		this.gameResult = gameResult;
		
		
		antagonistDeadStage7 = engine.getScriptCollection().get("antagonist_dead_stage7.txt");
		// Cycle of boss plant animations used by objectDead for stage 6.
		stage6AntagonistPlants[0] = 2;
		stage6AntagonistPlants[1] = 3;
		stage6AntagonistPlants[2] = 0;
		
		stage0 = engine.musicCollection.get("music/machinations_kevin_macleod_145.mp3");
		stage1 = engine.musicCollection.get("music/failing_defense_kevin_macleod_146.mp3");
		stage2 = engine.musicCollection.get("music/nerves_kevin_macleod_146.mp3");
		stage3 = engine.musicCollection.get("music/prelude_and_action_kevin_macleod_138.mp3");
		bossDown = engine.musicCollection.get("music/hero_theme_kevin_macleod_gainsound.mp3");
		// Stage n and stage n+4 share a track, and startMusic maps stage 99 onto the stage 2
		// track.
		stageMusics[0] = stage0;
		stageMusics[4] = stage0;
		stageMusics[1] = stage1;
		stageMusics[5] = stage1;
		stageMusics[2] = stage2;
		stageMusics[6] = stage2;
		stageMusics[3] = stage3;
		stageMusics[7] = stage3;
		
		// The florist receives this state's own background position and main script objects rather
		// than new ones.
		florist.setBackgroundPositionAndScript(backgroundPosition, script);
		
		
		
		shieldMeterBkg = engine.imageCollection.getImage("shield_meter_bkg.png");
		shieldMeter = engine.imageCollection.getImage("shield_meter.png");
		
		pickupKey = engine.soundEffectCollection.get("sounds/pickup_key.wav");
		explosion1 = engine.soundEffectCollection.get("sounds/explosion_1.wav");
		mainFireHit = engine.soundEffectCollection.get("sounds/main_fire_hit.wav");
		this.seedFailed = seedFailed;
		
		V2int doorSize = new V2int();
		doorSize.x = 2;
		doorSize.y = 2;
		doorAnimation.setProperties(engine.getGameObjectPropertiesCollection().get("door.g2d"));
		// Each add call gives a door index and two coordinates; keys carry that index in
		// extraInteger, and objectDead opens the matching door.
		stageDoors = new StageDoors[100];
		stageDoors[0] = new StageDoors(3, doorSize);
		stageDoors[0].add(0, 40,9);
		stageDoors[1] = new StageDoors(3, doorSize);
		stageDoors[1].add(0, 87,9);
		stageDoors[1].add(1, 45,9);
		stageDoors[1].add(2, 65,9);
		stageDoors[2] = new StageDoors(2, doorSize);
		stageDoors[2].add(0, 151,9);
		stageDoors[2].add(1, 84,9);
		stageDoors[4] = new StageDoors(3, doorSize);
		stageDoors[4].add(0, 36,9);
		stageDoors[4].add(1, 125,9);
		stageDoors[4].add(2, 152,9);
		stageDoors[5] = new StageDoors(1,doorSize);
		stageDoors[5].add(0, 154, 9);
		stageDoors[6] = new StageDoors(1,doorSize);
		stageDoors[6].add(0, 86, 33);
		stageDoors[99] = new StageDoors(1,doorSize);
		stageDoors[99].add(0, 33, 9);
		
		font = engine.getFontCollection().getFont("font.png");
		
		
		engine.gameObjectManager.setEnemyBulletRotationOnCollisionArea(true);
		
		
		this.florist = florist;
		
		shieldRemoveScript = engine.getScriptCollection().get("shield_remove.txt");

		flowerBlad.setProperties(engine.getGameObjectPropertiesCollection().get ("blad.g2d"));
		bladScript = engine.getScriptCollection().get("blad.txt");
		
		
		
		pickups.setProperties(engine.getGameObjectPropertiesCollection().get("pickups.g2d"));
		bossPlant.setProperties(engine.getGameObjectPropertiesCollection().get("boss_plant.g2d"));
		
		
		scoreFlashManager = new ScoreFlashManager(font);
	}
	
	@Override
	public void init(Engine engine, AppStateResult result, AppStateManager parentStateManager)
	{
		// Clears meter state left over from a previous run of the state.
		bossMeterObject = null;
		shieldMeterCounter = 0;
		
		stage = result.get("stage");
		striderMode = result.get("strider") == 1;
		
		// Music is started before the scene loads; startMusic accepts only stages 0 to 7 or 99.
		startMusic(stage, engine);
		
		startStage(stage, engine);
		
		// Stages 3 and 7 have no door table, so the null check avoids closing doors there.
		if(stageDoors[stage] != null)
		{
			stageDoors[stage].closeAll(engine);
		}
	}

	private void startMusic(int stage, Engine engine)
	{
		// Stage 99 has no music slot of its own and borrows index 2; any other stage value indexes
		// stageMusics directly.
		int i = stage;
		
		if(stage == 99)
		{
			i = 2;
		}
		
		engine.musicCollection.playDelayed(180, stageMusics[i], 1, true);
	}

	@Override
	public void draw()
	{
		// Score flashes are drawn first, then the HUD, then the meters on top.
		scoreFlashManager.draw();
		florist.drawHud(font);
		
		if (shieldMeterCounter > 0)
		{
			// The counter counts down once per draw call, so the meter stays up for 60 draws after
			// the latest shield hit.
			shieldMeterCounter--;
			drawShieldMeter();
		}
		
		if (bossMeterObject != null)
		{
			drawBossMeter();
		}
	}

	private void drawBossMeter()
	{
		// Ratio of current to maximum energy; at zero or below nothing is drawn. Only the 12*e
		// argument changes with energy, so at 30 of 60 it passes 6.
		float e = (float) bossMeterObject.energy / bossMeterObject.energyMax;
		if (e <= 0)
		{
			return;
		}

		float x = 176;
		float y = 182;
		
		shieldMeterBkg.draw(x,y,0,0,0,1,1,1,10,1,3,1,1,1,false);
		shieldMeter.draw(x,y,0,0,0,1,1,1,12*e,1,3.1f,1,1,1,false);
	}
	
	private void drawShieldMeter()
	{
		float e = (float) shieldMeterObject.energy / shieldMeterObject.energyMax;
		if (e <= 0)
		{
			return;
		}
		
		// Placed 16 left of and 64 above the shield object's screen position, so it follows the
		// shield as the view scrolls.
		float x = shieldMeterObject.getScreenSpacePosition(getBackgroundPosition()).x;
		x -= 16;
		float y = shieldMeterObject.getScreenSpacePosition(getBackgroundPosition()).y;
		y -= 64;

		shieldMeterBkg.draw(x,y,-8,0,0,1,1,1,2,1,3,1,1,1,false);
		shieldMeter.draw(x,y,-8,0,0,1,1,1,2*e,1,3.1f,1,1,1,false);
	}
	
	@Override
	public boolean emitterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy)
	{
		
		
		// A true return goes back to the engine only for a fire capsule emitted off screen and for
		// a seed turned into a strider action; every other path returns false.
		if ("fire_capsule.g2d".equals(gameObject.propertiesName))
		{
			if(!isWithinScreen(gameObject.position))return true;
		}
		
		if ("main_fire_straight.g2d".equals(gameObject.propertiesName))
		{
			gameObject.autoClipCounter = 1;
		}

		if ("fire_pillar.g2d".equals(gameObject.propertiesName))
		{
			// Snaps y to a multiple of 16, rounding up only from 12 into a cell: y 27 gives 31/16
			// = 1, so 16, and y 11 gives 0.
			gameObject.position.y = ((int)((gameObject.position.y+4)/16))*16;
		}

		if ("main_seed.g2d".equals(gameObject.propertiesName))
		{
			// With the strider weapon, a thrown seed becomes a strider action instead of a seed
			// throw.
			if(florist.hasStriderWeapon())
			{
				florist.striderAction(gameObject);
				return true;
			}
			
			gameObject.mirrored.x = createdBy.mirrored.x;
			gameObject.simpleBackgroundCollisionAction = true;
			florist.seedThrown(gameObject);
		}

		
		if ("main_flowers.g2d".equals(createdBy.propertiesName))
		{
			florist.plantFired(gameObject, createdBy.animationRunnerVariables.animation);
		}
		
		if("antagonist.g2d".equals(createdBy.propertiesName) || "flower_hang.g2d".equals(createdBy.propertiesName) || "flower_pond.g2d".equals(createdBy.propertiesName))
		{
			if("enemy_fire_1.g2d".equals(gameObject.propertiesName))
			{
				//use main character position and set rotation to face the player
				tmpV.set(gameObject.position,florist.mainObject.position);
				gameObject.movement.angle = tmpV.getAngle();
				gameObject.rotation = gameObject.movement.angle;
			}
		}
		
		return false;
	}
	
	private boolean isWithinScreen(V2 position)
	{
		
		// Accepts x within 32 units outside the 352 wide view on either side: with the background
		// at x 100, x must lie between 68 and 484.
		return position.x > getBackgroundPosition().x - 32
				&&
			   position.x < 352 + getBackgroundPosition().x + 32 ;
	}

	/**
	 * Checks run in order and most branches return, so a pair is handled by its first match; enemy
	 * shots are marked dead and then go on to the later checks.
	 */
	@Override
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine)
	{
		if("main.g2d".equals(gameObject1.propertiesName))
		{
			if("boss_seed.g2d".equals(gameObject2.propertiesName))
			{
				return true;
			}
			
			// While the player is undead, only standable objects and pickups still collide with
			// it.
			if(florist.isUndead())
			{
				if(!gameObject2.collisionStandable && gameObject2.objectType != GameObjectManager.PICKUP)
				{
					return true;
				}
			}
		}
		
		
		if ("enemy_fire_1.g2d".equals(gameObject2.propertiesName) 
				||
			"enemy_fire_2.g2d".equals(gameObject2.propertiesName)
			||
			"enemy_fire_3.g2d".equals(gameObject2.propertiesName)
			||
			"enemy_fire_4.g2d".equals(gameObject2.propertiesName)
			||
			"enemy_fire_5.g2d".equals(gameObject2.propertiesName)
			||
			"enemy_fire_nackros.g2d".equals(gameObject2.propertiesName)
		)
		{
			gameObject2.dead = true;
		}
		
		
		if ("fire_capsule.g2d".equals(gameObject1.propertiesName))
		{
			
			return true;
		}
		
		if ("strider_weapon.g2d".equals(gameObject2.propertiesName))
		{
			if ("fire_pillar.g2d".equals(gameObject1.propertiesName))
			{
				return false;
			}
			
			if(!"soldier.g2d".equals(gameObject1.propertiesName))
			{
				// Moves the weapon 40 units against its facing, spawns the petal burst there, then
				// moves it back; with mirrored.x 1 the burst appears at x minus 40.
				gameObject2.position.x-=gameObject2.mirrored.x*40;
				flowerBed(gameObject2,engine);
				gameObject2.position.x+=gameObject2.mirrored.x*40;
			}
			mainFireHit.play(1, false);
			
			return false;
		}
		
		
		if ("main_fire_straight.g2d".equals(gameObject2.propertiesName))
		{
			if ("fire_pillar.g2d".equals(gameObject1.propertiesName))
			{
				// Against a fire pillar the shot only switches to animation 10; soldiers give the
				// hit sound without petals, and everything else gets a single stalk too.
				gameObject2.animationRunnerVariables.setAnimation(10);
				
			}else if(!"soldier.g2d".equals(gameObject1.propertiesName))
			{
				singleStalk(gameObject2,engine);
				mainFireHit.play(1, false);
			}else
			{
				mainFireHit.play(1, false);
			}

			
			gameObject2.dead = true;
			return false;
		}

		if ("main_flowers.g2d".equals(gameObject1.propertiesName))
		{
			// Keys and pickups do not bring up the shield meter; every other hit shows it for 60
			// draws.
			if(!"key.g2d".equals(gameObject2.propertiesName) && !"pickups.g2d".equals(gameObject2.propertiesName)){
				shieldMeterObject = gameObject1;
				shieldMeterCounter = 60;
			}
		
			// When the shield cannot outlast the hit, its collision is turned off, its energy is
			// set one above the other's (3 against 5 becomes 6) and the shield removal script
			// starts.
			if (gameObject1.energy <= gameObject2.energy)
			{
				gameObject1.collisionActive = false;
				gameObject1.energy = gameObject2.energy+1;
				
				gameObject1.scriptHolder.init(shieldRemoveScript);
			}

			return false;
		}

		if ("boss_seed.g2d".equals(gameObject1.propertiesName))
		{
			if (gameObject2.collisionStandable)
			{
				bossPlant.position.x = gameObject1.position.x;
				bossPlant.position.y = gameObject1.position.y;
				// The boss plant faces the player: -1 when the seed lands left of the player,
				// otherwise 1.
				bossPlant.mirrored.x = gameObject1.position.x<florist.mainObject.position.x?-1:1;
				tmp = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, bossPlant, script);
				
				gameObject1.animationRunnerVariables.setAnimation(1);
				gameObject1.gravityRunner.active = false;
				gameObject1.movement.speed = 0;
				
			}
			return true;
		}

		if ("main_seed.g2d".equals(gameObject1.propertiesName))
		{
			// Seeds pass through pickups; on a standable object they are planted and stop, and on
			// anything else the florist records a failed seed.
			if (gameObject2.objectType == GameObjectManager.PICKUP)
			{
				return true;
			}
			
			if (gameObject2.collisionStandable)
			{
				florist.seedPlanted(gameObject1.extraInteger, gameObject1, true, gameObject2);
				gameObject1.animationRunnerVariables.setAnimation(1);
				gameObject1.gravityRunner.active = false;
				gameObject1.movement.speed = 0;
			} else
			{
				florist.doSeedFailed(gameObject1);
				gameObject1.movement.speed = 0;
			}
			return true;
		}
		
		
		
		
		

		return false;
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine)
	{
		// The most recently created boss or antagonist becomes the object shown by the boss meter.
		if ("boss_1.g2d".equals(gameObject.propertiesName)
				||
			"boss_2.g2d".equals(gameObject.propertiesName)
			||
			"boss_3.g2d".equals(gameObject.propertiesName)
			||
			"boss_4.g2d".equals(gameObject.propertiesName)
			||
			"boss_5.g2d".equals(gameObject.propertiesName)
			||
			"antagonist.g2d".equals(gameObject.propertiesName)
			)
		{
			this.bossMeterObject = gameObject;
		}
		
		if ("explosion.g2d".equals(gameObject.propertiesName))
		{
			flowerBed(gameObject,engine);
			explosion1.play(1, false);
		}
		
		
		
		
	}

	private void singleStalk(GameObject gameObject, Engine engine)
	{
		flowerBlad.position.x = gameObject.position.x;
		flowerBlad.position.y = gameObject.position.y ;
		// One blade with random direction and spin, speed below 2, and animation 4 or 5.
		flowerBlad.movement.angle = (float)StaticHolder.Math.random()*360;
		flowerBlad.rotation = (float)StaticHolder.Math.random()*360;
		flowerBlad.movement.speed = (float)StaticHolder.Math.random()*2;

		tmp = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, flowerBlad, bladScript);

		int animNum = (int)(StaticHolder.Math.random()*2)+4;
		tmp.animationRunnerVariables.setAnimation(animNum);
	}
	private void flowerBed(GameObject gameObject, Engine engine)
	{
		// Nine blades with start delays i/2, that is 0,0,1,1,2,2,3,3,4, speeds below 3 and
		// animations 0 to 5.
		for (int i =0;i<9;i++)
		{
			flowerBlad.position.x = gameObject.position.x;
			flowerBlad.position.y = gameObject.position.y ;
			flowerBlad.movement.angle = (float)StaticHolder.Math.random()*360;
			flowerBlad.rotation = (float)StaticHolder.Math.random()*360;
			flowerBlad.movement.speed = (float)StaticHolder.Math.random()*3;

			tmp = engine.gameObjectManager.addDelayedObject(i/2,GameObjectManager.NON_INTERACTIVE, flowerBlad, bladScript);

			int animNum = (int)(StaticHolder.Math.random()*6);
			tmp.animationRunnerVariables.setAnimation(animNum);
		}
	}

	@Override
	public void objectDead(GameObject go, Engine e)
	{
		// Score is added for every dead object before any case-specific handling.
		florist.addToScore(go.score);
		
		if("key.g2d".equals(go.propertiesName))
		{
			
			// Opens the door named by the key's extraInteger and flies the key to it: speed is
			// distance/45, so a 90 unit gap gives speed 2 and an arrival after about 45 updates.
			getDoorWorldPosAndOpenDoor(go.extraInteger,e,posB);
			posA.set(go.position, posB);
			go.movement.speed = posA.size()/45f;
			go.movement.angle = posA.getAngle();
			go.gravityRunner.active = false;
			go.collisionActive = false;
			pickupKey.play(1, false);
			return;
		}
		
		if("main.g2d".equals(go.propertiesName))
		{
			florist.dead();
			return;
		}
		
		
		if("boss_seed.g2d".equals(go.propertiesName))
		{
			bossPlant.position.x = go.position.x;
			// Unlike a seed landing in collisionOccurred, a seed that dies has its y rounded down
			// to a multiple of 16 before the boss plant appears there.
			bossPlant.position.y = (int)(go.position.y/16f)*16;
			bossPlant.mirrored.x = go.position.x<florist.mainObject.position.x?-1:1;
			tmp = e.gameObjectManager.addObject(GameObjectManager.ENEMY, bossPlant, script);
			
			if(stage == 3)
			{
				tmp.animationRunnerVariables.setAnimation(2);
			}
			
			if(stage == 6)
			{
				
				tmp.animationRunnerVariables.setAnimation(stage6AntagonistPlants[stage6AntagonistPlantCounter%ANTAGONIST_PLANT_SIZE]);
				stage6AntagonistPlantCounter++;
			}
			return;
		}
		
		if("main_seed.g2d".equals(go.propertiesName))
		{
			florist.seedPlanted(go.extraInteger, go,false,null);
			return;
		}
		
		
		
		// This branch has no return, so a straight shot that dies still reaches the later checks.
		if("main_fire_straight.g2d".equals(go.propertiesName))
		{
			// A straight shot that dies without hitting anything plays the failed seed sound.
			if(!e.hasLastHitBy(go))
			{
				seedFailed.play(1, false);
				go.animationRunnerVariables.setAnimation(10);
			}else
			{
				if ("fire_pillar.g2d".equals(go.lastHitBy.propertiesName))
				{
					go.animationRunnerVariables.setAnimation(10);
				}
			}
		}
		
		if("flower_nackros.g2d".equals(go.propertiesName))
		{
			// Instead of staying dead, this object is revived with 1 energy and explodes into a
			// petal burst.
			go.collisionActive = true;
			go.dead = false;
			go.energy = 1;
			go.collisionWith = 2;
			
			go.animationRunnerVariables.setAnimation(0,AnimationRunnerVariables.LOOP);
			go.animationRunnerVariables.setAnimation(2,AnimationRunnerVariables.LOOP);
			

			explosion1.play(1, false);
			flowerBed(go,e);
		}
		
		if("boss_1.g2d".equals(go.propertiesName)
				||
				"boss_2.g2d".equals(go.propertiesName)
				||
				"boss_3.g2d".equals(go.propertiesName)
				||
				"boss_4.g2d".equals(go.propertiesName)
				||
				"boss_5.g2d".equals(go.propertiesName)
				||
				"antagonist.g2d".equals(go.propertiesName)
				)
		{
			// Losing the boss clears the meter and swaps the stage music for a non-looping track;
			// in stage 7 the antagonist also runs its death script.
			bossMeterObject = null;
			
			if(stage == 7)
			{
				 go.scriptHolder.init(antagonistDeadStage7);
			}
			
			e.musicCollection.stopAll();
			e.musicCollection.playDelayed(180, bossDown, 1, false);
			
			return;
		}
		
		if("scientist.g2d".equals(go.propertiesName))
		{
			e.windowCollection.showWindow("scientist",true);
			return;
		}
		
		if(go.extraInteger > 0)
		{
			if("pickups.g2d".equals(go.propertiesName))
			{
				// Collected pickups turn into screen space and fly toward the HUD slot of their
				// seed type at 16 down from the screen's top: speed is distance/10, so about 10
				// updates.
				if(!florist.pickedUp(go.extraInteger, scoreFlashManager,go.getScreenSpacePosition(backgroundPosition)))
				{
					e.windowCollection.showWindow("obtain",true);
				}
				
				go.toScreenSpace(backgroundPosition);
				tmpV.x = go.position.x - florist.getXPositionForSeedType(go.extraInteger);
				tmpV.y = go.position.y - 16;
				go.movement.angle = tmpV.getAngle();
				go.movement.speed = tmpV.size()/10;
				go.gravityRunner.active = false;
				go.relative.value = RelativeType.SCREEN;
			}else
			{
				// In strider mode, odd extraInteger values drop nothing.
				if(striderMode && (go.extraInteger & 1) == 1)
				{
					return;
				}
				
				pickups.extraInteger = go.extraInteger;
				pickups.position.x = go.position.x;
				// Drops the pickup 24 units above the dead object; even extraInteger values get
				// animation 2 with gravity animations overridden.
				pickups.position.y = go.position.y - 24;
				tmp = e.gameObjectManager.addObject(GameObjectManager.PICKUP, pickups, script);
				
				if((pickups.extraInteger&1) == 0)
				{
					tmp.gravityRunner.setOverrideGravityAnimations(true);
					tmp.animationRunnerVariables.setAnimation(2);
				}
				
				
			}
		}
	}

	private void getDoorWorldPosAndOpenDoor(int extraInteger, Engine e, V2 pos)
	{
		// Writes the door's world position into pos for the key's flight.
		stageDoors[stage].getWorldPosAndOpenDoor(e,extraInteger,pos,doorAnimation,script);
	}

	@Override
	public V2 getBackgroundPosition()
	{
		return backgroundPosition;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine)
	{
		// Only player 0 is driven, and never during a state transition.
		if (!parentStateManager.isInTransition() && player == 0)
		{
			florist.update(inputAdapter, parentStateManager);
		}

	}

	@Override
	public boolean frameUpdate(AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputHelpers)
	{
		scoreFlashManager.update();

		// The stage 6 dialog fires once, when the view is within 352 plus 32 of the map's right
		// end; global event 0 set to 1 then brings up the death dialog and is cleared.
		if(stage == 6 && !stageDialogShown && backgroundPosition.x >= engine.getScene().getMap().getWidth() - 352 - 32)
		{
			engine.windowCollection.showWindow("antagonist_stage_6", true);
			stageDialogShown = true;
		}else if(stage == 6)
		{
			if(engine.getGlobalEvents().getEvent(0) == 1)
			{
				engine.windowCollection.showWindow("antagonist_stage_6_dead", true);
				engine.getGlobalEvents().setEvent(0, 0);
			}
		}
		
		// Stage 7 uses a 120 margin and also raises global event 1 when its dialog opens.
		if(stage == 7 && !stageDialogShown && backgroundPosition.x >= engine.getScene().getMap().getWidth() - 352 - 120)
		{
			engine.windowCollection.showWindow("antagonist_stage_7", true);
			engine.getGlobalEvents().setEvent(1, 1);;
			stageDialogShown = true;
		}else if(stage == 7 )
		{
			
			if(engine.getGlobalEvents().getEvent(0) == 1)
			{
				engine.windowCollection.showWindow("antagonist_stage_7_dead", true);
				engine.getGlobalEvents().setEvent(0, 0);
			}
		}
		
		// Global event 2 in stage 7 ends the game with the bad ending and a 50000 bonus; pause is
		// only checked in frames where this does not happen.
		if(stage == 7 && engine.getGlobalEvents().getEvent(2) == 1)
		{
			gameResult.set("bad_ending", 1);
			florist.addToScore(50000);
			
			parentStateManager.exit(gameResult);
			engine.getGlobalEvents().setEvent(2, 0);
		}else if (inputHelpers[0].isPressedUnrepeated(WindowInputHelper.START))
		{
			engine.windowCollection.showWindow("pause", true);
		}

		return true;
	}

	private void startStage(int stage, Engine engine)
	{
		// Global events 0 to 2 drive the stage 6 and 7 dialogs and the ending, so they are cleared
		// before each stage.
		engine.getGlobalEvents().setEvent(0, 0);
		engine.getGlobalEvents().setEvent(1, 0);
		engine.getGlobalEvents().setEvent(2, 0);
		
		stageDialogShown = false;
		
		
		// Objects from the previous stage are removed before the new scene loads and the view
		// returns to 0,0.
		engine.gameObjectManager.clearAll();
		
		backgroundPosition.x = 0;
		backgroundPosition.y = 0;
		
		florist.isStrider = striderMode;
		
		if(striderMode && stage == 0)
		{
			engine.loadAndShowScene("stage_0_strider.s2d", itkto);
		}else
		{
			// Scene name comes from the stage number: stage 4 loads stage_4.s2d; strider mode has
			// its own stage 0 scene.
			engine.loadAndShowScene("stage_" + stage + ".s2d", itkto);
		}
				
		// Set after the load, because each load brings a fresh scene and map.
		engine.getScene().getMap().standingLayer = 4;

		

		// The florist is started after the scene so it starts on the new stage.
		florist.init(stage, false);

		
	}

	@Override
	public void done(Engine engine)
	{
		engine.musicCollection.stopAll();
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String text)
	{
		// Text lookups are delegated to the florist.
		return florist.getTextFor(text);
	}
}
