/*
 * Keeps parallel name and state arrays, filled by add and searched linearly. next sets changing
 * and starts a transition. transitionInDone swaps the states, and a later update clears changing
 * once the engine is no longer in transit, so a second next in between has no effect. setState and
 * setTransition must be called before the first next, since transitionInDone calls done on current
 * and next starts the set transition.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.games.flowers.appstates.AppState;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * States by name. next changes state through the engine's transition: when the screen is
 * covered the old state is done and the new one initialised. A change asked for while another
 * runs is ignored. exit tells the owner at the next update, once the frame that asked has run.
 */
public class AppStateManager implements TransitionListener {
	private String[] names;
	private AppState[] states;
	private int size;
	private Engine engine;
	private AppStateExitListener owner;
	private Transition transition;
	private AppState current, next;
	private AppStateResult nextResult, exitResult;
	private boolean changing;

	public AppStateManager(int capacity, Engine engine, AppStateExitListener owner) {
		names = new String[capacity];
		states = new AppState[capacity];
		this.engine = engine;
		this.owner = owner;
	}

	public void add(String name, AppState state) {
		names[size] = name;
		// Callers must add at most capacity states; the arrays do not grow.
		states[size++] = state;
	}

	private AppState get(String name) {
		for (int i = 0; i < size; i++) {
			// With duplicate names the first added wins.
			if (names[i].equals(name)) {
				return states[i];
			}
		}
		return null;
	}

	/**
	 * At once, without init.
	 */
	public void setState(String name) {
		current = get(name);
	}

	public AppState getCurrentState() {
		return current;
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/**
	 * Tells the owner of a pending exit, and ends the change once its transition is over.
	 */
	public void update(Engine engine) {
		if (exitResult != null) {
			// Cleared before the call, so an exit made from inside finished is kept for the next
			// update instead of being lost.
			AppStateResult result = exitResult;
			exitResult = null;
			owner.finished(result);
		}
		// next is null only after transitionInDone, so changing stays set for the whole
		// transition, not just until the screen is covered.
		if (changing && next == null && !engine.transitionManager.isInTransit()) {
			changing = false;
		}
	}

	public void next(String name, int frames, AppStateResult result) {
		AppState state = get(name);
		// Unknown names are ignored, as are requests while a change or any engine transition is
		// running.
		if (changing || state == null || engine.transitionManager.isInTransit()) {
			return;
		}
		changing = true;
		next = state;
		nextResult = result;
		// This manager is the listener, so transitionInDone runs when the screen is covered.
		engine.transitionManager.startTransition(transition, frames, this);
	}

	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		current.done(engine);
		current = next;
		next = null;
		// The new state gets the result and this manager, so it can call next or exit itself.
		current.init(engine, nextResult, this);
	}

	public void exit(AppStateResult result) {
		exitResult = result;
	}

	public boolean isInTransition() {
		return changing;
	}
}
