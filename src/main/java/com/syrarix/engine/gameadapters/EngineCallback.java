/*
 * Hooks through which the engine runs a game: createWindows and engineInitialized run once while
 * the engine is built, and frameUpdate runs every frame. The get methods supply camera, clipping
 * and screen data, and draw and drawPressStartScreen add to each frame's rendering. The emitter,
 * bullet, object and collision methods let the game veto, replace or react to what the engine
 * creates, destroys and removes.
 */
package com.syrarix.engine.gameadapters;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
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
 * A game as the engine runs it: the engine calls these while it is built, every frame and when
 * objects are created, collide, die or are removed.
 */
public interface EngineCallback {
	/** Builds the game's windows; runs before engineInitialized. */
	public void createWindows(WindowCollection windows, Engine engine);
	/** The last step of the engine's constructor. */
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection);
	/** Every frame; false skips the rest of the frame but the quit check. */
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs);
	/**
	 * Gets one player's number and that player's input helper.
	 */
	public void mainCharacterUpdate(int player, WindowInputHelper input, Engine engine);
	/** True keeps the world running behind a shown window. */
	public boolean shouldRunShowingWindow();
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated();
	public boolean shouldQuit();
	/** The camera position. */
	public V2 getBackgroundPosition();
	public V4 getClippingArea();
	public V2 getScreenSizeInTiles();
	public V2 getPlayerPosInScreenSpace();
	/** Runs after objects and particles and before windows. */
	public void draw(Engine engine);
	/** Runs after windows and before the transition. */
	public void drawPressStartScreen(Engine engine);
	/** May edit the layer's position, alpha and colour; false skips the layer. */
	public boolean willDrawLayer(BackgroundLayerData layerData);
	/** Resolves a window's ${key} text. */
	public ColoredCharacterIntArray getText(String key);
	/** May return a replacement for the object an emitter will create; null keeps it. */
	public GameObject emitterWillCreate(Engine engine, GameObject toCreate, GameObject createdBy);
	/** True when the game took the created object over, so that the engine does not add it. */
	public boolean emitterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy);
	/** False vetoes the bullet pattern. */
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables);
	/** The bullet object for a pattern type, or null for no bullet. */
	public GameObject getBulletPatternGameObject(int patternType, float x, float y);
	public Script getBulletPatternScript(int patternType);
	/**
	 * Picks the player object that aimer aims at.
	 */
	public GameObject getPlayerObjectForAim(GameObject aimer);
	public void fireBulletPattern(int bulletPattern, GameObject owner);
	/**
	 * Called for each created object, together with its creator.
	 */
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine);
	/**
	 * For deaths; objects that leave without dying go to removed instead.
	 */
	public void objectDead(GameObject gameObject, Engine engine);
	/** An object left without dying (clipped, or its animation or script ended). */
	public void removed(GameObject gameObject, Engine engine);
	public boolean collisionOccurred(GameObject gameObject, GameObject other, Engine engine);
	public void energyDecrease(int[] values);
}
