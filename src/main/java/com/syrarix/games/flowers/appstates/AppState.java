/*
 * Contract for one game screen. A state is started with init, which receives the previous state's
 * result and the parent it hands over through. It then gets the per-frame update, drawing,
 * per-player input and the engine's object, emitter and collision events. It is closed with done.
 * The implementations here clear the engine's objects in init and pass an AppStateResult on
 * through parent.next, which is how data travels from screen to screen.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateManager;

/**
 * One screen of the game, which the game hands every engine callback.
 */
public interface AppState {
	/** last is null for the first state. */
	public void init(Engine engine, AppStateResult last, AppStateManager parent);
	public boolean frameUpdate(AppStateManager parent, Engine engine, WindowInputHelper[] inputs);
	public void draw();
	public boolean emitterCreated(int type, GameObject created, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy);
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine);
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine);
	public void objectDead(GameObject gameObject, Engine engine);
	/**
	 * The implementations here return the same field on every call, so the caller can keep the
	 * reference.
	 */
	public V2 getBackgroundPosition();
	public void mainCharacterUpdate(AppStateManager parent, int player, WindowInputHelper input, Engine engine);
	/** The state is left. */
	public void done(Engine engine);
	/**
	 * Every implementation in this document answers null for any placeholder.
	 */
	public ColoredCharacterIntArray getTextFor(String placeholder);
}
