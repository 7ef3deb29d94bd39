/*
 * Holds one volley read from a stream and fans its bullets out evenly around a direction. Each
 * bullet is handed to a FireCallBack. BulletPatternSequenceRunner calls fire with the sequence's
 * base angle and the aim angle.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.adapters.Stream;

/**
 * One volley: count bullets of a type spread evenly over spread degrees around a direction, or
 * around the aim at the target when aimed.
 */
public class BulletPattern {
	public int bulletType;
	public int count;
	/** Pattern direction, the engine's angle plus 90: 0 is down, 180 up. */
	public float direction;
	public float spread;
	public float speed;
	public float acceleration;
	public float x, y;
	public boolean aimed;

	/**
	 * Reads int bullet type, int count, float direction, float spread, float speed,
	 * float acceleration, float x, float y (offset from the sequence's start), int aimed (1 for
	 * true).
	 */
	public void load(Stream stream) {
		bulletType = stream.readInt();
		count = stream.readInt();
		direction = stream.readFloat();
		spread = stream.readFloat();
		speed = stream.readFloat();
		acceleration = stream.readFloat();
		x = stream.readFloat();
		y = stream.readFloat();
		aimed = stream.readInt() == 1;
	}

	/**
	 * Fires the volley from screen position (sx, sy); aimAngle is the engine angle towards the
	 * target.
	 */
	void fire(FireCallBack callBack, float sx, float sy, float baseAngle, float aimAngle) {
		// An aimed volley turns the engine angle into a pattern direction by adding 90. The
		// sequence's base angle is added in both cases.
		float dir = (aimed ? aimAngle + 90 : direction) + baseAngle;
		// Example: count 5, spread 40 and direction 90 give step 10 and first 70, so bullets fire
		// at 70, 80, 90, 100 and 110. With count 1 the step is 0 and the single bullet fires at
		// the direction. A count of 0 or less fires nothing.
		float step = count > 1 ? spread / (count - 1) : 0;
		float first = dir - step * (count - 1) / 2;
		for (int i = 0; i < count; i++) {
			// Every bullet starts at the same point, the screen position plus the pattern's
			// offset.
			callBack.fire(bulletType, first + step * i, speed, acceleration, sx + x, sy + y);
		}
	}
}
