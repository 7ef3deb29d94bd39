/*
 * Start data that BulletPatternSequenceRunner.init copies into a running sequence's variables.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.V2;

/**
 * Where and by whom a bullet pattern sequence starts.
 */
public class BulletPatternInitVariables {
	public float angle;
	public V2 position = new V2();
	public GameObject gameObject;
	public BulletPatternSequence bulletPatternSequence;
}
