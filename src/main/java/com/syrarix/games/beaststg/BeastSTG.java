/*
 * Acts as the game's single engine callback and window action listener, wiring engine hooks to the
 * game's states and managers. engineInitialized builds the fonts, beastiary and mission managers,
 * the player, the config screens and the music handler, then registers seven states in a
 * StateManager that starts on the title. That method must run before any other callback, since the
 * state manager, the Playing state and the other handlers are only created there. Most gameplay
 * hooks (emitters, collisions, deaths, bullet patterns, aim targets) go to the Playing state,
 * while the beastiary state intercepts emitter and aim calls. Each frame, frameUpdate advances the
 * state manager and the music, and draw renders any active config screen, then the state, then the
 * music overlay.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.music.MusicHandler;
import com.syrarix.games.beaststg.states.BeastStageMap;
import com.syrarix.games.beaststg.states.Beastiary;
import com.syrarix.games.beaststg.states.BonusCount;
import com.syrarix.games.beaststg.states.CommonBackground;
import com.syrarix.games.beaststg.states.MissionSelect;
import com.syrarix.games.beaststg.states.Playing;
import com.syrarix.games.beaststg.states.ShipSelect;
import com.syrarix.games.beaststg.states.Title;

/**
 * This class manages all the needed callback function for interacting with the
 * engine. Also contains other behavior that ties the game together.
 * 
 */
public class BeastSTG implements EngineCallback, WindowActionListener {

	/** Public flag to exit the game. */
	public boolean exit;

	/** The screen size in tiles. */
	private V2 screenSizeInTiles = new V2();
	/** The area on the screen not drawn by the background layers. */
	private V4 clippingArea = new V4();
	/** Player object used as aim target while in the beastiary. */
	private GameObject beastiaryPlayer = new GameObject();

	// States.
	/** State for the title. */
	public static final int STATE_TITLE = 0;
	/** State for playing. */
	public static final int STATE_PLAYING = 1;
	/** State for selecting ships. */
	public static final int STATE_SHIPSELECT = 2;
	/** State for showing bonus count. */
	public static final int STATE_BONUSCOUNT = 3;
	/** State for stage selection. */
	public static final int STATE_MISSIONSELECTION = 4;
	/** State for beastiary. */
	public static final int STATE_BEASTIARY = 5;
	/** State for map. */
	public static final int STATE_MAP = 6;

	// Result codes.
	/** Result code for selected ship. */
	public static final int RESULT_SHIP = 0;
	/** Result code for selected stage. */
	public static final int RESULT_STAGE = 1;
	/** Result code for reset. */
	public static final int RESULT_RESET = 2;
	/** Result code for number of pearl multiplier. */
	public static final int RESULT_PEARL_MULTIPLIER = 3;
	/** Result code for number of pearls. */
	public static final int RESULT_PEARLS = 4;
	/** Result code for number of lives. */
	public static final int RESULT_LIVES = 5;
	/** Result code for number of bombs. */
	public static final int RESULT_BOMBS = 6;
	/** Result code defining the stage just played was completed. */
	public static final int RESULT_MISSIONCOMPLETE = 7;

	/** Manager that controls the states. */
	private StateManager stateManager;
	/** Reference to the engine to use its framework. */
	private Engine engine;

	/** The main font to use. */
	private Font font;
	/** The font to use for showing a smaller, more readable text. */
	private Font font16;

	/** Special font to use for the control config screen. */
	private Font fontSpecial;

	/** Holds the current version of the game. */
	private String version;

	/** Holds the current version with the version: text in front. */
	private String versionWithVersionText;

	/** Indicates if the wall paper should be on. */
	private boolean wallPaper;

	/** Holds all the beasts in the game. */
	private BeastiaryManager beastiaryManager;

	/** Holds all the missions in the game. */
	private MissionManager missionManager;

	/** Controls what is displayed during the playing state. */
	private Playing statePlaying;
	/** Controls what is displayed during the ship select state. */
	private ShipSelect stateShipSelect;
	/** Controls what is displayed during the bonus count state. */
	private BonusCount stateBonusCount;

	/** The music handler. */
	private MusicHandler musicHandler;

	/** The control config screen. */
	private ControlConfigScreen controls;
	/** The volume config screen. */
	private VolumeConfigScreen volumeControl;

	/** Indicates the platform this game is running on. */
	private int platform;

	/**
	 * Creates the game for the given platform.
	 */
	public BeastSTG(int platform) {
		// Kept only to choose the special font in engineInitialized: XBOX and PC get one font
		// file, and every other value gets the other.
		this.platform = platform;
		// getScreenSizeInTiles hands out this same V2 instance rather than a copy, so the 6 by 11
		// size set here is what the engine reads.
		screenSizeInTiles.x = 6;
		screenSizeInTiles.y = 11;
	}

	/**
	 * Builds the menu windows from one window file and focuses the first entry. The focus group
	 * collection is given this object as its window action listener, which is how button presses
	 * in these windows reach actionFired.
	 */
	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine) {

		// versionWithVersionText must be filled here, because getText returns it for the
		// "${version}" token when window text is resolved.
		version = StaticHolder.Resources.getVersion();
		versionWithVersionText = "Version " + version;

		WindowsFocusGroupCollection windowsFocusGroupCollection = new WindowsFocusGroupCollection(
				40, this, windowCollection);
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);

		engine.windowLoader.load("windows/diverse.w2d",
				windowsFocusGroupCollection, windowCollection,
				engine.imageCollection, engine.getFontCollection(),
				engine.animatedObjects, engine.interpolationCollection,
				backgroundCollection, engine.soundEffectCollection);
		// Runs after load because the focus groups only have entries once the window file has been
		// read.
		windowsFocusGroupCollection.focusFirst();

		Flash selectionColor = new Flash(1, 0, 0);
		// The same Flash instance is applied to every focus group, so all focused items share one
		// highlight.
		windowsFocusGroupCollection.setFocusFlashForAll(selectionColor);
	}

	/**
	 * The construction order matters: the beastiary manager must exist before
	 * setUpShadowsAndBestiary fills it, the mission manager before the Player that takes it, and
	 * statePlaying before CommonBackground, because getBackgroundPosition reads
	 * statePlaying.backgroundPosition.
	 */
	@Override
	public void engineInitialized(Engine engine,
			AdapterCollection adapterCollection,
			GameObjectPropertiesCollection gameObjectPropertiesCollection) {

		this.engine = engine;
		Image2D whiteSquare = engine.imageCollection
				.getImage("unsourced/white32x32.png");
		// Built from a white square image. It is handed to the StateManager below, which owns it
		// for its state changes.
		Transition transition = new FadeBlackTransition(whiteSquare, 192, 352,
				30);
		// Allows the engine to keep updating while a transition is running, so gameplay is not
		// frozen during fades.
		engine.transitionManager.setIsOkToUpdateDuringTransit(true);

		font = engine.getFontCollection().getFont("font.png");

		font16 = engine.getFontCollection().getFont("font_16h.png");

		// The same V4 is returned by getClippingArea on every call, so these four values are what
		// the engine uses for the area the background layers do not draw.
		clippingArea.x0 = 128;
		clippingArea.y0 = 0;
		clippingArea.x1 = 128;
		clippingArea.y1 = 0;

		// Holds layer groups 3 and 4. This one list is shared by the shadow setup, the Player and
		// the Playing state, which receives it as two separate arguments.
		LayerList shadowPositions = new LayerList(2);
		shadowPositions.add(3);
		shadowPositions.add(4);

		// A single nine-patch instance is shared by the beastiary manager, the mission manager,
		// ship select and the stage map.
		NinePatchBackground ninepatch = new NinePatchBackground(
				engine.imageCollection.getImage("unsourced/ms_9p.png"), null,
				0.8f);

		// Created empty here; setUpShadowsAndBestiary on the next statement adds every beast entry
		// to it.
		beastiaryManager = new BeastiaryManager(engine, 50, font, font16,
				ninepatch);

		setUpShadowsAndBestiary(engine.getScriptCollection(),
				beastiaryManager, gameObjectPropertiesCollection,
				shadowPositions, engine.imageCollection);

		// This pickup sound is used only by the BonusCount state.
		SoundAdapter itemPickUp = engine.soundEffectCollection
				.get("sounds/beast_pickup.wav");
		Image2D bottom = engine.imageCollection.getImage("hud_bkg.png");
		missionManager = new MissionManager(engine, ninepatch, bottom,
				beastiaryManager);

		// Player needs the mission manager, so it is built after it. This one Player is shared by
		// the control config screen, ship select, bonus count, the stage map and the Playing
		// state.
		Player player = new Player(engine, gameObjectPropertiesCollection,
				320, font, shadowPositions, missionManager, bottom);

		// Only XBOX and PC take the first branch. Any other platform value, including unknown
		// ones, falls to the else branch.
		if (platform == GameStart.XBOX || platform == GameStart.PC) {
			fontSpecial = engine.getFontCollection().getFont(
					"font_special_xbox.png");
		} else {
			fontSpecial = engine.getFontCollection().getFont(
					"font_special_ouya.png");
		}

		// Both config screens start inactive until actionFired calls activate on them. After that,
		// draw and mainCharacterUpdate drive them.
		controls = new ControlConfigScreen(font, font16, fontSpecial, player);
		volumeControl = new VolumeConfigScreen(font);

		NavigationArrowsHandler navigationArrowsHandler = new NavigationArrowsHandler(
				engine);

		musicHandler = new MusicHandler(engine);

		// The transition built above is the one the state manager uses when it switches between
		// states.
		stateManager = new StateManager(10, engine, transition);
		statePlaying = new Playing(engine, gameObjectPropertiesCollection,
				font, player, shadowPositions, missionManager,
				beastiaryManager, shadowPositions, musicHandler);
		// One CommonBackground is shared by title, ship select, bonus count, mission select,
		// beastiary and map. It receives the Playing state's background position vector.
		CommonBackground bkg = new CommonBackground(engine,
				getBackgroundPosition());
		Title stateTitle = new Title(this, font, engine, bkg, musicHandler);
		stateShipSelect = new ShipSelect(bkg, engine, player, font, font16,
				ninepatch, bottom, navigationArrowsHandler);
		stateBonusCount = new BonusCount(font, font16, itemPickUp, player, bkg);
		MissionSelect state = new MissionSelect(engine, font, font16,
				missionManager, bkg);
		Beastiary beastiary = new Beastiary(engine, beastiaryManager, bkg,
				navigationArrowsHandler);
		BeastStageMap map = new BeastStageMap(engine, font, font16, player,
				bkg, ninepatch, bottom, musicHandler);
		// The keys are the STATE_ constants, which isState checks in the callbacks below, so each
		// state must be added under its matching constant.
		stateManager.add(STATE_TITLE, stateTitle);
		stateManager.add(STATE_PLAYING, statePlaying);
		stateManager.add(STATE_SHIPSELECT, stateShipSelect);
		stateManager.add(STATE_BONUSCOUNT, stateBonusCount);
		stateManager.add(STATE_MISSIONSELECTION, state);
		stateManager.add(STATE_BEASTIARY, beastiary);
		stateManager.add(STATE_MAP, map);
		// The game always begins on the title state once initialization is done.
		stateManager.set(STATE_TITLE);
	}

	/**
	 * Sets up the shadows for all elements in the game. Also adds beasts to the
	 * beastiary aswell.
	 * 
	 * @param scriptCollection
	 *            The script collection with all scripts added.
	 * @param beastiaryManager
	 *            The beastiary manager that contains all the beasts in the
	 *            game.
	 * @param gameObjectPropertiesCollection
	 *            The game object properties collection with all the game
	 *            objects added.
	 * @param shadowPositions
	 *            All the layer groups that have shadow underneath them.
	 * @param imageCollection
	 *            The image collection with all needed images.
	 */
	private void setUpShadowsAndBestiary(ScriptCollection scriptCollection,
			BeastiaryManager beastiaryManager,
			GameObjectPropertiesCollection gameObjectPropertiesCollection,
			LayerList shadowPositions, ImageCollection imageCollection) {

		// One default EngineColor is passed to every setShadow call, so all shadows share the same
		// color object.
		EngineColor shadow = new EngineColor();
		GameObjectProperties gop = gameObjectPropertiesCollection
				.get("beetle.g2d");
		// The beetle uses the setShadow overload without a layer list and is the only entry here,
		// besides the snake, that also gets auto-aim set for its "head" part.
		gop.setShadow(.3f, 1, 1, .1f, 1, 1, shadow);
		gop.animatedObject.setAutoAimFor("head", 1);
		beastiaryManager.add("Sphaeridium",
				"A beetle like creature with no flying ability.", gop,
				imageCollection.getImage("icon_beetle.png"), 0,
				scriptCollection.get("beetle.txt"), 0);
		// From here on, each beast follows the same pattern: configure the shadow on its
		// properties, then register it with a name, description, properties, icon and script.
		// Entries with no script of their own use scriptCollection.nullScript.
		gameObjectPropertiesCollection.get("big_beetle.g2d").setShadow(.3f, 4,
				4, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager.add(
				"Sphaeridium Plus",
				"A large beetle like creature with no flying ability.",
				gameObjectPropertiesCollection.get("big_beetle.g2d"),
				imageCollection.getImage("icon_big_beetle.png"), 0,
				scriptCollection.get("big_beetle.txt"), 0);
		gameObjectPropertiesCollection.get("hole.g2d").setShadow(.3f, 4, 4, .1f,
				1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Cavus",
						"Buried in a hole in the ground, the pearl parts are guarding the entrance.",
						gameObjectPropertiesCollection.get("hole.g2d"),
						imageCollection.getImage("icon_hole.png"), 0,
						scriptCollection.nullScript, 0);
		gameObjectPropertiesCollection.get("popcorn_0.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager.add(
				"Cyanea",
				"A flying jelly fish creature with pearled tentacles.",
				gameObjectPropertiesCollection.get("popcorn_0.g2d"),
				imageCollection.getImage("icon_popcorn_0.png"), 0,
				scriptCollection.nullScript, 0);
		gameObjectPropertiesCollection.get("shell.g2d").setShadow(.3f, 16, 16,
				.1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Concha",
						"A flying sea shell creature with a hard pearl layer. Used as a shield by larger creatures.",
						gameObjectPropertiesCollection.get("shell.g2d"),
						imageCollection.getImage("icon_shell.png"), 0,
						scriptCollection.get("shell.txt"), 0);
		gameObjectPropertiesCollection.get("sneaker.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Lucanidae",
						"A fast flying and light pearled creature. Will home in on enemies when threatened.",
						gameObjectPropertiesCollection.get("sneaker.g2d"),
						imageCollection.getImage("icon_sneaker.png"), 0,
						scriptCollection.get("sneaker.txt"), 0);
		gameObjectPropertiesCollection.get("medium_1.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Vires",
						"A creature that will drop its source of power when killed. Highly deadly.",
						gameObjectPropertiesCollection.get("medium_1.g2d"),
						imageCollection.getImage("icon_medium_1.png"), 0,
						scriptCollection.get("medium_1_top.txt"), 0);
		gameObjectPropertiesCollection.get("medium_2.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Cassidini",
						"This creatures movement will confuse its enemies into a hypnotic state. Then unleash it's deadly attack.",
						gameObjectPropertiesCollection.get("medium_2.g2d"),
						imageCollection.getImage("icon_medium_2.png"), 0,
						scriptCollection.get("medium_2_side.txt"), 0);
		gameObjectPropertiesCollection.get("medium_3.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Coccineus",
						"Imitating the orignal ladybug, this flying creature looks harmless but is highly deadly. Rare.",
						gameObjectPropertiesCollection.get("medium_3.g2d"),
						imageCollection.getImage("icon_medium_3.png"), 0,
						scriptCollection.get("medium_3_top.txt"), 0);

		// Boss 1 uses an oval shadow image instead of the default shadow, and passes null rather
		// than shadowPositions, as do its shoulder and the queen shield below.
		Image2D shadowImage = engine.imageCollection
				.getImage("oval_shadow.png");
		gameObjectPropertiesCollection.get("boss_1.g2d").setShadowWithImage(
				shadowImage, .3f, 4, 52, .1f, 1, 1, shadow, null);
		gameObjectPropertiesCollection.get("boss_1_shoulder.g2d").setShadow(
				.3f, 16, 16, .1f, 1, 1, shadow, null);

		beastiaryManager.add(
				"Guardian I",
				"One of the Akoya Lords. No other data were managed to be retrieved.",
				gameObjectPropertiesCollection.get("boss_1.g2d"), null, 0,
				scriptCollection.nullScript, 0);
		beastiaryManager
				.add("Guardian II",
						"The second Akoya Lord encountered. No other data were managed to be retrieved.",
						gameObjectPropertiesCollection.get("boss_2.g2d"), null,
						1, scriptCollection.nullScript, 0);
		beastiaryManager
				.add("Regina Partum I",
						"Lords are born underground. These crawling up to the surface events are called Regina Partum.",
						gameObjectPropertiesCollection.get("queen_birth_1.g2d"),
						imageCollection.getImage("icon_queen_birth_1.png"), 1,
						scriptCollection.nullScript, 1);
		beastiaryManager
				.add("Regina Partum II",
						"Lords are born underground. These crawling up to the surface events are called Regina Partum.",
						gameObjectPropertiesCollection.get("queen_birth_1.g2d"),
						imageCollection.getImage("icon_queen_birth_2.png"), 0,
						scriptCollection.nullScript, 0);
		beastiaryManager
				.add("Regina Partum III",
						"Lords are born underground. These crawling up to the surface events are called Regina Partum.",
						gameObjectPropertiesCollection.get("queen_birth_1.g2d"),
						imageCollection.getImage("icon_queen_birth_3.png"), 2,
						scriptCollection.nullScript, 2);
		beastiaryManager
				.add("Regina Partum IV",
						"Lords are born underground. These crawling up to the surface events are called Regina Partum.",
						gameObjectPropertiesCollection.get("queen_birth_1.g2d"),
						imageCollection.getImage("icon_queen_birth_4.png"), 3,
						scriptCollection.nullScript, 3);
		gameObjectPropertiesCollection.get("queen_birth_shield.g2d").setShadow(
				.3f, 8, 8, .1f, 1, 1, shadow, null);
		beastiaryManager.add("Arma Partum",
				"The shield of the unborn queens. After their queen is born they die.",
				gameObjectPropertiesCollection.get("queen_birth_shield.g2d"),
				imageCollection.getImage("icon_queen_birth_shield.png"), 0,
				scriptCollection.nullScript, 0);
		beastiaryManager
				.add("Caged Aurum",
						"A caged creature of the enslaved pearls from Mabe. Grateful when released.",
						gameObjectPropertiesCollection.get("cage.g2d"),
						imageCollection.getImage("icon_cage.png"), 0,
						scriptCollection.nullScript, 0);

		// Like the beetle, the snake both gets a shadow and has auto-aim set for its "head" part.
		gameObjectPropertiesCollection.get("snake.g2d").setShadow(.3f, 16, 16,
				.1f, 1, 1, shadow, shadowPositions);
		gameObjectPropertiesCollection.get("snake.g2d").animatedObject
				.setAutoAimFor("head", 1);
		beastiaryManager
				.add("Anguem",
						"A snake like creature having evolved from <255,128,0>Vires.",
						gameObjectPropertiesCollection.get("snake.g2d"),
						imageCollection.getImage("icon_snake.png"), 0,
						scriptCollection.nullScript, 0);

		gameObjectPropertiesCollection.get("popcorn_1.g2d").setShadow(.3f, 16,
				16, .1f, 1, 1, shadow, shadowPositions);
		beastiaryManager
				.add("Cyanea Plus",
						"The evolved form  of the Cyanea. Only seen in the country of Mabe.",
						gameObjectPropertiesCollection.get("popcorn_1.g2d"),
						imageCollection.getImage("icon_manet_plus.png"), 0,
						scriptCollection.get("popcorn_1_top.txt"), 0);

		gameObjectPropertiesCollection.get("wing.g2d").setShadow(.3f, 16, 16,
				.1f, 1, 1, shadow, shadowPositions);
		beastiaryManager.add("Wing", "Broad wing.... Only seen in the country of Mabe.",
				gameObjectPropertiesCollection.get("wing.g2d"),
				imageCollection.getImage("icon_wing.png"), 0,
				scriptCollection.get("wing.txt"), 0);

		gameObjectPropertiesCollection.get("psyg.g2d").setShadow(.3f, 16, 16,
				.1f, 1, 1, shadow, shadowPositions);
		beastiaryManager.add("Psyg", "Resemble a certain monster. Only seen in the country of Mabe.",
				gameObjectPropertiesCollection.get("psyg.g2d"),
				imageCollection.getImage("icon_psyg.png"), 0,
				scriptCollection.get("psyg.txt"), 0);

		// Water Hazard is the only ordinary beast added without any shadow setup.
		beastiaryManager.add("Water Hazard", "Seen coming out of the water.",
				gameObjectPropertiesCollection.get("water_hazard.g2d"),
				imageCollection.getImage("icon_water_hazard.png"), 0,
				scriptCollection.get("water_hazard.txt"), 0);
	}

	/**
	 * While the beastiary state is showing, every emitter creation is accepted with true and
	 * Playing is not consulted. In any other state, the Playing state decides.
	 */
	@Override
	public boolean emitterCreated(int emitterIndex, GameObject emittedObject,
			Script script, GameObjectManager goManager, Engine engine2,
			GameObject gameObjectThatCreated) {

		if (stateManager.isState(STATE_BEASTIARY)) {
			return true;
		}

		return statePlaying.emitterCreated(emitterIndex, emittedObject, script,
				goManager, engine2, gameObjectThatCreated);
	}

	@Override
	public GameObject emitterWillCreate(Engine engine2,
			GameObject willCreateGameObject,
			GameObject gameObjectThatCreatedWillCreateGameObject) {

		// Always returns null, whatever object the emitter is about to create.
		return null;
	}

	@Override
	public boolean emitterWillCreateBulletPattern(
			BulletPatternInitVariables bulletPatternInitVariables) {

		// Forwarded to Playing in every state, including the beastiary.
		return statePlaying.emitterWillCreateBulletPattern(bulletPatternInitVariables);
	}

	/**
	 * Does nothing outside the playing state. An enemy is counted by the mission manager, marked
	 * as encountered in the beastiary (its extraInteger is passed along) and then handed to
	 * Playing. A non-enemy whose properties name is warning_sign.g2d switches the music to track
	 * 2.
	 */
	@Override
	public void objectCreated(GameObject createdObject,
			GameObject gameObjectThatCreated, Engine engine) {

		if (!stateManager.isState(STATE_PLAYING)) {
			return;
		}

		if (createdObject.objectType == GameObjectManager.ENEMY) {
			missionManager.missionObjectCreated(createdObject.propertiesName);
			beastiaryManager.beastEncountered(createdObject.properties,
					createdObject.extraInteger);

			statePlaying.objectCreated(createdObject);

		} else if ("warning_sign.g2d".equals(createdObject.propertiesName)) {

			// Stopping first makes sure the current track ends before track 2 starts.
			musicHandler.stop();
			musicHandler.play(2);
		}
	}

	/**
	 * Collisions are decided by the Playing state in every state.
	 */
	@Override
	public boolean collisionOccurred(GameObject one, GameObject two, Engine engine) {

		return statePlaying.collisionOccurred(one, two, engine);
	}

	/**
	 * Deaths are forwarded to the Playing state regardless of the current state.
	 */
	@Override
	public void objectDead(GameObject dead, Engine engine) {

		statePlaying.objectDead(dead, engine);
	}

	/**
	 * Active config screens are drawn first, then the current state, then the music handler's
	 * overlay with the main font. Both config screens are drawn if both are active.
	 */
	@Override
	public void draw(Engine engine) {

		if (controls.active) {
			controls.draw();
		}

		if (volumeControl.active) {
			volumeControl.draw();
		}

		stateManager.draw(engine);

		musicHandler.draw(font);
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
	}

	/**
	 * exit is public and only read here, so whatever code sets it to true ends the game.
	 */
	@Override
	public boolean shouldQuit() {

		return exit;
	}

	/**
	 * Every layer is always drawn because this returns true. Only layer index 2 during stage 3 is
	 * changed, set to alpha 0.3 with a black color.
	 */
	@Override
	public boolean willDrawLayer(BackgroundLayerData layerData) {

		if (statePlaying.getCurrentStage() == 3
				&& layerData.layerIndex == 2) {

			layerData.alpha = 0.3f;
			layerData.color.r = 0;
			layerData.color.g = 0;
			layerData.color.b = 0;
		}

		return true;
	}

	/**
	 * Resolves two placeholder tokens used in window text and returns null for any other text. The
	 * wallpaper label follows the wallPaper field, which starts false and changes only in
	 * actionFired.
	 */
	@Override
	public ColoredCharacterIntArray getText(String text) {

		if ("${version}".equals(text)) {
			return toCCIA(versionWithVersionText);
		} else if ("${wallpaper}".equals(text)) {
			return wallPaper ? toCCIA(wallPaperOn) : toCCIA(wallPaperOff);
		}

		return null;
	}

	/**
	 * Convenience method to convert a string to colored character int array.
	 * 
	 * @param txt
	 *            The string.
	 * @return The colored character int array.
	 */
	private ColoredCharacterIntArray toCCIA(String txt) {

		// Capacity equals the string length, and the whole string is added in Font.WHITE, so every
		// character is white.
		ColoredCharacterIntArray icolored = new ColoredCharacterIntArray(
				txt.length());
		icolored.add(txt, Font.WHITE);

		return icolored;
	}

	/**
	 * The same instance set up in the constructor, not a copy.
	 */
	@Override
	public V2 getScreenSizeInTiles() {

		return screenSizeInTiles;
	}

	@Override
	public void removed(GameObject removed, Engine engine) {

	}

	/**
	 * Always taken from the Playing state, even while another state is showing.
	 */
	@Override
	public V2 getPlayerPosInScreenSpace() {

		return statePlaying.getPlayerPosInScreenSpace();
	}

	/**
	 * Bullet pattern scripts are looked up through the Playing state in every state.
	 */
	@Override
	public Script getBulletPatternScript(int patternIndex) {

		return statePlaying.getBulletPatternScript(patternIndex);
	}

	/**
	 * The Playing state supplies the bullet pattern object for the given type and screen position.
	 */
	@Override
	public GameObject getBulletPatternGameObject(int objectType,
			float screenPositionX, float screenPositionY) {

		return statePlaying.getBulletPatternGameObject(objectType,
				screenPositionX, screenPositionY);
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject objectGetPlayer) {

		if (stateManager.isState(STATE_BEASTIARY)) {
			beastiaryPlayer.relative.value = RelativeType.SCREEN;
			beastiaryPlayer.position.init(96, 400);
			beastiaryPlayer.collisionActive = true;

			return beastiaryPlayer;

		} else {

			return statePlaying.getPlayerObjectForAim(objectGetPlayer);
		}
	}

	/**
	 * Returns Playing's own vector, the same one given to CommonBackground, so the menu
	 * backgrounds and gameplay share one scroll position.
	 */
	@Override
	public V2 getBackgroundPosition() {

		return statePlaying.backgroundPosition;
	}

	@Override
	public V4 getClippingArea() {

		return clippingArea;
	}

	/**
	 * Always false, for every window the engine shows.
	 */
	@Override
	public boolean shouldRunShowingWindow() {

		return false;
	}

	/**
	 * Only player 0 can drive the config screens. When a screen's update returns true, the options
	 * window is shown again. Input reaches the Playing state for any player index, but only while
	 * the playing state is current.
	 */
	@Override
	public void mainCharacterUpdate(int player,
			WindowInputHelper windowInputAdapter, Engine engine) {

		if (player == 0) {

			if (controls.active) {
				// The options window comes back only when update returns true; while it returns
				// false the control screen keeps receiving input.
				if (controls.update(windowInputAdapter)) {

					engine.windowCollection.showWindow("options", true);
				}

			}

			if (volumeControl.active) {
				// Same pattern as the control screen: a true result from update brings back the
				// options window.
				if (volumeControl.update(windowInputAdapter)) {
					engine.windowCollection.showWindow("options", true);
				}
			}
		}

		if (stateManager.isState(STATE_PLAYING)) {
			statePlaying.mainCharacterUpdate(player, windowInputAdapter, engine);
		}
	}

	/**
	 * The state manager updates before the music handler, and the method always returns true.
	 */
	@Override
	public boolean frameUpdate(Engine engine,
			WindowInputHelper[] windowInputAdapters) {

		// All controllers' input helpers are passed to the state manager, which runs the current
		// state's update.
		stateManager.update(engine, windowInputAdapters);
		musicHandler.update();

		return true;
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {

		return true;
	}

	@Override
	public void energyDecrease(int[] energyDecreases) {
	}

	@Override
	public void gotFocused(WindowComponent component) {
	}

	@Override
	public void gotPressed(WindowButton component, int button, int controller) {
	}

	/**
	 * The config screens open only for controller 0. A control_config or volume_config action from
	 * another controller matches no branch and falls through to the current state. The wallpaper
	 * actions work for any controller and any other action name is passed to the current state's
	 * actionFired.
	 */
	@Override
	public void actionFired(String action, String name, int controller) {

		if ("control_config".equals(name) && controller == 0) {
			// The window collection is switched to the empty name before the config screen is
			// activated.
			engine.windowCollection.showWindow("", true);
			controls.activate();
		} else if ("volume_config".equals(name) && controller == 0) {
			engine.windowCollection.showWindow("", true);
			volumeControl.activate();
		} else if ("wallpaper_on".equals(name)) {
			// wallPaper is set first, so the wallpaper window shown next reads the new label from
			// getText. The choice is also saved as "on" under the "wallpaper" key.
			wallPaper = true;
			StaticHolder.Resources.setWallPaper(0);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("on", "wallpaper");
		} else if ("wallpaper_off".equals(name)) {
			// The off branch mirrors the on branch, passing 0 - 1 instead of 0 to setWallPaper and
			// saving "off".
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(0 - 1);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("off", "wallpaper");

		} else {

			// Every action not handled above goes to whichever state is current, together with the
			// state manager and engine.
			stateManager.getState().actionFired(stateManager, engine, action,
					name, controller);
		}

	}

	/** The text shown when the wall paper is ON. */
	String wallPaperOn = "Wall Paper: On";

	/** The text shown when the wall paper is OFF. */
	String wallPaperOff = "Wall Paper: Off";

	/**
	 * Bullet patterns are always fired through the Playing state, whatever state is current.
	 */
	@Override
	public void fireBulletPattern(int bulletPatternIndex,
			GameObject gameObjectThatCreated) {

		statePlaying.fireBulletPattern(bulletPatternIndex,
				gameObjectThatCreated);
	}
}
