/*
 * Holds a fixed-size table of states keyed by int names and forwards update and draw to the
 * current one. set switches at once and runs the state's init. change stores the target and its
 * result, then starts a transition with this manager as listener, and the switch happens in
 * transitionInDone. During a transition update skips the state but draw still runs, and no state
 * is current until set or a finished transition picks one.
 */
package com.syrarix.engine.statehandling;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.transitions.TransitionManager;

public class StateManager implements TransitionListener {
	/**
	 * Assigned in the constructor, so it is null until a manager exists, and each new manager
	 * replaces it.
	 */
	public static StateResult NULL_RESULT;
	private int transitionTime = 30;

	private State[] states;
	private int[] stateNames;
	private int index;

	private State currentState;
	private StateResult nextStateResult;
	private State nextState;

	private Transition transition;
	private TransitionManager transitionManager;
	private Engine engine;

	public StateManager(int numStates, Engine engine, Transition transition) {
		NULL_RESULT = new StateResult(1);
		states = new State[numStates];
		stateNames = new int[numStates];
		this.engine = engine;
		this.transition = transition;
		this.transitionManager = engine.transitionManager;
	}

	/**
	 * An unknown name does nothing; a name added twice starts a transition per match, and the
	 * later entry becomes nextState.
	 */
	public void change(final int newStateName, StateResult result) {
		for (int i = 0; i < index; i++) {
			if (stateNames[i] == newStateName) {
				nextState = states[i];
				nextStateResult = result;
				transitionManager.startTransition(transition, transitionTime, this);
			}
		}
	}

	public void update(Engine engine, final WindowInputHelper[] inputHelpers) {
		if(!transitionManager.isInTransit()) {
			currentState.update(this, engine, inputHelpers);
		}
	}

	public void draw(Engine engine) {
		currentState.draw(engine);
	}

	public void add(int stateName, State state) {
		states[index] = state;
		stateNames[index++] = stateName;
	}

	@Override
	public void transitionInDone(Transition transition, Engine engine) {

		currentState = nextState;
		currentState.init(engine, nextStateResult);

	}

	public void set(int newStateName, StateResult result) {
		for (int i = 0; i < index; i++) {
			if (stateNames[i] == newStateName) {
				currentState = states[i];
				currentState.init(engine, result);
			}
		}
	}

	public void set(int newStateName) {
		set(newStateName, NULL_RESULT);
	}

	/**
	 * Only the first entry with this name is checked, by identity against the current state.
	 */
	public boolean isState(int stateName) {
		boolean found = false;
		for (int i = 0; i < index; i++) {
			if (stateNames[i] == stateName) {
				if (currentState == states[i]) {
					found = true;
				}
				break;
			}
		}
		return found;
	}

	public State getState() {
		return currentState;
	}
}
