/*
 * A loaded sound, cached by SoundEffectCollection, that plays and stops.
 */
package com.syrarix.engine.adapters;

public interface SoundAdapter {
	public void play(int times, boolean loop);
	public void stop();
}
