/*
 * The arrays are sized by ParticleEmitter.init; running is set by start and update.
 */
package com.syrarix.engine.gameobject.particles;

/**
 * One effect copy's particles: position, velocity and age, relative to the effect's origin.
 */
public class ParticleEmitterVariables {
	float[] x, y, vx, vy, age;
	boolean running;
}
