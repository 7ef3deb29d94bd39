package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

public class SimpleTransition implements Transition {

	private int time;
	private int initTime;
	private int mode;
	TransitionListener listener;
	/**
	 * A value of -1 means no preset. Any other value overrides the duration passed to
	 * transitionIn.
	 */
	private int presetTime = -1;

	public SimpleTransition() {
		initTime = 0;
	}

	@Override
	public void transitionIn(int transitionTime, TransitionListener listener) {
		if (presetTime != -1) {
			transitionTime = presetTime;
		}
		this.listener = listener;
		time = transitionTime;
		initTime = transitionTime;
		this.mode = 0;
	}

	public void transitionOut() {
		time = initTime;
		this.mode = 1;
	}

	@Override
	public boolean update(Engine engine) {

		boolean finished = false;

		// Counts down once per update. For a time of 30, the listener fires on update 30, the out
		// phase restarts the countdown, and true is returned on update 60.
		time--;
		if (time == 0) {
			if (mode == 0) {
                listener.transitionInDone(this, engine);
				transitionOut();
			} else {
				finished = true;
			}
		}

		return finished;
	}

	@Override
	public void draw() {

	}

}
