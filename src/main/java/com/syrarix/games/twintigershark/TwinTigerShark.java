/*
 * Runs the game on top of the engine by receiving its callbacks for setup, window creation,
 * per-frame updates, object creation, collisions, deaths, layer drawing and transition completion.
 * Most changes of game state happen in two steps. Menu actions and the frame counters set request
 * flags such as timeToStart, shouldClear, shouldUseCheckPoint, shouldBeCutscene, shouldBeDemo and
 * startEnding, and then start a brick fade. When the fade completes, transitionInDone reads those
 * flags and loads a stage, a cut scene, the ending or the attract demo. The shared scroll
 * position, returned by getBackgroundPosition, is what firing checks, spawning and drawing read.
 * createWindows must run before engineInitialized, because it creates the hiscore lists that
 * engineInitialized fills.
 */
package com.syrarix.games.twintigershark;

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
import com.syrarix.engine.gameobject.animation.AnimatedImage;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.InputPlayBackAdapter;
import com.syrarix.engine.input.InputState;
import com.syrarix.engine.input.InputStateDifference;
import com.syrarix.engine.input.RecordInputContainer;
import com.syrarix.engine.input.RotatedInput;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.FadeBrickTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.BoxedFactor;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.HiscoreList;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.Window;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowEnterTag;
import com.syrarix.engine.windowsystem.WindowHiscoreConfig;
import com.syrarix.engine.windowsystem.WindowHiscoreList;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;

/**
 * Acts as the engine callback, the transition listener and the window action listener at once, so
 * the engine, the transition manager and the menu windows all call back into the same object and
 * the same shared state.
 */
public class TwinTigerShark implements EngineCallback, TransitionListener, WindowActionListener {

	/**
	 * Set while the attract demo runs. In that mode startStage ignores the chosen difficulty and
	 * skips music and score clearing, mainCharacterUpdate drives the plane from the demo
	 * recording, and objectDead awards no score.
	 */
	public boolean demo;
	/**
	 * Set while the last recorded game is replayed. mainCharacterUpdate then takes the plane's
	 * input from playBackAdapter and stops recording, and a replayed score is not offered to the
	 * hiscore lists.
	 */
	public boolean playBack;
	/**
	 * Set when frameUpdate processes a start request and cleared when transitionInDone restores
	 * the demo. On platform 5 the title image and the tap prompt are drawn, and taps are read,
	 * only while this flag and timeToStart are both false.
	 */
	private boolean playingGame;
	private boolean paused;
	/**
	 * Start request raised by the "start" and "start_playback" actions or by a tap on platform 5.
	 * frameUpdate consumes it on the next unpaused frame that is not inside a cut scene or a
	 * stage-clear hand-off.
	 */
	private boolean timeToStart;
	/**
	 * Returned to the engine by shouldQuit. It is set by the "exit" action or by BACK on the
	 * platform 5 title screen.
	 */
	private boolean shouldQuitB = false;
	public String version;
	private String versionWithVersionText;			// Includes "Version " prefix
	/**
	 * Set when the final cut scene's bonus tally ends on loop 2 with currentStage 6 and
	 * stopLooping set. The next transitionInDone then loads the ending scene instead of any other
	 * scene.
	 */
	private boolean startEnding;
	/**
	 * The player's answer in the "continue_looping" window: true ends the game with the credits,
	 * and false starts another pass at stage 1.
	 */
	private boolean stopLooping;
	/**
	 * Together with shouldBePlayBack, shouldClear, shouldUseCheckPoint and shouldBeCutscene,
	 * records what the next finished transition should load. transitionInDone tests startEnding
	 * first, then shouldBeCutscene, then shouldBeDemo, and otherwise starts nextStage.
	 */
	private boolean shouldBeDemo = true;
	private boolean shouldBePlayBack = false;
	private boolean shouldClear;
	/**
	 * Selects the scene "cut_scene_" plus this index that is shown after a stage clear. When it
	 * equals STAGE_5, the bonus screen also flashes "Time Warp!".
	 */
	private int cutSceneStage;
	private boolean shouldUseCheckPoint;
	private boolean shouldBeCutscene;
	/**
	 * On XBOX, frameUpdate returns before doing any game work until START is pressed once. On
	 * every other platform the flag is set again on each frame.
	 */
	private boolean hasPressedStart;
	
	/**
	 * Compared against the GameStart constants and against the literal 5 to choose window layouts,
	 * fonts, input handling and the title screen.
	 */
	public int platform;

	/**
	 * While qrCode is true, draw overlays qrCodeImage on a white panel, and the next OK press in
	 * mainCharacterUpdate hides it and returns to the title.
	 */
	private boolean qrCode;
	private Image2D qrCodeImage;

	/**
	 * These are game difficulty values, and their order differs from the HISCORES_* list indices
	 * below, where easy is 0 and hard is 1. startStage therefore maps them: NORMAL (0) uses list
	 * HISCORES_HARD (1), and EASY (1) uses list HISCORES_EASY (0).
	 */
	public static final int NORMAL = 0;
	public static final int EASY = 1;
	public static final int INSANE = 2;

	/**
	 * Values of currentLoop. stageOver can raise it to LOOP_3 for a moment before moving it back,
	 * and the "continue_looping" action sets it to LOOP_3 for a further pass.
	 */
	public static final int LOOP_1 = 0;
	public static final int LOOP_2 = 1;
	public static final int LOOP_3 = 2;

	/**
	 * Stage indices select music[stage], repeatEdgeTab[stage] and the scene file "stage_" plus the
	 * index plus "_new.s2d" in startStage.
	 */
	public static final int STAGE_1 = 0;
	public static final int STAGE_2 = 1;
	public static final int STAGE_3 = 2;
	public static final int STAGE_4 = 3;
	public static final int STAGE_5 = 4;
	public static final int STAGE_6 = 5;

	/**
	 * Has the same value as the literal 6 that is passed as the layer to getTileForWorldPosition
	 * and skipped in willDrawLayer.
	 */
	public static final int TANK_LAYER = 6;

	/**
	 * Holds a HISCORES_* index into hiscoreListHolder, filenameExtensions and hiscoresWindowName,
	 * not an EASY, NORMAL or INSANE value.
	 */
	public int currentDifficulty;
	/**
	 * The list that the upload and QR actions read. setCurrentlyViewedHiscoreDifficulty sets it
	 * from the name of the window currently shown.
	 */
	private int currentDifficultyViewed;
	private LegalNotice legalNotice;
	
	/**
	 * The loop and stage being played. nextStage is the stage that the next plain stage start in
	 * transitionInDone will load, and stageOver and the looping actions set it.
	 */
	public int currentLoop = 0;
	public int currentStage = 0;
	private int nextStage = 0;

	/**
	 * The view's origin in map coordinates for the 192 by 352 pixel view. startStage puts it at
	 * the bottom of the map, and frameUpdate moves y up by 0.5 each frame.
	 */
	private V2 position = new V2();
	/**
	 * Set once in engineInitialized and handed to the engine through getClippingArea.
	 */
	private V4 clippingArea = new V4();
	private V2 screenSizeInTiles = new V2(6, 11);
	private GameObjectInitsToKeepTrackOf gameObjectInitsToKeepTrackOf = new GameObjectInitsToKeepTrackOf(1);
	/**
	 * One track per stage index, played in a loop from startStage when the game is not in demo
	 * mode. Entries 1 and 5 load the same file.
	 */
	private SoundAdapter[] music;
	private FadeBlackTransition fadeToBlackTrans;
	private FadeBrickTransition fadeBrickTrans;
	private SoundAdapter explosion1;
	private SoundAdapter explosion1b;
	private SoundAdapter explosion2;
	private SoundAdapter propeller;
	private SoundAdapter playerDead;
	private SoundAdapter enemyBullet;
	private SoundAdapter bossBullet;
	private SoundAdapter pickup;
	private SoundAdapter star;
	private SoundAdapter star2;
	private SoundAdapter musicFanfar;
	private SoundAdapter musicGameOver;
	private SoundAdapter musicBoss;
	private GameObject debrisInit;
	private GameObject debrisInitLarge;
	private GameObject expl4Init;
	public Script ebe1InitScript;
	public GameObject ebe1Init;
	public Script ebe1Loop2Script;
	public Script ebe2Loop2Script;
	public Script ebe3Loop2Script;
	public Script ebe1EasyScript;
	public Script ebe2EasyScript;
	public Script ebe3EasyScript;
	public Script patternType0InitScript;
	public GameObject patternType0Init;
	
	private Script enemyPlane1Script;
	private GameObject enemyPlane1Init;
	/**
	 * Frames in the credits roll. drawEndingText moves the text up one pixel every ten frames, so
	 * the roll travels 732 pixels in total, and frameUpdate kills the player when 60 frames are
	 * left.
	 */
	public static final int ENDING_COUNTER_MAX = 7320;
	/**
	 * Frames that the logo is shown before the title window appears on OUYA. draw passes the
	 * remaining count to factor to fade the logo.
	 */
	private static final int RGCD_LOGO_TIMER_MAX = 240;
	/**
	 * An ordinary death waits 280 frames before the checkpoint restart. A game over, or any death
	 * in the demo, waits 1120 frames.
	 */
	private static final int PLAYER_DEAD_COUNTER_MAX = 280;
	private static final int PLAYER_DEAD_COUNTER_MAX_AT_GAME_OVER = 1120;
	/**
	 * The game-over tune starts when the death counter reaches 980, which is 140 frames after a
	 * game-over death. draw shows the game-over image only while the counter is below this value.
	 */
	private static final int PLAYER_DEAD_GAME_OVER_MUSIC_START = 980;
	/**
	 * Frames between a stage clear and the fade to the bonus cut scene. It becomes 600 (240 × 2.5)
	 * after stage index 5 on loop 2.
	 */
	private static final int STAGE_CLEAR_COUNTER_MAX = 240;
	/**
	 * stageOver compares nextStage against this value to decide when a loop has been finished.
	 */
	private static final int MAX_STAGES_FIRST_LOOP = 5;
	/**
	 * Bonus points for each small and each large star in the cut-scene tally. Each remaining life
	 * or bomb is worth a fixed 5000.
	 */
	private static final int SMALL_STAR_BONUS_VALUE = 100;
	private static final int LARGE_STAR_BONUS_VALUE = 500;
	/**
	 * Passed to repeatEdge for each stage. engineInitialized sets only indices 0 to 5, so the
	 * other entries stay 0.
	 */
	private int[] repeatEdgeTab = new int[10];
	private Engine engine;

	private WindowsFocusGroupCollection windowsFocusGroupCollection;
	private WindowEnterTag windowEnterTag;
	/**
	 * Created with five entries each in createWindows and filled in engineInitialized, in
	 * HISCORES_* order.
	 */
	public HiscoreList[] hiscoreListHolder = new HiscoreList[3];
	/**
	 * Each list is saved under "ttsn" plus its filename extension. The text "Hard" names the
	 * NORMAL difficulty, both in entries and in the migration of old hiscores.
	 */
	private static final int HISCORES_EASY = 0;
	public static final String EASY_TEXT = "Easy";
	public static final String EASY_FILENAME_EXTENSION = "_easy";
	private static final int HISCORES_HARD = 1;
	/**
	 * Stored as the difficulty of each hiscore entry, and matched against the entries of the old
	 * single list in engineInitialized.
	 */
	public static final String NORMAL_TEXT = "Hard";
	public static final String NORMAL_FILENAME_EXTENSION = "_hard";
	private static final int HISCORES_INSANE = 2;
	public static final String INSANE_TEXT = "Insane";
	public static final String INSANE_FILENAME_EXTENSION = "_insane";
	public static final String HISCORES_EASY_WINDOW_NAME = "hiscores_easy";
	public static final String HISCORES_HARD_WINDOW_NAME = "hiscores_hard";
	public static final String HISCORES_INSANE_WINDOW_NAME = "hiscores_insane";
	/**
	 * The file suffix for each list index, used whenever a list is saved.
	 */
	private String[] filenameExtensions;
	private String[] hiscoresWindowName;
	/**
	 * Holds a qualifying score while the tag entry window is open on PC and RETROSPELSMASSAN. The
	 * "tag_entry" action adds the typed tag and saves the entry into the list given by
	 * tempForInitialsEntryDifficulty.
	 */
	private HiscoreEntry tempForInitialsEntry = new HiscoreEntry();
	private int tempForInitialsEntryDifficulty;
	private WindowHiscoreList[] windowHiscoreList = new WindowHiscoreList[3];

	/**
	 * Tracks the last recorded button state of windowInputHelper0, so that each frame of a live
	 * game only the changes are written to recordInputContainer.
	 */
	private InputState inputState;
	/**
	 * Replays the input stored in diverse/demo.txt to drive the plane during the attract demo.
	 */
	private InputPlayBackAdapter demoPlayBackAdapter;
	private WindowInputHelper demoInputAdapter;
	/**
	 * Stores (frame, button, pressed) changes of the current live game. It is cleared when a fresh
	 * game starts and turned into text for playBackAdapter on "start_playback".
	 */
	private RecordInputContainer recordInputContainer = new RecordInputContainer(50000);
	/** Replays the recorded game on "start_playback". */
	private InputPlayBackAdapter playBackAdapter = new InputPlayBackAdapter();
	private WindowInputHelper playBackInputAdapter = new WindowInputHelper(playBackAdapter);
	/**
	 * Frame counters for playback and recording. Both advance only on unpaused frames, so a
	 * replayed change lands on the same frame number at which it was recorded.
	 */
	private int playBackTime = 0;
	private int recordingTime = 0;
	/**
	 * Cursor into the playback data: updatePlayback returns it and receives it again on the next
	 * frame. It is reset to 0 whenever a replay or the demo restarts.
	 */
	private int lastIndex;
	/**
	 * The flash colour applied to the focused component of every focus group.
	 */
	private Flash selectionColor = new Flash(1.f, 0.5f, 1.f);
	/**
	 * Chosen in startStage from the three handlers. objectCreated passes it every created object
	 * that is not a power-up dropper, fuel dust or pickup.
	 */
	private Difficulty difficultyHandling;
	private DifficultyEasy difficultyEasyHandling = new DifficultyEasy();
	private DifficultyHard difficultyHardHandling = new DifficultyHard();
	private DifficultyInsane difficultyInsaneHandling = new DifficultyInsane();
	private Font font;
	private Font font16h;
	private Font fontSmall;
	private Font fontSpecial;
	private TrainHandling trainHandling;

	private V2 tmpV = new V2();

	private Script script = new Script();

	private Script pickupNoWeapon;

	private Player player;

	/**
	 * Frames counted while a boss is on screen, which time the reinforcement planes. bossTime2
	 * counts the planes spawned and selects the next x position from bossPlaneTab.
	 */
	private int bossTime;
	/**
	 * Reset together with bossTime when a boss's main part is created, so each boss starts its
	 * reinforcement pattern at entry 0 of bossPlaneTab.
	 */
	private int bossTime2;
	/**
	 * The main and second part of the current boss, with the ids they had when created. bossIsOn
	 * requires the id to still match, so a referenced object that now carries a different id
	 * counts as gone.
	 */
	private GameObject boss1 = null;
	private GameObject boss2 = null;
	private int boss1Id;
	private int boss2Id;
	/**
	 * Counts the destroyed or removed parts of a two-part boss. The stage ends when the count
	 * reaches 2.
	 */
	private int twinBoss;
	private int bossNumber;

	/**
	 * Counts down the credits roll. While it is non-zero, draw shows the credits instead of the
	 * HUD and the plane receives no input.
	 */
	private int endingCounter;

	public int hiscoreListHiscore;

	/**
	 * Counts down after a player death. When it reaches zero, frameUpdate restarts from the
	 * checkpoint, or it returns to the demo if the game is over.
	 */
	private int playerDeadCounter;
	private Image2D titleImage;
	private Image2D gameOver;
	/**
	 * Counts down on OUYA until the title window is shown. On other platforms it starts at 0 and
	 * the title is shown at once.
	 */
	private int rgcdLogoTime;
	private Image2D rgcdLogo;
	/**
	 * Frame counter. draw shows the platform 5 "Tap To Start" prompt for 100 of every 120 frames.
	 */
	private int timerTime;

	private Image2D whiteImage;
	BoxedFactor factor = new BoxedFactor();

	private AnimatedImage star2Image;
	private AnimatedImage starImage;

	/**
	 * While it is above 0, collisionOccurred ignores every non-pickup contact of the main plane.
	 * When it reaches 0, the fade to the cut scene starts.
	 */
	private int stageClearCounter;

	/**
	 * Fixed-capacity text buffers. stageClearCIA holds the 12 characters of "STAGE CLEAR!", and
	 * bonusCIA is reset and refilled for each line of the bonus screen.
	 */
	private CharacterIntArray stageClearCIA = new CharacterIntArray(12);
	private CharacterIntArray stageClear1CIA = new CharacterIntArray(11);
	private CharacterIntArray stageClear2CIA = new CharacterIntArray(11);
	private CharacterIntArray bonusCIA = new CharacterIntArray(30);
	CharacterIntArray playBackTimeCIA = new CharacterIntArray(20);

	/**
	 * Gives the flashing colour of the "Time Warp!" text. It is updated only while that text is
	 * drawn.
	 */
	private Flash redFlash = new Flash(1.f, 0.f, 0.f);
	/**
	 * sinWave is the sine of a counter that frameUpdate raises by 2 each frame, times 3, so it
	 * stays within plus or minus 3. willDrawLayer adds it to layer 1's y offset.
	 */
	float sinWaveCounter;
	float sinWave;

	public boolean cheatOn = false;
	/**
	 * cutSceneRunningB marks the cut scene for willDrawLayer. cutSceneRunning counts down from
	 * cutSceneRunningMax, and the bonus tally starts once it has fallen by cutSceneRunningDelay,
	 * that is after 180 frames.
	 */
	private boolean cutSceneRunningB = false;
	private int cutSceneRunning = 0;
	private int cutSceneRunningMax = 99999;
	private int cutSceneRunningDelay = 180;
	/**
	 * Added to position.x on each cut-scene frame. It starts at 4 and falls by 2/60 on frames 301
	 * to 419. After those 119 frames it is 4 − 119 × 2/60, about 0.03.
	 */
	private float cutSceneBkgSpeed;
	private int frameTime;
	/**
	 * Copies of the player's lives and bombs taken when the cut scene starts. The tally counts
	 * these copies down, so the player keeps the actual lives and bombs.
	 */
	private int playerLives;
	private int playerBombs;
	/**
	 * The sum of points paid out during the current tally, shown as "Total Bonus". It is reset to
	 * 0 when each cut scene starts.
	 */
	private int totalBonus;

	/**
	 * The difficulty of the current run, taken from difficultyBuffer at each non-demo stage start.
	 * Changing difficultyBuffer in the menu therefore only affects the next stage that starts.
	 */
	private int difficulty = EASY;
	/**
	 * The difficulty chosen in the menu. It is saved under "tts_difficulty" and read back in
	 * engineInitialized.
	 */
	private int difficultyBuffer = EASY;

	/**
	 * x positions for the planes that appear during a boss. engineInitialized fills them so that
	 * they alternate between the left and right sides and close in by 10 each step.
	 */
	private float[] bossPlaneTab = new float[10];

	

	public TwinTigerShark(int platform) {
		this.platform = platform;
	}

	/**
	 * Builds the tag entry window and one hiscore window for each difficulty, then loads the rest
	 * of the menus from a layout file for the platform. It also creates the hiscore lists, so it
	 * has to run before engineInitialized reads them.
	 */
	public void createWindows(WindowCollection windowCollection, Engine engine) {
		version = StaticHolder.Resources.getVersion();
		versionWithVersionText = "Version " + version;
		font = engine.getFontCollection().getFont("font.png");
		font16h = engine.getFontCollection().getFont("font_16h.png");		
		windowsFocusGroupCollection = new WindowsFocusGroupCollection(40, this, windowCollection);
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);

		Image2D marker = engine.imageCollection.getImage("tag_entry_marker.png");		
		windowEnterTag = new WindowEnterTag(marker, this, 192, 352, "tag_entry", font, font16h);

		WindowHiscoreConfig conf = new WindowHiscoreConfig();
		conf.headline = "Hiscore List";
		conf.screenSize.x = 192;
		conf.screenSize.y = 352;
		conf.spaceCharacter = " ";
		conf.showUploadButton = true;
		conf.backButtonText = "Back";
		// The Back button returns to the "title" window. Platform 5 gets an empty window name
		// instead, and RETROSPELSMASSAN sets it back to "title".
		String hiscoreBackWindow = "title";
		if (platform == 5) {
			hiscoreBackWindow = "";
		}		
		String uploadAction = "upload_hiscores";
		// On XBOX the upload button fires "show_qr_code", which draws a QR code for the entry,
		// instead of "upload_hiscores". RETROSPELSMASSAN hides the button and uses its own
		// headline and button text.
		if (platform == GameStart.XBOX) {
			uploadAction = "show_qr_code";
			conf.uploadButtonText = "Upload Score";
		} else if (platform == GameStart.RETROSPELSMASSAN) {
			conf.showUploadButton = false;
			conf.headline = "Hiscores";
			conf.backButtonText = "Tillbaks";
			hiscoreBackWindow = "title";;
		} else {
			conf.uploadButtonText = "View/Upload Hiscores";
		}		
		
		windowCollection.add("tag_entry", windowEnterTag);

		// Each list keeps five entries. They start empty here, and loadHiscoreList fills them from
		// storage or with defaults.
		hiscoreListHolder[HISCORES_EASY] = new HiscoreList(5, "");
		hiscoreListHolder[HISCORES_HARD] = new HiscoreList(5, "");
		hiscoreListHolder[HISCORES_INSANE] = new HiscoreList(5, "");
		// Platform 5 passes font16h as the last font of each list and as the button font. Every
		// other platform passes font in those places.
		if (platform == 5) {
			windowHiscoreList[HISCORES_EASY] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_EASY], font, font16h);		// Different fonts difficulty and tag! 
			windowHiscoreList[HISCORES_HARD] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_HARD], font, font16h);
			windowHiscoreList[HISCORES_INSANE] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_INSANE], font, font16h);
			// The list index is passed as a string, "0", "1" or "2", and each window's buttons
			// share the focus group collection that actionFired events come back through.
			windowHiscoreList[HISCORES_EASY].addButtons(conf.getButtons("" + HISCORES_EASY, this, font16h, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
			windowHiscoreList[HISCORES_HARD].addButtons(conf.getButtons("" + HISCORES_HARD, this, font16h, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
			windowHiscoreList[HISCORES_INSANE].addButtons(conf.getButtons("" + HISCORES_INSANE, this, font16h, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
		} else {
			windowHiscoreList[HISCORES_EASY] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_EASY], font, font);
			windowHiscoreList[HISCORES_HARD] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_HARD], font, font);
			windowHiscoreList[HISCORES_INSANE] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_INSANE], font, font);
			windowHiscoreList[HISCORES_EASY].addButtons(conf.getButtons("" + HISCORES_EASY, this, font, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
			windowHiscoreList[HISCORES_HARD].addButtons(conf.getButtons("" + HISCORES_HARD, this, font, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
			windowHiscoreList[HISCORES_INSANE].addButtons(conf.getButtons("" + HISCORES_INSANE, this, font, hiscoreBackWindow, windowsFocusGroupCollection, windowCollection, engine.soundEffectCollection, uploadAction));
		}
						
		// The three hiscore windows share one position. They are shown by the names in
		// hiscoresWindowName.
		Window windowEasy = new Window(0, 60, windowHiscoreList[HISCORES_EASY]);
		Window windowHard = new Window(0, 60, windowHiscoreList[HISCORES_HARD]);
		Window windowInsane = new Window(0, 60, windowHiscoreList[HISCORES_INSANE]);
		
		hiscoresWindowName = new String[3];
		hiscoresWindowName[HISCORES_EASY] = HISCORES_EASY_WINDOW_NAME;
		hiscoresWindowName[HISCORES_HARD] = HISCORES_HARD_WINDOW_NAME;
		hiscoresWindowName[HISCORES_INSANE] = HISCORES_INSANE_WINDOW_NAME;

		windowCollection.add(HISCORES_EASY_WINDOW_NAME, windowEasy);
		windowCollection.add(HISCORES_HARD_WINDOW_NAME, windowHard);
		windowCollection.add(HISCORES_INSANE_WINDOW_NAME, windowInsane);
		
		// The layout file depends on the platform. Every platform not named here, platform 5
		// included, gets the mobile layout.
		if (platform == GameStart.OUYA) {
			engine.windowLoader.load("windows/diverse_ouya.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		} else if (platform == GameStart.PC) {
			engine.windowLoader.load("windows/diverse_pc.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		} else if (platform == GameStart.XBOX) {
			engine.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		} else if (platform == GameStart.RETROSPELSMASSAN) {
			engine.windowLoader.load("windows/rsm.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		} else {
			engine.windowLoader.load("windows/diverse_mobile.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		}
		// Gives focus to the first focus group once all windows, loaded or built here, are
		// registered.
		windowsFocusGroupCollection.focusFirst();
		windowsFocusGroupCollection.setFocusFlashForAll(selectionColor);

	}

	/**
	 * Sets up everything the game uses, in this order: hiscores, stored settings, template
	 * objects, shadows and obstacles, fonts, the player, music, transitions, input replay, sounds
	 * and menu screens. It then starts stage 1 in demo mode, so the attract demo runs behind the
	 * title window.
	 */
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection) {
		this.engine = engine;
		boolean hasHiscoreLists;

		filenameExtensions = new String[3];
		filenameExtensions[HISCORES_EASY] = EASY_FILENAME_EXTENSION;
		filenameExtensions[HISCORES_HARD] = NORMAL_FILENAME_EXTENSION;
		filenameExtensions[HISCORES_INSANE] = INSANE_FILENAME_EXTENSION;

		// Only the easy list's result decides whether to migrate. If that file was missing, the
		// entries of an older single list are sorted by their difficulty text and added on top of
		// the defaults loadHiscoreList put in, and then all three lists are saved.
		hasHiscoreLists = loadHiscoreList(HISCORES_EASY, EASY_TEXT, EASY_FILENAME_EXTENSION);
		loadHiscoreList(HISCORES_HARD, NORMAL_TEXT, NORMAL_FILENAME_EXTENSION);
		loadHiscoreList(HISCORES_INSANE, INSANE_TEXT, INSANE_FILENAME_EXTENSION);

		String rot;
		String contRot;
		String str;
		if (!hasHiscoreLists) {

			HiscoreEntry[] tempEntries = new HiscoreEntry[5];
			for (int i = 0; i < 5; i++) tempEntries[i] = new HiscoreEntry();
			boolean oldHiscores;
			// PC reads the old list under an empty name, and every other platform reads it under
			// "ttsn".
			if (platform == GameStart.PC) {
				oldHiscores = StaticHolder.Resources.loadHiscores(tempEntries, "");		// Retain old hiscores
			} else {
				oldHiscores = StaticHolder.Resources.loadHiscores(tempEntries, "ttsn");		// Retain old hiscores
			}
			
			if (oldHiscores) {
				for (int i = 0; i < 5; i++) {
					if (EASY_TEXT.equals(tempEntries[i].difficulty)) {
						hiscoreListHolder[HISCORES_EASY].addV2(tempEntries[i]);
					} else if (NORMAL_TEXT.equals(tempEntries[i].difficulty)) {
						hiscoreListHolder[HISCORES_HARD].addV2(tempEntries[i]);
					} else if (INSANE_TEXT.equals(tempEntries[i].difficulty)) {
						hiscoreListHolder[HISCORES_INSANE].addV2(tempEntries[i]);
					}
				}
			}
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_EASY].getList(), "ttsn" + filenameExtensions[HISCORES_EASY]);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_HARD].getList(), "ttsn" + filenameExtensions[HISCORES_HARD]);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_INSANE].getList(), "ttsn" + filenameExtensions[HISCORES_INSANE]);
		}

		// Only the exact value "off" turns the wallpaper off. Any other stored value, or none,
		// leaves wallPaper at its default of true.
		str = StaticHolder.Resources.loadString("tts_wallpaper");
		if ("off".equals(str)) {
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(-1);
		}

		// Anything other than "normal" or "insane", including a missing value, gives EASY. Calling
		// equals on the literal keeps a null result from throwing.
		str = StaticHolder.Resources.loadString("tts_difficulty");
		if ("normal".equals(str)) {
			difficultyBuffer = NORMAL;
		} else if ("insane".equals(str)) {
			difficultyBuffer = INSANE;
		} else {
			difficultyBuffer = EASY;
		}

		// A stored "90" sets a screen rotation of 270 and "270" sets 90, which matches the pairs
		// that actionFired saves. The controller rotation is applied only when
		// "tts_control_rotation" is "true".
		rot = StaticHolder.Resources.loadString("tts_rotation");
		contRot = StaticHolder.Resources.loadString("tts_control_rotation");
		if ("90".equals(rot)) {
			StaticHolder.Resources.setScreenRotation(270.f);
			if ("true".equals(contRot)) engine.windowInputHelper0.setControllerRotation(RotatedInput.LEFT);
		}
		if ("270".equals(rot)) {
			StaticHolder.Resources.setScreenRotation(90.f);
			if ("true".equals(contRot)) engine.windowInputHelper0.setControllerRotation(RotatedInput.RIGHT);
		}

		bossPlaneTab[0] = 80;
		bossPlaneTab[1] = 240;
		bossPlaneTab[2] = 90;
		bossPlaneTab[3] = 230;
		bossPlaneTab[4] = 100;
		bossPlaneTab[5] = 220;
		bossPlaneTab[6] = 110;
		bossPlaneTab[7] = 210;
		bossPlaneTab[8] = 120;
		bossPlaneTab[9] = 200;

		legalNotice = new LegalNotice();
		// Indices 0 to 5 cover the stages that startStage loads.
		repeatEdgeTab[0] = 11;
		repeatEdgeTab[1] = 5;
		repeatEdgeTab[2] = 5;
		repeatEdgeTab[3] = 6;
		repeatEdgeTab[4] = 14;
		repeatEdgeTab[5] = 4;

		// The engine allows at most five objects of the MAIN_BULLET type at once.
		engine.gameObjectManager.setObjectLimit(GameObjectManager.MAIN_BULLET, 5);

		clippingArea.x0 = 128;
		clippingArea.y0 = 0;
		clippingArea.x1 = 128;
		clippingArea.y1 = 0;

		// These template objects are filled from their properties once here and reused later. Each
		// spawn overwrites their position and movement before passing them to the manager.
		debrisInit = new GameObject();
		debrisInit.setProperties(gameObjectPropertiesCollection.get("expl2.g2d"));

		debrisInitLarge = new GameObject();
		debrisInitLarge.setProperties(gameObjectPropertiesCollection.get("expl3.g2d"));

		expl4Init = new GameObject();
		expl4Init.setProperties(gameObjectPropertiesCollection.get("expl4.g2d"));

		ebe1Init = new GameObject();
		ebe1Init.setProperties(gameObjectPropertiesCollection.get("ebe1.g2d"));
		ebe1InitScript = engine.getScriptCollection().get("ebe1.txt");

		patternType0Init = new GameObject();
		patternType0Init.setProperties(gameObjectPropertiesCollection.get("ebe3.g2d"));
		patternType0InitScript = engine.getScriptCollection().get("ebe3.txt");


		// loop2 scripts
		ebe1Loop2Script = engine.getScriptCollection().get("ebe1_loop2.txt");
		ebe2Loop2Script = engine.getScriptCollection().get("ebe2_loop2.txt");
		ebe3Loop2Script = engine.getScriptCollection().get("ebe3_loop2.txt");	

		// easy scripts
		ebe1EasyScript = engine.getScriptCollection().get("ebe1_easy.txt");
		ebe2EasyScript = engine.getScriptCollection().get("ebe2_easy.txt");
		ebe3EasyScript = engine.getScriptCollection().get("ebe3_easy.txt");						
				
		// Set shadow properties
		EngineColor color = new EngineColor();
		// Shadows are set on the entries of the properties collection, before the first stage
		// below creates any object from them.
		gameObjectPropertiesCollection.get("pickup.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("ene_plane.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("ene_plane_2.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("ene_plane_3.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("ene_plane_4.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("pow_dropper.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("main_helper_plane.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("big_bomber.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);		

		gameObjectPropertiesCollection.get("tank_3.g2d").setShadow(0.3f, 8, 8, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boss_2_1.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("boss_2_2.g2d").setShadow(0.3f, 32, 32, 0.5f, 0.7f, 0.7f, color);
		gameObjectPropertiesCollection.get("boss_3.g2d").setShadow(0.3f, 8, 8, 0.1f, 1.f, 1.f, color);					
		gameObjectPropertiesCollection.get("boss_4.g2d").setShadow(0.3f, 8, 8, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boss_4_2.g2d").setShadow(0.3f, 8, 8, 0.1f, 1.f, 1.f, color);		
		gameObjectPropertiesCollection.get("boss_5.g2d").setShadow(0.3f, 8, 8, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boss_6.g2d").setShadow(1.f, 64, 64, 0.5f, 0.5f, 0.5f, color);
		
		// One small and one large square are shared by several ground types, and their sizes are
		// the only values set on them. Each type that gets one also has obstacleCollisionActive
		// switched on.
		SquareUnRotatedObstacle smallTankSquare = new SquareUnRotatedObstacle();
		smallTankSquare.w = 24;
		smallTankSquare.h = 24;
		SquareUnRotatedObstacle bigTankSquare = new SquareUnRotatedObstacle();
		bigTankSquare.w = 64;
		bigTankSquare.h = 64;
		gameObjectPropertiesCollection.get("tank.g2d").setShadow(0.3f, 3, 3, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("tank.g2d").setAsObstacle(smallTankSquare);
		gameObjectPropertiesCollection.get("tank.g2d").obstacleCollisionActive = true;
		gameObjectPropertiesCollection.get("tank_4.g2d").setShadow(0.3f, 4, 4, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("tank_4.g2d").setAsObstacle(smallTankSquare);
		gameObjectPropertiesCollection.get("tank_4.g2d").obstacleCollisionActive = true;
		gameObjectPropertiesCollection.get("tank_2_1.g2d").setShadow(0.3f, 4, 4, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("tank_2_1.g2d").setAsObstacle(bigTankSquare);
		gameObjectPropertiesCollection.get("tank_2_1.g2d").obstacleCollisionActive = true;
		gameObjectPropertiesCollection.get("tank_5.g2d").setShadow(0.3f, 5, 5, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boat.g2d").setShadow(0.3f, 3, 3, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boat.g2d").setAsObstacle(smallTankSquare);
		gameObjectPropertiesCollection.get("boat.g2d").obstacleCollisionActive = true;
		gameObjectPropertiesCollection.get("boat_2.g2d").setShadow(0.3f, 4, 4, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("boat_2.g2d").setAsObstacle(bigTankSquare);
		gameObjectPropertiesCollection.get("boat_2.g2d").obstacleCollisionActive = true;
		gameObjectPropertiesCollection.get("train_engine.g2d").setShadow(0.3f, 5, 5, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("train_wagon_1.g2d").setShadow(0.3f, 5, 5, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("train_wagon_2.g2d").setShadow(0.3f, 5, 5, 0.1f, 1.f, 1.f, color);		
		gameObjectPropertiesCollection.get("turret_single.g2d").setShadow(0.3f, 3, 3, 2.4f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("turret_double.g2d").setShadow(0.3f, 3, 3, 2.4f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("large_boat_turret.g2d").setShadow(0.3f, 4, 4, 0.1f, 1.f, 1.f, color);
		gameObjectPropertiesCollection.get("big_turret.g2d").setShadow(0.5f, 4, 4, 2.4f, 1.f, 1.f, color);

		// Enemy planes		
		enemyPlane1Init = new GameObject();
		// Template and script for the planes that frameUpdate sends in during boss fights.
		enemyPlane1Init.setProperties(gameObjectPropertiesCollection.get("ene_plane.g2d"));
		enemyPlane1Script = engine.getScriptCollection().get("ene_plane_1.txt");
		
		// Animations
		engine.animatedObjects.add("tank.p2d").setAutoAimFor("unnamed#1", 1);
		// Each call names a part of an animated object that aims automatically. "none" is passed
		// for the types that get no named part.
		engine.animatedObjects.add("tank_4.p2d").setAutoAimFor("none", 1);
		engine.animatedObjects.add("tank_3.p2d").setAutoAimFor("turret", 1);
		engine.animatedObjects.add("tank_3.p2d").setAutoAimFor("turret2", 1);
		engine.animatedObjects.add("boat.p2d").setAutoAimFor("unnamed#1", 1);
		engine.animatedObjects.add("boat_2.p2d").setAutoAimFor("none", 1);
		engine.animatedObjects.add("uturret.p2d").setAutoAimFor("cannon", 1);
		engine.animatedObjects.add("train_wagon_2.p2d").setAutoAimFor("none", 1);
		engine.animatedObjects.add("boss_4_2.p2d").setAutoAimFor("cannon", 1);
		// boss 6
		engine.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret", 1);
		engine.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret2", 1);
		engine.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret3", 1);
		engine.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret4", 1);

		
		// fonts
		fontSmall = engine.getFontCollection().getFont("font_small.png");
		// font and font16h are loaded again, and fontSpecial depends on the platform. The player
		// receives the fonts, so they have to be loaded before it is created.
		font = engine.getFontCollection().getFont("font.png");
		font16h = engine.getFontCollection().getFont("font_16h.png");
		if (platform == GameStart.XBOX || platform == GameStart.PC) {
			fontSpecial = engine.getFontCollection().getFont("font_special_xbox.png");
		} else {
			fontSpecial = engine.getFontCollection().getFont("font_special_ouya.png");
		}
		
		player = new Player(engine, this, font, fontSmall, font16h);

		// music

		music = new SoundAdapter[6];
		// The tracks are indexed by stage, while the fanfare, game-over and boss tunes are kept
		// apart and played by the state changes.
		music[0] = engine.musicCollection.get("music/composer_firesharktribute1_1.mp3");
		music[1] = engine.musicCollection.get("music/composer_tanksalot.mp3");
		music[2] = engine.musicCollection.get("music/composer_shark3.mp3");
		music[3] = engine.musicCollection.get("music/composer_level2.mp3");
		music[4] = engine.musicCollection.get("music/composer_firesharktribute.mp3");
		music[5] = engine.musicCollection.get("music/composer_tanksalot.mp3");
		musicFanfar = engine.musicCollection.get("music/composer_fanfare.mp3");
		musicGameOver = engine.musicCollection.get("music/composer_gameover.mp3");
		musicBoss = engine.musicCollection.get("music/composer_boss.mp3");

		// transitions

		whiteImage = engine.imageCollection.getImage("unsourced/white32x32.png");
		// Both transitions cover the 192 by 352 view. The brick fade is the one that every state
		// change in the game starts.
		Image2D brickImage = engine.imageCollection.getImage("fade_brick.png");
		Image2D brickImage2 = engine.imageCollection.getImage("fade_brick_2.png");
		Image2D brickImage3 = engine.imageCollection.getImage("fade_brick_3.png");;
		fadeToBlackTrans = new FadeBlackTransition(whiteImage, 192, 352);
		fadeBrickTrans = new FadeBrickTransition(brickImage, brickImage2, brickImage3, 192, 352, 6.f);
		
		// Snapshots the first input helper, so that recording can compare each frame's state with
		// the last one.
		inputState = new InputState(engine.windowInputHelper0);
		// The demo replays the text of diverse/demo.txt through a WindowInputHelper of its own, so
		// the demo plane gets input just like the live one.
		demoPlayBackAdapter = new InputPlayBackAdapter(StaticHolder.Resources.loadTextFileAsString("diverse/demo.txt"));
		demoInputAdapter = new WindowInputHelper(demoPlayBackAdapter);
		
		// sfx
		explosion1 = engine.soundEffectCollection.get("sounds/explosion_1.wav");
		explosion1b = engine.soundEffectCollection.get("sounds/explosion_1b.wav");
		explosion2 = engine.soundEffectCollection.get("sounds/explosion_2.wav");
		propeller = engine.soundEffectCollection.get("sounds/propeller.wav");
		playerDead = engine.soundEffectCollection.get("sounds/player_dead.wav");
		enemyBullet = engine.soundEffectCollection.get("sounds/enemy_fire.wav");
		bossBullet = engine.soundEffectCollection.get("sounds/enemy_fire_new.wav");
		pickup = engine.soundEffectCollection.get("sounds/pickup.wav");
		star = engine.soundEffectCollection.get("sounds/star.wav");
		star2 = engine.soundEffectCollection.get("sounds/star2.wav");

		// images		

		gameOver = engine.imageCollection.getImage("game_over.png");

		// animations
		starImage = engine.animatedImageCollection.getAnimation("star_a0.png");
		star2Image = engine.animatedImageCollection.getAnimation("star2_a0.png");
		
		// scripts
		pickupNoWeapon = engine.getScriptCollection().get("pickup_no_weapon.txt");

		// other var inits
		
		stageClearCIA.add("STAGE CLEAR!");
		// The texts are stored once here and reused on every frame that shows them.
		stageClear1CIA.add("STAGE");
		stageClear2CIA.add("CLEAR");
		
		// handling object inits
		
		trainHandling = new TrainHandling(engine);
		
		// menu screens
		
		controls = new ControlConfigScreen(font, font16h, fontSpecial, player);
		// These screens are activated by the "control_config" and "volume_config" actions, and
		// mainCharacterUpdate runs them until they report that they are done.
		volumeControl = new VolumeConfigScreen(font);		
		
		// OUYA first shows the logo for RGCD_LOGO_TIMER_MAX frames, and frameUpdate opens the
		// title window when the count ends. Every other platform opens the title window right
		// away.
		if (platform == GameStart.OUYA) {
			rgcdLogoTime = RGCD_LOGO_TIMER_MAX;
			rgcdLogo = engine.imageCollection.getImage("unsourced/rgcd_logo.png");
		} else {
			rgcdLogoTime = 0;
			showTitleWindow();
		}
		
		// Title screen
		if (platform == 5) {
			titleImage = engine.imageCollection.getImage("title.png");
		}		

		// Starting in demo mode makes startStage use the easy handling and stay silent, which
		// gives the attract mode shown behind the title.
		demo = true;
		cheatOn = false;
		currentLoop = LOOP_1;
		nextStage = STAGE_1;
		startStage(engine, nextStage, true, false, 0);
	}

	/**
	 * Platform 5 has no "title" window. Its title is drawn directly in draw while no window is
	 * shown.
	 */
	private void showTitleWindow() {

		if (platform != 5) {
			engine.windowCollection.showWindow("title", true);
		}
	}

	/**
	 * Loads a stored list into the holder and returns true only when the load succeeded. On
	 * failure it fills five placeholder entries with scores from 140 down to 100, tagged with the
	 * given difficulty name.
	 */
	private boolean loadHiscoreList(int listDifficulty, String difficultyName,
			String filenameExtension) {
		boolean result = false;
		if (!StaticHolder.Resources.loadHiscores(hiscoreListHolder[listDifficulty].getList(), "ttsn" + filenameExtension)) {

			hiscoreListHolder[listDifficulty].addV2(140, "Toaplan", difficultyName, "1-5", 0);			
			hiscoreListHolder[listDifficulty].addV2(130, "STGs", difficultyName, "1-4", 0);
			hiscoreListHolder[listDifficulty].addV2(120, "still", difficultyName, "1-3", 0);
			hiscoreListHolder[listDifficulty].addV2(110, "rule!!1!", difficultyName, "1-2", 0);
			hiscoreListHolder[listDifficulty].addV2(100, "/dev", difficultyName, "1-1", 0);
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Resets the boss and ending state, loads the stage's scene and places the view. With
	 * checkpoint set, the view starts at a quarter boundary of the map, with clear set the score
	 * is cleared, and the player is reinitialised either way. The demo uses easy handling and the
	 * easy list index while setting difficulty to NORMAL.
	 */
	private void startStage(Engine engine, int stage, boolean clear, boolean checkpoint, float playerPosY) {
		int checkPointHeight;
		if (demo) {
			difficulty = NORMAL;
			difficultyHandling = difficultyEasyHandling;
			currentDifficulty = HISCORES_EASY;
		} else {
			difficulty = difficultyBuffer;
			currentDifficulty = HISCORES_HARD;
			difficultyHandling = difficultyHardHandling;
			if (difficulty == INSANE) {
				difficultyHandling = difficultyInsaneHandling;
				currentDifficulty = HISCORES_INSANE;				
			} else if (difficulty == EASY) {
				difficultyHandling = difficultyEasyHandling;
				currentDifficulty = HISCORES_EASY;				
			}			
		}
		// The viewed list starts as the played list, so uploads default to the difficulty just
		// played.
		currentDifficultyViewed = currentDifficulty;
		twinBoss = 0;
		boss1 = null;
		boss2 = null;
		endingCounter = 0;
		currentStage = stage;
		// Objects from the previous scene are removed before the new scene is loaded.
		engine.gameObjectManager.clearAll();
		engine.loadAndShowScene("stage_" + stage + "_new.s2d", gameObjectInitsToKeepTrackOf);
		engine.getScene().getMap().repeatEdge(1, 2, repeatEdgeTab[stage]);		
		engine.getScene().setXCheckDisabled(true);
		// The view starts at the bottom of the map, centred horizontally. For a map 256 wide, x is
		// (256 − 192) / 2 = 32.
		position.y = engine.getScene().getMap().getHeight() - 352;
		position.x = (engine.getScene().getMap().getWidth() - 192) / 2;
		// The map is split into four equal heights, and the view moves to the boundary just above
		// the given y, limited to the start position. With a height of 4000 the quarter is 1000: a
		// y of 1500 gives (1 + 1) × 1000 = 2000, and a y of 3500 gives 4000, which is capped to
		// 3648.
		if (checkpoint) {
			checkPointHeight = engine.getScene().getMap().getHeight() / 4;
			position.y = (((int) ((playerPosY / checkPointHeight))) + 1) * checkPointHeight;
			if (position.y > engine.getScene().getMap().getHeight() - 352) position.y = engine.getScene().getMap().getHeight() - 352;
		}
		// Updates the scene once at the chosen position before the player is set up.
		engine.getScene().update(engine.gameObjectManager, 1);
		if (checkpoint) engine.gameObjectManager.clearAll();		// Clear the scene objects created by the update above
		playerDeadCounter = 0;
		// A checkpoint restart passes false as the second flag, so the player is set up
		// differently than on a fresh stage.
		player.init(clear, !checkpoint, difficulty);
		engine.musicCollection.stopAll();
		// The demo plays no stage music, and the score is cleared only when a stage starts with
		// clear set.
		if (!demo) {
			music[stage].play(1, true);
			if (clear) {
				player.clearScore();
			}
		}
		propeller.play(1, false);
	}

	/**
	 * Adjusts enemy shots as they are emitted. It returns true early, skipping the rest of this
	 * handling, when an enemy bullet's shooter fails okToFire, or when a ground shooter sits on a
	 * layer 6 tile of value 2. Otherwise it picks the fire sound, adds the tank boss spread, sets
	 * star depth or aims bullets at the player, and returns false.
	 */
	public boolean emitterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		boolean shouldPlayFireSound = false;
		// The ebe1, ebe2 and ebe3 bullets pass through the okToFire gate. Boss shooters also
		// select the boss fire sound.
		if ("ebe1.g2d".equals(gameObject.propertiesName) || "ebe2.g2d".equals(gameObject.propertiesName) || "ebe3.g2d".equals(gameObject.propertiesName)) {
			if (!okToFire(createdBy.position)) return true;
			if ("boss_2_1.g2d".equals(createdBy.propertiesName) || "boss_3.g2d".equals(createdBy.propertiesName) || 
					"boss_4.g2d".equals(createdBy.propertiesName) || "boss_5.g2d".equals(createdBy.propertiesName) || 
					"boss_6.g2d".equals(createdBy.propertiesName)) {
				shouldPlayFireSound = true;
				enemyBulletToPlay = bossBullet;
			}
		}
		// The tank boss adds four more ebe1 bullets beside each ebe1 it fires, which makes a
		// five-way spread. For an angle of 90 the bullets fly at 80, 85, 90, 95 and 100.
		if ("tank_3.g2d".equals(createdBy.propertiesName) && "ebe1.g2d".equals(gameObject.propertiesName)) {
			ebe1Init.position.init(gameObject.position);
			ebe1Init.movement.angle = gameObject.movement.angle - 5.f;
			engine.gameObjectManager.addObject(GameObjectManager.ENEMY_BULLET, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle - 10.f;
			engine.gameObjectManager.addObject(GameObjectManager.ENEMY_BULLET, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle + 5.f;
			engine.gameObjectManager.addObject(GameObjectManager.ENEMY_BULLET, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle + 10.f;
			engine.gameObjectManager.addObject(GameObjectManager.ENEMY_BULLET, ebe1Init, ebe1InitScript);
			shouldPlayFireSound = true;
			enemyBulletToPlay = bossBullet;
		}
		// Ground shooters over a layer 6 tile of value 2 do not get to fire ebe1 or ebe2 bullets.
		// collisionOccurred applies the same tile test to their collisions.
		if (("tank.g2d".equals(createdBy.propertiesName) || "tank_4.g2d".equals(createdBy.propertiesName) || "train_wagon_2.g2d".equals(createdBy.propertiesName) || "tank_2_1.g2d".equals(createdBy.propertiesName)) &&
				("ebe1.g2d".equals(gameObject.propertiesName) || "ebe2.g2d".equals(gameObject.propertiesName))) {
			if (engine.getScene().getMap().getTileForWorldPosition(6, createdBy.position.x, createdBy.position.y) == 2) return true;
		}
		// Stars dropped by an object are placed 0.1 below the object's z.
		if ("star.g2d".equals(gameObject.propertiesName)) {
			gameObject.z = createdBy.z - 0.1f;
		} else if ("star2.g2d".equals(gameObject.propertiesName)) {
			gameObject.z = createdBy.z - 0.1f;
		} else if (("tank_2_1.g2d".equals(createdBy.propertiesName) || "ene_plane.g2d".equals(createdBy.propertiesName) || "boss_3.g2d".equals(createdBy.propertiesName)) && "ebe1.g2d".equals(gameObject.propertiesName)) {
			// The bullet is switched to screen space to take the angle from itself to the player's
			// plane, and then switched back to world space so it moves with the map.
			gameObject.relative.setNew(RelativeType.SCREEN, gameObject, getBackgroundPosition());
			tmpV.set(gameObject.position, player.mainPlaneObject.position);
			gameObject.movement.angle = tmpV.getAngle();
			gameObject.relative.setNew(RelativeType.WORLD, gameObject, getBackgroundPosition());
		} else if (shouldPlayFireSound) {
			// This branch runs only when none of the earlier ones matched, so an aimed ebe1 from
			// boss_3 plays no sound here. At most two shots play at once, and since frameUpdate
			// lowers the counter by one per frame, a burst of five plays two sounds and then waits
			// four frames.
			if (enemyBulletPlayedThisFrame < 2) {
				enemyBulletToPlay.play(1, false);
			}
			enemyBulletPlayedThisFrame++;
		}
		return false;
	}

	/**
	 * Allows a shot only when the shooter is inside the view: more than 8 below its top edge, more
	 * than 60 above its bottom edge (that is, y below the view's y + 292), with x inside the
	 * view's width. The V2.size comparison with the player's world position must also give at
	 * least 32.
	 */
	private boolean okToFire(V2 position) {
		if (position.y <= getBackgroundPosition().y + 8) return false;				
		if (position.y >= getBackgroundPosition().y + 352.f - 60) return false;				
		if (position.x <= getBackgroundPosition().x) return false;
		if (position.x > getBackgroundPosition().x + 192.f) return false;
		// The player's position is converted to world space so that both sides of the comparison
		// are in map coordinates.
		if (position.size(player.mainPlaneObject.getPositionsInWorldSpace(getBackgroundPosition())) < 32) return false;
		return true;
	}

	/**
	 * Spawns `number` delayed debris objects around the object's position. Each gets a random
	 * offset, a direction between 0 and 360 added to the template's angle, a speed from 0 up to 1,
	 * a rotation of half that direction and a delay of 5 to 19 frames. With a maxSpacing of 20,
	 * each offset is (int)(r × 20) − 10, which is from −10 to 9.
	 */
	private void fireDebris(GameObject gameObject, Engine engine, GameObject debrisInit, float z, int number, float maxSpacing) {
		int delay;
		// Debris objects are added with object type 4.
		final int type = 4;
		for (int i = 0; i < number; i++) {
			debrisInit.position.init(gameObject.position);
			float xrnd = (int) (StaticHolder.Math.random() * maxSpacing) - maxSpacing / 2;
			float yrnd = (int) (StaticHolder.Math.random() * maxSpacing) - maxSpacing / 2;
			debrisInit.position.x += xrnd;
			debrisInit.position.y += yrnd;			
			float angle = (float) (StaticHolder.Math.random() * 360);
			float spd = (float) StaticHolder.Math.random();
			delay = (int) (StaticHolder.Math.random() * 15) + 5;
			debrisInit.movement.angle += angle;
			debrisInit.movement.speed = spd;
			debrisInit.rotation = angle / 2.f;
			debrisInit.z = z;						
			engine.gameObjectManager.addDelayedObject(delay, type, debrisInit, script);
		}
	}

	/**
	 * Returns no replacement for any emitted object.
	 */
	public GameObject emitterWillCreate(Engine engine,
			GameObject gameObject, GameObject createdBy) {
		return null;
	}

	/**
	 * Bullet patterns use the same position gate as single enemy bullets.
	 */
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables) {
		return okToFire(bulletPatternInitVariables.position);
	}

	/**
	 * Sets up created objects by their properties name. The power-up dropper, fuel dust and
	 * pickups are handled first. Every other object goes to difficultyHandling and then to the
	 * train, explosion and boss cases, which record the boss and switch to boss music.
	 */
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		// The dropper stores the next pickup type, and the pickup it creates later reads it
		// through createdBy.extraInteger.
		if ("pow_dropper.g2d".equals(gameObject.propertiesName)) {
			gameObject.extraInteger = player.getNextPickupType();
		} else if ("fuel_scene_plane_dust.g2d".equals(gameObject.propertiesName)) {
			// fuels
			float rnd = (float) (StaticHolder.Math.random() * 10) - 5;
			// Fuel dust in the cut scene gets a random tilt of −5 to 5 and the current background
			// speed, in screen space.
			gameObject.movement.angle = rnd;
			gameObject.relative.setNew(RelativeType.SCREEN, gameObject, getBackgroundPosition());
			gameObject.movement.speed = cutSceneBkgSpeed;
		} else if ("pickup.g2d".equals(gameObject.propertiesName)) {
			// The pickup kind is encoded in its animation index, which collisionOccurred passes to
			// player.pickup. Treasure always gives type 2. Types 1, 2 and 3 map to animations 2, 0
			// and 6 and carry no weapon script; any other type uses animation 3.
			int anim = 0;
			int type;
			gameObject.autoClipPadding = 32;
			if ("treasure.g2d".equals(createdBy.propertiesName)) {
				type = 2;
			} else {
				anim = 3;
				type = createdBy.extraInteger;
			}
			if (type == 1) {
				anim = 2;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			if (type == 2) {
				anim = 0;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			if (type == 3) {
				anim = 6;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			gameObject.animationRunnerVariables.setAnimation(anim);
		} else {
			// Difficulty handling sees each object before the cases below can change it.
			difficultyHandling.objectCreated(this, gameObject, createdBy, engine);
			// The train engine is moved up by the train's height before the rest of the train is
			// built.
			if ("train_engine.g2d".equals(gameObject.propertiesName)) {
				gameObject.position.y -= trainHandling.getTrainHeight();
				trainHandling.createTrain(engine, gameObject);
			} else if ("expl1.g2d".equals(gameObject.propertiesName)) {
				// Explosions take their creator's depth. An expl1 made by an expl4 plays no sound
				// of its own, because expl4 plays its own explosion sound.
				gameObject.z = createdBy.z;
				if (!"expl4.g2d".equals(createdBy.propertiesName)) explosion1b.play(1, false);
				fireDebris(gameObject, engine, debrisInit, 3, 7, 20);
			} else if ("expl3.g2d".equals(gameObject.propertiesName)) {
				// expl3 uses the same debris as expl1 but always plays explosion1.
				gameObject.z = createdBy.z;
				explosion1.play(1, false);
				fireDebris(gameObject, engine, debrisInit, 3, 7, 20);
			} else if ("expl4.g2d".equals(gameObject.propertiesName)) {
				// expl4 is drawn at a fixed z of 4 and scatters five large pieces over a spread of
				// 50.
				gameObject.z = 4;
				fireDebris(gameObject, engine, debrisInitLarge, 3, 5, 50);
				explosion2.play(1, false);
			} else if ("expl2.g2d".equals(gameObject.propertiesName) && "main_plane.g2d".equals(createdBy.propertiesName)) {
				// Fragments from the player's plane get a speed from 0 up to 1 and a turn of −10
				// to 10 degrees.
				float rnd0 = (float) (StaticHolder.Math.random() * 1);
				float rnd = (float) (StaticHolder.Math.random() * 20) - 10;
				gameObject.movement.speed = rnd0;
				gameObject.movement.angle += rnd;
			} else if ("tank_3.g2d".equals(gameObject.propertiesName)) {
				// bosstank
				boss1 = gameObject;
				// A boss's main part restarts the reinforcement timers and switches to boss music.
				// The second part of a two-part boss is only stored in boss2.
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 0;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			} else if ("boss_2_1.g2d".equals(gameObject.propertiesName)) {
				// bosstank2
				boss1 = gameObject;
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 1;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			} else if ("boss_2_2.g2d".equals(gameObject.propertiesName)) {
				// bosstank2
				boss2 = gameObject;
				// boss_2_2 and boss_4_2 fill boss2, so the energy bar adds their energy to the
				// main part's.
				boss2Id = gameObject.id;
			} else if ("boss_3.g2d".equals(gameObject.propertiesName)) {
				// boss3
				boss1 = gameObject;
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 2;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			} else if ("boss_4.g2d".equals(gameObject.propertiesName)) {
				// boss4
				boss1 = gameObject;
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 3;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			} else if ("boss_4_2.g2d".equals(gameObject.propertiesName)) {
				// boss4
				boss2 = gameObject;
				boss2Id = gameObject.id;
			} else if ("boss_5.g2d".equals(gameObject.propertiesName)) {
				boss1 = gameObject;
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 4;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			} else if ("boss_6.g2d".equals(gameObject.propertiesName)) {
				boss1 = gameObject;
				boss1Id = gameObject.id;
				bossTime = 0;
				bossTime2 = 0;
				bossNumber = 4;
				engine.musicCollection.stopAll();
				musicBoss.play(1, true);
			}
		}
	}

	/**
	 * Shared between emitterCreated, which counts shots, and frameUpdate, which counts down once
	 * per frame.
	 */
	private SoundAdapter enemyBulletToPlay;
	private int enemyBulletPlayedThisFrame;

	/**
	 * Decides how contacts are handled. Non-pickup contacts of the main plane return true while
	 * the stage-clear counter runs, and on platform 5 a bomb is spent in their place. Only the
	 * main plane collects pickups. A ground unit on a layer 6 tile of value 2 returns true, and
	 * small tanks ram once.
	 */
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		if ("main_plane.g2d".equals(gameObject1.propertiesName) && gameObject2.objectType != GameObjectManager.PICKUP) {
			if (stageClearCounter > 0) return true;		// player immune to enemies
			// On platform 5 a hit while bombs remain sets off a bomb and returns the same result
			// as the stage-clear immunity.
			if (platform == 5) {
				if (player.bombs > 0) {
					player.doBomb();
					return true;
				}
			}
		}
		// The pickup's animation index, which objectCreated chose, tells player.pickup what was
		// collected. A pickup touching anything else returns true.
		if ("pickup.g2d".equals(gameObject2.propertiesName)) {
			if ("main_plane.g2d".equals(gameObject1.propertiesName)) {
				player.pickup(gameObject2.animationRunnerVariables.animation);
				pickup.play(1, false);
				return false;
			}
			return true;
		}
		if ("tank.g2d".equals(gameObject1.propertiesName) || "tank_4.g2d".equals(gameObject1.propertiesName) || "train_wagon_1.g2d".equals(gameObject1.propertiesName) ||
				"train_wagon_2.g2d".equals(gameObject1.propertiesName) || "train_engine.g2d".equals(gameObject1.propertiesName) || "tank_2_1.g2d".equals(gameObject1.propertiesName)) {
			// Ground units on a layer 6 tile of value 2 return true for every contact.
			if (engine.getScene().getMap().getTileForWorldPosition(6, gameObject1.position.x, gameObject1.position.y) == 2) return true;
			if ("tank.g2d".equals(gameObject1.propertiesName) || "tank_4.g2d".equals(gameObject1.propertiesName)) {
				// A tank in any animation other than 4 switches to animation 4 and deals its own
				// energy to the other object. While it stays in animation 4, later contacts return
				// false.
				if (gameObject1.animationRunnerVariables.animation != 4) {
					gameObject1.animationRunnerVariables.setAnimation(4);
					gameObject2.hit = true;
					gameObject2.energy -= gameObject1.energy;
					gameObject2.lastHitBy = gameObject1;
					return true;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns true for every boss part and false for other objects. A single-part boss ends the
	 * stage at once, and the two-part bosses end it when the second part goes. The stage only ends
	 * while no death countdown is running. Called with givePoints from objectDead, and without it
	 * from removed.
	 */
	private boolean checkIfBossDead(GameObject go, Engine e, boolean givePoints) {
			if ("tank_3.g2d".equals(go.propertiesName) || "boss_3.g2d".equals(go.propertiesName) || "boss_5.g2d".equals(go.propertiesName) || "boss_6.g2d".equals(go.propertiesName)) {
				if (givePoints){
					player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()), 180);
					player.addScore(go.score);
				}
				// Single-part bosses show their points for 180 frames, and each half of a two-part
				// boss shows them for 120.
				if (playerDeadCounter == 0) stageOver(currentStage, e);
			} else if ("boss_2_1.g2d".equals(go.propertiesName) || "boss_2_2.g2d".equals(go.propertiesName) || "boss_4.g2d".equals(go.propertiesName) || "boss_4_2.g2d".equals(go.propertiesName)) {
				twinBoss++;
				if (twinBoss == 2) if (playerDeadCounter == 0) stageOver(currentStage, e);
				if (givePoints){
					player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()), 120);
					player.addScore(go.score);
				}
			} else {
				return false;
			}
			return true;			
	}
	
	public void objectDead(GameObject go, Engine e) {
		// Non-boss kills show their points if they are non-zero, but the score is added only
		// outside the demo and while no boss is on screen. Stars raise the player's star counts
		// for the tally in the cut scene.
		if (!checkIfBossDead(go, e, true)) {
			if (go.score != 0) {
				player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()));
			}
			if (!demo && !bossIsOnScreen()) {
				player.addScore(go.score);
			}
			if ("star.g2d".equals(go.propertiesName)) {
				star.play(1, false);
				player.stars++;
			} else if ("star2.g2d".equals(go.propertiesName)) {
				star2.play(1, false);
				player.stars2++;
			} else if ("main_plane.g2d".equals(go.propertiesName)) {
				// A player death turns the plane downward and starts the death countdown, using
				// the longer count in the demo or on game over, and stops the music.
				player.dead();
				go.movement.angle = 90;
				go.movement.speed = 1;
				playerDeadCounter = PLAYER_DEAD_COUNTER_MAX;
				if (demo || player.isGameOver()) {
					playerDeadCounter = PLAYER_DEAD_COUNTER_MAX_AT_GAME_OVER;
				}
				engine.musicCollection.stopAll();
				playerDead.play(1, false);
				go.relative.setNew(RelativeType.WORLD, go, getBackgroundPosition());
				// If the layer 6 tile 64 above the wreck has a value above 2, a large explosion is
				// spawned there and the plane is deactivated.
				if (engine.getScene().getMap().getTileForWorldPosition(6, go.position.x, go.position.y - 64) > 2) {
					expl4Init.position.init(go.position);
					engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, expl4Init, script);				
					go.active = false;
				}
			}
		}
	}
	
	/**
	 * Freezes the player, starts the stage-clear countdown and works out the next stage. Clearing
	 * stage 4 on loop 1 gives loop 2 at stage 0. Clearing stage 4 on loop 2 raises the loop to
	 * LOOP_3, then sets stage 5 with cut scene 5 and moves back to loop 2. Clearing stage 5 on
	 * loop 2 leaves LOOP_3 with nextStage 6, which frameUpdate answers with the "continue_looping"
	 * window.
	 */
	public void stageOver(int currentStage, Engine e) {
		player.stageOver();
		stageClearCounter = STAGE_CLEAR_COUNTER_MAX;
		// The result 240 × 2.5 = 600 is stored back into the int counter.
		if (currentLoop == LOOP_2 && currentStage == 5) stageClearCounter *= 2.5f;
		e.musicCollection.stopAll();
		nextStage = currentStage + 1;
		cutSceneStage = currentStage;
		if (nextStage >= MAX_STAGES_FIRST_LOOP) {
			currentLoop++;
			if (currentLoop == LOOP_3 && nextStage == 6) cutSceneStage = 5;
			else {
				nextStage = STAGE_1;
				if (currentLoop == LOOP_3) {
					nextStage = STAGE_6;
					cutSceneStage = 5;
					currentLoop = LOOP_2;
				}
			}
		}
	}

	/**
	 * Draws the overlays over the scene: the logo, the platform 5 title, the HUD or credits and
	 * the config screens. After those it draws either the bonus tally of the cut scene, or the
	 * boss energy bar, the game-over image and the QR panel.
	 */
	public void draw(Engine engine) {
		float fade;
		int x = 96;
		int y = 112;
		// rgcdLogo is loaded only on OUYA, and only OUYA starts this count above zero.
		if (rgcdLogoTime > 0) {
			fade = 1 - factor.getFactor(rgcdLogoTime, 60, 0);
			rgcdLogo.draw(x, y, 
					0, 0, 
					0, 1, 
					1, fade, 
					1, 1, 1, 1, 
					1, 1, false);							
			font.drawAnchoredText(x, y + 20, "publisher.example", 1, Font.BLACK, Font.WHITE, fade, Font.CENTERED);
		}
		if (!playingGame && !timeToStart && platform == 5 && !engine.windowCollection.isWindowShown()) {
			titleImage.draw(x, 80, 
					0, 0, 
					0, 1, 
					1, 1, 
					1, 1, 5, 1, 
					1, 1, false);
			// 100 frames visible and 20 hidden in each 120-frame cycle give the blinking prompt.
			if (timerTime % 120 < 100) font16h.drawAnchoredText(x, 234, "** Tap To Start **", 1, Font.RED, Font.YELLOW, 1, Font.CENTERED);
			font.drawAnchoredText(x, 288, "(c) sample studio", 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
		}
		// While the credits roll the HUD is replaced rather than drawn beneath them.
		if (endingCounter == 0) player.drawHud();
		else drawEndingText(engine, endingCounter);
		if (controls.active) controls.draw();
		if (volumeControl.active) volumeControl.draw();
		// The tally shows counts of small stars, large stars, lives and bombs, each with its
		// value. The tally in frameUpdate lowers these counts as it pays them out.
		if (cutSceneRunning > 0) {
			x = 60;
			y = 50;
			font16h.drawAnchoredText(96, y, stageClearCIA, 1, Font.DARK_RED, Font.WHITE, 1, Font.CENTERED);
			y += 40;
			bonusCIA.reset();
			bonusCIA.add("x ");
			bonusCIA.add(player.stars);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			// The star icons are drawn to the left of the count text, offset by their width minus
			// 8.
			starImage.draw(x - (starImage.getWidth(frameTime) - 8), y, 
					0, 0, 
					0, 1, 
					1, 1, 
					1, 1, 5, frameTime, 
					1, 1, 1, false);			

			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(player.stars * SMALL_STAR_BONUS_VALUE);
			font.drawAnchoredText(110, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			y += 20;
			bonusCIA.reset();
			bonusCIA.add("x ");
			bonusCIA.add(player.stars2);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			star2Image.draw(x - (star2Image.getWidth(frameTime) - 8), y, 
					0, 0, 
					0, 1, 
					1, 1, 
					1, 1, 5, frameTime, 
					1, 1, 1, false);			
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(player.stars2 * LARGE_STAR_BONUS_VALUE);
			font.drawAnchoredText(110, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			y += 20;

			bonusCIA.reset();
			// The "{" and "}" characters in this text are drawn from the font's own glyphs for
			// life and bomb.
			bonusCIA.add("{| x ");
			bonusCIA.add(playerLives);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.CENTERED);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(playerLives * 5000);
			font.drawAnchoredText(110, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			y += 20;
			bonusCIA.reset();
			bonusCIA.add("} x ");
			bonusCIA.add(playerBombs);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.CENTERED);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(playerBombs * 5000);
			font.drawAnchoredText(110, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1, Font.LEFT);
			y += 20;

			bonusCIA.reset();
			bonusCIA.add("Total Bonus: ");
			bonusCIA.add(totalBonus);
			font.drawAnchoredText(96, y, bonusCIA, 1, Font.DARK_RED, Font.WHITE, 1, Font.CENTERED);
			// Cut scene STAGE_5 follows the last stage of the first loop, when stageOver starts
			// the next loop.
			if (cutSceneStage == STAGE_5) {
				y = 280;
				bonusCIA.reset();
				bonusCIA.add("Time Warp!");
				redFlash.update();
				font16h.drawAnchoredText(96, y, bonusCIA, 1, redFlash.getColor(), Font.BLACK, 1, Font.CENTERED);
			}
		} else {
			// Parts that are already dead drop out of both sums, so the bar shows what the
			// remaining parts have left.
			if (boss1 != null || boss2 != null) {
				int bossEnergy = 0;
				// Starting the maximum at 1 keeps the division defined when no part is alive. A
				// boss at 99 of 99 energy shows 99 / 100 = 0.99.
				int bossMaxEnergy = 1;
				if (boss1 != null && !boss1.dead) {
					bossEnergy += boss1.energy;
					bossMaxEnergy += boss1.energyMax;
				}
				if (boss2 != null && !boss2.dead) {
					bossEnergy += boss2.energy;
					bossMaxEnergy += boss2.energyMax;
				}				
				// The first draw is a dim back plate. The second draws the fill at 4 × factor
				// wide, so an empty bar has zero width.
				float factor = (float)bossEnergy / (float) bossMaxEnergy;
				float sx = 4.f;
				float w = sx * factor;
				whiteImage.draw(96, 32, 
						0, 0, 
						0, 1, 
						1, 0.5f,												// back 
						sx, 0.09375f,
						5, 0, 
						0, 0, 
						false);				
				whiteImage.draw(96, 32, 
						0, 0, 
						0, 1, 
						1, 1,												// energy 
						w, 0.03125f,
						5, 1, 
						factor, 0, 
						false);				
			}
			// The game-over image appears together with the game-over tune and stays until the
			// counter runs out.
			if (player.isGameOver() && playerDeadCounter > 0 && playerDeadCounter < PLAYER_DEAD_GAME_OVER_MUSIC_START) {
				gameOver.draw(96, 160, 
						0, 0, 
						0, 1, 
						1, 1, 
						1, 1, 4, 1, 
						1, 1, false);			
			}
			// The QR panel hides nothing else, but mainCharacterUpdate closes it on OK and returns
			// to the title.
			if (qrCode) {
				whiteImage.draw(96, 176, 
						0, 0, 
						0, 1, 
						1, 0.8f, 
						6, 11,
						4.8f, 1, 
						1, 1, 
						false);				
				qrCodeImage.draw(96, 176, 
						0, 0, 
						0, 1, 
						1, 1, 
						2, 2, 
						5, 1, 
						1, 1, 
						false);
			}
		}		
	}

	/**
	 * Draws the credits as a column that starts at the bottom of the view and rises one pixel
	 * every ten frames. At counter 7320, y is 352, and at 4320 it is 352 − 300 = 52. Each line is
	 * placed below the previous one with fixed gaps.
	 */
	private void drawEndingText(Engine engine, int endingCounter) {
		int anchor = Font.CENTERED;
		EngineColor shadow = Font.BLACK;
		EngineColor color = Font.WHITE;
		float alpha = 1f;
		// Integer division makes the text move in whole pixel steps.
		int y = 352 - ((ENDING_COUNTER_MAX - endingCounter) / 10);
		int x = 96;
		int spacing = 30;
		font16h.drawAnchoredText(x, y, "Well Done!", 1, shadow, color, alpha, anchor);
		y += spacing;
		font.drawAnchoredText(x, y, "You have saved the world!", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 70;
		font16h.drawAnchoredText(x, y, "- Credits -", 1, shadow, color, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Code and Stuff:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Alex Example", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;		
		font.drawAnchoredText(x, y, "Music:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Robin Sample", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Cover Art:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Kim Placeholder", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Special thx 1:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Sara Example", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Special thx 2:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Theo Example", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Special thx 3:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "Leo Example", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 40;
		font.drawAnchoredText(x, y, "Special thx 4:", 1, shadow, Font.YELLOW, alpha, anchor);
		y += spacing / 3;
		font16h.drawAnchoredText(x, y, "EVERYONE at the", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 20;
		font16h.drawAnchoredText(x, y, "shmups dev forum", 1, shadow, Font.ORANGE, alpha, anchor);
		y += 80;
		font16h.drawAnchoredText(x, y, "Thank YOU for playing!", 1, shadow, Font.GREEN, alpha, anchor);
	}

	/**
	 * The legal notice screen is drawn only on XBOX and RETROSPELSMASSAN. hasPressedStart switches
	 * its content.
	 */
	public void drawPressStartScreen(Engine engine) {

		if (platform == GameStart.XBOX || platform == GameStart.RETROSPELSMASSAN) legalNotice.draw(font, font16h, hasPressedStart, whiteImage);
	}
	
	public boolean shouldQuit() {
		return shouldQuitB;
	}

	/**
	 * Adjusts a background layer before it is drawn, and returns false to skip it. During a cut
	 * scene the layer's x wraps every 384. On STAGE_3 outside transitions, layers 0 and 1 scroll
	 * as water. Elsewhere layer 1 is half transparent and waves, layer 6 is skipped and layer 3 is
	 * drawn as a dark shadow.
	 */
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
		if (cutSceneRunningB) {
			// The x offset wraps at 384, so the background that cutSceneBkgSpeed moves repeats
			// seamlessly.
			backgroundLayerData.pos[0] = backgroundLayerData.pos[0] % 384;			
		} else {
			// Water effect
			if (currentStage == STAGE_3 && !engine.transitionManager.isInTransit()) {
				// Each draw of layer 0 lowers waterPos by 0.5, and layer 1 moves twice as far.
				// Java's % keeps the sign, so a waterPos of −70 gives −70 % 64 = −6.
				if (backgroundLayerData.layerIndex == 0) {
					waterPos -= 0.5f;
					backgroundLayerData.pos[1] = (int) waterPos;
					backgroundLayerData.pos[1] = backgroundLayerData.pos[1] % 64;
					return true;
				} else if (backgroundLayerData.layerIndex == 1) {
					backgroundLayerData.alpha = 0.8f;
					backgroundLayerData.pos[1] = (int) (waterPos * 2);
					backgroundLayerData.pos[1] = backgroundLayerData.pos[1] % 64;
					return true;
				}
			}
			// Stage index 5 skips layer 1's transparency and wave, and so does layer 6.
			if (backgroundLayerData.layerIndex == 1 && currentStage != 5) {
				backgroundLayerData.alpha = 0.5f;
				backgroundLayerData.pos[1] += (int)sinWave;
			} else if (backgroundLayerData.layerIndex == 6 ) {			
				return false;			// Skip the tank layer
			} else if (backgroundLayerData.layerIndex == 3 ) {
				backgroundLayerData.alpha = 0.3f;
				backgroundLayerData.color.r = 0;
				backgroundLayerData.color.g = 0;
				backgroundLayerData.color.b = 0;
			}
		}
		return true;
	}
	
	/**
	 * Fills the ${version}, ${wallpaper} and ${difficulty} placeholders of the menu windows. Any
	 * other text gives an empty array.
	 */
	public ColoredCharacterIntArray getText(String text) {
		if ("${version}".equals(text)) return toCCIA(versionWithVersionText);
		if ("${wallpaper}".equals(text)) return wallPaper ? toCCIA(wallPaperOn) : toCCIA(wallPaperOff);
		if ("${difficulty}".equals(text)) return difficultyBuffer == EASY ? toCCIA(difficultyEasy) : difficultyBuffer == INSANE ? toCCIA(difficultyInsane) : toCCIA(difficultyNormal);
		return toCCIA("");
	}

	/**
	 * The array is sized to the text, so each call builds a new array.
	 */
	private ColoredCharacterIntArray toCCIA(String txt) {
		ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
		ccia.add(txt, Font.WHITE);
		return ccia;
	}
	
	public V2 getScreenSizeInTiles() {
		return screenSizeInTiles;
	}

	public void gotFocused(WindowComponent component) {
	}

	/**
	 * A boss part leaving the scene counts toward the stage end like a kill, but without points.
	 */
	public void removed(GameObject gameObject, Engine engine) {
		checkIfBossDead(gameObject, engine, false);
	}

	public V2 getPlayerPosInScreenSpace() {
		return player.mainPlaneObject.getScreenSpacePosition(getBackgroundPosition());
	}

	/**
	 * All bullet pattern types use the ebe3 script and template.
	 */
	public Script getBulletPatternScript(int type) {
		return patternType0InitScript;
	}

	/**
	 * The pattern's x and y are offsets from the view origin. They are turned into map
	 * coordinates, and the template is marked world relative.
	 */
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		patternType0Init.position.x = getBackgroundPosition().x + x;
		patternType0Init.position.y = getBackgroundPosition().y + y;
		patternType0Init.relative.value = RelativeType.WORLD;
		return patternType0Init;
	}

	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return player.getPlayerObjectForAim(gameObject);
	}

	public V2 getBackgroundPosition() {
		return position;
	}

	public V4 getClippingArea() {
		return clippingArea;
	}

	/**
	 * Handles input for controller 0 only. In order it dismisses the QR panel, runs the config
	 * screens, reads the game-over skip or the pause key, records the live game's input, and
	 * finally moves the plane from the replay, the demo or the live input.
	 */
	public void mainCharacterUpdate(int player, WindowInputHelper inputAdapter, Engine engine) {
		if (player != 0) return;
		if (qrCode && inputAdapter.isPressedUnrepeated(WindowInputHelper.OK)) {
			qrCode = false;
			showTitleWindow();
		}
		// When a config screen reports that it is done, the options window is shown again.
		if (controls.active && controls.update(inputAdapter)) engine.windowCollection.showWindow("options", true);
		if (volumeControl.active && volumeControl.update(inputAdapter)) engine.windowCollection.showWindow("options", true);
		// During the credits, a cut scene, the demo or a transition, neither pause nor the
		// game-over skip is read.
		if (endingCounter != 0 || cutSceneRunning != 0 || demo || engine.transitionManager.isInTransit()) {
		} else if (this.player.isGameOver()) {
			// START or a tap on the game-over screen cuts the death countdown to 10 frames, which
			// brings the return to the demo forward.
			if (inputAdapter.isPressedUnrepeated(WindowInputHelper.START) || inputAdapter.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
				playerDeadCounter = 10;
				return;
			}			
		} else if (inputAdapter.isPressedUnrepeated(WindowInputHelper.START) || (inputAdapter.isPressedUnrepeated(WindowInputHelper.BACK) && platform == 5)) {
			engine.windowCollection.showWindow("pause", true);
			windowsFocusGroupCollection.focusFirst();
			paused = true;
			return;
		}

		
		// Only changed buttons are recorded, with the frame number. setState then takes the new
		// baseline, so the next frame records only changes made after this one.
		if (!playBack && !demo) {
			if (!paused) {
				recordingTime++;
				isd = inputState.getDifference();
				final int size = isd.getNumDif();
				for (int i = 0; i < size; i++) {
					final int button = isd.getDifferences()[i].name;
					final boolean value = isd.getDifferences()[i].value;
					recordInputContainer.add(recordingTime, button, value);
				}
				inputState.setState();
			}
		}
		// During a replay the live input is not passed to the plane. Pauses do not advance the
		// replay clock, which keeps it aligned with the recorded frames.
		if (playBack) {
			if (!paused) playBackTime++;
			if (endingCounter == 0 && !paused) {
				lastIndex = playBackAdapter.updatePlayback(playBackTime, lastIndex);
				playBackInputAdapter.update();
				this.player.update(playBackInputAdapter, false);
			}
		} else if (demo) {
			playBackTime++;
			lastIndex = demoPlayBackAdapter.updatePlayback(playBackTime, lastIndex);
			demoInputAdapter.update();
			this.player.update(demoInputAdapter, true);
		} else {
			// Live input moves the plane only outside the credits and while not paused.
			if (endingCounter == 0 && !paused) {
				this.player.update(inputAdapter, false);
			}
		}
	}

	/**
	 * Buffers that outlive a single call: the latest input difference for recording, and the water
	 * scroll offset for willDrawLayer.
	 */
	private InputStateDifference isd;
	float waterPos;
	
	/**
	 * Advances game state by one frame and returns hasPressedStart on every path. The order
	 * matters: the logo, title and XBOX start checks come first, then the credits countdown. A
	 * running cut scene returns before the rest. Pause stops everything after the wave update,
	 * then come stage clear, a pending start and the death countdown, and last scrolling and boss
	 * reinforcements.
	 */
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputAdapters) {
		timerTime++;
		// When the logo count reaches zero, the title window opens once.
		if (rgcdLogoTime > 0) {
			rgcdLogoTime--;
			if (rgcdLogoTime == 0) showTitleWindow();
		}
		// On the platform 5 title, a tap starts a game and BACK asks the engine to quit.
		if (!playingGame && !timeToStart && platform == 5 && !engine.windowCollection.isWindowShown()) {
			if (inputAdapters[0].isPressed(WindowInputHelper.SCREEN_TOUCH)) {
				timeToStart = true;
				shouldBePlayBack = false;
				StaticHolder.Resources.showAd(false);
			}
			if (inputAdapters[0].isPressed(WindowInputHelper.BACK)) shouldQuitB = true;
		}
		// The donate window is swapped for "donate_done" on non-PC platforms when the game is not
		// a trial.
		if (engine.windowCollection.isWindowShown("donate")) {
			if (platform != GameStart.PC && !StaticHolder.Resources.isTrialGame("*")) {
				engine.windowCollection.showWindow("donate_done", true);
			}
		}
		if (platform == GameStart.XBOX) {
			if (inputAdapters[0].isPressed(WindowInputHelper.START)) hasPressedStart = true;
		} else {
			hasPressedStart = true;
		}
		// On XBOX nothing below runs until START is pressed.
		if (!hasPressedStart) return hasPressedStart;
		// With 60 frames left in the credits the player is killed with no lives left, and the
		// death countdown below takes over from there.
		if (endingCounter > 0) {
			endingCounter--;
			if (endingCounter == 60) {
				player.lives = 0;
				player.dead();
				playerDeadCounter = 60;
			}
		}
		// Cut scene frames scroll the background and run the tally, then return, so no stage
		// scrolling, pause or death logic runs.
		if (cutSceneRunning > 0) {
			cutSceneRunning--;
			position.x += cutSceneBkgSpeed;
			frameTime++;
			// Because the increment comes before this test, the slowdown covers frames 301 to 419.
			if (frameTime > 300 && frameTime < 420) cutSceneBkgSpeed -= 2.f / 60.f;
			// count down
			if (cutSceneRunning < cutSceneRunningMax - cutSceneRunningDelay) {
				// After the first 180 frames, one item is paid out every third frame, in this
				// order: small stars, large stars, lives, bombs. With 10 small stars the stars
				// take 30 frames.
				if (cutSceneRunning % 3 == 0) {
					if (player.stars > 0) {
						player.stars--;
						star.play(1, false);
						player.addScore(SMALL_STAR_BONUS_VALUE);
						totalBonus += SMALL_STAR_BONUS_VALUE;
					} else if (player.stars2 > 0) {
						player.stars2--;
						star.play(1, false);
						player.addScore(LARGE_STAR_BONUS_VALUE);
						totalBonus += LARGE_STAR_BONUS_VALUE;
					} else if (playerLives > 0) {
						playerLives--;
						star.play(1, false);
						player.addScore(5000);
						totalBonus += 5000;
					} else if (playerBombs > 0) {
						playerBombs--;
						star.play(1, false);
						player.addScore(5000);
						totalBonus += 5000;
					} else {
						// Once everything is paid out, the counter drops to 120 if it is higher,
						// and when it reaches 0 the fade starts. After the last cut scene the fade
						// goes to the ending if the player chose to stop.
						if (cutSceneRunning > cutSceneRunningDelay) cutSceneRunning = 120;
						if (cutSceneRunning == 0) {
							if (currentLoop == LOOP_2 && currentStage == 6 && stopLooping) startEnding = true;
							engine.transitionManager.startTransition(fadeBrickTrans, 60, this, false);
						}
					}
				}
			}
			return hasPressedStart;
		}
		// The wave keeps moving while paused, because the pause check comes after it.
		sinWaveCounter += 2;
		sinWave = StaticHolder.Math.sin(sinWaveCounter) * 3;

		if (paused) return hasPressedStart;
		// Lets enemy fire sounds play again gradually (see emitterCreated).
		if (enemyBulletPlayedThisFrame > 0) enemyBulletPlayedThisFrame--;
		// At the end of the stage-clear countdown the next transition is marked to load the cut
		// scene. After the final stage of loop 2 the continue choice is shown first, and its
		// actions start the transition.
		if (stageClearCounter > 0) {
			stageClearCounter--;
			if (stageClearCounter == 0) {
				shouldBeDemo = false;
				shouldClear = false;
				shouldUseCheckPoint = false;
				shouldBeCutscene = true;
				if (currentLoop == LOOP_3 && nextStage == 6) engine.windowCollection.showWindow("continue_looping", true);
				else engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
				return hasPressedStart;
			}
		}
		
		// Starting a game clears the score and replaces the demo, dropping the demo's pending
		// restart so it can't turn the start into a checkpoint restart. The transition handler
		// does the actual stage start.
		if (timeToStart) {
			// Closes any open window before the fade starts.
			engine.windowCollection.showWindow("", true);
			playingGame = true;
			timeToStart = false;
			playerDeadCounter = 0;
			shouldBeDemo = false;
			shouldClear = true;
			shouldUseCheckPoint = false;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
			return hasPressedStart;
		}
		// When the countdown ends, a player with lives left restarts from a checkpoint. Otherwise
		// the game returns to the demo, starting fresh.
		if (playerDeadCounter > 0) {
			playerDeadCounter--;
			if (playerDeadCounter == PLAYER_DEAD_GAME_OVER_MUSIC_START && player.isGameOver()) {
				musicGameOver.play(1, false);
			}
			if (playerDeadCounter == 0) {
				if (!player.isGameOver()) {
					shouldClear = false;
					shouldUseCheckPoint = true;
					// A checkpoint fade takes 30 frames in a game and 60 in the demo.
					engine.transitionManager.startTransition(fadeBrickTrans, !demo ? 30 : 60, this, true);
				} else {
					shouldBeDemo = true;
					shouldClear = true;
					shouldUseCheckPoint = false;
					engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
				}
			}
		}

		// The view climbs 0.5 per frame. STAGE_3 stops at the top of the map. On a map 4000 high
		// it starts at 3648 and reaches 0 after 7296 frames.
		if (currentStage == STAGE_3) {
			if (position.y > 0) {
				position.y -= 0.5f;
			}
		} else {
			position.y -= 0.5f;
		}
		// With the plane in screen space, the view's x follows it proportionally across the spare
		// map width. For a map 256 wide and a plane at x 96, x is 96 / 192 × 64 = 32.
		if (player.mainPlaneObject.relative.value == RelativeType.SCREEN) moveScreenHorizontal(player.mainPlaneObject.position.x, engine.getScene().getMap().getWidth());
		// In each 900-frame cycle of a boss fight, frames 300 to 899 spawn a plane every 60
		// frames, which is ten planes per cycle. Each plane enters 32 above the view at the next
		// bossPlaneTab x, flying at angle −90.
		if (bossIsOnScreen()) {
			bossTime++;
			if (bossTime % 900 >= 300) {
				if (bossTime % 60 == 0) {
					enemyPlane1Init.position.y = getBackgroundPosition().y - 32;
					enemyPlane1Init.position.x = bossPlaneTab[bossTime2 % 10];
					enemyPlane1Init.movement.angle = -90;
					engine.gameObjectManager.addObject(GameObjectManager.ENEMY, enemyPlane1Init, enemyPlane1Script);
					bossTime2++;
				}
			}
		}

		return hasPressedStart;
	}

	/**
	 * True if either stored boss part is still the same live, active object.
	 */
	private boolean bossIsOnScreen() {
		return bossIsOn(boss1, boss1Id) || bossIsOn(boss2, boss2Id);
	}

	private boolean bossIsOn(GameObject boss, int id) {
		return boss != null && boss.active && boss.id == id && !boss.dead;		
	}

	/**
	 * Maps the plane's 0 to 192 screen x onto the map width minus the view width.
	 */
	private void moveScreenHorizontal(float playerX, int width) {
		position.x = (playerX / 192.f) * (width - 192);
	}

	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		return true;
	}

	public void energyDecrease(int[] energyDecreases) {
	}

	public void fireBulletPattern(int bulletPattern, GameObject gameObject) {
	}

	/**
	 * Runs once a fade has covered the screen and loads whatever the flags ask for. startEnding
	 * comes first, then shouldBeCutscene and shouldBeDemo, and otherwise a stage start that may
	 * begin a replay or clear the recording.
	 */
	public void transitionInDone(Transition transition, Engine engine) {
		cutSceneRunningB = false;
		// The ending loads its own scene with stage 2's edge repeat. It starts the credits
		// countdown and plays the first stage's track, and passes 1, the value of EASY, to
		// player.init.
		if (startEnding) {
			twinBoss = 0;
			boss1 = null;
			boss2 = null;
			engine.gameObjectManager.clearAll();
			engine.loadAndShowScene("ending.s2d", gameObjectInitsToKeepTrackOf);
			engine.getScene().getMap().repeatEdge(1, 2, repeatEdgeTab[STAGE_2]);
			engine.getScene().setXCheckDisabled(true);
			position.y = engine.getScene().getMap().getHeight() - 352;
			position.x = (engine.getScene().getMap().getWidth() - 192) / 2;
			demo = false;
			// demo is cleared so that the plane takes live input and the credits can run to their
			// end.
			player.init(false, false, 1);
			startEnding = false;
			endingCounter = ENDING_COUNTER_MAX;
			music[0].play(1, true);
		} else if (shouldBeCutscene) {
			engine.gameObjectManager.clearAll();
			engine.loadAndShowScene("cut_scene_" + cutSceneStage + ".s2d", gameObjectInitsToKeepTrackOf);
			playerLives = player.lives;
			playerBombs = player.bombs;
			position.y = 0;
			position.x = 0;
			frameTime = 0;
			shouldBeCutscene = false;
			cutSceneRunningB = true;
			cutSceneRunning = cutSceneRunningMax;
			totalBonus = 0;
			cutSceneBkgSpeed = 4;
			musicFanfar.play(1, false);			
		} else if (shouldBeDemo) {
			// Leaving a game shows the title again. A qualifying score that is not from a replay
			// is either saved at once with the platform's user name or, on PC and
			// RETROSPELSMASSAN, sent to tag entry. The demo then restarts from loop 1, stage 1,
			// with all clocks reset.
			playingGame = false;
			if (!demo) {
				demo = true;
				if (platform == 5) {
					StaticHolder.Resources.showAd(true);
				}
				showTitleWindow();

				if (!playBack && hiscoreListHolder[currentDifficulty].willQualifyForList(player.score)) {
					// clearSelectedProperties runs before the new entry is added, and the new
					// entry is added with a final argument of 1.
					if (platform != GameStart.PC && platform != GameStart.RETROSPELSMASSAN) {
						hiscoreListHolder[currentDifficulty].clearSelectedProperties();
						hiscoreListHolder[currentDifficulty].addV2(player.score, StaticHolder.Resources.getUsername(0), getDifficultyText(), getStageAsText(), 1);
						StaticHolder.Resources.saveHiscores(hiscoreListHolder[currentDifficulty].getList(), "ttsn" + filenameExtensions[currentDifficulty]);
						engine.windowCollection.showWindow(hiscoresWindowName[currentDifficulty], true);
					} else {
						// The score waits in tempForInitialsEntry until the "tag_entry" action
						// supplies the tag.
						engine.windowCollection.showWindow("tag_entry", true);
						tempForInitialsEntry.stage = getStageAsText();
						tempForInitialsEntry.score = player.score;
						tempForInitialsEntry.difficulty = getDifficultyText();
						tempForInitialsEntryDifficulty = currentDifficulty;
					}
				}
			} 
			// The demo restarts its recording from the beginning.
			currentLoop = LOOP_1;
			nextStage = STAGE_1;
			lastIndex = 0;
			recordingTime = 0;
			playBackTime = 0;
			playBack = false;
			demoPlayBackAdapter.clear();
			startStage(engine, STAGE_1, true, false, 0);
		} else {
			// A replay loads the recording of the last game before the stage starts. A fresh live
			// game clears the recording, so it starts with that game's first frame.
			if (shouldBePlayBack) {
				playBackTime = 0;
				playBack = true;
				lastIndex = 0;
				shouldBePlayBack = false;
				playBackAdapter.load(recordInputContainer.toText());
			} else if (shouldClear && !playBack) {
				// A new game is recorded from its start.
				recordInputContainer.clear();
			}
			// Passing the plane's y minus 352 lets startStage choose the quarter boundary above
			// where the player died.
			demo = false;
			startStage(engine, nextStage, shouldClear, shouldUseCheckPoint, player.mainPlaneObject.position.y - 352);
		}
	}

	/**
	 * Maps the game difficulty to the text stored in hiscore entries, so NORMAL gives "Hard".
	 */
	private String getDifficultyText() {
		return difficulty == EASY ? EASY_TEXT : difficulty == NORMAL ? NORMAL_TEXT : INSANE_TEXT;
	}

	/**
	 * Builds the loop and stage shown in hiscores. Loop index 0 at stage index 3 gives "1-4", and
	 * a game that stopped after the final cut scene gives "2-ALL".
	 */
	private String getStageAsText() {
		return (currentLoop == LOOP_2 && currentStage == 6 ? "2-ALL" : (currentLoop + 1) + "-" + (currentStage + 1));
	}

	public void gotPressed(WindowButton component, int button, int controllerIndex) {
	}

	/**
	 * Dispatches menu events by their parameter alone, while action is not read. Most branches
	 * close windows, set request flags or save a setting, and the game itself changes on a later
	 * frame or transition.
	 */
	public void actionFired(String action, String parameter, int controllerIndex) {
		// Ending after the final stage: currentStage 6 on loop 2 is the state in which the cut
		// scene tally sets startEnding and getStageAsText reports "2-ALL".
		if ("stop_looping".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
			stopLooping = true;
			currentStage = 6;
			currentLoop = LOOP_2;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
		} else if ("continue_looping".equals(parameter)) {
			// Continuing runs the cut scene first, and the stage start that follows begins at
			// stage 1 on LOOP_3.
			engine.windowCollection.showWindow("", true);
			stopLooping = false;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
			nextStage = STAGE_1;
			currentLoop = LOOP_3;
		} else if ("donate_299".equals(parameter)) {
			StaticHolder.Resources.buyGame(0, "tts-donate-299");
			showTitleWindow();
		} else if ("tag_entry".equals(parameter)) {
			// Completes a PC or RETROSPELSMASSAN hiscore with the typed tag, saves that list and
			// shows it.
			tempForInitialsEntry.tag = windowEnterTag.getTagText();
			hiscoreListHolder[tempForInitialsEntryDifficulty].clearSelectedProperties();
			hiscoreListHolder[tempForInitialsEntryDifficulty].addV2(tempForInitialsEntry.score, tempForInitialsEntry.tag, tempForInitialsEntry.difficulty, tempForInitialsEntry.stage, 1);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[tempForInitialsEntryDifficulty].getList(), "ttsn" + filenameExtensions[tempForInitialsEntryDifficulty]);
			engine.windowCollection.showWindow(hiscoresWindowName[tempForInitialsEntryDifficulty], true);
		} else if ("hiscores".equals(parameter)) {
			showTitleWindow();
		} else if ("start".equals(parameter)) {
			// Both start actions only raise the request. frameUpdate and transitionInDone perform
			// the start, and shouldBePlayBack picks a replay.
			timeToStart = true;
			shouldBePlayBack = false;
		} else if ("start_playback".equals(parameter)) {
			timeToStart = true;
			shouldBePlayBack = true;
		} else if ("control_config".equals(parameter) && controllerIndex == 0) {
			engine.windowCollection.showWindow("", true);
			controls.activate();
		} else if ("volume_config".equals(parameter) && controllerIndex == 0) {
			engine.windowCollection.showWindow("", true);
			volumeControl.activate();
		} else if ("wallpaper_on".equals(parameter)) {
			wallPaper = true;
			StaticHolder.Resources.setWallPaper(0);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("on", "tts_wallpaper");
		} else if ("wallpaper_off".equals(parameter)) {
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(-1);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("off", "tts_wallpaper");
		} else if ("easy".equals(parameter)) {
			difficultyBuffer = EASY;
			engine.windowCollection.showWindow("difficulty", true);
			StaticHolder.Resources.saveString("easy", "tts_difficulty");
		} else if ("normal".equals(parameter)) {
			difficultyBuffer = NORMAL;
			engine.windowCollection.showWindow("difficulty", true);
			StaticHolder.Resources.saveString("normal", "tts_difficulty");
		} else if ("insane".equals(parameter)) {
			difficultyBuffer = INSANE;
			engine.windowCollection.showWindow("difficulty", true);
			StaticHolder.Resources.saveString("insane", "tts_difficulty");
		} else if ("continue".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
			paused = false;
			if (!playBack) {
				inputState.setButton(4);			// Need to set input state manually, to make it recorded in logic...
			}
		} else if ("quit".equals(parameter)) {
			// Quitting ends the game through the normal death path. The plane is marked hit with
			// −1 energy and the player has −1 lives, so the game-over countdown follows.
			engine.windowCollection.showWindow("", true);
			paused = false;
			player.lives = -1;
			player.mainPlaneObject.energy = -1;
			player.mainPlaneObject.hit = true;
			inputState.setButton(4);			// Need to set input state manually, to make it recorded in logic...
		} else if ("exit".equals(parameter)) {
			shouldQuitB = true;			
		} else if ("upload_hiscores".equals(parameter)) {
			// OUYA and platform 5 upload the first entry of the current user. Other platforms
			// upload the latest entry of the list being viewed.
			setCurrentlyViewedHiscoreDifficulty();
			HiscoreEntry he;
			if (platform == GameStart.OUYA || platform == 5) {		// Upload only the first hiscore for the current user
				String username = StaticHolder.Resources.getUsername(0);
				he = hiscoreListHolder[currentDifficultyViewed].getFirstEntryFor(username);				
			} else {
				he = hiscoreListHolder[currentDifficultyViewed].getLatest();
			}
			StaticHolder.Resources.uploadHiscore(he, "");
			showTitleWindow();
		} else if ("show_qr_code".equals(parameter)) {
			// Builds a QR code for the current user's first entry in the viewed list, and draw
			// shows it until OK is pressed.
			setCurrentlyViewedHiscoreDifficulty();
			String username = StaticHolder.Resources.getUsername(0);
			HiscoreEntry entry = hiscoreListHolder[currentDifficultyViewed].getFirstEntryFor(username);				
			qrCodeImage = StaticHolder.Resources.getQRCodeForHiscoreEntryUpload(entry, "tts", "");
			engine.windowCollection.showWindow("", true);
			qrCode = true;
		} else if ("no_rotation_screen".equals(parameter)) {
			// Each rotation choice also saves its pair of values, which engineInitialized reads
			// back. A stored "90" maps to a screen rotation of 270 and "270" to 90.
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(0);
			StaticHolder.Resources.saveString("0", "tts_rotation");
			StaticHolder.Resources.saveString("false", "tts_control_rotation");
		} else if ("90_rotation_screen".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(270);
			StaticHolder.Resources.saveString("90", "tts_rotation");
			StaticHolder.Resources.saveString("false", "tts_control_rotation");
		} else if ("270_rotation_screen".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(90);
			StaticHolder.Resources.saveString("270", "tts_rotation");
			StaticHolder.Resources.saveString("false", "tts_control_rotation");
		} else if ("90_rotation_screen_controls".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.LEFT);
			StaticHolder.Resources.setScreenRotation(270);
			StaticHolder.Resources.saveString("90", "tts_rotation");
			StaticHolder.Resources.saveString("true", "tts_control_rotation");
		} else if ("270_rotation_screen_controls".equals(parameter)) {			
			engine.windowInputHelper0.setControllerRotation(RotatedInput.RIGHT);
			StaticHolder.Resources.setScreenRotation(90);
			StaticHolder.Resources.saveString("270", "tts_rotation");
			StaticHolder.Resources.saveString("true", "tts_control_rotation");
		}
	}

	/**
	 * Takes the list from the name of the window on screen. Any name that is not the hard or
	 * insane window gives the easy list.
	 */
	private void setCurrentlyViewedHiscoreDifficulty() {
		currentDifficultyViewed = HISCORES_EASY;
		String windowName = engine.windowCollection.getCurrentWindowName();
		if (HISCORES_HARD_WINDOW_NAME.equals(windowName)) currentDifficultyViewed = HISCORES_HARD;
		if (HISCORES_INSANE_WINDOW_NAME.equals(windowName)) currentDifficultyViewed = HISCORES_INSANE;
	}

	/**
	 * Windows stop running their game updates while the pause window is open.
	 */
	@Override
	public boolean shouldRunShowingWindow() {
		return !paused;
	}

	/**
	 * Created in engineInitialized and activated from actionFired. draw and mainCharacterUpdate
	 * act on them only while they are active.
	 */
	private ControlConfigScreen controls;
	private VolumeConfigScreen volumeControl;
	/**
	 * Mirrors the "tts_wallpaper" setting, and getText picks which text to show from it.
	 */
	private boolean wallPaper = true;
	/**
	 * The texts that getText returns for the ${wallpaper} and ${difficulty} placeholders.
	 */
	String wallPaperOn = "Wall Paper: On";
	String wallPaperOff = "Wall Paper: Off";
	String difficultyEasy = "Difficulty: Easy";
	String difficultyNormal = "Difficulty: Hard";
	String difficultyInsane = "Difficulty: Insane";
}
