/*
 * Callbacks a game state gets from StateManager: init with a StateResult, update with the
 * controllers' input helpers, draw, and named actions with a parameter and controller index.
 */
package com.syrarix.engine.statehandling;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;

public interface State {
	/** result may be null or StateManager.NULL_RESULT. */
	public void init(Engine engine, StateResult result);
	public void update(StateManager manager, Engine engine, WindowInputHelper[] inputs);
	public void draw(Engine engine);
	public void actionFired(StateManager manager, Engine engine, String action, String parameter, int controllerIndex);
}
