/*
 * The engine's view of platform maths, implemented on Android by MathAdapterImpl; sin(90) is 1 and
 * cos(90) is 0.
 */
package com.syrarix.engine.adapters;

/**
 * The platform's maths. Angles are in degrees, 90 = +y.
 */
public interface Math {
	/** A value in [0, 1). */
	public double random();
	public float sin(float degrees);
	public float cos(float degrees);
	/** The angle of (x, y) in degrees; x comes first. */
	public float atan2(float x, float y);
	public float squareRootOf(float value);
}
