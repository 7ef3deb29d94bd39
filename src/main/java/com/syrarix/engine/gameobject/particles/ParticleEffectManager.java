/*
 * Keeps up to capacity effect copies, each with a world origin. start takes the first free slot.
 * update advances every effect by a fixed step and frees those that report they have ended. draw
 * offsets each effect by the camera's background position.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.gameadapters.EngineCallback;

/**
 * Runs copies of particle effects at world positions, a fixed step a frame, until they end.
 */
public class ParticleEffectManager {
	/**
	 * Each update advances one sixtieth of a second, whatever the real frame time.
	 */
	private static final float STEP = 1f / 60f;
	private ParticleEffect[] effects;
	private float[] xs, ys;
	private EngineCallback engineCallback;

	public ParticleEffectManager(int capacity, EngineCallback engineCallback) {
		effects = new ParticleEffect[capacity];
		xs = new float[capacity];
		ys = new float[capacity];
		this.engineCallback = engineCallback;
	}

	/**
	 * Starts a copy of the effect at a world position; dropped when all slots run.
	 */
	public void start(ParticleEffect effect, float x, float y) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] == null) {
				// Each slot gets its own ParticleEffect built from the passed one.
				effects[i] = new ParticleEffect(effect);
				effects[i].start();
				xs[i] = x;
				ys[i] = y;
				return;
			}
		}
	}

	public void update() {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] != null && !effects[i].update(STEP)) {
				effects[i] = null;
			}
		}
	}

	public void draw() {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] != null) {
				// Passes the background position minus the effect's world origin as the draw
				// offset.
				effects[i].draw(engineCallback.getBackgroundPosition().x - xs[i], engineCallback.getBackgroundPosition().y - ys[i], 0);
			}
		}
	}

	public void clearAll() {
		for (int i = 0; i < effects.length; i++) {
			effects[i] = null;
		}
	}
}
