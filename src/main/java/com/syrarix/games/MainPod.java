/*
 * Places one non-interactive object from a template and keeps it beside its owner. set creates it,
 * update moves it to the owner's position plus an offset that follows the owner's facing, and fire
 * and stopFire switch its animation.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;

/**
 * A pod that follows its owner at an offset and fires with it: its animation 1 fires, 0 idles.
 */
public class MainPod {
	private static final int IDLE = 0, FIRING = 1;
	public boolean active;
	private GameObject pod;
	private float offsetX, offsetY;

	public void set(Engine engine, String podName, GameObject template, Script script, float offsetX, float offsetY) {
		pod = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, template, script);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Stays false when the manager returns no object.
		active = pod != null;
	}

	public void deActivate() {
		pod.active = false;
		active = false;
	}

	/**
	 * Keeps the offset on the owner's facing side.
	 */
	public void update(GameObject owner) {
		// With offsetX 10 and mirrored.x -1, the pod sits 10 pixels to the owner's left.
		pod.position.x = owner.position.x + offsetX * owner.mirrored.x;
		pod.position.y = owner.position.y + offsetY;
		pod.mirrored.x = owner.mirrored.x;
	}

	public void fire(float mirrorX) {
		pod.mirrored.x = mirrorX;
		pod.animationRunnerVariables.setAnimation(FIRING);
	}

	public void stopFire() {
		pod.animationRunnerVariables.setAnimation(IDLE);
	}
}
