/*
 * The contract TransitionManager drives: transitionIn once to start, then update and draw each
 * frame until update reports the end.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

/**
 * A screen transition: an in phase that covers the screen and calls the listener, then an out
 * phase of the same length.
 */
public interface Transition {
	public void transitionIn(int phaseFrames, TransitionListener listener);
	/** True when the transition has finished. */
	public boolean update(Engine engine);
	public void draw();
}
