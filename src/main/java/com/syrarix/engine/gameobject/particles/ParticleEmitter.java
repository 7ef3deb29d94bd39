/*
 * Describes one particle burst. The order for each copy is init, then start, then update and draw
 * every frame. init sizes the arrays to count, and start launches every particle from the origin
 * at a random angle and speed within the ranges. update moves the particles and reports whether
 * any still lives. draw renders the living ones with scale and alpha blended linearly over age
 * divided by life. setImage must be called before draw.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;

/**
 * A burst of particles flying out from the effect's origin, fading and scaling over their life.
 * Shared between effect copies; the running state lives in ParticleEmitterVariables.
 */
public class ParticleEmitter {
	private static final float PARTICLE_Z = 3;
	private int count;
	private float life, speedMin, speedMax, angleMin, angleMax, scaleStart, scaleEnd, alphaStart, alphaEnd;
	private String imageName;
	private Image2D image;

	/**
	 * Reads one line: count, life in seconds, minimum and maximum speed in pixels a second,
	 * minimum and maximum angle in degrees, start and end scale, start and end alpha, all
	 * comma-separated. Returns the index of that line.
	 */
	public int read(String[] lines, int start) {
		// Whitespace is removed before splitting, so "10, 1.5" and "10,1.5" read the same. A line
		// with fewer than ten values throws.
		String[] v = StaticHolder.StringFunctions.split(StaticHolder.StringFunctions.removeWhitespaces(lines[start]), ",");
		// The count is parsed as a float and truncated, so "10.7" gives 10.
		count = (int) parseFloat(v[0]);
		life = parseFloat(v[1]);
		speedMin = parseFloat(v[2]);
		speedMax = parseFloat(v[3]);
		angleMin = parseFloat(v[4]);
		angleMax = parseFloat(v[5]);
		scaleStart = parseFloat(v[6]);
		scaleEnd = parseFloat(v[7]);
		alphaStart = parseFloat(v[8]);
		alphaEnd = parseFloat(v[9]);
		// Only one line is read; the caller moves past the returned index.
		return start;
	}

	private static float parseFloat(String s) {
		return StaticHolder.Resources.parseFloatFromString(s);
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImage(Image2D image) {
		this.image = image;
	}

	public void init(ParticleEmitterVariables v) {
		v.x = new float[count];
		v.y = new float[count];
		v.vx = new float[count];
		v.vy = new float[count];
		v.age = new float[count];
	}

	public void start(ParticleEmitterVariables v) {
		for (int i = 0; i < count; i++) {
			// Each particle gets its own angle and speed, picked uniformly between the minimum and
			// maximum.
			float angle = angleMin + (angleMax - angleMin) * (float) StaticHolder.Math.random();
			float speed = speedMin + (speedMax - speedMin) * (float) StaticHolder.Math.random();
			v.x[i] = 0;
			v.y[i] = 0;
			v.vx[i] = StaticHolder.Math.cos(angle) * speed;
			v.vy[i] = StaticHolder.Math.sin(angle) * speed;
			v.age[i] = 0;
		}
		v.running = true;
	}

	public void reset(ParticleEmitterVariables v) {
		v.running = false;
	}

	/**
	 * True while any particle still lives.
	 */
	public boolean update(float deltaTime, ParticleEmitterVariables v) {
		if (!v.running) {
			return false;
		}
		// Cleared first and set again only if some particle is younger than life. Every particle
		// keeps moving, including dead ones.
		v.running = false;
		for (int i = 0; i < count; i++) {
			v.age[i] += deltaTime;
			v.x[i] += v.vx[i] * deltaTime;
			v.y[i] += v.vy[i] * deltaTime;
			if (v.age[i] < life) {
				v.running = true;
			}
		}
		return v.running;
	}

	/**
	 * Draws the living particles, the origin at (-cameraX, -cameraY) on the screen.
	 */
	public void draw(ParticleEmitterVariables v, float cameraX, float cameraY, float height) {
		if (!v.running) {
			return;
		}
		for (int i = 0; i < count; i++) {
			if (v.age[i] < life) {
				// Example: scale from 1 to 0.5 with age half of life gives t 0.5 and scale 0.75.
				// Alpha is blended the same way.
				float t = v.age[i] / life;
				float scale = scaleStart + (scaleEnd - scaleStart) * t;
				// The image is drawn at the particle's position minus the camera values, always at
				// depth PARTICLE_Z.
				image.draw(v.x[i] - cameraX, v.y[i] - cameraY, 0, 0, 0, 1, 1, alphaStart + (alphaEnd - alphaStart) * t, scale, scale, PARTICLE_Z, 1, 1, 1, false);
			}
		}
	}
}
