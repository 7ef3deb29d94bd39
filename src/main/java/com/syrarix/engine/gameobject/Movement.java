package com.syrarix.engine.gameobject;

/**
 * How an object moves each frame: angle in degrees (90 = down the screen), speed in pixels per
 * frame and the speed added each frame.
 */
public class Movement {
	public float angle;
	public float speed;
	public float acceleration;

	public void init(Movement m) {
		angle = m.angle;
		speed = m.speed;
		acceleration = m.acceleration;
	}
}
