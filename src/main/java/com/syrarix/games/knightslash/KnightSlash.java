/*
 * Builds and runs the whole game. engineInitialized sets an 800x480 null scene, loads two fonts
 * and three templates, and wires one enemy collection, the stages, the board game and the slash
 * game together. It then registers the four states with a fade-to-black state manager and starts
 * on the splash. frameUpdate and draw go to the state manager. Object deaths and the knight's
 * collisions reach SlashGame only while a stage runs. The background offset the engine reads
 * switches between the stage's scroll and a fixed zero vector. BACK quits only from the title.
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.stages.FinalStage;
import com.syrarix.games.knightslash.stages.Stages;
import com.syrarix.games.knightslash.states.BoardGame;
import com.syrarix.games.knightslash.states.SlashGame;
import com.syrarix.games.knightslash.states.Splash;
import com.syrarix.games.knightslash.states.Title;

/**
 * Game callback for KnightSlash: splash, title, the board of stages and the stages themselves,
 * on an 800x480 screen without scenes or windows.
 */
public class KnightSlash implements EngineCallback {
	/**
	 * These are the state manager's ids; the 4 passed to its constructor matches their count.
	 */
	private static final int STATE_BOARD = 0, STATE_STAGE = 1, STATE_TITLE = 2, STATE_SPLASH = 3;

	/**
	 * Public so other code can reach saving; it is null until engineInitialized has run.
	 */
	public SaveStateHandler saveStateHandler;

	private StateManager stateManager;
	private SlashGame slashGame;
	private Stages stages;
	/**
	 * SlashGame receives this same object, so the scroll it sets is what getBackgroundPosition
	 * reports during a stage.
	 */
	private V2 backgroundPosition = new V2();
	/** The board and the title do not scroll: their objects stand where they are placed. */
	private V2 noScroll = new V2();
	/**
	 * Both are left at their defaults and never changed here.
	 */
	private V4 clippingArea = new V4();
	private V2 screenSizeInTiles = new V2();
	private boolean shouldQuitB;

	@Override
	public void createWindows(WindowCollection windows, Engine engine) {
	}

	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection properties) {
		engine.setNullScene(800, 480);

		Font large = engine.getFontCollection().getFont("font_large.png");
		Font small = engine.getFontCollection().getFont("font_small.png");

		// The same template objects are shared: boardPieces goes to both Stages and BoardGame, and
		// diverse to both BoardGame and SlashGame, so a value one writes into a template is still
		// there when the other uses it.
		GameObject pickups = template(engine, "pickups.g2d");
		GameObject diverse = template(engine, "diverse.g2d");
		GameObject boardPieces = template(engine, "board_pieces.g2d");
		// One Script instance is shared by Stages and SlashGame.
		Script script = new Script();

		// A single collection serves both: Stages places its specials, and SlashGame gets its
		// nullSpecial.
		EnemyAndItemsCollection enemies = new EnemyAndItemsCollection(engine);
		stages = new Stages(engine, boardPieces, script, enemies);
		// BoardGame and SlashGame each need the other. BoardGame is built first without it, and
		// setSlashGame closes the loop once both exist.
		BoardGame boardGame = new BoardGame(this, engine, diverse, stages, boardPieces, large, small);
		slashGame = new SlashGame(engine, backgroundPosition, large, small, script, pickups, stages, enemies.nullSpecial,
				diverse, boardGame);
		boardGame.setSlashGame(slashGame);
		// This is built only after both games exist, because it takes both.
		saveStateHandler = new SaveStateHandler(boardGame, slashGame);

		// The fade image is stretched to the full 800x480 screen.
		stateManager = new StateManager(4, engine,
				new FadeBlackTransition(engine.imageCollection.getImage("unsourced/white32x32.png"), 800, 480));
		stateManager.add(STATE_BOARD, boardGame);
		stateManager.add(STATE_STAGE, slashGame);
		stateManager.add(STATE_TITLE, new Title(this, engine, large, small, engine.interpolationCollection.interpolation(1)));
		stateManager.add(STATE_SPLASH, new Splash(engine));
		stateManager.set(STATE_SPLASH);
	}

	/**
	 * Each call makes a fresh GameObject, so each name gets its own template.
	 */
	private static GameObject template(Engine engine, String name) {
		GameObject go = new GameObject();
		go.setProperties(engine.getGameObjectPropertiesCollection().get(name));
		return go;
	}

	public SlashGame getSlashGame() {
		return slashGame;
	}

	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs) {
		stateManager.update(engine, inputs);
		// BACK is acted on here only on the title; in the other states this class ignores it.
		if (stateManager.isState(STATE_TITLE) && inputs[0].isPressedUnrepeated(WindowInputHelper.BACK)) {
			shouldQuitB = true;
		}
		return true;
	}

	@Override
	public void draw(Engine engine) {
		stateManager.draw(engine);
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
		// Outside a stage, deaths reach no state.
		if (stateManager.isState(STATE_STAGE)) {
			slashGame.objectDead(gameObject, engine);
		}
	}

	/**
	 * The knight's hits are settled by SlashGame. A sword or returned fire on the dragon takes
	 * the engine's damage rule, and the lair's counter shows the energy left.
	 */
	@Override
	public boolean collisionOccurred(GameObject gameObject, GameObject other, Engine engine) {
		// Argument order matters: only a pair with the knight first and an enemy second reaches
		// knightHit, and its true return goes back to the engine.
		if ("main.g2d".equals(gameObject.propertiesName) && "enemies.g2d".equals(other.propertiesName)) {
			return slashGame.knightHit(other, gameObject);
		}
		// The counter is given the energy the dragon has left after this hit. For example, energy
		// 5 hit by a bullet of energy 1 shows 4. The cast requires the stage at Stages.FINAL to be
		// a FinalStage.
		if ("enemies.g2d".equals(gameObject.propertiesName) && gameObject.extraInteger == SlashGame.OBJECT_DRAGON
				&& other.objectType == GameObjectManager.MAIN_BULLET) {
			((FinalStage) stages.getStage(Stages.FINAL)).setDragonEnergy(gameObject.energy - other.energy);
		}
		// False here, including after a dragon hit, leaves every other pair to the engine.
		return false;
	}

	@Override
	public boolean shouldQuit() {
		return shouldQuitB;
	}

	@Override
	public V2 getBackgroundPosition() {
		// Board and title get the zero vector, so a stage's leftover scroll, say x 3000, does not
		// shift their placed objects.
		return stateManager.isState(STATE_STAGE) ? backgroundPosition : noScroll;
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
	public void mainCharacterUpdate(int player, WindowInputHelper input, Engine engine) {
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
	public V2 getPlayerPosInScreenSpace() {
		return null;
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
	}

	@Override
	public boolean willDrawLayer(BackgroundLayerData layerData) {
		// Every background layer is refused.
		return false;
	}

	@Override
	public ColoredCharacterIntArray getText(String key) {
		return null;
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
		// Bullet patterns are refused, and the pattern getters return null.
		return false;
	}

	@Override
	public GameObject getBulletPatternGameObject(int patternType, float x, float y) {
		return null;
	}

	@Override
	public Script getBulletPatternScript(int patternType) {
		return null;
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject aimer) {
		return null;
	}

	@Override
	public void fireBulletPattern(int bulletPattern, GameObject owner) {
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
	}

	@Override
	public void removed(GameObject gameObject, Engine engine) {
	}

	@Override
	public void energyDecrease(int[] values) {
	}
}
