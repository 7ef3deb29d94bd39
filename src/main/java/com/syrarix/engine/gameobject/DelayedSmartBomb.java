/*
 * Holds the settings of one pending smart bomb, all stored by set in one call.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.V2;

/**
 * A smart bomb waiting for its delay; a delay of 0 marks the slot free.
 */
public class DelayedSmartBomb {
	public int delay, hits, objectType;
	public GameObject gameObjectWithArea, byGameObject;
	public boolean evenUncollidables;
	public V2 cameraPosition;

	/**
	 * The objects and the camera vector are stored as references, so later changes to the given V2
	 * show here; passing a delay of 0 leaves the slot counting as free.
	 */
	public void set(int delay, int hits, GameObject gameObjectWithArea, int objectType, GameObject byGameObject, boolean evenUncollidables, V2 cameraPosition) {
		this.delay = delay;
		this.hits = hits;
		this.gameObjectWithArea = gameObjectWithArea;
		this.objectType = objectType;
		this.byGameObject = byGameObject;
		this.evenUncollidables = evenUncollidables;
		this.cameraPosition = cameraPosition;
	}
}
