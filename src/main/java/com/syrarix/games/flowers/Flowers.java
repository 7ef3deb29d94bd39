/*
 * Game-side callback that the engine drives every frame. Once the engine is initialized it loads
 * the high score and builds the shared objects: the florist, the transitions, the result counters
 * and the playing state. It registers seven named app states with an AppStateManager and starts at
 * "demo" or "logos". Most engine callbacks (emitters, objects, collisions, drawing, text,
 * background position) pass straight to whichever state is current, so engineInitialized must run
 * before any of them. Window actions go to the controls screen, to game exit, to quitting, or else
 * to the title state. On Xbox, frameUpdate holds everything back until Start is pressed.
 */
package com.syrarix.games.flowers;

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
import com.syrarix.engine.transitions.CurtainTransition;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;
import com.syrarix.games.flowers.appstates.AppStateDemo;
import com.syrarix.games.flowers.appstates.AppStateEnding0;
import com.syrarix.games.flowers.appstates.AppStateEnding1;
import com.syrarix.games.flowers.appstates.AppStateGame;
import com.syrarix.games.flowers.appstates.AppStateIntro;
import com.syrarix.games.flowers.appstates.AppStateLogos;
import com.syrarix.games.flowers.appstates.AppStateResult;
import com.syrarix.games.flowers.appstates.AppStateTitle;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;

public class Flowers implements EngineCallback, WindowActionListener, AppStateExitListener
{
	/**
	 * Null until engineInitialized runs; every forwarding callback below dereferences it.
	 */
	AppStateManager stateManager;
	
	private CurtainTransition curtainBlackTransition;
	
	private FadeBlackTransition fadeBlackTransition;
	
	private AppStateDemo appStateDemo;
	
	private AppStateEnding0 appStateEnding0;
	private AppStateEnding1 appStateEnding1;
	
	private AppStateGame appStateGame;
	
	private AppStateIntro appStateIntro;
	
	private AppStateLogos appStateLogos;
	
	private AppStateTitle appStateTitle;
	
	private Florist florist;
	
	private ControlConfigScreen controls;
	
	/**
	 * Compared against GAME_DARK_SEED to pick both the starting state and the state that follows
	 * the demo.
	 */
	private int game;
	
	private int platform;
	
	private AppStateGamePlaying playing;
	
	private boolean xboxVersion = false;
	
	/**
	 * Only read when xboxVersion is set; it turns true on the first Start press, and nothing here
	 * sets it back.
	 */
	private boolean startPressed;
	
	/**
	 * 22 by 12 tiles lines up with the 352 by 192 size given to the transitions, since 22*16 = 352
	 * and 12*16 = 192.
	 */
	private V2 screenSizeInTiles = new V2(22, 12);
	
	/**
	 * Grows by 4 for each layer-5 draw during stage 7 and is never reset here, so it keeps
	 * counting across frames.
	 */
	private int stage7waterMovement = 0;
	
	private Engine engine;
	
	private boolean exit;
	
	public WindowsFocusGroupCollection windowsFocusGroupCollection;
	/**
	 * Handed out as is by getPlayerPosInScreenSpace; nothing in this class updates it.
	 */
	private V2 playerPositionInScreenSpace = new V2();
	private V4 clippingArea = new V4();
	
	/**
	 * Plain static ints rather than constants; they are the values the game field is compared
	 * with.
	 */
	public static int GAME_PRO_SEED = 0;
	public static int GAME_DARK_SEED = 1;
	
	/**
	 * xboxVersion is decided once here, and only GameStart.XBOX turns it on.
	 */
	public Flowers(int platform, int game)
	{
		this.game = game;
		this.platform = platform;
		if(platform == GameStart.XBOX)
			xboxVersion = true;
	}
	
	/**
	 * Picks one window definition file: Xbox first, then PC, and the generic file for every other
	 * platform.
	 */
	public void createWindows(WindowCollection windowCollection, Engine engine)
	{
		// Registers this object as the listener, which is how window actions arrive in
		// actionFired; 30 is the capacity it is given.
		windowsFocusGroupCollection = new WindowsFocusGroupCollection(30, this, windowCollection);
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);
		if(xboxVersion)
		{
			engine.windowLoader.load("windows/diverse_xbox.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection,
					engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		}
		else
		{
			if(platform == GameStart.PC)
				engine.windowLoader.load("windows/diverse_pc.w2d", windowsFocusGroupCollection, windowCollection, 
						engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
			else
				engine.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection, windowCollection, 
						engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		}
		// Runs after loading so that a loaded component starts out with focus.
		windowsFocusGroupCollection.focusFirst();
	}
	
	/**
	 * Runs once before any other callback and builds every object the later callbacks use.
	 */
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection,
			GameObjectPropertiesCollection gameObjectPropertiesCollection) 
	{
		// -- remember engine for later use
		this.engine = engine;
		
		// -- set volume
		adapterCollection.getResources().setVolume(true, 0.45f);
		
		// -- holder for the loaded high score:
		HiscoreEntry hiscore0[] = new HiscoreEntry[]
       	{
       		new HiscoreEntry()
       	};
		// Filled either from the single-entry array that loadHiscores writes into, or with the
		// default values below when loading fails.
		HiscoreEntry hiscore;
       	
		// -- load the highest score:
       	boolean hiscoreLoaded = StaticHolder.Resources.loadHiscores(hiscore0, "flowers");
       	
       	if(hiscoreLoaded)
		{
			hiscore = hiscore0[0];
		}
		else
		{
			// -- default Hiscore
			hiscore = new HiscoreEntry();
			hiscore.score = 50000;
			hiscore.time = 9000;
			hiscore.tag = "Default";
		}
		// -- Create the AppState Manager and AppStates for all parts of the game:
		stateManager = new AppStateManager(7, engine, this);
		
		// -- 32x32 white image for Transitions
		Image2D whiteSquare = adapterCollection.getImage2DFactory().create("images/unsourced/white32x32.png");
		// Both transitions reuse one 32x32 white image, sized to the 352 by 192 screen.
		fadeBlackTransition = new FadeBlackTransition(whiteSquare, 352, 192);
		curtainBlackTransition = new CurtainTransition(whiteSquare, 352, 192, Font.BLACK,
				engine.interpolationCollection.interpolation(5));
		
		
		SoundAdapter seedFailed = engine.soundEffectCollection.get("sounds/metallic_3.wav");
		
		// Holds three counters, each starting at 0. The same object is shared by the florist and
		// the playing state, so results recorded during play stay visible to both.
		AppStateResult gameResult = new AppStateResult(3);
		gameResult.put("game_over", 0);
		gameResult.put("bad_ending", 0);
		gameResult.put("good_ending_1", 0);
		
		
		this.florist = new Florist(engine, seedFailed, whiteSquare, gameResult);
		// The same "font.png" font is passed as both of the first two arguments.
		this.controls = new ControlConfigScreen(engine.getFontCollection().getFont("font.png"), engine.getFontCollection().getFont("font.png"),
				engine.getFontCollection().getFont("font_special_xbox.png"), florist);
		this.playing = new AppStateGamePlaying(engine, florist, seedFailed, gameResult);
		
		// "intro" follows the demo by default and "title" follows it for Dark Seed; the demo, game
		// and logos states all receive this value.
		String after_demo = "intro";
		if(game == Flowers.GAME_DARK_SEED)
			after_demo = "title";
		this.appStateDemo = new AppStateDemo(engine, curtainBlackTransition, florist, false, playing, after_demo);
		this.appStateGame = new AppStateGame(engine, curtainBlackTransition, florist, playing, hiscore, after_demo);
		this.appStateIntro = new AppStateIntro(engine);
		this.appStateTitle = new AppStateTitle(engine, florist, hiscore, whiteSquare);
		this.appStateEnding0 = new AppStateEnding0(engine);
		this.appStateEnding1 = new AppStateEnding1(engine);
		this.appStateLogos = new AppStateLogos(engine, this.platform, after_demo);
		
		stateManager.add("logos", appStateLogos);
		stateManager.add("title", appStateTitle);
		stateManager.add("demo", appStateDemo);
		stateManager.add("gameplay", appStateGame);
		stateManager.add("intro", appStateIntro);
		stateManager.add("bad_ending", appStateEnding0);
		stateManager.add("good_ending_1", appStateEnding1);
		
		// Fade is the transition the manager uses; the curtain transition goes only to the demo
		// and game states.
		stateManager.setTransition(fadeBlackTransition);
		
		// -- Dark Seed starts with the demo, otherwise start with the logos
		if(game == GAME_DARK_SEED)
			stateManager.setState("demo");
		else
			stateManager.setState("logos");
		
		// Initializes the starting state with a null second argument. On Xbox, frameUpdate calls
		// init again on the first Start press.
		stateManager.getCurrentState().init(engine, null, stateManager);
	}
	
	
	public boolean emitterCreated(int emitterId, GameObject emitter, Script emitterScript, 
			GameObjectManager gameObjectManager, Engine engine, GameObject createdObject) 
	{
		return stateManager.getCurrentState().emitterCreated(emitterId, emitter, emitterScript, 
				gameObjectManager, engine, createdObject);
	}
	
	
	/**
	 * Always returns null and ignores every argument.
	 */
	public GameObject emitterWillCreate(Engine engine,
			GameObject createdObject, GameObject emitter) 
	{
		return null;
	}
	
	
	/**
	 * Always returns true.
	 */
	public boolean emitterWillCreateBulletPattern(
			BulletPatternInitVariables variables) 
	{
		return true;
	}
	
	
	public void objectCreated(GameObject object, GameObject emitter,
			Engine engine) 
	{
		// -- pass on to current AppState
		stateManager.getCurrentState().objectCreated(object, emitter, engine);
	}
	
	
	public boolean collisionOccurred(GameObject object1, GameObject object2,
			Engine engine) 
	{
		// -- pass on to current AppState
		return stateManager.getCurrentState().collisionOccurred(object1, object2, engine);
	}
	
	
	public void objectDead(GameObject object, Engine engine) 
	{
		// -- pass on to current AppState
		stateManager.getCurrentState().objectDead(object, engine);
	}
	
	/**
	 * Draws the controls screen after the current state, so while it is active it appears on top.
	 */
	public void draw(Engine engine) 
	{
		stateManager.getCurrentState().draw();
		if(controls.active)
			controls.draw();
	}
	
	
	/**
	 * Shown only on Xbox before Start is pressed, at fixed position (143, 96).
	 */
	public void drawPressStartScreen(Engine engine) 
	{
		if(xboxVersion && !startPressed)
		{
			Font font = engine.getFontCollection().getFont("font.png");
			font.drawText(143, 96, "Press Start", 0);
		}
	}
	
	
	public boolean shouldQuit() 
	{
		return exit;
	}
	
	
	/**
	 * Layer 5 is drawn at 0.75 alpha and every other layer at 1.0. In stage 7 layer 5 also
	 * scrolls: after 60 such draws the counter is 240, so x = 240 % 224 = 16 and y = background y
	 * - 8 - 8 * sin(240). The method always returns true.
	 */
	public boolean willDrawLayer(BackgroundLayerData data) 
	{
		if(data.layerIndex == 5)
		{
			data.alpha = 0.75f;
			if(playing.stage == 7)
			{
				stage7waterMovement += 4;
				data.pos[0] = stage7waterMovement % 224;
				data.pos[1] = (int)(getBackgroundPosition().y - 8 - StaticHolder.Math.sin(stage7waterMovement) * 8);
			}
		}
		else
			data.alpha = 1.0f;
		return true;
	}
	
	public ColoredCharacterIntArray getText(String placeholderIdentifier) 
	{
		return stateManager.getCurrentState().getTextFor(placeholderIdentifier);
	}
	
	
	/**
	 * Returns the field itself, not a copy.
	 */
	public V2 getScreenSizeInTiles() 
	{
		return screenSizeInTiles;
	}
	
	
	public void removed(GameObject object, Engine engine) 
	{
		
	}
	
	
	public V2 getPlayerPosInScreenSpace() 
	{
		return playerPositionInScreenSpace;
	}
	
	
	public Script getBulletPatternScript(int bulletPatternType) 
	{
		return null;
	}
	
	
	public GameObject getBulletPatternGameObject(int bulletPatternType, float x, float y) 
	{
		return null;
	}
	
	
	/**
	 * Always aims at the florist's main object, whatever the emitter is.
	 */
	public GameObject getPlayerObjectForAim(GameObject emitter) 
	{
		return florist.mainObject;
	}
	
	
	public V2 getBackgroundPosition() 
	{
		return stateManager.getCurrentState().getBackgroundPosition();
	}
	
	
	public void fireBulletPattern(int bulletPatternType,
			GameObject createdBulletPatternGameObject) 
	{
		
	}
	
	
	public V4 getClippingArea() 
	{
		return clippingArea;
	}
	
	
	public void energyDecrease(int[] spriteAndPlayer) 
	{
		
	}
	
	
	public void gotFocused(WindowComponent component) 
	{
		
	}
	
	
	public void gotPressed(WindowButton component, int button, int controllerIndex) 
	{
		
	}
	
	
	/**
	 * Checks run in order. "controls" is handled only for controller 0; from any other controller
	 * it falls through to the title state, just like any unrecognized parameter.
	 */
	public void actionFired(String actionID, String actionParameter,
			int controllerIndex) 
	{	
		if("controls".equals(actionParameter) && controllerIndex == 0)
		{
			// Shows the window with an empty name before activating the controls screen.
			engine.windowCollection.showWindow("", true);
			controls.activate();
		}
		else
		if("exit_game".equals(actionParameter))
		{
			appStateGame.exitGame();
		}
		else
		if("exit".equals(actionParameter))
		{
			this.exit = true;
		}
		else
		{
			appStateTitle.actionFired(actionID, actionParameter);
		}
	}
	
	
	/**
	 * Polls the demo state's input on every call and always returns false.
	 */
	public boolean shouldRunShowingWindow() 
	{
		appStateDemo.updateInput();
		return false;
	}
	
	
	/**
	 * Only index 0 is handled; calls with any other index do nothing.
	 */
	public void mainCharacterUpdate(int index,
			WindowInputHelper inputAdapter, Engine engine) 
	{
		if(index == 0)
		{
			// When the active controls screen's update returns true, the "title" window is shown
			// again.
			if(controls.active && controls.update(inputAdapter))
			{
				// -- activate main game window
				engine.windowCollection.showWindow("title", true);	
			}
			// The current state is updated on every index-0 call, whether or not the controls
			// screen is active.
			stateManager.getCurrentState().mainCharacterUpdate(stateManager, index, inputAdapter, engine);
		}
	}
	
	/**
	 * On Xbox, input on controller 0 gates the whole update. Only the first Start press re-inits
	 * the current state, and until then the method returns false without updating anything.
	 */
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputAdapters) 
	{	
		if(xboxVersion)
		{
			// -- wait for the start button before running the game
			if(inputAdapters[0].isPressed(WindowInputHelper.START))
			{
				if(!startPressed)
				{
					stateManager.getCurrentState().init(engine, null, stateManager);
				}
				startPressed = true;
			}
			if(!startPressed)
				return false;
		}
		// -- update App States / transitions
		stateManager.update(engine);
		return stateManager.getCurrentState().frameUpdate(stateManager, engine, inputAdapters);
	}
	
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() 
	{
		return true;
	}
	
	public void finished(AppStateResult results) 
	{
		
	}

}
