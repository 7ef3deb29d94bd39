/*
 * Implements the engine's degree-based maths with java.lang.Math, converting degrees to radians
 * and back.
 */
package com.syrarix.android.gdx;

import com.syrarix.engine.adapters.Math;

/**
 * The engine's maths in degrees.
 */
public class MathAdapterImpl implements Math {

	@Override
	public double random() {
		return java.lang.Math.random();
	}

	@Override
	public float sin(float degrees) {
		return (float) java.lang.Math.sin(java.lang.Math.toRadians(degrees));
	}

	@Override
	public float cos(float degrees) {
		return (float) java.lang.Math.cos(java.lang.Math.toRadians(degrees));
	}

	/**
	 * Java's atan2 takes y first, so the arguments are swapped: atan2(0, 1) gives 90 and atan2(-1,
	 * 0) gives 180, in the range -180 to 180.
	 */
	@Override
	public float atan2(float x, float y) {
		return (float) java.lang.Math.toDegrees(java.lang.Math.atan2(y, x));
	}

	@Override
	public float squareRootOf(float value) {
		return (float) java.lang.Math.sqrt(value);
	}
}
