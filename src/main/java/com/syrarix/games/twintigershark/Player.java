/*
 * Runs the player's plane in a vertical shooter and keeps its score, lives, bombs and pickups. The
 * constructor loads sounds, object templates and the three weapons once. init spawns the plane in
 * the game object manager and resets the intro timer, so it must be called before update on every
 * spawn. Each frame, update counts the intro, moves and clamps the plane from touch drags and
 * direction keys, fires the current weapon and helper planes under a cooldown, and runs the smart
 * bomb in two phases: a bomb in flight, then repeated area blasts. drawHud draws the stage banner,
 * floating point popups and counters, reusing two shared text buffers.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

public class Player
{
	public static final float BULLET_SPEED = 12.0F;
	
	/**
	 * Keyboard movement per frame, in playfield units.
	 */
	private float SPEED = 2f;
	
	public GameObject mainPlaneObject;
	
	public int score;
	
	public int lives;
	
	public int fireButton = 4;
	
	public int bombButton = 5;
	
	/**
	 * Playfield size; plane positions are clamped to it and the spawn point is derived from it.
	 */
	private int width = 192;
	private int height = 352;
	
	private boolean canMove;
	
	private int timerSinceStart = 0;
	/**
	 * Frames of intro during which the plane rises on its own and cannot be steered.
	 */
	private static final int TIMER_SINCE_START_MAX = 180;
	
	private CharacterIntArray scoreCIA = new CharacterIntArray(15);
	private ColoredCharacterIntArray scoreCCIA = new ColoredCharacterIntArray(30); 
	
	private int autoFire;
	
	public int stars;
	public int stars2;
	
	public int bombs;
	
	private boolean gotHiscore = false;
	
	public static final int PICKUP_WEAPON = 0;
	public static final int PICKUP_WEAPON_WIDE_ANIMATION = 3;
	public static final int PICKUP_WEAPON_SPREAD_ANIMATION = 4;
	public static final int PICKUP_WEAPON_POWER_ANIMATION = 5;
	
	public static final int PICKUP_SMART_BOMB = 1;
	public static final int PICKUP_SMART_BOMB_ANIMATION = 2;
	
	public static final int PICKUP_HELPER_PLANES = 2;
	public static final int PICKUP_HELPER_PLANES_ANIMATION = 0;
	
	public static final int PICKUP_1UP = 3;
	public static final int PICKUP_1UP_ANIMATION = 6;
	
	/**
	 * 0 == weapon;
	 * 1 == smart bomb;
	 * 2 == helper planes;
	 */
	private int[] pickupTypeTab = new int[50];
	/**
	 * Next read position in pickupTypeTab. Only slots 0 to 15 are filled; the other 34 keep the
	 * int default 0, which equals PICKUP_WEAPON.
	 */
	private int pickupTypeTabIndex = 0;
	
	private int time;
	
	private PointsView[] pointsViews = new PointsView[10];
	
	private SoundAdapter mainShotSound;
	private SoundAdapter bomb;
	private SoundAdapter bombExplosion;
	private Script script;
	private Script smartBombScript;
	
	private int cheat;
	private int cheat2;
	
	private TwinTigerShark twinTigerShark;
	
	private Engine engine;
	
	private Font font;
	private Font fontSmall;
	private Font font16h;
	
	/**
	 * Used instead of fireButton and bombButton when update is called with shutUp set.
	 */
	private int defaultFireBUtton = 4; 
	private int defaultBombBUtton = 5;
	
	private V2 thisPress = new V2();
	private V2 lastPress = new V2();
	
	private boolean touch;
	
	private WeaponPower powerShot;
	private WeaponStraight straight;
	private WeaponSpread spread;
	private Weapon currentWeapon;
	
	private HelperPlanes helperPlanes;
	
	/**
	 * Frames left of the blast phase, set to 120 on detonation. A new bomb may launch only once
	 * this is below 90, i.e. 30 frames after a detonation.
	 */
	private int smartBombIsOn;
	/**
	 * Frames left before an in-flight bomb detonates on its own; 0 means no bomb is in flight.
	 */
	private int smartBombIsOnItsWay;

	private GameObject smartBombBombObject;
	private GameObject smartBomb;
	private GameObject smartBombToGoOff;
	
	private GameObject mainPlane;
	private int mainPlaneObjectId;
	
	public Player(Engine engine, TwinTigerShark twinTigerShark, Font font, Font fontSmall, Font font16h)
	{
		this.engine = engine;
		
		// Pickup order handed out by getNextPickupType, one entry per call.
		pickupTypeTab[0] = PICKUP_WEAPON; 
		pickupTypeTab[1] = PICKUP_SMART_BOMB;
		pickupTypeTab[2] = PICKUP_WEAPON;
		pickupTypeTab[3] = PICKUP_WEAPON;
		pickupTypeTab[4] = PICKUP_SMART_BOMB;
		pickupTypeTab[5] = PICKUP_WEAPON;
		pickupTypeTab[6] = PICKUP_WEAPON;
		pickupTypeTab[7] = PICKUP_1UP;
		pickupTypeTab[8] = PICKUP_SMART_BOMB;
		pickupTypeTab[9] = PICKUP_WEAPON;
		pickupTypeTab[10] = PICKUP_SMART_BOMB;
		pickupTypeTab[11] = PICKUP_WEAPON;
		pickupTypeTab[12] = PICKUP_WEAPON;
		pickupTypeTab[13] = PICKUP_SMART_BOMB;
		pickupTypeTab[14] = PICKUP_WEAPON;
		pickupTypeTab[15] = PICKUP_WEAPON;
		
		mainShotSound = engine.soundEffectCollection.get("sounds/main_fire.wav");
		bomb = engine.soundEffectCollection.get("sounds/bomb.wav");
		bombExplosion = engine.soundEffectCollection.get("sounds/explosion_1b.wav");
		
		script = new Script();
		
		smartBombScript = engine.getScriptCollection().get("smart_bomb.txt");
		
		this.twinTigerShark = twinTigerShark;
		
		this.font = font;
		this.fontSmall = fontSmall;
		this.font16h = font16h;
		
		powerShot = new WeaponPower(engine);
		straight = new WeaponStraight(engine);
		spread = new WeaponSpread(engine);
		currentWeapon = spread;
		
		helperPlanes = new HelperPlanes(engine, straight, twinTigerShark);
		
		smartBomb = new GameObject();
		smartBomb.setProperties(engine.getGameObjectPropertiesCollection().get("smart_bomb.g2d"));
		
		smartBombToGoOff = new GameObject();
		smartBombToGoOff.setProperties(engine.getGameObjectPropertiesCollection().get("smart_bomb.g2d"));
		
		mainPlane = new GameObject();
		mainPlane.setProperties(engine.getGameObjectPropertiesCollection().get("main_plane.g2d"));
		// The plane template uses screen-relative coordinates, so its position must be offset by
		// the background position wherever a world position is needed.
		mainPlane.relative.value = RelativeType.SCREEN;
		
		for(int i = 0; i < this.pointsViews.length; i++)
		{
			this.pointsViews[i] = new PointsView();
		}
		
		this.scoreCIA.setThousandSeparation(true);
	}
	
	public void init(boolean realStart, boolean doAnimation, int difficulty) 
	{
		stars = 0;

		stars2 = 0;
		
		// Spawn point with the default size: x 96, y 320.
		mainPlane.position.x = this.width / 2;

		mainPlane.position.y = this.height - 32;
		
		mainPlane.z = 3;
		
		// Animation 3 is set only for the intro; update later switches to 0, 1 or 2 once steering
		// is allowed.
		if(doAnimation)
		{
			mainPlane.animationRunnerVariables.setAnimation(3);
		}
		
		mainPlaneObject = engine.gameObjectManager.addObject(GameObjectManager.MAIN, mainPlane, script);
		
		mainPlaneObjectId = mainPlaneObject.id;
		
		canMove = false;
		timerSinceStart = 0;
		
		// Without the intro, control starts at once and the timer is set straight to its maximum
		// so the stage banner is not drawn.
		if(!doAnimation)
		{
			helperPlanes.clear();
			bombs = 3;
			
			canMove = true;
			timerSinceStart = TIMER_SINCE_START_MAX;
			pickupTypeTabIndex = 0;
		}
		
		// A real start also resets lives, the weapon and the hiscore flag. With lives at 2, the
		// third call to dead makes isGameOver true (2, 1, 0, -1).
		if(realStart)
		{
			bombs = 3;
			helperPlanes.clear();
			
			currentWeapon = straight;
			this.gotHiscore = false;
			
			currentWeapon.clear();
			
			lives = 2;

			pickupTypeTabIndex = 0;
		}
		
		// On difficulty 1 the weapon starts at power 1 or more.
		if(difficulty == 1)
		{
			if(currentWeapon.getPower() == 0)
			{
				currentWeapon.addPower(1);
			}
		}
		
		time = 0;
	}

	private void setNumBullets()
	{
		// Bullet limit is the weapon's own cap plus one burst per active helper. Example: cap 6
		// and 2 helpers with bursts of 3 give 12.
		this.engine.gameObjectManager.setObjectLimit(GameObjectManager.MAIN_BULLET, this.currentWeapon.getMaxNumBulletsOnScreen() + (this.helperPlanes.getNumActiveHelperPlanes() * helperPlanes.getMaxBurstOnScreen()));
	}
	
	public void update(WindowInputHelper windowInputHelper, boolean shutUp) 
	{	
		time++;
		
		setNumBullets();
		helperPlanes.update();
		currentWeapon.update(mainPlaneObject, getBackgroundPosition());
		updatePointsViews();
		
		if(mainPlaneObject.active && !mainPlaneObject.dead)
		{
			// Control runs only while the object still has the id captured at spawn. The
			// countdowns below sit inside the canMove branch, so they pause during the intro and
			// while the plane is inactive or dead.
			if(mainPlaneObjectId == mainPlaneObject.id)
			{
				timerSinceStart++;
				
				// The timer starts at 0 and is incremented first, so the plane rises on ticks 1 to
				// 179: 179 × 0.5 = 89.5 units in total.
				if(timerSinceStart < TIMER_SINCE_START_MAX)
				{
					mainPlaneObject.position.y -= 0.5f;
				}
				
				if(timerSinceStart == TIMER_SINCE_START_MAX)
				{
					canMove = true;
				}
				
				thisPress.x = 0;
				thisPress.y= 0;
				
				// touch input
				if(windowInputHelper.isPressed(WindowInputHelper.SCREEN_TOUCH))
				{
					// The delta is taken only when a touch was already held last frame. The first
					// touching frame gives zero, so the plane moves with the drag and does not
					// jump to the finger.
					if(touch == true)
					{
						thisPress.x = windowInputHelper.getLastTouch().x - lastPress.x;
						thisPress.y = windowInputHelper.getLastTouch().y - lastPress.y;
					}
					
					lastPress.x = windowInputHelper.getLastTouch().x;
					lastPress.y = windowInputHelper.getLastTouch().y;
					
					touch = true;
				}
				else
				{
					touch = false;
				}
				
				if(canMove)
				{
					if(touch == true)
					{
						mainPlaneObject.position.x += thisPress.x;
						mainPlaneObject.position.y += thisPress.y;
						
						// Drags of more than 3 units sideways in a frame pick the banking
						// animations.
						if(thisPress.x < -3)
						{
							mainPlaneObject.animationRunnerVariables.setAnimation(1);
						}
						
						if(thisPress.x > 3)
						{
							mainPlaneObject.animationRunnerVariables.setAnimation(2);
						}
						
						// Clamped range is x 4 to 188 and y 8 to 344 with the default size.
						if(mainPlaneObject.position.x < 4)
						{
							mainPlaneObject.position.x = 4;
						}
						
						if(mainPlaneObject.position.x > this.width - 4)
						{
							mainPlaneObject.position.x = this.width -4;
						}
						
						if(mainPlaneObject.position.y < 8)
						{
							mainPlaneObject.position.y = 8;
						}
						
						if(mainPlaneObject.position.y > this.height - 8)
						{
							mainPlaneObject.position.y = this.height -8;
						}
						
					}
					else
					{
						// The level animation is set here, before the key checks, so a held left
						// or right key below still overrides it in the same frame.
						mainPlaneObject.animationRunnerVariables.setAnimation(0);
					}
					
					// left
					if(windowInputHelper.isPressed(WindowInputHelper.LEFT))
					{
						mainPlaneObject.position.x -= this.SPEED;
						
						if(mainPlaneObject.position.x < 4)
						{
							// When clamped at the edge, no banking animation is set.
							mainPlaneObject.position.x = 4;
						}
						else
						{
							mainPlaneObject.animationRunnerVariables.setAnimation(1);
						}
					}
					// right
					else if(windowInputHelper.isPressed(WindowInputHelper.RIGHT))
					{
						mainPlaneObject.position.x += this.SPEED;
						
						if(mainPlaneObject.position.x > this.width - 4)
						{
							mainPlaneObject.position.x = this.width - 4;
						}
						else
						{
							mainPlaneObject.animationRunnerVariables.setAnimation(2);
						}
						
					}
					
					// up
					if(windowInputHelper.isPressed(WindowInputHelper.UP))
					{
						mainPlaneObject.position.y -= this.SPEED;
						
						if(mainPlaneObject.position.y < 8)
						{
							mainPlaneObject.position.y = 8;
						}
						
					}
					// down
					else if(windowInputHelper.isPressed(WindowInputHelper.DOWN))
					{
						mainPlaneObject.position.y += this.SPEED;
						
						if(mainPlaneObject.position.y > this.height -8)
						{
							mainPlaneObject.position.y = this.height -8;
						}
						
					}
					
					// Fire counts as held when the game's platform value is 5, whatever the
					// buttons.
					if((shutUp ? windowInputHelper.isPressed(defaultFireBUtton) : windowInputHelper.isPressed(fireButton)) | twinTigerShark.platform == 5)
					{
						// Cooldown: autoFire is set from the weapon and then decremented in the
						// same frame. A value of 5 therefore gives a shot every 5 frames while the
						// button is held. Releasing the button zeroes it, so the next press fires
						// at once.
						if(autoFire == 0)
						{
							// A shot needs room for the weapon's burst plus one bullet per active
							// helper, checked by hasFreeSpots.
							if(hasFreeSpots())
							{
								mainShotSound.play(1, false);
								
								autoFire = currentWeapon.getAutoFire();

								currentWeapon.fire(mainPlaneObject, twinTigerShark.getBackgroundPosition());
								helperPlanes.fire(getBackgroundPosition());
							}
						}
					}
					else
					{
						autoFire = 0;
					}

					if(autoFire > 0)
					{
						autoFire--;
					}
					
					if(smartBombIsOnItsWay > 0)
					{
						smartBombIsOnItsWay--;
						
						// The bomb in flight goes off when its 50 frames run out or when its world
						// y passes within 32 units of the background position's y.
						if(smartBombIsOnItsWay == 0 || smartBombBombObject.position.y < this.twinTigerShark.getBackgroundPosition().y + 32)
						{
							boomba();
							smartBombIsOnItsWay = 0;
						}
					}
					
					// Cheat keys: FIRE_4 ends the stage and FIRE_5 adds power. BACK cycles spread,
					// power shot and straight, then adds a helper plane on the fourth press and
					// restarts the cycle.
					if(twinTigerShark.cheatOn == true && windowInputHelper.isPressedUnrepeated(WindowInputHelper.FIRE_4))
					{
						twinTigerShark.stageOver(twinTigerShark.currentStage, engine);
					}
					
					if(twinTigerShark.cheatOn == true && windowInputHelper.isPressedUnrepeated(WindowInputHelper.FIRE_5))
					{
						currentWeapon.addPower(1);
					}
					
					if(twinTigerShark.cheatOn == true && windowInputHelper.isPressedUnrepeated(WindowInputHelper.BACK))
					{
						cheat++;
						
						if(cheat == 1)
						{
							currentWeapon = spread;
						}
						else if(cheat == 2)
						{
							currentWeapon = powerShot;
						}
						else if(cheat == 3)
						{
							currentWeapon = straight;
						}
						else if(cheat == 4)
						{
							helperPlanes.add(mainPlaneObject);
							cheat = 0;
						}
					}

					boolean bombButtonPressed = shutUp ? windowInputHelper.isPressed(defaultBombBUtton) : windowInputHelper.isPressed(bombButton);
					boolean bombButtonPressedUnrepeated = shutUp ? windowInputHelper.isPressedUnrepeated(defaultBombBUtton) : windowInputHelper.isPressedUnrepeated(bombButton);
					
					// A launch needs an unrepeated press, a bomb in stock, no bomb in flight and
					// the blast phase below 90. Holding the button keeps the bomb flying;
					// releasing it detonates the bomb early.
					if(bombButtonPressed)
					{
						if(bombs > 0)
						{	
							if(smartBombIsOnItsWay == 0)
							{
								if(smartBombIsOn < 90)
								{
									if(bombButtonPressedUnrepeated)
									{
										doSmartBombOnItsWay();
									}
								}
							}
						}
					}
					else
					{
						if(smartBombIsOnItsWay > 0)
						{
							boomba();
							smartBombIsOnItsWay = 0;
						}
					}
					
					if(this.smartBombIsOn > 0)
					{
						// Blasts fire on multiples of 10 as the counter falls from 120 to 1,
						// giving 12 pulses at 120, 110 and so on down to 10. Enemies are hit with
						// an area argument of 200 and enemy bullets with 100.
						if(this.smartBombIsOn%10 == 0)
						{
							this.engine.gameObjectManager.smartBombArea(0, 200, this.smartBombToGoOff, GameObjectManager.ENEMY, this.mainPlaneObject, false, getBackgroundPosition());
							this.engine.gameObjectManager.smartBombArea(0, 100, this.smartBombToGoOff, GameObjectManager.ENEMY_BULLET, this.mainPlaneObject, false, getBackgroundPosition());
						}
						
						smartBombIsOn--;
					}
				}
			}
		}
	}

	/**
	 * Launches the bomb 32 units above the plane. The screen-relative plane position is turned
	 * into world coordinates by adding the background position. The bomb is given a movement angle
	 * of 90 and speed 6, and the stock is decremented here, not on detonation.
	 */
	private void doSmartBombOnItsWay()
	{
		this.smartBomb.position.init(this.mainPlaneObject.position);
		
		this.smartBomb.position.x += twinTigerShark.getBackgroundPosition().x;
		this.smartBomb.position.y += twinTigerShark.getBackgroundPosition().y;
		
		this.smartBomb.position.y -= 32;
		this.smartBomb.rotation = 0;
		this.smartBomb.z = 2.50f;
		this.smartBomb.movement.angle = 90;
		this.smartBomb.movement.speed = 6;
		
		smartBomb.animationRunnerVariables.animation = 1;
		
		smartBombBombObject = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, smartBomb, this.script);
		
		smartBombIsOnItsWay = 50;
		
		bomb.play(1, false);
		
		bombs--;
	}

	private void drawPointViews()
	{
		for(int i = 0; i < pointsViews.length; i++)
		{
			if(pointsViews[i].pointsViewTime > 0)
			{
				scoreCIA.reset();
				scoreCIA.add(pointsViews[i].pointsViewScore);
				
				// The fade argument is the ratio of remaining to initial popup time.
				fontSmall.drawAnchoredText((int)pointsViews[i].pointsViewPosition.x, (int)pointsViews[i].pointsViewPosition.y, scoreCIA, 0, Font.BLACK, Font.WHITE, pointsViews[i].pointsViewTime / pointsViews[i].pointsViewTimeMax, Font.CENTERED);
			}
		}
	}
	
	private void updatePointsViews()
	{
		for(int i = 0; i < pointsViews.length; i++)
		{
			if(pointsViews[i].pointsViewTime > 0)
			{
				pointsViews[i].pointsViewTime--;
				// Each active popup counts down one frame and drifts up 0.25 units per frame, so a
				// 60-frame popup rises 15 units.
				pointsViews[i].pointsViewPosition.y -= 0.25f;
			}
		}
	}
	
	private boolean hasFreeSpots()
	{
		return this.engine.gameObjectManager.hasFreeSpots(GameObjectManager.MAIN_BULLET, this.currentWeapon.getNumBulletsPerBurst() + this.helperPlanes.getNumActiveHelperPlanes());
	}

	/**
	 * Detonates the in-flight bomb. The explosion template is added twice, first with rotation 0
	 * and then with rotation 90, using the smart bomb script. Then the blast phase starts at 120.
	 */
	private void boomba()
	{
		smartBombToGoOff.animationRunnerVariables.animation = 0;
		smartBombToGoOff.movement.speed = 0;
		smartBombToGoOff.position.init(smartBombBombObject.position);
		smartBombToGoOff.rotation = 0;
		this.engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, this.smartBombToGoOff, this.smartBombScript);
		smartBombToGoOff.rotation = 90;
		this.engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, this.smartBombToGoOff, this.smartBombScript);
		
		int tile = engine.getScene().getMap().getTileForWorldPosition(6, smartBombBombObject.position.x, smartBombBombObject.position.y);

		// When the map tile on layer 6 under the bomb is 2 or less, the bomb object stays in
		// place. It is stopped, moved behind at z -0.5, pinned to world coordinates and shown with
		// animation 2.
		if(tile <= 2)
		{
			smartBombBombObject.z = -0.5f;
			
			smartBombBombObject.movement.speed = 0;
			
			smartBombBombObject.relative.setNew(RelativeType.WORLD, smartBombBombObject, twinTigerShark.getBackgroundPosition());
			
			smartBombBombObject.animationRunnerVariables.setAnimation(2);
		}
		
		smartBombIsOn = 120;
		
		bombExplosion.play(1, false);
		bombExplosion.play(1, false);
		bombExplosion.play(1, false);
	}


	
	public void drawHud()
	{
		if(timerSinceStart < TIMER_SINCE_START_MAX && !twinTigerShark.demo)
		{
			float alpha = 1;
			
			// The banner fades over the last 60 intro frames. Example: at timer 150, alpha is 1 −
			// 30/60 = 0.5.
			if(timerSinceStart > 120)
			{
				alpha = 1f - (timerSinceStart - 120) / 60f;
				
				if(alpha < 0)
				{
					alpha = 0;
				}
			}
			
			scoreCCIA.reset();
			scoreCCIA.add("Stage ", Font.WHITE);
			// Both numbers are zero-based and shown plus one; loop 0, stage 2 reads "Stage 1-3".
			scoreCCIA.add(twinTigerShark.currentLoop + 1, Font.YELLOW);
			scoreCCIA.add("-", Font.YELLOW);
			scoreCCIA.add(twinTigerShark.currentStage + 1, Font.YELLOW);
			
			font16h.drawAnchoredText(96, 96, scoreCCIA, 1, Font.BLACK, alpha, Font.CENTERED);
		}
		
		this.drawPointViews();
		
		//ONE UP
		scoreCIA.reset();
		scoreCIA.add("1p");
		this.font.drawText(8, 8, scoreCIA, 1, Font.BLACK, Font.LIGHT_RED, 1f);
		
		scoreCIA.reset();
		scoreCIA.add(score);
		this.font.drawAnchoredText(68, 16, scoreCIA, 1, Font.BLACK, Font.WHITE, 1f, Font.RIGHT);
		
		//HI SCORE
		scoreCIA.reset();
		scoreCIA.add("Hi Score");
		this.font.drawAnchoredText(138, 8, scoreCIA, 1, Font.BLACK, Font.ORANGE, 1f, Font.LEFT);
		
		scoreCIA.reset();
		scoreCIA.add(getHiscore());
		
		if(gotHiscore)
		{
			this.font.drawAnchoredText(186, 16, scoreCIA, 1, Font.RED, Font.WHITE, 1f, Font.RIGHT);
		}
		else
		{
			this.font.drawAnchoredText(186, 16, scoreCIA, 1, Font.BLACK, Font.WHITE, 1f, Font.RIGHT);
		}
		
		//extra lives
		drawHudThing(this.scoreCIA, "{|", this.lives, 8, 336);
		//bombs
		drawHudThing(this.scoreCIA, "}", this.bombs, 160, 336);
		
		scoreCCIA.reset();
		scoreCCIA.addUnicodeCharacter(128, Font.YELLOW);
		scoreCCIA.add(" ", Font.WHITE);
		scoreCCIA.add(this.stars, Font.WHITE);
		font.drawText(64, 336, scoreCCIA, 1);
		
		scoreCCIA.reset();
		scoreCCIA.addUnicodeCharacter(126, Font.YELLOW);
		scoreCCIA.addUnicodeCharacter(127, Font.YELLOW);
		scoreCCIA.add(" ", Font.WHITE);
		scoreCCIA.add(this.stars2, Font.WHITE);
		font.drawText(112, 336, scoreCCIA, 1);
	}
	
	private int getHiscore()
	{
		// Shows the larger of the current score and the top entry for the current difficulty.
		return (score >= twinTigerShark.hiscoreListHolder[twinTigerShark.currentDifficulty].getScore(0) ? score : twinTigerShark.hiscoreListHolder[twinTigerShark.currentDifficulty].getScore(0));
	}

	/**
	 * Fills the shared scoreCIA and then draws scoreCIA2; both calls pass the same buffer.
	 * Example: count 2 draws the insert twice, and count 5 draws insert, a space and "5".
	 */
	private void drawHudThing(CharacterIntArray scoreCIA2, String insert, int count, int x, int y)
	{
		scoreCIA.reset();
		if(count <= 3)
		{
			for(int i =0 ; i < count; i++)
			{
				scoreCIA.add(insert);
			}
		}
		else
		{
			scoreCIA.add(insert);
			scoreCIA.add(" ");
			scoreCIA.add(count);
		}
		
		this.font.drawText(x, y, scoreCIA2, 1);
	}

	private V2 getBackgroundPosition() 
	{
		return twinTigerShark.getBackgroundPosition();
	}
	
	public void addScore(int amount)
	{
		this.score += amount;
		
		// Skipped during playback. The flag is set only when the score strictly exceeds the top
		// entry, while isHiscore also accepts a tie.
		if(!twinTigerShark.playBack)
		{
			if(this.score > twinTigerShark.hiscoreListHolder[twinTigerShark.currentDifficulty].getScore(0))
			{
				twinTigerShark.hiscoreListHiscore = this.score;
				gotHiscore = true;
			}
		}
	}

	/**
	 * Takes animation ids, not the PICKUP type constants. For example, 3 means the straight weapon
	 * here even though PICKUP_1UP is also 3.
	 */
	public void pickup(int animation) 
	{
		if(animation == PICKUP_WEAPON_WIDE_ANIMATION)
		{
			powerUpWeapon(straight);
		}
		else if(animation == PICKUP_WEAPON_SPREAD_ANIMATION)
		{
			powerUpWeapon(spread);
		}
		else if(animation == PICKUP_WEAPON_POWER_ANIMATION)
		{
			powerUpWeapon(powerShot);
		}
		else if(animation == PICKUP_SMART_BOMB_ANIMATION)
		{
			this.bombs++;
		}
		else if(animation == PICKUP_HELPER_PLANES_ANIMATION)
		{
			helperPlanes.add(mainPlaneObject);
		}
		else if(animation == PICKUP_1UP_ANIMATION)
		{
			this.lives++;
		}
	}

	private void powerUpWeapon(Weapon weapon) 
	{
		if(currentWeapon == weapon)
		{
			// When addPower reports false, 5000 points are added directly to score rather than
			// through addScore, so gotHiscore is not updated on this path.
			if(currentWeapon.addPower(1) == false)
			{
				this.score += 5000;
				setPointsView(5000, this.mainPlaneObject.position);
			}
		}
		else
		{
			// Switching weapons carries power over. With current power 3 and new weapon power 1,
			// the new weapon gets 3; a higher power on the new weapon is kept.
			if(weapon.getPower() < currentWeapon.getPower())
			{
				weapon.setPower(currentWeapon.getPower());
			}
			currentWeapon = weapon;
		}
	}

	public void setPointsView(int amount, V2 worldPosition)
	{
		setPointsView(amount, worldPosition, 60);
	}
	
	public void setPointsView(int amount, V2 worldPosition, int ttl)
	{
		// Takes the first idle slot of the ten. When all ten are busy the popup is dropped.
		for(int i = 0; i < pointsViews.length; i++)
		{
			if(pointsViews[i].pointsViewTime == 0)
			{
				pointsViews[i].pointsViewTime = ttl;
				pointsViews[i].pointsViewTimeMax = ttl;
				pointsViews[i].pointsViewScore = amount;
				pointsViews[i].pointsViewPosition.x = worldPosition.x;
				pointsViews[i].pointsViewPosition.y = worldPosition.y;
				
				break;
			}
		}
	}

	public void dead() 
	{
		lives--;
		
		// Dying resets the power of all three weapons, not only the current one.
		straight.setPower(0);
		spread.setPower(0);
		powerShot.setPower(0);
	}

	public boolean isGameOver()
	{
		return lives < 0;
	}
	
	public void clearScore()
	{
		score = 0;
	}

	/**
	 * Returns the current entry and advances modulo 50. Index 49 returns a default PICKUP_WEAPON
	 * slot and wraps to 0.
	 */
	public int getNextPickupType()
	{
		int pickupIndex = pickupTypeTabIndex;
		
		pickupTypeTabIndex++;
		
		pickupTypeTabIndex %= pickupTypeTab.length;
		
		return pickupTypeTab[pickupIndex];
	}
	public void stageOver() 
	{
		helperPlanes.setLeaving();
	}

	/**
	 * The argument is ignored; every caller gets the main plane.
	 */
	public GameObject getPlayerObjectForAim(GameObject gameObject) 
	{
		return this.mainPlaneObject;
	}

	public boolean isHiscore()
	{
		return score >= twinTigerShark.hiscoreListHolder[twinTigerShark.currentDifficulty].getScore(0);
	}

	/**
	 * Launches and detonates the bomb at once, skipping the flight phase. It decrements the stock
	 * without the bombs > 0 check that update makes.
	 */
	public void doBomb()
	{
		doSmartBombOnItsWay();
		smartBombIsOnItsWay = 0;
		boomba();
	}
}
