/*
 * Wraps one audio file as either a libGDX Music or a Sound, chosen once in the constructor, and
 * plays it at the volume held in the shared ResourceImpl. Playing music stores it as
 * currentMusicPlaying there, so later music volume changes reach it.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.syrarix.engine.adapters.SoundAdapter;

public class SoundAdapterImpl implements SoundAdapter {

	Sound sound;
	Music music;
	boolean isMusic = false;
	private ResourceImpl resourceImpl;
	String fileName;

	public SoundAdapterImpl(String fileName, boolean isMusic, ResourceImpl resourceImpl) {
		this.resourceImpl = resourceImpl;
		System.out.println("Loading sound: "+fileName);
		if (isMusic) {
			sound = null;
			music = Gdx.audio.newMusic(Gdx.files.internal(fileName));
		} else
			sound = Gdx.audio.newSound(Gdx.files.internal(fileName));
		this.isMusic = isMusic;
		this.fileName = fileName;
	}
	
	/**
	 * Meant for music instances only; for sounds the music field is null.
	 */
	public void setMusicVolume() {
		music.setVolume(resourceImpl.musicVolume);
	}

	/**
	 * Music is stopped before play so a replay starts over; sounds play once or loop at the
	 * sfxVolume read at this moment.
	 */
	public void play(int times, boolean looping) {
		if (isMusic) {
			stop();
			music.setLooping(looping);
			music.setVolume(resourceImpl.musicVolume);
			music.play();
			resourceImpl.currentMusicPlaying = music;
		} else
			if (looping)
				sound.loop(resourceImpl.sfxVolume);
			else
				sound.play(resourceImpl.sfxVolume);
	}

	public void stop() {
		if (isMusic) {
			music.stop();
		} else
			sound.stop();
	}
	
}
