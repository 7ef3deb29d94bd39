/*
 * Minimal game callback. engineInitialized sets a 352x192 null scene and loads the font. Each
 * frameUpdate watches only the first input for START and BACK. drawPressStartScreen shows the
 * centred text until START has been seen, and shouldQuit reports BACK. Every other hook answers a
 * fixed value or does nothing, so any object and background updates are the engine's own and no
 * game logic runs here.
 */
package com.syrarix.games.kng;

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
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;

/**
 * Game callback for Knight and Grail on the engine's null scene, 352x192 (22x12 tiles of 16 px).
 * With the press-start screen on, the given text shows until START is pressed; BACK quits.
 */
public class KnightAndGrail implements EngineCallback {
	private static final int WIDTH = 352, HEIGHT = 192;

	private String pressStartText;
	private boolean startPressed;
	private boolean shouldQuitB;
	private Font font;
	private V2 backgroundPosition = new V2();
	/**
	 * Left at its default value; nothing here ever changes it.
	 */
	private V4 clippingArea = new V4();
	/**
	 * Integer division gives 22 by 12 tiles, with no remainder at 16 px per tile.
	 */
	private V2 screenSizeInTiles = new V2(WIDTH / 16, HEIGHT / 16);

	public KnightAndGrail(String pressStartText, boolean showPressStartScreen) {
		this.pressStartText = pressStartText;
		// With the screen off, START counts as already pressed, so drawPressStartScreen draws
		// nothing from the first frame.
		startPressed = !showPressStartScreen;
	}

	@Override
	public void createWindows(WindowCollection windows, Engine engine) {
	}

	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection properties) {
		// font stays null until this runs, yet drawPressStartScreen uses it whenever startPressed
		// is false.
		engine.setNullScene(WIDTH, HEIGHT);
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs) {
		// Only inputs[0] is read: other players can neither start nor quit.
		if (inputs[0].isPressedUnrepeated(WindowInputHelper.START)) {
			startPressed = true;
		}
		// The flag is never cleared, so once BACK is pressed shouldQuit stays true.
		if (inputs[0].isPressedUnrepeated(WindowInputHelper.BACK)) {
			shouldQuitB = true;
		}
		return true;
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
		if (!startPressed) {
			// The text is centred by subtracting half its width from 176. For example, a text 100
			// px wide starts at x 126. Its y is the screen's vertical middle.
			font.drawText(WIDTH / 2 - font.getWidth(pressStartText) / 2, HEIGHT / 2, pressStartText, 1);
		}
	}

	@Override
	public boolean shouldQuit() {
		return shouldQuitB;
	}

	@Override
	public V2 getBackgroundPosition() {
		return backgroundPosition;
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
	public void draw(Engine engine) {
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
		// True in both games here, unlike shouldRunShowingWindow.
		return true;
	}

	@Override
	public V2 getPlayerPosInScreenSpace() {
		// No player position is supplied to the engine.
		return null;
	}

	@Override
	public boolean willDrawLayer(BackgroundLayerData layerData) {
		// Every background layer is accepted, unlike KnightSlash, which refuses them all.
		return true;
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
		// This is the one emitter hook answering true; the pattern getters it leads to all return
		// null.
		return true;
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
	public void objectDead(GameObject gameObject, Engine engine) {
	}

	@Override
	public void removed(GameObject gameObject, Engine engine) {
	}

	@Override
	public boolean collisionOccurred(GameObject gameObject, GameObject other, Engine engine) {
		// Collisions are never reported as handled here.
		return false;
	}

	@Override
	public void energyDecrease(int[] values) {
	}
}
