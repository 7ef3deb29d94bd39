/*
 * Each screen implements these calls. ZombieStateManager calls init when it switches to the
 * screen, then update and draw, and passes itself to update so a screen can change screens.
 */
package com.syrarix.games.zombie.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * One screen of the game.
 */
public interface ZombieState {
	public void update(ZombieStateManager manager, Engine engine, WindowInputHelper[] inputs);
	public void init(Engine engine, ZombieStateResult result);
	public void draw(Engine engine);
	public void actionFired(ZombieStateManager manager, Engine engine, String action, String parameter, int controllerIndex);
}
