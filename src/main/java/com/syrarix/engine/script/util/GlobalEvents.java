/*
 * Shared by all scripts through ScriptRunner.globalEvents. It holds five float event slots, a
 * cameraMove flag, and the camera position read live from the engine callback. reset zeroes the
 * slots and turns camera movement back on.
 */
package com.syrarix.engine.script.util;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.util.V2;

/**
 * State that scripts share: five event slots, whether the camera moves, and the camera.
 */
public class GlobalEvents {
	public EngineCallback engineCallback;
	public boolean cameraMove = true;
	private float[] events = new float[5];

	public GlobalEvents(EngineCallback engineCallback) {
		this.engineCallback = engineCallback;
	}

	public float getEvent(int i) {
		// An index outside 0 to 4 throws.
		return events[i];
	}

	public void setEvent(int i, float value) {
		events[i] = value;
	}

	public V2 getCamera() {
		return engineCallback.getBackgroundPosition();
	}

	public float getCameraX() {
		return getCamera().x;
	}

	public float getCameraY() {
		return getCamera().y;
	}

	public void reset() {
		for (int i = 0; i < events.length; i++) {
			events[i] = 0;
		}
		cameraMove = true;
	}
}
