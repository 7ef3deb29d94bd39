/*
 * Caches music tracks by name in two parallel arrays filled in load order, and tracks one current
 * track. get loads a track on first request, play starts only a track already loaded by get, and
 * playDelayed arms a countdown that update decrements once per call, starting the stored track
 * when it reaches zero.
 */
package com.syrarix.engine.audio;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.SoundAdapter;

public class MusicCollection {
	private SoundAdapter[] music;
	private String[] musicnames;
	private Resources resources;
	private int index;
	private SoundAdapter currentPlaying = null;

	private SoundAdapter delayedPlay;
	private int delayedPrio;
	private boolean delayedLoop;
	private int delayedTime;

	public MusicCollection(int capacity, Resources resources) {
		music = new SoundAdapter[capacity];
		musicnames = new String[capacity];
		this.resources = resources;
	}

	/**
	 * Linear search of the first index entries; a miss loads the track and appends it at index.
	 */
	public SoundAdapter get(String name) {
		for (int i = 0; i < index; i++) {
			if (name.equals(musicnames[i])) {
				return music[i];
			}
		}
		music[index] = resources.loadMusic(name);
		musicnames[index] = name;
		index++;
		return music[index-1];
	}

	public void stopAll() {
		// Zeroing the countdown cancels any pending delayed start.
		delayedTime = 0;
		for (int i = 0; i < index; i++) {
			music[i].stop();
		}
	}
	
	public void stop() {
		if (currentPlaying!=null) {
			currentPlaying.stop();
			currentPlaying = null;
		}
	}

	public void play(String name, boolean loop) {
		for (int i = 0; i < index; i++) {
			if (name.equals(musicnames[i])) {
				stop();
				currentPlaying = music[i];
				// The first argument is fixed at 50 here, where playDelayed passes its prio
				// instead.
				currentPlaying.play(50, loop);
				break;
			}
		}
	}

	public void playDelayed(int count, SoundAdapter m, int prio, boolean loop) {
		delayedTime = count;
		delayedPlay = m;
		delayedPrio = prio;
		delayedLoop = loop;
	}

	public void update() {
		if (delayedTime > 0) {
			delayedTime--;
			if (delayedTime == 0) {
				currentPlaying = delayedPlay;
				delayedPlay.play(delayedPrio, delayedLoop);
			}
		}

	}
}
