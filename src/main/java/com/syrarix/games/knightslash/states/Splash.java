/*
 * Shows a logo centred on screen for 180 frames, then switches the state manager to the CONTINUE
 * state with a fresh result built from NEW_GAME.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;

public class Splash implements State {

	private Image2D backgroundImage;
	private int time = 0;

	public Splash(Engine engine) {
		backgroundImage = engine.imageCollection.getImage("wpg_logo.png");
	}

	public void actionFired(StateManager stateManager, Engine engine,
			String action, String parameter, int controllerIndex) {
	}

	public void draw(Engine engine) {
		// Offsets of minus half the width and height centre the image on the origin.
		backgroundImage.draw(0.0f, 0.0f, -backgroundImage.getWidth() / 2,
				-backgroundImage.getHeight() / 2, 0.0f, 1,
				1, 1.0f, 1.0f, 1.0f, 0.01f, 1.0f, 1.0f,
				1.0f, false);
	}

	public void init(Engine engine, StateResult result) {
	}

	public void update(StateManager stateManager, Engine engine,
			WindowInputHelper[] inputAdapters) {
		time++;
		// Fires once when time reaches exactly 180, so the state switch is requested a single
		// time.
		if (time == 180) {
			stateManager.change(SlashGame.CONTINUE, new StateResult(
					SlashGame.NEW_GAME));
		}
	}

}
