/*
 * Example: minLen 10, maxLen 30 and points 20 apart give 0.5.
 */
package com.syrarix.engine.util;

public class PointsDiffInterpolator {

	/**
	 * 0 when a and b are at most minLen apart, 1 from maxLen on, linear between.
	 */
	public float getFactor(V2 a, V2 b, float minLen, float maxLen) {
		float len = a.size(b);
		if (len <= minLen) {
			return 0;
		}
		if (len >= maxLen) {
			return 1;
		}
		return (len - minLen) / (maxLen - minLen);
	}
}
