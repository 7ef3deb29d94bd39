/*
 * Plain data for one scene object: its object and script files, start position and mirroring,
 * motion and animation, activation settings, and where its destruction or pickup is tracked.
 */
package com.syrarix.engine.scene;

import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

/**
 * One object of a scene, spawned when the camera reaches it.
 */
public class GameObjectInit {
	public boolean activated;
	public GameObjectProperties gameObjectProperties;
	public String gameObjectFilename;
	public String scriptFilename;
	public Script script;
	public boolean mirroredX, mirroredY, relativeToScreen;
	public V2 startPosition = new V2();
	public int activationType, activationTime;
	public float activationPadding;
	public int activationCameraSide;
	public float direction, speed, rotation;
	public int animation, extraInteger;
	public TrackedGameObjectInits destroyedOrPickedUpTracker;
	public int destroyedOrPickedUpTrackerIndex;
}
