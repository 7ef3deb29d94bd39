/*
 * Keeps the running transition and an inTransit flag: startTransition sets both and starts the in
 * phase, update clears the flag once the transition reports its end, and draw only runs in
 * between. Whether the game may update during a transit is the OR of a global flag and the flag
 * given with the current start.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

/**
 * Runs one transition at a time; a start while one runs is ignored.
 */
public class TransitionManager {
	private Transition transition;
	private boolean inTransit;
	private boolean okToUpdate;
	private boolean okToUpdateThisTransit;

	public void startTransition(Transition transition, int phaseFrames, TransitionListener listener) {
		startTransition(transition, phaseFrames, listener, false);
	}

	/**
	 * okToUpdateDuringThis lets the game and world update while this transition runs.
	 */
	public void startTransition(Transition transition, int phaseFrames, TransitionListener listener, boolean okToUpdateDuringThis) {
		if (!inTransit) {
			this.transition = transition;
			okToUpdateThisTransit = okToUpdateDuringThis;
			inTransit = true;
			transition.transitionIn(phaseFrames, listener);
		}
	}

	public boolean isInTransit() {
		return inTransit;
	}

	public boolean okToUpdateDuringTransit() {
		return okToUpdate || okToUpdateThisTransit;
	}

	public void setIsOkToUpdateDuringTransit(boolean okToUpdate) {
		this.okToUpdate = okToUpdate;
	}

	public void update(Engine engine) {
		// inTransit is checked first, so no transition is called before the first start or after
		// it ends.
		if (inTransit && transition.update(engine)) {
			inTransit = false;
		}
	}

	public void draw() {
		if (inTransit) {
			transition.draw();
		}
	}
}
