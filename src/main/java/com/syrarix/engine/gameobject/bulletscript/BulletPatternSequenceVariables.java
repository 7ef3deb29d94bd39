/*
 * Per-run state that the runner reads and writes. It holds the creator and its id at start, the
 * next pattern index, the frames left to wait, the offset, the base angle and the repeat flag.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.V2;

/**
 * One running bullet pattern sequence.
 */
public class BulletPatternSequenceVariables {
	public boolean active;
	public GameObject gameObject;
	int creatorId;
	BulletPatternSequence sequence;
	int index;
	int delay;
	V2 offset = new V2();
	float angle;
	boolean repeat;
}
