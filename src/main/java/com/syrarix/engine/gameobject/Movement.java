/*
 * Holds the motion state that GameObjectUpdater.move uses every frame, adding acceleration to
 * speed before moving.
 */
package com.syrarix.engine.gameobject;

/**
 * How an object moves each frame: angle in degrees, speed in pixels per frame and the speed added
 * each frame. The object moves against the angle's vector, as the games use it: 0 moves left, 90
 * up, 180 right and -90 down; so an angle taken from the target to the object leads to the
 * target.
 */
public class Movement {
	public float angle;
	public float speed;
	public float acceleration;

	/**
	 * Copies the three floats, so later changes to either Movement do not affect the other.
	 */
	public void init(Movement m) {
		angle = m.angle;
		speed = m.speed;
		acceleration = m.acceleration;
	}
}
