package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

public class SimpleTransition implements Transition {

	private int time;
	private int initTime;
	private int mode;
	TransitionListener listener;
	/**
	 * A value of -1 means no preset. Any other value, given to the preset constructor, overrides
	 * the duration passed to transitionIn.
	 */
	private int presetTime = -1;

	public SimpleTransition() {
		initTime = 0;
	}

	protected SimpleTransition(int presetTime) {
		this.presetTime = presetTime;
	}

	/**
	 * Frames of cover: rising to the phase length over the in phase, falling to 0 over the out
	 * phase.
	 */
	protected int getCoveredFrames() {
		return mode == 0 ? initTime - time : time;
	}

	protected int getPhaseFrames() {
		return initTime;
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
