/*
 * Keeps up to capacity sounds in parallel arrays, names[i] naming sounds[i], with index counting
 * the filled slots. get searches them in order and loads through Resources only on a miss.
 */
package com.syrarix.engine.audio;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.SoundAdapter;

/**
 * Caches loaded sound effects by name, loading each on its first request.
 */
public class SoundEffectCollection {
	private SoundAdapter[] sounds;
	private String[] names;
	private Resources resources;
	private int index;

	public SoundEffectCollection(int capacity, Resources resources) {
		sounds = new SoundAdapter[capacity];
		names = new String[capacity];
		this.resources = resources;
	}

	public SoundAdapter get(String name) {
		// Matching uses equals on name, so a null name throws.
		for (int i = 0; i < index; i++) {
			if (name.equals(names[i])) {
				return sounds[i];
			}
		}
		// A new name beyond capacity throws ArrayIndexOutOfBoundsException.
		sounds[index] = resources.loadSound(name);
		names[index] = name;
		return sounds[index++];
	}
}
