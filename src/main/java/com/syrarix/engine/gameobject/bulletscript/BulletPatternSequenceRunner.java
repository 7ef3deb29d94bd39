/*
 * Drives one running sequence a frame at a time. init copies the start data into the variables and
 * must come first. Each update fires the current pattern at the creator's screen position plus the
 * offset. It then waits that pattern's delay in frames before the next pattern fires.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.V2;

/**
 * Steps a sequence's patterns: each pattern fires, then its delay runs before the next. At the end
 * the sequence repeats or stops; it also stops with its creator.
 */
public class BulletPatternSequenceRunner {
	/**
	 * Reused for the aim vector so that update allocates nothing.
	 */
	private V2 tmp = new V2();

	public void init(BulletPatternInitVariables init, BulletPatternSequenceVariables v, boolean repeat) {
		v.sequence = init.bulletPatternSequence;
		v.gameObject = init.gameObject;
		// Keeping the id lets update notice when the creator object has been reused for another
		// object.
		v.creatorId = init.gameObject.id;
		v.offset.init(init.position);
		v.angle = init.angle;
		v.repeat = repeat;
		v.index = 0;
		v.delay = 0;
		// A sequence with no patterns (index 0) never starts.
		v.active = v.sequence.index > 0;
	}

	public void update(FireCallBack callBack, BulletPatternSequenceVariables v, V2 backgroundPosition, GameObject aimTarget) {
		if (!v.active) {
			return;
		}
		if (!v.gameObject.active || v.gameObject.dead || v.gameObject.id != v.creatorId) {
			v.active = false;
			return;
		}
		if (v.delay > 0) {
			v.delay--;
			return;
		}
		V2 creator = v.gameObject.getScreenSpacePosition(backgroundPosition);
		float sx = creator.x + v.offset.x, sy = creator.y + v.offset.y;
		// Without a target, aimed volleys go down.
		float aimAngle = -90;
		if (aimTarget != null) {
			V2 target = aimTarget.getScreenSpacePosition(backgroundPosition);
			// Takes the angle of the vector from the target to the firing point.
			aimAngle = tmp.init(sx - target.x, sy - target.y).getAngle();
		}
		v.sequence.get(v.index).fire(callBack, sx, sy, v.angle, aimAngle);
		// A delay of n skips the next n updates. For example, delay 2 means fire, skip, skip,
		// fire.
		v.delay = v.sequence.getDelay(v.index);
		v.index++;
		if (v.index >= v.sequence.index) {
			v.index = 0;
			// A sequence without repeat stops here; one with repeat starts over at pattern 0.
			v.active = v.repeat;
		}
	}
}
