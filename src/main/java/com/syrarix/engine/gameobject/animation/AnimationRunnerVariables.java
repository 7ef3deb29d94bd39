/*
 * Tracks playback of one animation as an index, a frame and a tick counter, which update advances
 * against an AnimationFrame array whose last entry marks the end. The setters reset frame and time
 * only when the animation actually changes, so calling one with the current animation doesn't
 * restart it. At the end of the frames, a queued after animation takes precedence; otherwise the
 * type loops, holds or reports that playback finished.
 */
package com.syrarix.engine.gameobject.animation;

public class AnimationRunnerVariables {
	
	public static final int LOOP = 0;
	public static final int ONCE_STAND = 1;
	public static final int ONCE_REMOVE = 2;
	public static final int FRAME_START = 0;
	/**
	 * Sentinel frame: the next update moves to the second-to-last entry with time at the end
	 * entry's time, so that same update reaches the end.
	 */
	public static final int FRAME_MAX = 9999;
	public static final int NO_AFTER = -1;

	private boolean overrideGravityAnimations;
	
	public int animation;
	public int frame;
	public int time;
	public int type = LOOP;
	public int after = NO_AFTER;

	
	public void clear() {

		this.animation = 0;
		this.frame = FRAME_START;
		this.time = -1;
		// A type of -1 makes update use its animIndex argument as the playback type.
		this.type = -1;
		this.after = NO_AFTER;
	}
	
	/**
	 * Returns true only when a ONCE_REMOVE animation passes its end. A frame advances when time
	 * reaches the next entry's time plus one; with entry times 0, 5, 10, frame 0 lasts until time
	 * is 6 and frame 1 until 11, where frame becomes 2, the end entry.
	 */
	public boolean update(AnimationFrame[] frames, int animIndex) {
		
		if (frames.length == 1)
			return false;
		
		if (frame == FRAME_MAX) {
			frame = frames.length - 2;
			time = frames[frame + 1].time;
		}
		
		if (time == 0)
			frames[frame].playSound();
			
		time++;
		
		if (time == frames[frame + 1].time + 1) {
			
			frame++;
			
			int reachedFrame = frame;

			if (this.frame == frames.length - 1) {
				
				if (after != NO_AFTER) {
					setAfterAnimation();
					frame = FRAME_START;
					time = frame;
				} else {

					int type = this.type;
					if (type == -1)
						type = animIndex;
					
					if (type == LOOP) {
						frame = FRAME_START;
						time = frame;
						
					} else if (type == ONCE_STAND) {
						// Stepping the frame back holds the last real frame. Time runs on past the
						// end, so the end, and its sound, is reached only once.
						frame--;
						
					} else if (type == ONCE_REMOVE)
						return true;
				}
			}
			
			frames[reachedFrame].playSound();
			
			return false;
		}
		
		return false;
	}
	
	public void setAnimationKeepFrame(int animation, int type, int ifAnimation) {
		
		this.after = NO_AFTER;
		
		if (this.animation != animation) {
			
			this.type = type;
			
			if (this.animation == ifAnimation) {

				this.animation = animation;

			} else {

				this.animation = animation;
				frame = FRAME_START;
				time = -1;
			}
		}
	}
	
	public void setAnimationStartOrAtEnd(int animation, int type, int ifAnimation) {
		
		this.after = NO_AFTER;
		
		if (this.animation != animation) {
			
			this.type = type;
			
			if (this.animation == ifAnimation) {

				this.animation = animation;
				frame = FRAME_MAX;
				time = FRAME_MAX;

			} else {

				this.animation = animation;
				frame = FRAME_START;
				time = -1;
			}
		}
	}
	
	public void setAnimation(int animation, int type) {
		
		this.after = NO_AFTER;
		
		if (this.animation != animation) {
			this.type = type;
			this.animation = animation;
			frame = FRAME_START;
			time = -1;
		}
	}
	
	public void setAnimation(int animation) {
		
		this.after = NO_AFTER;
		
		if (this.animation != animation) {
			this.animation = animation;
			frame = FRAME_START;
			time = -1;
		}
	}
	
	public void setAfterAnimation() {
		
		setAnimation(after);
	}
	
	public void setAnimationAndAfterAnimation(int animation, int after) {
		
		setAnimation(animation);
		// Set after the call, because setAnimation resets after to NO_AFTER.
		this.after = after;
	}
	
	public void setAnimation(int animation, int type, int ifNot) {
		
		this.after = NO_AFTER;
		
		if (this.animation != animation) {
			
			if (this.animation != ifNot) {
				this.type = type;
				this.animation = animation;
				frame = FRAME_START;
				time = -1;
			}
		}
	}
}
