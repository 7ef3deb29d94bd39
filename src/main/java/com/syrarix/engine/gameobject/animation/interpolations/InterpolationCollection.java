/*
 * Builds six easing curves once and keeps them by index. Each curve maps elapsed time over total
 * time to a blend multiplier. The curves divide by totalTime, so callers must pass a positive
 * total; FrameInterpolator checks for zero before calling.
 */
package com.syrarix.engine.gameobject.animation.interpolations;

import com.syrarix.engine.gameobject.animation.InterpolationType;

/**
 * The easing curves by index: 0 linear, 1 ease in, 2 ease out, 3 ease in and out, 4 step (holds
 * the start until the end), 5 smooth (cosine). Other indexes give linear.
 */
public class InterpolationCollection {
	private InterpolationType[] types = new InterpolationType[6];

	public InterpolationCollection() {
		types[0] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				return (float) time / totalTime;
			}
		};
		types[1] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				float t = (float) time / totalTime;
				return t * t;
			}
		};
		types[2] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				float t = 1 - (float) time / totalTime;
				// Ease out mirrors ease in. At time 0, t is 1, which gives 0; halfway, t is 0.5,
				// which gives 0.75.
				return 1 - t * t;
			}
		};
		types[3] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				float t = (float) time / totalTime;
				// Splits at the midpoint, where both halves give 0.5. For example, t 0.25 gives
				// 0.125 and t 0.75 gives 1 - 2 * 0.0625 = 0.875.
				return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
			}
		};
		types[4] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				return time >= totalTime ? 1 : 0;
			}
		};
		types[5] = new InterpolationType() {
			public float getMultiplier(int time, int totalTime) {
				// Gives 0 at the start, 0.5 halfway and 1 at the end.
				return (float) (0.5 - 0.5 * Math.cos(Math.PI * time / totalTime));
			}
		};
	}

	public InterpolationType interpolation(int index) {
		// A negative index or one of 6 and up falls back to the linear curve.
		return index >= 0 && index < types.length ? types[index] : types[0];
	}
}
