/*
 * Runs a side-scrolling shooter on top of the engine's callbacks. The engine calls createWindows
 * and engineInitialized for setup, then frameUpdate, draw and the per-object hooks every frame.
 * createWindows must run first, because it builds the fonts and both hiscore lists that
 * engineInitialized loads into. Menu buttons reach actionFired, which only sets flags. frameUpdate
 * reads those flags on a later frame, stores an action code and starts a fade to black, and
 * transitionInDone then loads the next stage or returns to the title scene. The stage field, star
 * counts and two hiscore lists (campaign and score rush) carry progress between these steps.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreList;
import com.syrarix.engine.util.PlayerProgress;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.Window;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowHiscoreConfig;
import com.syrarix.engine.windowsystem.WindowHiscoreList;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;

/**
 * One instance serves as the engine callback, the window action listener and the transition
 * listener, so gameplay state and menu flow live in the same fields.
 */
public class Oscar implements EngineCallback, WindowActionListener, TransitionListener {
	/**
	 * Scroll offset of the camera in world pixels. It is passed to every player update and
	 * subtracted from object positions to get screen coordinates.
	 */
	public V2 backgroundPosition = new V2();
	
	/**
	 * Set by prepareForStage and cleared by backToMainMenu. It decides which half of frameUpdate
	 * runs, whether the HUD is drawn and whether willDrawLayer applies its layer effects.
	 */
	public boolean gameIsOn = false;
	
	/**
	 * Advanced once per drawn frame during play and handed to each player's HUD so it can blink.
	 */
	private int blinkCounter;
	
	private CharacterIntArray characterIntArray = new CharacterIntArray(20);
	/**
	 * Frames left before the get-ready window is hidden. prepareForStage sets it to 180.
	 */
	private int stagePrepareCounter = 0;
	/**
	 * Current stage constant. It is -1 between choosing a game mode and the fade that loads the
	 * first stage.
	 */
	public int stage;
	private FadeBlackTransition fadeToBlack;
	
	/**
	 * Stays false until the splash has finished and a start press, or the missing press-start
	 * screen, lets the title window appear.
	 */
	private boolean startPressed;
	/**
	 * Frames until currentStageClear runs: 180 after a boss dies, 60 after a gold star outside
	 * STAGE_ONE_D.
	 */
	private int stageClearCounter;
	/**
	 * Set when a boss is created. frameUpdate then scrolls 1 pixel per frame until the camera is
	 * within 8 pixels of the right end.
	 */
	private boolean autoScrollToEnd;
	/**
	 * This and the boolean flags below are written by actionFired and read and cleared by
	 * frameUpdate, so window callbacks never load scenes directly.
	 */
	private boolean timeToStartGame = false;
	
	private boolean backToMainMenuActive;
	
	private boolean clearWindow;
	private boolean quitGame = false;
	private boolean showBuy;
	/**
	 * 0 means no purchase result is pending, 2 means buyGame returned false and 1 means it
	 * returned true. frameUpdate handles the value once and resets it to 0.
	 */
	private int failedToBuyGame = 0;
	
	private boolean backToMainMenuAndShowHiscoreNCActive;
	private boolean backToMainMenuAndShowHiscoreSRActive;
	private boolean changeSceneToCharSelect;
	private boolean startScoreRush = false;
	/**
	 * Set once a player touches the raft in the ending stage. Only the STAGE_ONE_A and STAGE_TWO_*
	 * branches of prepareForStage clear it again.
	 */
	public boolean skipRightEdgeCheck;
	/**
	 * frameUpdate counts this down; reaching zero from a positive value starts a NEW_STAGE
	 * transition.
	 */
	public int stageTransitionCounter;
	/**
	 * Frames left, out of 300, after a purchase attempt. If the game is still a trial when it
	 * reaches zero, play returns to the menu.
	 */
	private int reCheckBuy;
	private boolean failedToUploadHiscore;
	
	/**
	 * Stage codes are stored in stage and passed to prepareForStage. SCORE_RUSH also serves as a
	 * value of mode.
	 */
	public static final int STAGE_ONE_A = 0;
	public static final int STAGE_ONE_B = 1;
	public static final int STAGE_ONE_C = 2;
	public static final int STAGE_ONE_D = 3;
	public static final int STAGE_ONE_ENDING = 4;
	
	public static final int STAGE_TWO_A = 5;
	public static final int STAGE_TWO_B = 6;
	public static final int STAGE_TWO_C = 7;
	public static final int STAGE_TWO_D = 8;
	
	public static final int SCORE_RUSH = 13;
	
	public static final int BONUS_STAGE_A = 10;
	public static final int BONUS_STAGE_B = 11;
	public static final int BONUS_STAGE_C = 12;
	
	public static final int STAGE_TRANSITION_COUNTER_MAXC = 360;
	public static final int STAGE_BONUS_TRANSITION_COUNTER_MAXC = 360;
	
	/**
	 * Keys for the event texts registered in the constructor and shown through eventTextHandler.
	 */
	public static final int EVENT_POWERUP = 0;
	public static final int EVENT_SCORE_1000 = 1;
	public static final int EVENT_DASH = 2;
	public static final int EVENT_JUMP = 3;
	public static final int EVENT_GRENADE = 4;
	public static final int EVENT_ORB = 5;
	public static final int EVENT_STAR = 6;
	public static final int EVENT_ENERGY = 7;
	public static final int EVENT_ROCKET = 8;
	public static final int EVENT_LASER = 9;
	public static final int EVENT_HOMING = 10;
	public static final int EVENT_SMART_BOMB = 11;
	public static final int EVENT_SCORE_10000 = 12;
	public static final int EVENT_SCORE_30000 = 13;
	
	/**
	 * Action codes, chosen just before a fade starts and executed by transitionInDone when the
	 * fade is done. NORMAL also serves as the campaign value of mode.
	 */
	private static final int NORMAL = 0;
	private static final int NEW_STAGE = 1;
	private static final int BACK_TO_MENU = 2;
	private static final int BACK_TO_MENU_SHOW_HISCORE_LIST_NC = 3;
	private static final int SHOW_CHAR_SELECT = 4;
	private static final int BACK_TO_MENU_SHOW_HISCORE_LIST_SR = 6;
	private static final int BACK_TO_MENU_DD = 7;
	
	private static final int START_GAME = 0;
	private static final int UNHANDLED = 0;
	private static final int NO = 1;
	private static final int YES = 2;
	
	/**
	 * Button that lets an inactive player join during play. It is 6 by default and 4 on
	 * GameStart.OUYA, where the prompt text changes to match.
	 */
	private int SECOND_PLAYER_START_BUTTON = 6;
	
	/**
	 * Two stage-clear handlers. currentStageClear points at one of them, and that one runs when
	 * stageClearCounter reaches zero.
	 */
	BonusStageClear bonusStageClear = new BonusStageClear();
	NormalStageClear normalStageClear = new NormalStageClear();
	
	/**
	 * Either NORMAL or SCORE_RUSH, set together with the start flag. transitionInDone reads it to
	 * pick the first stage.
	 */
	private int mode;
	
	/**
	 * Reset to 0 by every prepareForStage call. Three stars on leaving STAGE_ONE_A, B or C send
	 * the player into the matching bonus stage.
	 */
	public int numberOfStars;
	/**
	 * Reset only when a new game starts. Exactly six at the ending selects the good ending scene.
	 */
	public int numberOfGoldStars;
	/**
	 * Splash frames left: 180 on GameStart.OUYA, otherwise 0. While it is positive, draw shows the
	 * splash and the press-start check waits.
	 */
	int splashTimer = 0;
	private SoundAdapter pickupSound;
	private SoundAdapter pickupStarSound;
	/**
	 * Empty script given to every explosion object spawned when a boss dies.
	 */
	private Script nullScript = new Script();
	/**
	 * Stagger between boss explosions. With a step of 6, the 24 extra explosions start after 0, 6,
	 * 12 and so on up to 138 frames.
	 */
	private int delay = 0;
	private int delayDelta = 6;
	private GameObject tmpObj;
	/**
	 * Single template for explosions. Its position and rotation are rewritten before each
	 * addObject call.
	 */
	private GameObject explosionLargeInit = new GameObject();
	private V2 tmpPos = new V2();
	private Font font;
	private SoundAdapter captiveSound;
	/**
	 * Frames left on the game-over window, 120 once both players are dead. When it runs out, play
	 * returns to the menu.
	 */
	public int gameOver = 0;
	private String pressSecondPlayerStartText = "Press Start";
	/**
	 * Object whose energy fills the boss bar. bossMeterEnergyMax holds its energy at creation, and
	 * the bar is hidden while this is null.
	 */
	private GameObject bossMeter;
	private int bossMeterEnergyMax;
	private SoundAdapter explosionSound;
	/**
	 * Index 0 of both arrays is the campaign list and index 1 the score-rush list. Each list holds
	 * five entries.
	 */
	private WindowHiscoreList[] windowHiscoreList = new WindowHiscoreList[2];
	public HiscoreList[] hiscoreListHolder = new HiscoreList[2]; //0=NEW 1=SR
	/**
	 * Phase counter for the water and parallax effects in willDrawLayer. It is only ever
	 * increased, so it carries over between stages.
	 */
	float waterLayerX = 0.0f;
	/**
	 * Shared by every player object and also used to draw the boss bar.
	 */
	PlayerUtil playerUtil;
	/**
	 * Each of the eight player objects gets its own variables object, so the four character pairs
	 * keep separate state.
	 */
	private PlayerVariables player1Variables; 
	private PlayerVariables player2Variables;
	private PlayerVariables player1FastVariables; 
	private PlayerVariables player2FastVariables; 
	private PlayerVariables player1SCVariables; 
	private PlayerVariables player2SCVariables; 
	private PlayerVariables player1HumanVariables; 
	private PlayerVariables player2HumanVariables; 
	float posX;
	/**
	 * Filled from player1 each time the ${code} text is requested.
	 */
	PlayerProgress pg = new PlayerProgress();
	private SoundAdapter mainFireSound;
	/**
	 * Frames left before the main fire sound may play again. playMainFireSound sets it to 5 and
	 * frameUpdate counts it down.
	 */
	private int playMainFireSoundThisFrame;
	private WindowsFocusGroupCollection windowsFocusGroupCollection;
	/**
	 * Prototype shots that emitterWillCreate returns in place of a grenade, chosen by the player's
	 * secondary weapon. The objects ending in 2 belong to player two.
	 */
	private GameObject laser;
	private GameObject laser2;
	private GameObject rocket;
	private GameObject rocket2;
	private GameObject homing;
	private GameObject homing2;
	V4 clippingArea = new V4();
	private V2 screenSizeInTiles = new V2();
	/**
	 * Scene size and screen size in pixels. They are recomputed after every scene load and set the
	 * limits for the title scroll, auto-scroll and score-rush finish checks.
	 */
	public int mapWidth;
	public int mapHeight;
	public int screenWidth;
	public int screenHeight;
	public EventTextHandler eventTextHandler;
	private Image2D pressStartBkg;
	private Image2D star;
	private Image2D goldStar;
	private Image2D emptyStar;
	private Image2D splash;
	private CharacterIntArray sponsorText;
	private int platform;
	private String pressStartText;
	private boolean usePressStartScreen;
	/**
	 * The active pair. A start action reassigns it to one of four pairs, and all gameplay code
	 * goes through these two fields only.
	 */
	private BasePlayer player1;
	private BasePlayer player2;
	private BasePlayer scoreRushPlayer1;
	private BasePlayer scoreRushPlayer2;
	private BasePlayer normalPlayer1;
	private BasePlayer normalPlayer2;
	private BasePlayer fasterPlayer1;
	private BasePlayer fasterPlayer2;
	private BasePlayer humanPlayer1;
	private BasePlayer humanPlayer2;
	/**
	 * Score-rush frames left. It starts at 14400, which draw shows as 240 by dividing by 60, and
	 * it may go negative after time runs out.
	 */
	private int scoreRushTime;
	private Font font1616;
	private CharacterIntArray scoreRushTimeCIA;
	private CharacterIntArray scoreRushTimerText;
	private CharacterIntArray scoreRushTimerTextOver;
	/**
	 * Counts collisions with the raft in the ending; the good-ending window opens when it reaches
	 * exactly 200.
	 */
	private int goodEndingDownCounting;
	/**
	 * Set only for version 1 or 2; the constructor needs one of these because it reads every name
	 * from it.
	 */
	OscarConfig oscarConfig;
	public String musicTitle;
	public String musicBoss;
	public String musicEnding;
	public String musicStage1;
	public String musicStage2;
	public String musicStage3;
	public String musicStage4;
	public String musicGain;
	private String saveFileNameNC;
	private String saveFileNameSR;
	public String charSelectMusic;
	/**
	 * Chosen by stageClear (normal) or goldStarCollected (bonus) and run when stageClearCounter
	 * reaches zero.
	 */
	private StageClearListener currentStageClear;
	
	/**
	 * Stores platform settings, picks the config for the version, copies its save and music names,
	 * and registers the event texts. Engine resources are not touched until engineInitialized.
	 */
	public Oscar(int platform, String pressStartText, boolean usePressStartScreen, int version){
		this.platform = platform;
		this.pressStartText = pressStartText;
		this.usePressStartScreen = usePressStartScreen;
		
		// OUYA gets a 180-frame splash and uses the jump button, with matching text, as the join
		// button.
		if(platform == GameStart.OUYA){
			splashTimer = 180;
			SECOND_PLAYER_START_BUTTON = 4;
			pressSecondPlayerStartText = "Press Jump";
		}
		
		// The PC build never waits on the press-start screen, whatever the caller asked for.
		if(platform == GameStart.PC){
			this.usePressStartScreen = false;
		}
		
		
		scoreRushTimeCIA = new CharacterIntArray(3);
		scoreRushTimerText = new CharacterIntArray(8);
		scoreRushTimerTextOver = new CharacterIntArray(10);
		
		if (version == 1) {
			oscarConfig = new Oscar1Config();
		} else if (version == 2) {
			oscarConfig = new Oscar2Config();
		}

		saveFileNameNC 				= oscarConfig.getSaveName();
		// The score-rush save name derives from the campaign one, for example "save" gives
		// "save_SR".
		saveFileNameSR 				= saveFileNameNC + "_SR";
		musicTitle 					= oscarConfig.getMusicTitle();
		musicBoss 					= oscarConfig.getMusicBoss();
		musicEnding 				= oscarConfig.getMusicEnding();
		musicStage1 				= oscarConfig.getMusicStage(STAGE_ONE_A);
		musicStage2 				= oscarConfig.getMusicStage(STAGE_ONE_B);
		musicStage3 				= oscarConfig.getMusicStage(STAGE_ONE_C);
		musicStage4 				= oscarConfig.getMusicStage(STAGE_ONE_D);
		musicGain 					= oscarConfig.getMusicGain();
		charSelectMusic 	= oscarConfig.getMusicCharSelect();
		eventTextHandler 	= new EventTextHandler(14, 10);
		
		// One text per EVENT_ constant, keyed by that constant's value.
		eventTextHandler.addText(EVENT_POWERUP, 	"Power!");
		eventTextHandler.addText(EVENT_SCORE_1000, 	"1000");
		eventTextHandler.addText(EVENT_DASH, 		"Dash!");
		eventTextHandler.addText(EVENT_JUMP, 		"Jump!");
		eventTextHandler.addText(EVENT_GRENADE, 	"Grenades!");
		eventTextHandler.addText(EVENT_ORB, 		"Orb!");
		eventTextHandler.addText(EVENT_STAR, 		"Star!");
		eventTextHandler.addText(EVENT_ENERGY, 		"Refill!");
		eventTextHandler.addText(EVENT_ROCKET, 		"Rockets!");
		eventTextHandler.addText(EVENT_LASER, 		"Laser!");
		eventTextHandler.addText(EVENT_HOMING, 		"Homing!");
		eventTextHandler.addText(EVENT_SMART_BOMB, 	"Orbital!");
		eventTextHandler.addText(EVENT_SCORE_10000, "10000");
		eventTextHandler.addText(EVENT_SCORE_30000, "30000");

		currentStageClear = normalStageClear;
	}
	/**
	 * Fallback campaign scores, used when loading the save fails. hiscoreListHolder[0] must
	 * already exist, which createWindows ensures.
	 */
	private void setDefaultHiscoreListNC() {
		hiscoreListHolder[0].add(200000, "Pilot", 0);
		hiscoreListHolder[0].add(100000, "Comet", 0);
		hiscoreListHolder[0].add(50000, "Rocket", 0);
		hiscoreListHolder[0].add(20000, "Nova", 0);
		hiscoreListHolder[0].add(1000, "Spark", 0);
		
	}
	
	/**
	 * Same fallback entries for the score-rush list.
	 */
	private void setDefaultHiscoreListSR() {
		hiscoreListHolder[1].add(200000, "Pilot", 0);
		hiscoreListHolder[1].add(100000, "Comet", 0);
		hiscoreListHolder[1].add(50000, "Rocket", 0);
		hiscoreListHolder[1].add(20000, "Nova", 0);
		hiscoreListHolder[1].add(1000, "Spark", 0);
		
	}

	/**
	 * Called once per player index each frame. An inactive player who presses the join button is
	 * spawned with 180 frames of flashing invulnerability. Otherwise START opens the pause menu
	 * and skips that player's update for the frame, and in any other case the player updates
	 * normally.
	 */
	@Override
	public void mainCharacterUpdate(int playerIndex, WindowInputHelper inputAdapter, Engine engine){
		
		if(playerIndex == 0){
			// The join check comes before START, so an inactive player's join press never opens
			// the pause menu.
			if(player1.isActive() == false && inputAdapter.isPressedUnrepeated(SECOND_PLAYER_START_BUTTON)){
				player1.setActive(true);
				player1.createAndAddMainCharacter(engine, backgroundPosition);
				player1.setUndeadFlashingCounter(3 * 60);
				inputAdapter.setButtonUnrepeat(SECOND_PLAYER_START_BUTTON, false);
			}else if(inputAdapter.isPressedUnrepeated(WindowInputHelper.START)){
				engine.windowCollection.showWindow("pause_menu", true);
			}else{
				player1.update(inputAdapter, engine, backgroundPosition, this);
			}
		}else if(playerIndex == 1){
			if(player2.isActive() == false && inputAdapter.isPressedUnrepeated(SECOND_PLAYER_START_BUTTON)){
				player2.setActive(true);
				player2.createAndAddMainCharacter(engine, backgroundPosition);
				player2.setUndeadFlashingCounter(3 * 60);
				inputAdapter.setButtonUnrepeat(SECOND_PLAYER_START_BUTTON, false);
			}else if(inputAdapter.isPressedUnrepeated(WindowInputHelper.START)){
				engine.windowCollection.showWindow("pause_menu", true);
			}else{
				player2.update(inputAdapter, engine, backgroundPosition, this);
			}
		}
	}

	@Override
	public V2 getBackgroundPosition() {
		return backgroundPosition;
	}

	/**
	 * Builds weapon prototypes and all eight player objects, makes the normal pair active, loads
	 * the intro scene, fetches sounds and images, preloads and starts music, and loads both
	 * hiscore lists. It relies on createWindows having created the hiscore lists.
	 */
	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection) {
		//SCORE_RUSH_STUFF
		scoreRushTimerText.reset();
		scoreRushTimerText.add("TIME");
		scoreRushTimerTextOver.reset();
		scoreRushTimerTextOver.add("Time's up!");
		// Each prototype takes its properties by file name. Names without a suffix are player
		// one's weapons; names with _2 are player two's.
		laser = new GameObject();
		laser.setProperties(gameObjectPropertiesCollection.get("plasma.g2d"));
		laser2 = new GameObject();
		laser2.setProperties(gameObjectPropertiesCollection.get("plasma_2.g2d"));
		
		rocket = new GameObject();
		rocket.setProperties(gameObjectPropertiesCollection.get("main_rocket.g2d"));
		rocket2 = new GameObject();
		rocket2.setProperties(gameObjectPropertiesCollection.get("main_rocket_2.g2d"));
		
		homing = new GameObject();
		homing.setProperties(gameObjectPropertiesCollection.get("main_homing.g2d"));
		homing2 = new GameObject();
		homing2.setProperties(gameObjectPropertiesCollection.get("main_homing_2.g2d"));
		
		playerUtil = new PlayerUtil();
		
		player1Variables = new PlayerVariables();
		player2Variables = new PlayerVariables();
		player1FastVariables = new PlayerVariables();
		player2FastVariables = new PlayerVariables();

		
		player1SCVariables = new PlayerVariables();
		player2SCVariables = new PlayerVariables();
		
		player1HumanVariables = new PlayerVariables();
		player2HumanVariables = new PlayerVariables();
		
		explosionLargeInit.setProperties(gameObjectPropertiesCollection.get("explosion.g2d"));
		explosionLargeInit.relative.value = RelativeType.SCREEN;
		
		// Each character pair shares playerUtil. Index 0 uses the main_pod prototype and index 1
		// uses main_2_pod.
		normalPlayer1 = new Player(pressSecondPlayerStartText, engine, playerUtil, player1Variables, gameObjectPropertiesCollection.get("main_char.g2d"), "main_pod.g2d",  90, 160, gameObjectPropertiesCollection, 0, engine.getScriptCollection());
		normalPlayer2 = new Player(pressSecondPlayerStartText, engine, playerUtil, player2Variables, gameObjectPropertiesCollection.get("main_char_2.g2d"), "main_2_pod.g2d",  64, 160, gameObjectPropertiesCollection, 1, engine.getScriptCollection());
		
		fasterPlayer1 = new FasterPlayer(pressSecondPlayerStartText, engine, playerUtil, player1FastVariables, gameObjectPropertiesCollection.get("main_new_char.g2d"), "main_pod.g2d",  90, 160, gameObjectPropertiesCollection, 0, engine.getScriptCollection());
		fasterPlayer2 = new FasterPlayer(pressSecondPlayerStartText, engine, playerUtil, player2FastVariables, gameObjectPropertiesCollection.get("main_new_char_2.g2d"), "main_2_pod.g2d",  64, 160, gameObjectPropertiesCollection, 1, engine.getScriptCollection());
		
		scoreRushPlayer1 = new ScoreRushPlayer(engine, playerUtil, player1SCVariables, gameObjectPropertiesCollection.get("main_new_char.g2d"), "main_pod.g2d",  90, 160, gameObjectPropertiesCollection, 0, engine.getScriptCollection());
		scoreRushPlayer2 = new ScoreRushPlayer(engine, playerUtil, player2SCVariables, gameObjectPropertiesCollection.get("main_new_char_2.g2d"), "main_2_pod.g2d",  64, 160, gameObjectPropertiesCollection, 1, engine.getScriptCollection());
		
		humanPlayer1 = new HumanPlayer(pressSecondPlayerStartText, engine, playerUtil, player1HumanVariables, gameObjectPropertiesCollection.get("main_human_1.g2d"), "main_pod.g2d",  90, 160, gameObjectPropertiesCollection, 0, engine.getScriptCollection());
		humanPlayer2 = new HumanPlayer(pressSecondPlayerStartText, engine, playerUtil, player2HumanVariables, gameObjectPropertiesCollection.get("main_human_2.g2d"), "main_2_pod.g2d",  64, 160, gameObjectPropertiesCollection, 1, engine.getScriptCollection());

		// The normal pair is active until a start action picks another.
		player1 = normalPlayer1;
		player2 = normalPlayer2;
		
		// Screen size in pixels is tiles across times the tile width of map 0, and the same for
		// height.
		int map = engine.loadAndShowScene(oscarConfig.getIntroScene(), null);
		mapWidth = engine.background.getMap(map).getWidth();
		screenWidth = engine.background.screenWidthInTiles * engine.background.getMap(0).getTileWidth();
		mapHeight = engine.background.getMap(map).getHeight();
		screenHeight = engine.background.screenHeightInTiles * engine.background.getMap(0).getTileHeight();
		// The fade image covers 352 by 192 pixels, the same area used to scatter boss explosions
		// and to size the hiscore screen.
		fadeToBlack = new FadeBlackTransition(adapterCollection.getImage2DFactory().create("images/white32x32.png"), 352, 192);
		
		mainFireSound = engine.soundEffectCollection.get("sounds/shoot1.wav");
		pickupStarSound = engine.soundEffectCollection.get("sounds/pjong1.wav");
		pickupSound = engine.soundEffectCollection.get("sounds/bejong.wav");
		explosionSound = engine.soundEffectCollection.get("sounds/explosion1.wav");
		captiveSound = engine.soundEffectCollection.get("sounds/pjong2.wav");
		pressStartBkg = engine.imageCollection.getImage("press_start_background.png");
		emptyStar = engine.imageCollection.getImage("star_empty.png");
		star = engine.imageCollection.getImage("star_a0.png");
		goldStar = engine.imageCollection.getImage("star_gold_a0.png");
		splash = engine.imageCollection.getImage("rgcd_logo.png");
		sponsorText = new CharacterIntArray("Sponsored by rgcd.co.uk");
		
		//Preload music. 
		engine.musicCollection.get(musicTitle);
		engine.musicCollection.get(musicStage1);
		engine.musicCollection.get(musicStage2);
		engine.musicCollection.get(musicStage3);
		engine.musicCollection.get(musicStage4);
		engine.musicCollection.get(musicBoss);
		engine.musicCollection.get(musicEnding);
		engine.musicCollection.get(musicGain);
		engine.musicCollection.get(charSelectMusic);
		
		engine.musicCollection.play(musicTitle, true);
		
		engine.animatedObjects.add("smart_bomb.p2d");
		
		engine.gameObjectManager.setEnemyBulletRotationOnCollisionArea(true);
		
		//HISCORE_STUFF
		if(!StaticHolder.Resources.loadHiscores(hiscoreListHolder[0].getList(), saveFileNameNC)){
			setDefaultHiscoreListNC();
		}
		if(!StaticHolder.Resources.loadHiscores(hiscoreListHolder[1].getList(), saveFileNameSR)){
			setDefaultHiscoreListSR();
		}
	}

	/**
	 * Per-frame state machine. Before start it waits for the splash and a start press. After that
	 * it handles pending flags, then either scrolls the title scene or runs gameplay timers. Every
	 * scene change is started here as a fade and finished in transitionInDone.
	 */
	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputAdapters) {
		
		// false while the press start screen is still waiting for input
		boolean frameHandled = true;
		
		// Counts down the fire-sound cooldown once per frame.
		if(playMainFireSoundThisFrame > 0){
			playMainFireSoundThisFrame--;
		}
		
		if(startPressed == false){
			if(splashTimer > 0){
				splashTimer--;
			}
			// Both conditions are needed: the splash must be over, and either no press-start
			// screen is used or START is pressed on either pad. Until then the frame reports
			// itself unhandled.
			if(splashTimer == 0 && (usePressStartScreen == false || inputAdapters[0].isPressedUnrepeated(WindowInputHelper.START) || inputAdapters[1].isPressedUnrepeated(WindowInputHelper.START)) ){
				engine.windowCollection.showWindow(oscarConfig.getTitleScreenWindow(), true);
				startPressed = true;
			}else{
				frameHandled = false;
			}
			
		}else{
			// BACK opens the controller window only when no other window is showing.
			if((inputAdapters[0].isPressedUnrepeated(WindowInputHelper.BACK) || inputAdapters[1].isPressedUnrepeated(WindowInputHelper.BACK)) && engine.windowCollection.isWindowShown() == false){
				engine.windowCollection.showWindow("controller", true);
			}
			
			if(failedToUploadHiscore){
				failedToUploadHiscore = false;
				engine.windowCollection.showWindow("failed_to_upload_hiscore", true);
			}
			// A failed purchase shows its window and cancels clearWindow in the same frame, so the
			// later clearWindow step cannot hide it. A successful one outside play quits.
			if(failedToBuyGame != 0){
				if(failedToBuyGame == 2){
					engine.windowCollection.showWindow("failed_to_buy", true);
					clearWindow = false;
				}else if(gameIsOn == false){
					quitGame = true;
				}
				failedToBuyGame = 0;
			}
			// This flag stays set until transitionInDone clears it for SHOW_CHAR_SELECT, so
			// startTransition is called again on each frame until then.
			if(changeSceneToCharSelect){
				action = SHOW_CHAR_SELECT;
				engine.transitionManager.startTransition(fadeToBlack, 60, this);
			}else if(timeToStartGame){
				timeToStartGame = false;
				action = NORMAL;
				mode = NORMAL;
				// -1 marks that no stage is loaded yet; transitionInDone picks the first stage
				// from mode.
				stage = -1;
				engine.transitionManager.startTransition(fadeToBlack, 60, this);
			}else if(startScoreRush){
				startScoreRush = false;
				action = NORMAL;
				mode = SCORE_RUSH;
				stage = -1;
				
				// 14400 frames are shown as 240 on the timer.
				scoreRushTime = 14400;
				
				engine.transitionManager.startTransition(fadeToBlack, 60, this);
			}else {
				// When the counter reaches zero, showWindow with an empty name hides the get-ready
				// window.
				if(stagePrepareCounter > 0){
					stagePrepareCounter--;
					if(stagePrepareCounter == 0){
						engine.windowCollection.showWindow("", false);
					}
				}

				if(gameIsOn == false){
					if(oscarConfig.getIntroScene().equals(engine.getSceneName())){
						// Title scene scroll of 2 pixels per frame. If mapWidth minus screenWidth
						// is 1000, x climbs from 0 and stops at 998.
						if(backgroundPosition.x < mapWidth - screenWidth - 2){
							backgroundPosition.x += 2;
						}
					}
					if(showBuy){
						engine.windowCollection.showWindow("trial_game_2", true);
						showBuy = false;
					}
				}else{
					
					//SCORE_RUSH_STUFF
					if(stage == SCORE_RUSH){
						// Reaching within 16 pixels of the right end finishes score rush. The
						// completion window stays shown, so scores are added only once.
						if(backgroundPosition.x >= mapWidth - screenWidth - 16){
							if(engine.windowCollection.isWindowShown() == false){
								addScoresToHiscore(engine, 1);
								engine.musicCollection.stop();
								engine.musicCollection.get(musicGain).play(1, false);
								engine.windowCollection.showWindow("stage_complete_score_rush", true);

							}
						}else{
							// The timer runs only while no window is shown, which pauses it during
							// menus.
							if(engine.windowCollection.isWindowShown() == false){
								scoreRushTime--;
								
								// At 10800 frames left, which is 3600 frames in, a trial build
								// shows the trial window.
								if(scoreRushTime == 10800 && StaticHolder.Resources.isTrialGame("game")){
									engine.windowCollection.showWindow("trial_game", true);
								}
								
								// When time runs out, each player's main object is marked dead and
								// shield power is set to 1.
								if(scoreRushTime == 0){
									if(player1.isPlayer(player1.getVariables().mainGubbe)){
										player1.getVariables().mainGubbe.dead = true;
									}
									if(player2.isPlayer(player2.getVariables().mainGubbe)){
										player2.getVariables().mainGubbe.dead = true;
									}
									player1.getVariables().shieldPower = 1;
									player2.getVariables().shieldPower = 1;
								}
							}
						}
					}
					
					// Runs the chosen stage-clear handler once, on the frame the counter reaches
					// zero.
					if(stageClearCounter > 0){
						stageClearCounter--;
						if(stageClearCounter == 0){
							currentStageClear.action(this, engine);
						}
					}
					//TRANSITION_STUFF
					if(backToMainMenuActive){
						action = BACK_TO_MENU;
						engine.transitionManager.startTransition(fadeToBlack, 60, this);
						backToMainMenuActive = false;
					}else if(backToMainMenuAndShowHiscoreNCActive){
						action = BACK_TO_MENU_SHOW_HISCORE_LIST_NC;
						engine.transitionManager.startTransition(fadeToBlack, 60, this);
						StaticHolder.Resources.saveHiscores(hiscoreListHolder[0].getList(), saveFileNameNC);
						backToMainMenuAndShowHiscoreNCActive = false;
					}else if(backToMainMenuAndShowHiscoreSRActive){
						action = BACK_TO_MENU_SHOW_HISCORE_LIST_SR;
						engine.transitionManager.startTransition(fadeToBlack, 60, this);
						StaticHolder.Resources.saveHiscores(hiscoreListHolder[1].getList(), saveFileNameSR);
						backToMainMenuAndShowHiscoreSRActive = false;
					}else{
						// When clearWindow is handled, reCheckBuy is still 300, so windows are
						// hidden even in a trial build.
						if(clearWindow){
							if(StaticHolder.Resources.isTrialGame("game") == false || reCheckBuy > 0){
								engine.windowCollection.showWindow("", true);
							}
							clearWindow = false;
						}
						// When the 300-frame recheck runs out and the game is still a trial, play
						// returns to the menu with a faster 30-frame fade.
						if(reCheckBuy > 0){
							reCheckBuy--;
							if(reCheckBuy == 0 && StaticHolder.Resources.isTrialGame("game")){
								action = BACK_TO_MENU;
								engine.transitionManager.startTransition(fadeToBlack, 30, this);
							}
						}
						
						// When the game-over delay runs out, the next screen is chosen. A config
						// whose first stage is STAGE_TWO_A goes straight to the title window.
						// Otherwise the hiscore list for the current mode is shown.
						if(gameOver > 0){
							gameOver--;
							if(gameOver == 0){
								if(oscarConfig.getFirstStage() == STAGE_TWO_A){
									action = BACK_TO_MENU_DD;
								}else{
									if(stage == SCORE_RUSH){
										action = BACK_TO_MENU_SHOW_HISCORE_LIST_SR;
									}else{
										action = BACK_TO_MENU_SHOW_HISCORE_LIST_NC;
									}
								}
								engine.transitionManager.startTransition(fadeToBlack, 60, this);
							}
						}else{
							// Both players must be dead. One surviving or inactive-but-alive
							// player keeps the game running.
							if(gameOver == 0 && player1.isDead() && player2.isDead()){
								engine.windowCollection.showWindow("game_over", true);
								gameOver = 2 * 60;
							}
							
							// While a stage transition is counting down, auto-scroll and event
							// texts are paused.
							if(stageTransitionCounter > 0){
								stageTransitionCounter--;
								if(stageTransitionCounter == 0){
									action = NEW_STAGE;
									engine.transitionManager.startTransition(fadeToBlack, 60, this);
								}
							}else{
								// Once the boss area is reached, a trial build shows the trial
								// window here.
								if(autoScrollToEnd){
									backgroundPosition.x += 1;
									if(backgroundPosition.x >= mapWidth - screenWidth - 8){
										autoScrollToEnd = false;
										
										if(StaticHolder.Resources.isTrialGame("game")){
											engine.windowCollection.showWindow("trial_game", true);
										}
									}
								}
								
								// Event texts advance only while no window covers the game.
								if(engine.windowCollection.isWindowShown() == false){
									eventTextHandler.handle(engine);
								}
							}
						}
					}
				}
			}
			
		}
		return frameHandled;
	}
	
	
	
	/**
	 * Reloads the intro scene and resizes from it, and shows either the title window or the
	 * hiscore list chosen by hiscorelist (0 campaign, any other value score rush). It then clears
	 * all objects, deactivates both players, resets the scroll and restarts title music.
	 */
	private void backToMainMenu(Engine engine, boolean showHiscoreList, int hiscorelist) {
		int map = engine.loadAndShowScene(oscarConfig.getIntroScene(), null);
		mapWidth = engine.background.getMap(map).getWidth();
		screenWidth = engine.background.screenWidthInTiles * engine.background.getMap(0).getTileWidth();
		mapHeight = engine.background.getMap(map).getHeight();
		screenHeight = engine.background.screenHeightInTiles * engine.background.getMap(0).getTileHeight();
		
		windowsFocusGroupCollection.focusFirst();
		if(showHiscoreList){
			if(hiscorelist == 0){
				engine.windowCollection.showWindow("hiscore_list_new", true);
			}else{
				engine.windowCollection.showWindow("hiscore_list_sr", true);
			}
		}else{
			engine.windowCollection.showWindow(oscarConfig.getTitleScreenWindow(), true);
		}
		engine.gameObjectManager.clearAll();
		gameIsOn = false;
		player1.setActive(false);
		player2.setActive(false);
		backgroundPosition.x = 0;
		backgroundPosition.y = 0;
		
		engine.musicCollection.play(musicTitle, true);
	}
	

	/**
	 * Swaps a grenade emission for the prototype of the owner's secondary weapon: 1 laser, 2
	 * homing, 3 rocket. The prototype takes the grenade's position and direction first. It returns
	 * null for any other weapon code or object name.
	 */
	@Override
	public GameObject emitterWillCreate(Engine engine, GameObject gameObject, GameObject createdBy) {
		if("grenade_1.g2d".equals(gameObject.propertiesName)){
			if(player1.getCurrentSecondaryWeapon() == 1){
				laser.setPositionAndDirection(gameObject);
				return laser; 
			}else if(player1.getCurrentSecondaryWeapon() == 3){
				rocket.setPositionAndDirection(gameObject);
				return rocket; 
			}else if(player1.getCurrentSecondaryWeapon() == 2){
				homing.setPositionAndDirection(gameObject);
				return homing; 
			}
			
		}
		if("grenade_2.g2d".equals(gameObject.propertiesName)){
			if(player2.getCurrentSecondaryWeapon() == 1){
				laser2.setPositionAndDirection(gameObject);
				return laser2; 
			}else if(player2.getCurrentSecondaryWeapon() == 3){
				rocket2.setPositionAndDirection(gameObject);
				return rocket2; 
			}else if(player2.getCurrentSecondaryWeapon() == 2){
				homing2.setPositionAndDirection(gameObject);
				return homing2; 
			}
		}
		return null;
	}

	/**
	 * Handles new emitted objects by name. Pickups get a script chosen by the emitter's
	 * extraInteger, 0 to 6; any other value keeps the script passed in. The pickup is added here
	 * and true is returned. Main fire tells the owning player and plays the rate-limited sound.
	 * Secondary shots are added, or not, by the owning player, whose result is returned.
	 * Everything else returns false.
	 */
	@Override
	public boolean emitterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		
		if("pickups.g2d".equals(gameObject.propertiesName)){
			if(createdBy.extraInteger == 0){
				script = engine.getScriptCollection().get("pickups_p.txt");
			}
			if(createdBy.extraInteger == 1){
				script = engine.getScriptCollection().get("pickups_secondary.txt");
			}
			if(createdBy.extraInteger == 2){
				script = engine.getScriptCollection().get("pickups_abilities.txt");
			}
			if(createdBy.extraInteger == 3){
				script = engine.getScriptCollection().get("pickups_o.txt");
			}
			if(createdBy.extraInteger == 4){
				script = engine.getScriptCollection().get("pickups_energy.txt");
			}
			if(createdBy.extraInteger == 5){
				script = engine.getScriptCollection().get("pickups_pow.txt");
			}
			if(createdBy.extraInteger == 6){
				script = engine.getScriptCollection().get("pickups_b.txt");
			}
			// Adding the pickup with the chosen script is why this branch returns true.
			gameObjectManager.addObject(objectType, gameObject, script);
			return true;
		}
		if("main_fire_1.g2d".equals(gameObject.propertiesName)){
			player1.fireCreated(gameObject);
			playMainFireSound();
		}else if (	"grenade_1.g2d".equals(gameObject.propertiesName)  || 
					"plasma.g2d".equals(gameObject.propertiesName) ||
					"main_rocket.g2d".equals(gameObject.propertiesName) ||
					"main_homing.g2d".equals(gameObject.propertiesName)
					) {
			return player1.fireSecondaryWeaponCreated(objectType, gameObject, gameObjectManager);
		}

		if("main_fire_2.g2d".equals(gameObject.propertiesName)){
			player2.fireCreated(gameObject);
			playMainFireSound();
		}else if(	"grenade_2.g2d".equals(gameObject.propertiesName)  || 
					"plasma_2.g2d".equals(gameObject.propertiesName) ||
					"main_rocket_2.g2d".equals(gameObject.propertiesName)||
					"main_homing_2.g2d".equals(gameObject.propertiesName)){
			return player2.fireSecondaryWeaponCreated(objectType, gameObject, gameObjectManager);
		}
		
		return false;
	}

	/**
	 * Limits the fire sound to one play per 5 frames. The counter is set to 5 here and frameUpdate
	 * lowers it to 0 before the next play is allowed.
	 */
	private void playMainFireSound() {
		if(playMainFireSoundThisFrame == 0){
			mainFireSound.play(50, false);
			playMainFireSoundThisFrame = 5;
		}
	}

	/**
	 * Creating any of the listed bosses switches to boss music and starts the auto-scroll. The
	 * boss bar tracks the boss itself, except for boss1c, whose bar follows the separate
	 * boss1c_energy object.
	 */
	@Override
	public void objectCreated(GameObject go, GameObject createdBy, Engine engine) {
		if("submarine.g2d".equals(go.propertiesName) ||
				"rail_boss.g2d".equals(go.propertiesName) ||
				"boss1b.g2d".equals(go.propertiesName) ||
				"boss1c.g2d".equals(go.propertiesName) ||
				"boss5.g2d".equals(go.propertiesName) ||
				"boss6.g2d".equals(go.propertiesName)){
			
			if("boss1c.g2d".equals(go.propertiesName) == false){
				bossMeter = go;
				bossMeterEnergyMax = go.energy;
			}
			
			engine.musicCollection.play(musicBoss, true);
			
			autoScrollToEnd = true;
		}else if("boss1c_energy.g2d".equals(go.propertiesName)){
			bossMeter = go;
			bossMeterEnergyMax = go.energy;
		}
	}

	/**
	 * Routes deaths. A player's main object triggers that player's death. Anything else may show a
	 * score event, credits its score to the player whose shot names match lastHitBy, and, for the
	 * four boss names listed, spawns explosions and clears the stage.
	 */
	@Override
	public void objectDead(GameObject go, Engine engine) {
		
		if(player1.isPlayer(go)){
			player1.makeDead(explosionSound);
		}else if(player2.isPlayer(go)){
			player2.makeDead(explosionSound);
		}else{
			// Only enemies worth 5000 or more show a floating score, placed 16 pixels above the
			// object in screen coordinates.
			if(go.objectType == GameObjectManager.ENEMY && go.score >= 5000){
				eventTextHandler.activate(engine, go.position.x - backgroundPosition.x, go.position.y - backgroundPosition.y - 16, go.score);
			}
			// Kills without a last hit, or hit by objects not in either list, give no score.
			if(go.lastHitBy != null){
				if("main_fire_1.g2d".equals(go.lastHitBy.propertiesName) ||  "grenade_1.g2d".equals(go.lastHitBy.propertiesName) ||
					"main_rocket.g2d".equals(go.lastHitBy.propertiesName) || "main_homing.g2d".equals(go.lastHitBy.propertiesName) ||
					"plasma.g2d".equals(go.lastHitBy.propertiesName)){
					player1.addScore(go.score);
				}else if("main_fire_2.g2d".equals(go.lastHitBy.propertiesName) || "grenade_2.g2d".equals(go.lastHitBy.propertiesName) ||
						"plasma_2.g2d".equals(go.lastHitBy.propertiesName) || "main_rocket_2.g2d".equals(go.lastHitBy.propertiesName)
						|| "main_homing_2.g2d".equals(go.lastHitBy.propertiesName)){
					player2.addScore(go.score);
				}
			}
			
			if( "submarine.g2d".equals(go.propertiesName) ||
					"rail_boss.g2d".equals(go.propertiesName) ||
					"boss1b.g2d".equals(go.propertiesName) ||
					"boss1c_energy.g2d".equals(go.propertiesName)){
				// One explosion at the boss, just behind it in z, then 24 more at random screen
				// positions, each delayed 6 frames after the last.
				delay = 0;
				explosionLargeInit.position.init(go.position);
				explosionLargeInit.z = go.z - 0.3f;
				explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360;
				tmpObj = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript);
				for(int i = 0; i < 24; i++){
					tmpPos.x = (float) StaticHolder.Math.random() * 352;
					tmpPos.y = (float) StaticHolder.Math.random() * 192;
					explosionLargeInit.position.init(tmpPos);
					explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360;
					tmpObj = engine.gameObjectManager.addObject(delay, GameObjectManager.NON_INTERACTIVE, explosionLargeInit, nullScript, null);
					delay += delayDelta;
				}
				stageClear();
			}
		}
	}

	/**
	 * Gives the end sequence 180 frames, then runs the normal stage clear. It hides the boss bar
	 * and sets a 9999-frame invulnerability flash on both players.
	 */
	private void stageClear() {
		stageClearCounter = 180;
		currentStageClear = normalStageClear;
		bossMeter = null;
		
		player1.setUndeadFlashingCounter(9999);
		player2.setUndeadFlashingCounter(9999);
	}


	/**
	 * Non-standable objects touching a player go to that player's hit check, and its result is
	 * returned. In the ending, standing on the raft pushes it at angle 180 and speeds it up by 0.1
	 * per collision. From 0 it passes 1 after about ten collisions, and the counter opens the good
	 * ending at its 200th collision.
	 */
	@Override
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		
		if(gameObject2.collisionStandable == false ){
			if(player1.isPlayer(gameObject1)){
				return player1.checkIfHit(this, engine, gameObject2, explosionSound, pickupSound, pickupStarSound, captiveSound);
			}else if(player2.isPlayer(gameObject1)){
				return player2.checkIfHit(this, engine, gameObject2, explosionSound, pickupSound, pickupStarSound, captiveSound);
			}	
		}else{
			if(stage == STAGE_ONE_ENDING && gameObject2.propertiesName.equals("raft.g2d")){
				skipRightEdgeCheck = true;
				if(gameObject2.movement.speed < 1){
					gameObject2.movement.speed += 0.1f;
				}
				gameObject2.movement.angle = 180;
				
				goodEndingDownCounting++;
				if(goodEndingDownCounting == 200){
					engine.windowCollection.showWindow(oscarConfig.getGoodEndingWindow(), true);
				}
			}
		}
		
		return false;
	}

	/**
	 * Draws the splash while it lasts, then, during play, the event texts, the score-rush timer or
	 * star row, both HUDs and the boss bar.
	 */
	@Override
	public void draw(Engine engine) {
		if(splashTimer > 0){
			float splashY = 82;
			float splashY2 = 30;
			// In the last 60 splash frames the logo slides down 6 pixels per frame and the text
			// slides up 1. At splashTimer 30 the logo is at y 262 and the text at y 0.
			if(splashTimer <= 60){
				splashY = splashY + ((60 - splashTimer) * 6);
				splashY2 = splashY2 - (60 - splashTimer);
				
			}
			
			font.drawAnchoredText(176, (int)splashY2, sponsorText, 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
			splash.draw(176, splashY, 0, 0, 0, 1, 1, 1, 1, 1, 4, 1, 1, 1, false);
		}
		if(gameIsOn == true){
			blinkCounter++;
		
			eventTextHandler.draw(engine);
			//				SCORE_RUSH_STUFF
			int x = 152;
			int y = 12;
			if(stage == SCORE_RUSH){
				scoreRushTimeCIA.reset();
				// After time runs out the timer shows 0 with the time-up text. At exactly 0 it
				// shows 0 without that text.
				if(scoreRushTime < 0){
					scoreRushTimeCIA.add(0);
					font.drawAnchoredText(176, 52, scoreRushTimerTextOver, 1, Font.RED, Font.WHITE, 1, Font.CENTERED);
				}else{
					scoreRushTimeCIA.add(scoreRushTime / 60);
				}
				font.drawAnchoredText(176, 12, scoreRushTimerText, 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
				font1616.drawAnchoredText(176, 22, scoreRushTimeCIA, 3, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
			}else{
				
				// Stage D and every stage from BONUS_STAGE_A up show the six gold slots starting
				// at x 128. The three normal slots start at 152. Both rows end up centred on 176.
				if(stage == STAGE_ONE_D || stage >= BONUS_STAGE_A){
					//Draw gold stars
					drawGoldStars(engine, 128, y, numberOfGoldStars);
				}else{
					if(stage != STAGE_ONE_ENDING){
						//Draw stars
						drawStars(engine, x, y, numberOfStars);
					}	
				}
			}

			x = 8;
			y = 4;
			player1.drawHud(engine, characterIntArray, x, y, blinkCounter);
			x = 264;
			y = 4;
			player2.drawHud(engine, characterIntArray, x, y, blinkCounter);
			
			
			if(bossMeter != null){
				// Bar value is the energy percentage divided by 10, plus 1, in integer steps. 50
				// of 200 energy gives 25 per cent, then 2, then 3; full energy gives 11; zero
				// gives 1.
				playerUtil.drawBar(engine, 88, 22, 75, ((bossMeter.energy * 100) / bossMeterEnergyMax) / 10 + 1, 10);
			}
		}
	}

	/**
	 * Draws three slots 16 pixels apart. Slots below numberOfStars get the full star and the
	 * others the empty star, which uses a 0.7 argument where the full star uses 1.
	 */
	private void drawStars(Engine engine, int x, int y, int numberOfStars) {
		for(int i = 0; i < 3; i++){
			if(numberOfStars > i){
				star.draw(x + i * 16, y, 0, 0, 0, 1, 1, 1, 1, 1, 5, 1, 1, 1, false);
			}else{
				emptyStar.draw(x + i * 16, y, 0, 0, 0, 1, 1, 0.7f, 1, 1, 5, 1, 1, 1, false);
			}
		}
	}
	/**
	 * Same layout with six slots and the gold star image.
	 */
	private void drawGoldStars(Engine engine, int x, int y, int numberOfStars) {
		for(int i = 0; i < 6; i++){
			if(numberOfStars > i){
				goldStar.draw(x + i * 16, y, 0, 0, 0, 1, 1, 1, 1, 1, 5, 1, 1, 1, false);
			}else{
				emptyStar.draw(x + i * 16, y, 0, 0, 0, 1, 1, 0.7f, 1, 1, 5, 1, 1, 0, false);
			}
		}
	}

	/**
	 * Drawn only between the end of the splash and the start press. The text is centred on x 176
	 * by subtracting half its width.
	 */
	@Override
	public void drawPressStartScreen(Engine engine) {
		if(startPressed == false && splashTimer == 0){
			pressStartBkg.draw(0, 0, -176, -96, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, false);
			int w = font.getWidth(pressStartText) / 2;
			font.drawText(176 - w, 90, pressStartText, 5);
		}
	}

	/**
	 * Fetches both fonts, creates the focus group and both hiscore lists and their windows, loads
	 * the title layout for the platform plus the dialog, pause and stage-complete windows, and
	 * registers the hiscore windows under the names backToMainMenu shows.
	 */
	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine) {
		font = engine.getFontCollection().getFont("font.png");	
		font1616 = engine.getFontCollection().getFont("font1616.png");	
		windowsFocusGroupCollection = new WindowsFocusGroupCollection(50, this, windowCollection);
		
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);		
		
		//HISCORE_STUFF
		WindowHiscoreConfig conf = new WindowHiscoreConfig();
		conf.headline = "Hiscores";
		conf.screenSize.x = 352;
		conf.screenSize.y = 192;
		conf.spaceCharacter = " ";
		conf.showUploadButton = false;
		conf.backButtonText =  "Back";
		
		conf.ySpacingInCharacters = 2;
		conf.generalYpos = 50;
		// Buttons start 16 pixels below the list's y position, at 66.
		conf.buttonStartYinPixelsPadding = conf.generalYpos + 16;
		
		
		conf.flashColor.r = 0;
		conf.flashColor.g = 0;
		conf.flashColor.b = 1;
		
		conf.sameRow = true;
		
		hiscoreListHolder[0] = new HiscoreList(5 , "");
		hiscoreListHolder[1] = new HiscoreList(5 , "_sr");
		
		windowHiscoreList[0] = new WindowHiscoreList(conf, font, hiscoreListHolder[0], font, font);
		// Each list gets buttons from the shared config, with ids "0" and "1".
		windowHiscoreList[0].addButtons(conf.getButtons("0", this, font, "title_screen", windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, ""));
		windowHiscoreList[1] = new WindowHiscoreList(conf, font, hiscoreListHolder[1], font, font);
		windowHiscoreList[1].addButtons(conf.getButtons("1", this, font, "title_screen", windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, ""));
		
		Window windowCampaign 	= new Window(0, 0, windowHiscoreList[0]);
		Window windowScoreRush 	= new Window(0, 0, windowHiscoreList[1]);
		
		if(platform == GameStart.XBOX){
			engine.windowLoader.load("windows/title_xbox.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		}else{
			engine.windowLoader.load("windows/title.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		}
		engine.windowLoader.load("windows/dialog_1.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);	
		engine.windowLoader.load("windows/pause.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);	
		engine.windowLoader.load("windows/stage_complete.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		windowCollection.add("hiscore_list_new", windowCampaign);
		windowCollection.add("hiscore_list_sr", windowScoreRush);
		
		windowsFocusGroupCollection.focusFirst();
	}
	
	@Override
	public void gotFocused(WindowComponent component) {
		
	}
	/**
	 * Written before each fade starts and read by transitionInDone. Inside actionFired the String
	 * parameter of the same name hides this field.
	 */
	private int action;
	/**
	 * Maps each button parameter to a flag or a direct call; the action string is not used. Start
	 * actions also pick the character pair and activate player one for controller 0, and player
	 * two for any other controller.
	 */
	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		if("character_select".equals(parameter)){
			changeSceneToCharSelect = true;
		}else 
		//SCORE_RUSH_STUFF
		if("score_rush_start".equals(parameter)){
			startScoreRush = true;
			player1 = scoreRushPlayer1;
			player2 = scoreRushPlayer2;
			if(controllerIndex == 0){
				player1.setActive(true);
			}else{
				player2.setActive(true);
			}
		}else if("upload_hiscore_nc".equals(parameter)){
			// A successful upload saves the list and returns to the menu. A failed one shows the
			// failure window on the next frame.
			if(hiscoreListHolder[0].uploadBest()){
				StaticHolder.Resources.saveHiscores(hiscoreListHolder[0].getList(), saveFileNameNC);
				backToMainMenuActive = true;
			}else{
				failedToUploadHiscore = true;
			}
		}else if("upload_hiscore_sr".equals(parameter)){
			if(hiscoreListHolder[1].uploadBest()){
				StaticHolder.Resources.saveHiscores(hiscoreListHolder[1].getList(), saveFileNameSR);
				backToMainMenuActive = true;
			}else{
				failedToUploadHiscore = true;
			}
		}else if("start_game_max".equals(parameter)){
			timeToStartGame = true;
			player1 = normalPlayer1;
			player2 = normalPlayer2;
			
			if(controllerIndex == 0){
				player1.setActive(true);
			}else{
				player2.setActive(true);
			}
		}else if("start_game_matti".equals(parameter)){
			timeToStartGame = true;
			player1 = fasterPlayer1;
			player2 = fasterPlayer2;
			
			if(controllerIndex == 0){
				player1.setActive(true);
			}else{
				player2.setActive(true);
			}
		}else if("start_game_isak".equals(parameter)){
			timeToStartGame = true;
			player1 = humanPlayer1;
			player2 = humanPlayer2;
			
			if(controllerIndex == 0){
				player1.setActive(true);
			}else{
				player2.setActive(true);
			}
		}else if("return_to_menu".equals(parameter)){
			backToMainMenuActive = true;
		}else if("return_to_menu_show_hiscore_nc".equals(parameter)){
			backToMainMenuAndShowHiscoreNCActive = true;
		}else if("return_to_menu_show_hiscore_sr".equals(parameter)){
			backToMainMenuAndShowHiscoreSRActive = true;
		}else if("exit_game".equals(parameter)){
			// In a trial build, exit first offers the purchase window; exit_game2 always quits.
			if(StaticHolder.Resources.isTrialGame("game")){
				showBuy = true;
			}else{
				quitGame = true;
			}
		}else if("exit_game2".equals(parameter)){
			quitGame = true;
		}else if("buy_game".equals(parameter)){
			clearWindow = true;
			// The purchase result is handled in frameUpdate next frame. reCheckBuy re-tests trial
			// status after 300 frames.
			boolean success = StaticHolder.Resources.buyGame(controllerIndex, "game");
			if(success == false){
				failedToBuyGame = 2;
			}else{
				failedToBuyGame = 1;
			}
			reCheckBuy = 10 * 30;
		}else if("full_screen".equals(parameter)){
			StaticHolder.Resources.changeScreenSize(true);
		}else if("windowed_screen".equals(parameter)){
			StaticHolder.Resources.changeScreenSize(false);
		}
		
	}

	@Override
	public void gotPressed(WindowButton component, int button, int controllerIndex) {
		
	}

	/**
	 * Saves both hiscore lists just before reporting that the game should quit.
	 */
	@Override
	public boolean shouldQuit() {
		if(quitGame){
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[0].getList(), saveFileNameNC);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[1].getList(), saveFileNameSR);
		}
		return quitGame;
	}
	
	/**
	 * Runs when the fade reaches black and carries out the stored action. NORMAL starts a fresh
	 * game. SHOW_CHAR_SELECT loads the character scene. NEW_STAGE advances along the stage chain,
	 * and the menu codes call backToMainMenu.
	 */
	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		if(action == NORMAL){
			// A new game resets gold stars, pending timers, hiscore highlights and the boss bar,
			// then loads the first stage with the players reset.
			numberOfGoldStars = 0;
			stageClearCounter = 0;
			reCheckBuy = 0;
			hiscoreListHolder[0].clearSelectedProperties();
			hiscoreListHolder[1].clearSelectedProperties();
			bossMeter = null;
			if(mode == SCORE_RUSH){
				prepareForStage(engine, SCORE_RUSH, true);
			}else{
				prepareForStage(engine, oscarConfig.getFirstStage(), true);
			}
		}else if(action == SHOW_CHAR_SELECT){
			changeSceneToCharSelect = false;
			engine.loadAndShowScene("char_select.s2d", null);
			
			backgroundPosition.x = 0;
			backgroundPosition.y = 0;
			
			engine.windowCollection.showWindow("character_select", true);
			engine.musicCollection.play(charSelectMusic, true);
		}else{
			// Three stars divert the next stage into a bonus stage. For example, leaving
			// STAGE_ONE_A with 3 stars loads BONUS_STAGE_A. Leaving that bonus stage then matches
			// the STAGE_ONE_A-or-BONUS_STAGE_A branch and loads STAGE_ONE_B. prepareForStage
			// resets the stars to 0, so the bonus is not repeated.
			if(action == NEW_STAGE && numberOfStars == 3){
				if(stage == STAGE_ONE_A){
					prepareForStage(engine, BONUS_STAGE_A, false);
					return;
				}
				
				if(stage == STAGE_ONE_B){
					prepareForStage(engine, BONUS_STAGE_B, false);
					return;
				}
				
				if(stage == STAGE_ONE_C){
					prepareForStage(engine, BONUS_STAGE_C, false);
					return;
				}
			}
			// Stage two runs A to B to C to D. The first chain runs A to B to C to D to the
			// ending, with bonus stages slotted in between.
			if(action == NEW_STAGE && stage == STAGE_TWO_A){
				prepareForStage(engine, STAGE_TWO_B, false);
				return;
			}else if(action == NEW_STAGE && stage == STAGE_TWO_B){
				prepareForStage(engine, STAGE_TWO_C, false);
				return;
			}else if(action == NEW_STAGE && stage == STAGE_TWO_C){
				prepareForStage(engine, STAGE_TWO_D, false);
				return;
			}else if(action == NEW_STAGE && (stage == STAGE_ONE_A || stage == BONUS_STAGE_A)){
				prepareForStage(engine, STAGE_ONE_B, false);
				return;
			}else if(action == NEW_STAGE && (stage == STAGE_ONE_B || stage == BONUS_STAGE_B)){
				prepareForStage(engine, STAGE_ONE_C, false);
				return;
			}else if(action == NEW_STAGE && (stage == STAGE_ONE_C || stage == BONUS_STAGE_C)){
				prepareForStage(engine, STAGE_ONE_D, false);
				return;
			}else if(action == NEW_STAGE && stage == STAGE_ONE_D){
				prepareForStage(engine, STAGE_ONE_ENDING, false);
				return;
			}else if(action == BACK_TO_MENU){
				backToMainMenu(engine, false, 0);
			}else if(action == BACK_TO_MENU_SHOW_HISCORE_LIST_NC){
				backToMainMenu(engine, true, 0);
			}else if(action == BACK_TO_MENU_SHOW_HISCORE_LIST_SR){
				backToMainMenu(engine, true, 1);
			}else if(action == BACK_TO_MENU_DD){
				backToMainMenu(engine, false, 0);
			}
		}
	}
	
	/**
	 * Clears objects and scroll, then picks the scene, music and get-ready window for the stage.
	 * It marks play as on with a 180-frame get-ready delay, loads the scene and resizes from it,
	 * and optionally resets both players. Both players then enter the stage and the star count
	 * restarts.
	 */
	private void prepareForStage(Engine engine, int stage, boolean resetPlayers){
		engine.gameObjectManager.clearAll();
		
		backgroundPosition.x = 0;
		backgroundPosition.y = 0;
		
		this.stage = stage;
		String scene = "";
		//SCORE_RUSH_STUFF
		if(stage == SCORE_RUSH){
			goodEndingDownCounting = 0;
			scene = "score_rush.s2d";
			engine.windowCollection.showWindow("", true);
			engine.musicCollection.play(musicStage3, true);

			
		}else if(stage == STAGE_TWO_A){
			skipRightEdgeCheck = false;
			goodEndingDownCounting = 0;
			scene = "tst2.s2d";
			engine.musicCollection.play(musicStage3, true);
			engine.windowCollection.showWindow("stage_get_ready_1a", true);
		}else if(stage == STAGE_TWO_B){
			skipRightEdgeCheck = false;
			goodEndingDownCounting = 0;
			scene = "tst2b.s2d";
			engine.musicCollection.play(musicStage2, true);
			engine.windowCollection.showWindow("stage_get_ready_1b", true);
			
			// Stage two B starts 192 pixels down, matching the pos[1] of 192 that willDrawLayer
			// sets for its first two layers.
			backgroundPosition.y = 192;
		}else if(stage == STAGE_TWO_C){
			skipRightEdgeCheck = false;
			goodEndingDownCounting = 0;
			scene = "tst2c.s2d";
			engine.musicCollection.play(musicStage1, true);
			engine.windowCollection.showWindow("stage_get_ready_1c", true);
		}else if(stage == STAGE_TWO_D){
			skipRightEdgeCheck = false;
			goodEndingDownCounting = 0;
			scene = "tst2d.s2d";
			engine.musicCollection.play(musicStage4, true);
			engine.windowCollection.showWindow("stage_get_ready_1d", true);
		}else if(stage == STAGE_ONE_A){
			skipRightEdgeCheck = false;
			goodEndingDownCounting = 0;
			scene = "tst1a.s2d";
			engine.musicCollection.play(musicStage1, true);
			engine.windowCollection.showWindow("stage_get_ready_1a", true);
		}else if(stage == STAGE_ONE_B){
			scene = "tst1b.s2d";
			engine.musicCollection.play(musicStage2, true);
			engine.windowCollection.showWindow("stage_get_ready_1b", true);
		}else if(stage == STAGE_ONE_C){
			scene = "tst.s2d";
			engine.musicCollection.play(musicStage3, true);
			engine.windowCollection.showWindow("stage_get_ready_1c", true);
		}else if(stage == STAGE_ONE_D){
			scene = "tst1c.s2d";
			engine.musicCollection.play(musicStage4, true);
			engine.windowCollection.showWindow("stage_get_ready_1d", true);
		}else if(stage == BONUS_STAGE_A){
			scene = "bonus_stage.s2d";
			engine.musicCollection.stop();
			engine.windowCollection.showWindow("stage_get_ready_bonus", true);
		}else if(stage == BONUS_STAGE_B){
			scene = "bonus_stage_b.s2d";
			engine.musicCollection.stop();
			engine.windowCollection.showWindow("stage_get_ready_bonus", true);
		}else if(stage == BONUS_STAGE_C){
			scene = "bonus_stage_c.s2d";
			engine.musicCollection.stop();
			engine.windowCollection.showWindow("stage_get_ready_bonus", true);
		}else if(stage == STAGE_ONE_ENDING){
			// Campaign scores are recorded when the ending loads. Six gold stars pick the good
			// ending scene.
			addScoresToHiscore(engine, 0);
			if(numberOfGoldStars == 6){
				scene = "ending_good.s2d";	
			}else{
				scene = "ending_bad.s2d";
			}
			engine.musicCollection.play(musicEnding , true);
			engine.windowCollection.showWindow("", true);
		}

		stagePrepareCounter = 3 * 60;
		gameIsOn = true;
		
		engine.gameObjectManager.clearAll();
		int map = engine.loadAndShowScene(scene, null);
		mapWidth = engine.background.getMap(map).getWidth();
		// From here on, screen size is taken from map 1's tile size.
		screenWidth = engine.background.screenWidthInTiles * engine.background.getMap(1).getTileWidth();
		mapHeight = engine.background.getMap(map).getHeight();
		screenHeight = engine.background.screenHeightInTiles * engine.background.getMap(1).getTileHeight();
		
		if(resetPlayers){
			player1.clear();
			player2.clear();
		}
		
		player1.makeMainEnterStage(engine);
		player2.makeMainEnterStage(engine);
		
		numberOfStars = 0;
	}

	/**
	 * Only active players are added to the chosen list.
	 */
	private void addScoresToHiscore(Engine engine, int hiscoreList) {
		if(player1.isActive()){
			addToHiscore(0, player1.getScore(), engine, hiscoreList);
		}
		if(player2.isActive()){
			addToHiscore(1, player2.getScore(), engine, hiscoreList);
		}
	}

	/**
	 * Adjusts layer offsets before each layer is drawn; returning false skips the layer. Effects
	 * apply only during play and only in the listed stages. Each call that advances waterLayerX
	 * also moves the animation phase.
	 */
	@Override
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
		if(gameIsOn == false){
			return true;
		}
		if(stage == STAGE_ONE_D || stage == STAGE_ONE_ENDING || stage == STAGE_TWO_C){
			// Water wobble: the offset is wrapped to 64, then sin times 6 plus 32 is added, so
			// between 26 and 38. With sin 0 and pos 100, the result is 36 plus 32, which is 68.
			if(backgroundLayerData.layerIndex == 5){
				waterLayerX += 1;
				posX = StaticHolder.Math.sin(waterLayerX) * 6;
				backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 64;
				backgroundLayerData.pos[0] += (int)(posX + 32);

			}
		}
		
		// Layer 6 fades as its offset grows. At 0 it has alpha 0.5, at 64 alpha 0.25, and from 128
		// on it is not drawn. Its offset then alternates 0 or 32 every two phase steps before
		// wrapping to 64.
		if(stage == STAGE_TWO_C && backgroundLayerData.layerIndex == 6){
			if(backgroundLayerData.pos[0] >= 128){
				return false;
			}
			backgroundLayerData.alpha = (128.0f - backgroundLayerData.pos[0]) / 256.0f;
			backgroundLayerData.pos[0] += (int)(waterLayerX / 2 % 2) * 32;
			backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 64;
			
		}
		//SCORE_RUSH_STUFF
		if(stage == STAGE_TWO_A || stage == STAGE_TWO_B){
			if(backgroundLayerData.layerIndex == 0){
				waterLayerX += 2;
				backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 352;
				backgroundLayerData.pos[0] += (int)(waterLayerX / 8) % 352;
				if(stage == STAGE_TWO_B){
					backgroundLayerData.pos[1] = 192;
				}
			}else if(backgroundLayerData.layerIndex == 1){
				backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 64;
				backgroundLayerData.pos[0] += (int)(waterLayerX / 4) % 64;
				if(stage == STAGE_TWO_B){
					backgroundLayerData.pos[1] = 192;
				}
			}else if(backgroundLayerData.layerIndex == 5){
				backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 64;
				backgroundLayerData.pos[0] += (int)(waterLayerX % 64);
			}
		}
		return true;
	}

	/**
	 * In STAGE_ONE_D gold stars only count. Anywhere else one gold star ends the stage through the
	 * bonus handler after 60 frames.
	 */
	public void goldStarCollected() {
		numberOfGoldStars++;
		if(stage != STAGE_ONE_D){
			stageClearCounter = 60;
			currentStageClear = bonusStageClear;
		}
	}

	public void starCollected() {
		numberOfStars++;
	}
	
	/**
	 * List 0 is the campaign list and 1 the score-rush list; any other value adds nothing.
	 */
	public void addToHiscore(int playerNumber, int score, Engine engine, int hiscoreList){
		if(hiscoreList == 0){
			hiscoreListHolder[0].add(score, playerNumber, playerNumber + 1);
		}
		if(hiscoreList == 1){
			hiscoreListHolder[1].add(score, playerNumber, playerNumber + 1);
		}
	}
	
	/**
	 * Resolves window placeholders. ${place_N} reads place N-1 of the campaign list, and the _sr
	 * forms read the score-rush list. ${code} encodes player one's score, character and weapon.
	 * Any other text gives an empty string.
	 */
	@Override
	public ColoredCharacterIntArray getText(String text) {
		if("${place_1}".equals(text)){
			return toCCIA(hiscoreListHolder[0].getTextForPlace(0));
			
		}else 
		if("${place_2}".equals(text)){
			return toCCIA(hiscoreListHolder[0].getTextForPlace(1));
		}else 
		if("${place_3}".equals(text)){
			return toCCIA(hiscoreListHolder[0].getTextForPlace(2));
		}else 
		if("${place_4}".equals(text)){
			return toCCIA(hiscoreListHolder[0].getTextForPlace(3));
		}else 
		if("${place_5}".equals(text)){
			return toCCIA(hiscoreListHolder[0].getTextForPlace(4));
		}else 
		if("${place_1_sr}".equals(text)){
			return toCCIA(hiscoreListHolder[1].getTextForPlace(0));
			
		}else 
		if("${place_2_sr}".equals(text)){
			return toCCIA(hiscoreListHolder[1].getTextForPlace(1));
		}else 
		if("${place_3_sr}".equals(text)){
			return toCCIA(hiscoreListHolder[1].getTextForPlace(2));
		}else 
		if("${place_4_sr}".equals(text)){
			return toCCIA(hiscoreListHolder[1].getTextForPlace(3));
		}else 
		if("${place_5_sr}".equals(text)){
			return toCCIA(hiscoreListHolder[1].getTextForPlace(4));
		}else 
		
		if("${code}".equals(text)){
			pg.score = player1.getVariables().score;
			pg.character = 0;
			// Character is 0 only when player one is the faster pair's object, and 1 for every
			// other pair.
			if(player1.equals(fasterPlayer1) == false){
				pg.character = 1;
			}
			pg.weapon = player1.getVariables().currentSecondaryWeapon + 1;
			return toCCIA(pg.getEncoded());
		}
		return toCCIA("");
	}
	/**
	 * Wraps text in a coloured array sized to its length, all white.
	 */
	private ColoredCharacterIntArray toCCIA(String txt) {
		ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
		ccia.add(txt, Font.WHITE);
		return ccia;
	}
	/**
	 * Writes the same value to y0 and y1 and leaves x unchanged. The same instance is returned
	 * each time.
	 */
	@Override
	public V4 getClippingArea() {
		clippingArea.y0 = 991 * 1000;
		clippingArea.y1 = 991 * 1000;
		return clippingArea;
	}
	@Override
	public V2 getScreenSizeInTiles() {
		// Fixed 11 by 6 tiles, written into the shared instance each call.
		screenSizeInTiles.x = 11;
		screenSizeInTiles.y = 6;
		return screenSizeInTiles;
	}
	@Override
	public void removed(GameObject gameObject, Engine engine) {
	}
	/**
	 * The player-position, bullet-pattern and aiming hooks below return null or do nothing, and
	 * emitterWillCreateBulletPattern always returns true.
	 */
	@Override
	public V2 getPlayerPosInScreenSpace() {
		return null;
	}
	@Override
	public Script getBulletPatternScript(int type) {
		return null;
	}
	@Override
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		return null;
	}
	@Override
	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return null;
	}
	@Override
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables) {
		return true;
	}
	@Override
	public void fireBulletPattern(int bulletPattern, GameObject gameObject) {
	}
	@Override
	public boolean shouldRunShowingWindow() {
		return false;
	}
	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		return true;
	}
	@Override
	public void energyDecrease(int[] energyDecreases) {
		
	}
}
