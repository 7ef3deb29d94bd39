/*
 * Handed to Transition.transitionIn through TransitionManager.startTransition to hear when the in
 * phase ends.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

public interface TransitionListener {
	/** Called when the screen is fully covered. */
	public void transitionInDone(Transition transition, Engine engine);
}
