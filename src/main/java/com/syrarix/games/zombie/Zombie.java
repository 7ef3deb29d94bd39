/*
 * Connects the engine to the zombie game. engineInitialized loads the music and continue data,
 * builds the player, the boss manager and the states, and starts on the title state; after that,
 * frameUpdate, draw and actionFired are passed to the state manager. The game shares objects with
 * the states: the background position that the player scrolls, the player, the boss bar and the
 * coin popups. Engine events feed these objects: a created boss goes to the boss bar, an enemy's
 * death pays its score in coins and shows it, and the torso's death ends the game.
 */
package com.syrarix.games.zombie;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.util.ZSortStrategy;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.zombie.states.ZombieStateManager;
import com.syrarix.games.zombie.states.ZombieStatePlaying;
import com.syrarix.games.zombie.states.ZombieStateResult;
import com.syrarix.games.zombie.states.ZombieStateShop;
import com.syrarix.games.zombie.states.ZombieStateTitle;

/**
 * Game callback for the zombie game: title (0), play (2) and the shop between stages (3). The
 * press-start arguments are not used. Enemies are group 0; what the player kills pays coins.
 */
public class Zombie implements EngineCallback, WindowActionListener {
	private static final int STATE_TITLE = 0, STATE_PLAYING = 2, STATE_SHOP = 3;
	public SoundAdapter titleMusic, stage1Music;
	public boolean shouldQuitB;
	public boolean test;
	/**
	 * This is the background position returned to the engine, and Player.update moves it as the
	 * player walks right.
	 */
	public V2 position = new V2();
	private V2 screenSizeInTiles = new V2(30, 17);
	private V4 clippingArea = new V4();
	private ContinueData continueData = new ContinueData();
	private ZombieStateManager stateManager;
	private ZombieStatePlaying playing;
	private Player player;
	private BossManager bossManager;
	private ScoreDisplayManager scoreDisplayManager = new ScoreDisplayManager();
	private boolean paused;
	private WindowsFocusGroupCollection focusGroups;
	private Engine engine;

	public Zombie(String pressStartScreenText, boolean showPressStartScreen) {
	}

	@Override
	public void createWindows(WindowCollection windows, Engine engine) {
		focusGroups = new WindowsFocusGroupCollection(30, this, windows);
		// Loads the window layout and focuses its first entry; actionFired later forwards the
		// actions of these windows to the current state.
		engine.windowLoader.load("windows/diverse.w2d", focusGroups, windows, engine.imageCollection, engine.getFontCollection(),
				engine.animatedObjects, engine.interpolationCollection, new BackgroundCollection(10), engine.soundEffectCollection);
		focusGroups.focusFirst();
	}

	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection properties) {
		this.engine = engine;
		titleMusic = engine.musicCollection.get("music/title.mp3");
		stage1Music = engine.musicCollection.get("music/stage.mp3");
		continueData.load();
		player = new Player(engine);
		bossManager = new BossManager(engine);
		// deeper down the street is nearer
		ZombieStateManager manager = new ZombieStateManager(4, engine,
				new FadeBlackTransition(engine.imageCollection.getImage("unsourced/white32x32.png"), 480, 270));
		// z runs from 1 at screen y 0 to 2 at screen y 270.
		ZSortStrategy zSort = new ZSortStrategy() {
			public float getZFor(V2 screenPosition) {
				return 1 + screenPosition.y / 270;
			}
		};
		// playing is kept in a field because the engine callbacks below reach it directly.
		playing = new ZombieStatePlaying(this, bossManager, scoreDisplayManager, player, engine, zSort);
		manager.add(STATE_TITLE, new ZombieStateTitle(this, engine));
		manager.add(STATE_PLAYING, playing);
		manager.add(STATE_SHOP, new ZombieStateShop(engine, player, continueData, engine.getFontCollection().getFont("font_6x10.png"),
				engine.getFontCollection().getFont("font_dialog.png")));
		stateManager = manager;
		ZombieStateResult start = new ZombieStateResult(1);
		start.add(0, 0);
		stateManager.set(STATE_TITLE, start);
	}

	public ContinueData getContinueData() {
		return continueData;
	}

	public void saveProgress() {
		continueData.save();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs) {
		stateManager.update(engine, inputs);
		return true;
	}

	@Override
	public void mainCharacterUpdate(int index, WindowInputHelper input, Engine engine) {
		// Only the first controller moves the player, and only while playing and not paused.
		if (index == 0 && stateManager.isState(STATE_PLAYING) && !paused) {
			player.update(input, engine, position);
		}
	}

	@Override
	public void draw(Engine engine) {
		stateManager.draw(engine);
	}

	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		// Actions go to whichever state is current, so each state decides what a window action
		// means.
		stateManager.getState().actionFired(stateManager, engine, action, parameter, controllerIndex);
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		// Any object whose properties name starts with "boss" becomes the tracked boss, replacing
		// the previous one.
		if (gameObject.propertiesName != null && gameObject.propertiesName.startsWith("boss")) {
			bossManager.setBoss(gameObject);
		}
		if (gameObject.objectType == GameObjectManager.ENEMY) {
			// Every created enemy plays one of six vocal sounds, chosen by its id.
			playing.vocalSound(gameObject.id % 6, engine);
		}
	}

	/**
	 * The engine's hit rules apply: an enemy touching the player costs it the enemy's energy, and
	 * a player without energy dies.
	 */
	@Override
	public boolean collisionOccurred(GameObject gameObject, GameObject other, Engine engine) {
		return false;
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
		// The comparison is by reference, so only the current torso triggers game over.
		if (gameObject == player.playerTorso) {
			playing.doGameOver();
		} else if (gameObject.objectType == GameObjectManager.ENEMY) {
			player.coins += gameObject.score;
			V2 p = gameObject.getScreenSpacePosition(position);
			// The popup appears 24 pixels above the enemy, in screen space.
			scoreDisplayManager.add(p.x, p.y - 24, gameObject.score);
		}
	}

	@Override
	public ColoredCharacterIntArray getText(String key) {
		// Every key gets the same continue text, in a new array on each call.
		return new ColoredCharacterIntArray(continueData.getContinueText());
	}

	@Override
	public boolean shouldQuit() {
		return shouldQuitB;
	}

	@Override
	public boolean shouldRunShowingWindow() {
		return false;
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		// Pausing stops both the engine's own updates and, through mainCharacterUpdate, the
		// player.
		return !paused;
	}

	@Override
	public V2 getBackgroundPosition() {
		return position;
	}

	@Override
	public V4 getClippingArea() {
		return clippingArea;
	}

	@Override
	public V2 getScreenSizeInTiles() {
		return screenSizeInTiles;
	}

	@Override
	public V2 getPlayerPosInScreenSpace() {
		// Converts the torso's world position with the current background position.
		return player.playerTorso.getScreenSpacePosition(position);
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject aimer) {
		// Every aimer aims at the torso.
		return player.playerTorso;
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
	}

	@Override
	public boolean willDrawLayer(BackgroundLayerData data) {
		return true;
	}

	@Override
	public GameObject emitterWillCreate(Engine engine, GameObject toCreate, GameObject createdBy) {
		return null;
	}

	@Override
	public boolean emitterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		return false;
	}

	@Override
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables variables) {
		return true;
	}

	@Override
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		return null;
	}

	@Override
	public Script getBulletPatternScript(int type) {
		return null;
	}

	@Override
	public void fireBulletPattern(int pattern, GameObject owner) {
	}

	@Override
	public void removed(GameObject gameObject, Engine engine) {
	}

	@Override
	public void energyDecrease(int[] values) {
	}

	@Override
	public void gotFocused(WindowComponent component) {
	}

	@Override
	public void gotPressed(WindowButton button, int buttonIndex, int controllerIndex) {
	}
}
