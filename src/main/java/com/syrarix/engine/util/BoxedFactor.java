/*
 * Example: value 15 between 10 and 20 gives 0.5, and 25 is boxed to 1.
 */
package com.syrarix.engine.util;

public class BoxedFactor {

	/**
	 * Linear from 0 at from to 1 at to, boxed to [0, 1].
	 */
	public float getFactor(int value, int from, int to) {
		float f = (float) (value - from) / (float) (to - from);
		if (f < 0) {
			return 0;
		}
		if (f > 1) {
			return 1;
		}
		return f;
	}
}
