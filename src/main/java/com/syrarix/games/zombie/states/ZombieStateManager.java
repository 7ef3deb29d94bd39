/*
 * Keeps screens in insertion-ordered arrays keyed by an int and runs the current one. set switches
 * at once and inits the screen. change only records the target and its result and starts a
 * transition; the switch and init happen in transitionInDone, once the transition reports that it
 * has covered the screen. While a transition runs, update skips the current screen, but draw keeps
 * drawing it.
 */
package com.syrarix.games.zombie.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.transitions.TransitionManager;

/**
 * States by number; change swaps them when the transition has covered the screen.
 */
public class ZombieStateManager implements TransitionListener {
	private static final int TRANSITION_TIME = 30;
	private ZombieState[] states;
	private int[] names;
	private int size;
	private Engine engine;
	private Transition transition;
	private TransitionManager transitionManager;
	private ZombieState current, next;
	private ZombieStateResult nextResult;

	public ZombieStateManager(int numStates, Engine engine, Transition transition) {
		states = new ZombieState[numStates];
		names = new int[numStates];
		this.engine = engine;
		this.transition = transition;
		transitionManager = engine.transitionManager;
	}

	/**
	 * At most numStates states may be added; one more throws ArrayIndexOutOfBoundsException.
	 */
	public void add(int name, ZombieState state) {
		names[size] = name;
		states[size++] = state;
	}

	private ZombieState get(int name) {
		for (int i = 0; i < size; i++) {
			if (names[i] == name) {
				return states[i];
			}
		}
		return null;
	}

	public void set(int name, ZombieStateResult result) {
		current = get(name);
		current.init(engine, result);
	}

	public void set(int name) {
		set(name, new ZombieStateResult(1));
	}

	public void change(int name, ZombieStateResult result) {
		next = get(name);
		nextResult = result;
		transitionManager.startTransition(transition, TRANSITION_TIME, this);
	}

	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		current = next;
		current.init(engine, nextResult);
	}

	public void update(Engine engine, WindowInputHelper[] inputs) {
		if (!transitionManager.isInTransit()) {
			current.update(this, engine, inputs);
		}
	}

	public void draw(Engine engine) {
		current.draw(engine);
	}

	public ZombieState getState() {
		return current;
	}

	/**
	 * Comparing against get(name) means a name that was never added matches nothing once a state
	 * is current.
	 */
	public boolean isState(int name) {
		return current != null && current == get(name);
	}
}
