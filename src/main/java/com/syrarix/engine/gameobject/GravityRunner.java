package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * Vertical movement state machine with the states FALLING, JUMPING and STANDING. gravityCounter is
 * the vertical speed per update: downward while falling, upward while jumping.
 */
public class GravityRunner {
	public static final float GRAVITY = .25f;
	public static final int STANDING = 2;
	public static final int JUMPING = 1;
	public static final int FALLING = 0;

	public static final int IMPACT_ACTION_STAND = 0;
	public static final int IMPACT_ACTION_DIE = 1;
	public static final int IMPACT_ACTION_BOUNCE = 2;

	public boolean active = false;
	public boolean lastCollisionIsValid;
	public int idleAnimation, fallAnimation, jumpAnimation;
	public int lastAnimation, lastAnimationType;
    private int lastQueuedAnimation;
	private int state = FALLING;
	public float gravityCounter;
	private boolean noDrop;
	public int impactAction;

	public static final float MAX_FALL_SPEED = 8f;
	private boolean standingOnBottom = true;
	private float maxClimbValue = 0f;

	private boolean overrideGravityAnimations;

	/**
	 * Copies the settings of a template runner and starts STANDING. The animation to restore after
	 * landing is taken from the object's current one. standingOnBottom stays false until an update
	 * checks it.
	 */
	public void init(GravityRunner gravityRunner, GameObject gameObject) {
		gravityCounter = 0f;
		this.active = gravityRunner.active;
		this.fallAnimation = gravityRunner.fallAnimation;
		this.idleAnimation = gravityRunner.idleAnimation;
		this.jumpAnimation = gravityRunner.jumpAnimation;
		this.impactAction = gravityRunner.impactAction;
		state = STANDING;
		
		lastAnimation = gameObject.animationRunnerVariables.animation;
		lastAnimationType = gameObject.animationRunnerVariables.type;
        lastQueuedAnimation = gameObject.animationRunnerVariables.after;
		standingOnBottom = false;
	}

	public void update(GameObject gameObject, V2 cameraPosition, GravityRunnerTarget target, boolean makeFallIfNoValidLastCollision) {
		if (!active) {
		} else {
			float x = gameObject.position.x;
			float y = gameObject.position.y;

			if (gameObject.relative.value == RelativeType.SCREEN) {
				x += cameraPosition.x;
				y += cameraPosition.y;
			}
			
			// Checks to see if it's at the bottom
			// of the game screen
			if (state == STANDING) {
				standingOnBottom = target.setStandingAtBottom(x, y);
			}
			// Tile property bits: 1 marks ground to land on, 2 kills the object, 4 forbids drop().
			int tileProperty = target.getImpactProperty(x, y);
			// First, check to see if this tile is a
			// NODROP tile
			noDrop = false;
			if ((tileProperty & 4) == 4) {
				noDrop = true;
			}

			lastCollisionIsValid = false;
			// Check to see if this tile is a
			// ground tile, that an object should land on
			if ((tileProperty & 1) == 1) {
				float yDiff = target.getYDiff(y, cameraPosition);

				// If this object is falling, check to see if it's in range
				// and if so, place the object on the top of the tile
				if (state == FALLING) {
					// Landing counts only if the tile top is 0 up to the climb limit above the
					// feet. The object is then lifted by yDiff, so a yDiff of 6 moves it up 6.
					if (hasLandedOnPlatform(yDiff)) {
						lastCollisionIsValid = true;
						gameObject.position.y -= yDiff;
						state = STANDING;
						standingOnBottom = target.setStandingAtBottom(x, y);
						// impact() must run before the animation is restored. A DIE action sets
						// dead, which skips the restore. BOUNCE reads gravityCounter, which still
						// holds the landing speed here, and jumps again, so the restore waits for
						// the landing that stands.
						impact(gameObject);
						if (!gameObject.dead && !overrideGravityAnimations && state == STANDING) {
							// -1 means no animation was queued, so the saved animation and its
							// type are restored instead.
							if (lastQueuedAnimation != -1){
								gameObject.animationRunnerVariables.setAnimation(lastQueuedAnimation);
							}
							else {
								gameObject.animationRunnerVariables.setAnimation(lastAnimation, lastAnimationType);
							}
						}
					}
				}

				// If this object is standing, keep it stand on the
				// tile, regarldes if it can see the tile below it
				else if (state == STANDING) {
					impact(gameObject);
					// While standing the tolerance is always 10; maxClimbValue applies only to
					// landing.
					if (yDiff < 10f && yDiff >= 0f){
						lastCollisionIsValid = true;
					}
					else if (makeFallIfNoValidLastCollision){
						setFalling(gameObject, true);
					}
				}
			}
			// It is not a ground tile, so set this object to falling
			else {
				// Without force this only affects a standing object, so jumps and falls keep going
				// over non-ground tiles.
				setFalling(gameObject, false);
			}

			// Check to see if the object should die
			if ((tileProperty & 2) == 2) {
				// This runs after the landing logic, so an object can land and be marked dead in
				// the same update.
				gameObject.dead = true;
			}
			// If this is falling, add falling distance
			if (state == FALLING) {
				// The position moves before the speed grows, so the first falling update moves 0.
				// With a gravity of .25 the steps are 0, .25, .5, and so on, capped at 8.
				gameObject.position.y += gravityCounter;
				gravityCounter += gameObject.gravity;
				if (gravityCounter > MAX_FALL_SPEED){
					gravityCounter = MAX_FALL_SPEED;
				}
			}
			// If this is jumping, subtract position based
			// on current jumping momentum, and set to falling
			// if it comes to the peak of it's jump
			else if (state == JUMPING) {
				gameObject.position.y -= gravityCounter;
				gravityCounter -= gameObject.jumpGravitySubtractor;
				// Forcing the fall resets the speed to 0. The animation saved at take-off is kept,
				// because the state is still JUMPING.
				if (gravityCounter <= 0) {
					setFalling(gameObject, true);
				}
			}
		}
	}

    /**
     * Allows you to set the maximum height that this entity will snap to
     * in order to be "on" the platform.
     *
     * @param val
     * the height to consider this entity on the platform, relative to the
     * foot position of this entity
     */
	public void setMaxClimbValue(float val){
		maxClimbValue = val;
	}

	/**
	 * A maxClimbValue of zero or less means the default limit of 10.
	 */
	private boolean hasLandedOnPlatform(float yDiff) {
		float maxClimbing = 10f;
		if (maxClimbValue > 0f){
			maxClimbing = maxClimbValue;
		}
		return yDiff < maxClimbing && yDiff >= 0f;
	}

	private void impact(GameObject gameObject) {
		if (impactAction == IMPACT_ACTION_DIE) {
			gameObject.dead = true;
		} else if (impactAction == IMPACT_ACTION_BOUNCE) {
			// Only landings at speed 2 or more bounce, at half the speed: landing at 8 jumps at 4.
			// The bounce goes on from the fall, so the animation saved when the fall began is kept.
			if (gravityCounter >= 2) {
				state = JUMPING;
				initiateJump(gameObject, gravityCounter / 2, true);
			}
		}
	}

	private void setFalling(GameObject gameObject, boolean force) {
		if (state == STANDING || force) {
			gravityCounter = 0f;

			// When coming from a jump, the animation saved at take-off is kept rather than the
			// jump animation.
			if (state != JUMPING) {
				lastAnimation = gameObject.animationRunnerVariables.animation;
				lastAnimationType = gameObject.animationRunnerVariables.type;
                lastQueuedAnimation = gameObject.animationRunnerVariables.after;

			}
			state = FALLING;
			if (!gameObject.dead && !overrideGravityAnimations){
				gameObject.animationRunnerVariables.setAnimation(fallAnimation);
			}
		}
	}

	public void initiateJump(GameObject gameObject, float forceValue, boolean force) {
		if (state == STANDING || force) {
			if (state == STANDING) {
                lastAnimation = gameObject.animationRunnerVariables.animation;
                lastAnimationType = gameObject.animationRunnerVariables.type;
                lastQueuedAnimation = gameObject.animationRunnerVariables.after;
			}
			state = JUMPING;
			gravityCounter = forceValue;
			if (!gameObject.dead && !overrideGravityAnimations)
				gameObject.animationRunnerVariables.setAnimation(jumpAnimation);
		}
	}

	/**
	 * Unlike setFalling, this saves no animation to restore, so landing restores the one saved
	 * earlier. Drops are refused on no-drop tiles, and at the bottom unless forced.
	 */
	public void drop(GameObject gameObject, float dropHeight, boolean force) {
		if (state == STANDING) {
			if (!isAtBottom() || force) {
				if (!noDrop) {
					state = FALLING;
					gravityCounter = 0f;
					gameObject.position.y += dropHeight;
					if (!gameObject.dead && !overrideGravityAnimations)
						gameObject.animationRunnerVariables.setAnimation(fallAnimation);
				}
			}
		}
	}

	/**
	 * Also stops the upward drift of a fall with negative speed, such as one left by stopJump().
	 */
	public void cancelJump(GameObject gameObject){
		boolean result = true;
		if (state == FALLING) {
			// if it's falling with zero or more velocity, don't set falling
			if (gravityCounter >= 0f)
				result = false;
		} else {
			if (state != JUMPING)
				result = false;
		}
		
		if (result) {
			state = FALLING;
			gravityCounter = 0f;
			if (!gameObject.dead && !overrideGravityAnimations)
				gameObject.animationRunnerVariables.setAnimation(fallAnimation);
		}
	}
	
	public void stopJump(GameObject gameObject) {
		if (state == JUMPING) {
			state = FALLING;
			// A negative falling speed moves the object up for a few updates. A speed of 6 becomes
			// -3, then -2.75, and so on with a gravity of .25.
			gravityCounter = -gravityCounter / 2;
			if (!gameObject.dead && !overrideGravityAnimations)
				gameObject.animationRunnerVariables.setAnimation(fallAnimation);
		}
	}

	public boolean isStanding() {
		if (state == STANDING) {
			return true;
		}
		return false;
	}

	public boolean isAtBottom() {
		return standingOnBottom;
	}

	public void setOverrideGravityAnimations(boolean b) {
		overrideGravityAnimations = b;
	}

	public boolean isJumping() {
		if (state == JUMPING)
			return true;
		return false;
	}
	
	public boolean isFalling() {
		if (state == FALLING)
			return true;
		return false;
	}
}
