/*
 * Caches sequences by name. The first get creates a sequence with room for 64 patterns and loads
 * it through Resources. Later gets return that same instance, which all users share.
 */
package com.syrarix.engine.gameobject.bulletscript;

import java.util.HashMap;

import com.syrarix.engine.adapters.Resources;

/**
 * Bullet pattern sequences by .b2s name, each loaded once from "bulletscripts/".
 */
public class BulletPatternSequenceCollection {
	private static final int MAX_PATTERNS_IN_SEQUENCE = 64;
	private Resources resources;
	private HashMap<String, BulletPatternSequence> sequences = new HashMap<String, BulletPatternSequence>();

	public BulletPatternSequenceCollection(Resources resources) {
		this.resources = resources;
	}

	public BulletPatternSequence get(String name) {
		BulletPatternSequence sequence = sequences.get(name);
		if (sequence == null) {
			sequence = new BulletPatternSequence(MAX_PATTERNS_IN_SEQUENCE);
			sequence.load(resources, name);
			sequences.put(name, sequence);
		}
		return sequence;
	}
}
