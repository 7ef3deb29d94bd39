/*
 * Mutable 2D float vector whose operations change it in place; only init(float, float) returns the
 * vector, for chaining.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

public class V2 {

	/**
	 * Scratch for rotate, so both new components are computed from the old x and y.
	 */
	private double vx, vy;
	public float x;
	public float y;

	public V2() {
	}

	public V2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public V2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void init(V2 init) {
		this.x = init.x;
		this.y = init.y;
	}

	/**
	 * Example: an angle whose cosine is 0 and sine is 1 turns (1,0) into (0,1).
	 */
	public void rotate(float angle) {

		vx = x * StaticHolder.Math.cos(angle) - y * StaticHolder.Math.sin(angle);
		vy = y * StaticHolder.Math.cos(angle) + x * StaticHolder.Math.sin(angle);

		x = (float) vx;
		y = (float) vy;

	}

	public void add(V2 v) {
		x += v.x;
		y += v.y;
	}

	/**
	 * A -1 component in mirrored flips that axis; 1 leaves it.
	 */
	public void mirror(V2 mirrored) {
		x *= mirrored.x;
		y *= mirrored.y;
	}

	/**
	 * Sets this to v1 minus v2, e.g. (5,3) and (2,1) give (3,1).
	 */
	public void set(V2 v1, V2 v2) {
		x = v1.x - v2.x;
		y = v1.y - v2.y;
	}

	public V2 init(float newX, float newY) {
		x = newX;
		y = newY;
		return this;
	}

	public float getAngle() {
		return StaticHolder.Math.atan2(x, y);
    }

	public float size() {
		return StaticHolder.Math.squareRootOf(x * x + y * y);
	}

	public float size(final V2 position) {
		return StaticHolder.Math.squareRootOf((x - position.x) * (x - position.x) + (y - position.y)
                * (y - position.y));
	}

	public void sub(final V2 v) {
		x -= v.x;
		y -= v.y;
	}

	public void sysout(final String txt) {
		System.out.println(txt + " " + x + " " + y);
	}

	public void clear() {
		x = 0;
		y = 0;
	}

	public void mul(final float f) {
		x *= f;
		y *= f;
	}

	public float size(V2int position) {
		return StaticHolder.Math.squareRootOf((x - position.x) * (x - position.x) + (y - position.y)
                * (y - position.y));
	}

	public void sub(V2int v) {
		x -= v.x;
		y -= v.y;

	}

	/**
	 * A divisor of zero yields infinite or NaN components, as float division does.
	 */
	public void divide(float divisor) {
		x /= divisor;
		y /= divisor;
	}
}
