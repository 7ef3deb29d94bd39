/*
 * Blends a view joint tree between two key-frame trees, recursing from the given joint. Each
 * joint's position, rotation and image pivot values are mixed by one multiplier. That multiplier
 * comes from the easing curve picked by the from joint's interpolation index. The children are
 * then walked by id, looking each one up in both the view tree and the to tree.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;

/**
 * Poses a joint tree between two key frames, each joint eased by its own curve.
 */
public class FrameInterpolator {
	private InterpolationCollection interpolations;

	public FrameInterpolator(InterpolationCollection interpolations) {
		this.interpolations = interpolations;
	}

	/**
	 * Sets view to from + (to - from) * m for the pose values, joints matched by id.
	 */
	public void animateJoint(Joint view, Joint from, Joint to, int timeIntoFrame, int totalFrameTime) {
		// A null to leaves this joint's values alone but still walks the children. Each child then
		// also gets a null to, so the whole subtree stays unchanged.
		if (to != null) {
			// The clamp keeps t between 0 and the frame length, so a call past the end poses at
			// to. For example, 12 into a 10-frame gives t 10 and multiplier 1. A zero or negative
			// length gives m 0, which keeps the from pose and avoids dividing by zero inside the
			// curves.
			int t = Math.max(0, Math.min(timeIntoFrame, totalFrameTime));
			float m = totalFrameTime <= 0 ? 0 : interpolations.interpolation(from.interpolation).getMultiplier(t, totalFrameTime);
			view.position.x = from.position.x + (to.position.x - from.position.x) * m;
			view.position.y = from.position.y + (to.position.y - from.position.y) * m;
			view.rotation = from.rotation + (to.rotation - from.rotation) * m;
			view.imagePivotY = from.imagePivotY + (to.imagePivotY - from.imagePivotY) * m;
			view.imagePivotRotation = from.imagePivotRotation + (to.imagePivotRotation - from.imagePivotRotation) * m;
		}
		for (int i = 0; i < from.children.length; i++) {
			Joint child = view.getById(from.children[i].id);
			// A child missing from the view tree is skipped together with its whole subtree.
			if (child != null) {
				animateJoint(child, from.children[i], to == null ? null : to.getById(from.children[i].id), timeIntoFrame, totalFrameTime);
			}
		}
	}
}
