/*
 * An EngineCallback and WindowActionListener for engine tests: it records creations, deaths,
 * removals, collisions, patterns and actions as strings in events. Tests steer the engine through
 * its public fields: camera is also the background position, bullet is handed out for every bullet
 * pattern, ignoreCollisions is returned from collisionOccurred, and aimTarget is the target for
 * aiming. The other callbacks give fixed answers, so the engine can run frames without a real
 * game.
 */
package com.syrarix.engine;

import java.util.ArrayList;
import java.util.List;

import com.syrarix.engine.adapters.AdapterCollection;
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
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;

/**
 * A game for engine tests: it records the engine's calls, and the test sets the camera, the aim
 * target and the bullet it fires.
 */
public class TestGame implements EngineCallback, WindowActionListener {
	public final List<String> events = new ArrayList<>();
	/**
	 * getBackgroundPosition returns this same V2, so a test that moves camera moves the view
	 * without any further call.
	 */
	public final V2 camera = new V2();
	public GameObject aimTarget;
	/**
	 * Must be set before a bullet pattern fires, or getBulletPatternGameObject fails on null.
	 */
	public GameObject bullet;
	public boolean ignoreCollisions;
	public WindowCollection windows;

	public void createWindows(WindowCollection windows, Engine engine) { this.windows = windows; }
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection props) { events.add("initialized"); }
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs) { return true; }
	public void mainCharacterUpdate(int player, WindowInputHelper input, Engine engine) {}
	public boolean shouldRunShowingWindow() { return false; }
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() { return true; }
	public boolean shouldQuit() { return false; }
	public V2 getBackgroundPosition() { return camera; }
	public V4 getClippingArea() { return new V4(); }
	/**
	 * 10 x 10 tiles, which is 160 pixels square with the tests' 16-pixel tiles.
	 */
	public V2 getScreenSizeInTiles() { return new V2(10, 10); }
	public V2 getPlayerPosInScreenSpace() { return new V2(); }
	public void draw(Engine engine) {}
	public void drawPressStartScreen(Engine engine) {}
	public boolean willDrawLayer(BackgroundLayerData data) { return true; }
	public ColoredCharacterIntArray getText(String key) { return new ColoredCharacterIntArray("text " + key); }
	public GameObject emitterWillCreate(Engine engine, GameObject toCreate, GameObject createdBy) { return null; }
	public boolean emitterCreated(int objectType, GameObject obj, Script script, GameObjectManager m, Engine engine, GameObject createdBy) { return false; }
	public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables v) { return true; }
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		// Screen position plus camera gives the world position: x 20 with camera x 100 puts the
		// bullet at 120. The same instance is moved and returned on every call.
		bullet.position.init(x + camera.x, y + camera.y);
		return bullet;
	}
	public Script getBulletPatternScript(int type) { return null; }
	public GameObject getPlayerObjectForAim(GameObject aimer) { return aimTarget; }
	public void fireBulletPattern(int pattern, GameObject owner) { events.add("pattern " + pattern); }
	public void objectCreated(GameObject obj, GameObject createdBy, Engine engine) { events.add("created " + obj.propertiesName); }
	public void objectDead(GameObject obj, Engine engine) { events.add("dead " + obj.propertiesName); }
	public void removed(GameObject obj, Engine engine) { events.add("removed " + obj.propertiesName); }
	public boolean collisionOccurred(GameObject a, GameObject b, Engine engine) {
		events.add("collision " + a.propertiesName + " " + b.propertiesName);
		// Returning true keeps the hit from costing energy, as EngineCoreTest shows.
		return ignoreCollisions;
	}
	public void energyDecrease(int[] values) {}
	public void gotFocused(WindowComponent component) {}
	public void gotPressed(WindowButton button, int buttonIndex, int controllerIndex) {}
	/**
	 * Recorded as "action", then the action, parameter and controller index, separated by spaces.
	 */
	public void actionFired(String action, String parameter, int controllerIndex) { events.add("action " + action + " " + parameter + " " + controllerIndex); }
}
