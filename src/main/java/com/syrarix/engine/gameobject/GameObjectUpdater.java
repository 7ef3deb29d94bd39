/*
 * Advances one game object by one frame and tells its collection whether to drop it. update runs
 * fixed steps and also serves as the GravityRunnerTarget that the object's gravity runner queries.
 * Before that call it stores manager, map, camera and self in fields. Each terrain query then
 * looks for a standable object under the point and records it in elevator and elevatorTop, which
 * getYDiff and the carry step afterwards read. Because those fields are shared, one updater
 * handles one object at a time.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.animation.Animation;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;

/**
 * One object's step in a frame: delay, death, script, aim, movement, obstacles, background,
 * gravity, animation, emitters and auto clipping. Gravity stands objects on the map's ground and
 * on the top of standable objects (elevators), which carry what stands on them.
 */
public class GameObjectUpdater implements GravityRunnerTarget {
	private static final float STANDING_BAND = 10;
	private V2 screen = new V2();
	private GameObjectManager manager;
	private Map map;
	private V2 camera;
	private GameObject self;
	private GameObject elevator;
	private float elevatorTop;

	/**
	 * True when the object's time is over and it should be removed.
	 */
	public boolean update(GameObject go, GameObjectManager manager, ScriptRunner runner, V2 camera, V2 cameraSize, V4 clippingArea, Map map, ObstacleHandler obstacleHandler) {
		// A delayed object does nothing else this frame, not even the death check. A delay of 3
		// skips three calls and the fourth runs.
		if (go.delay > 0) {
			go.delay--;
			return false;
		}
		// Energy alone does not kill; the object must also have been hit, so one created with 0
		// energy lives until something hits it.
		if (go.hit && go.energy <= 0) {
			go.dead = true;
		}
		// Death is checked before the script and again after movement and gravity, so a death
		// flagged during those steps is handled in the same frame. deathHandled keeps die from
		// running twice.
		if (go.dead && !go.deathHandled && die(go, manager, camera)) {
			return true;
		}
		runner.run(go);
		if (go.aim.active) {
			go.updateAim(camera);
		}
		move(go, camera, map, obstacleHandler);
		// The GravityRunnerTarget callbacks read these fields during the gravity update below, so
		// they must be set before it.
		this.manager = manager;
		this.map = map;
		this.camera = camera;
		this.self = go;
		// Cleared so an elevator found for an earlier object or frame cannot carry this one.
		elevator = null;
		go.gravityRunner.update(go, camera, this, true);
		if (elevator != null && go.gravityRunner.isStanding()) {
			// getYDiff gives feet y minus the elevator top. With feet at 205 over a top of 200, y
			// moves by 5 onto the top, so the object rides along as the elevator moves.
			go.position.y -= getYDiff(go.getPositionsInWorldSpace(camera).y, camera);
		}
		if (go.dead && !go.deathHandled && die(go, manager, camera)) {
			return true;
		}
		if (go.animatedObject != null) {
			// A finished ONCE_REMOVE animation removes the object before its emitters or clipping
			// are checked.
			if (go.animatedObject.update(go.animationRunnerVariables)) {
				return true;
			}
			// -1 matches no override type, so only the current frame's emitters run their normal
			// way.
			emit(go, -1, manager);
		}
		return clipped(go, camera, cameraSize, clippingArea);
	}

	private void move(GameObject go, V2 camera, Map map, ObstacleHandler obstacleHandler) {
		// Acceleration is added before the zero test, so an object at rest with acceleration
		// starts moving this frame. A negative acceleration can carry speed through zero and
		// reverse the direction.
		go.movement.speed += go.movement.acceleration;
		if (go.movement.speed == 0) {
			return;
		}
		float dx = -StaticHolder.Math.cos(go.movement.angle) * go.movement.speed;
		float dy = -StaticHolder.Math.sin(go.movement.angle) * go.movement.speed;
		screen.init(go.getScreenSpacePosition(camera));
		// Obstacles are tested in screen space along this step's segment; a blocked step is
		// skipped whole, not shortened.
		if (go.obstacleCollisionActive && obstacleHandler.blocks(screen.x, screen.y, screen.x + dx, screen.y + dy)) {
			return;
		}
		if (go.simpleBackgroundCollisionAction) {
			V2 world = go.getPositionsInWorldSpace(camera);
			// Only the destination point is tested, and any non-zero impact bits there block the
			// move.
			go.isCollidingWithBackground = map.getImpactProperty(world.x + dx, world.y + dy) != 0;
			if (go.isCollidingWithBackground) {
				return;
			}
		}
		go.position.x += dx;
		go.position.y += dy;
	}

	/**
	 * Finds a standable object whose collision area's top lies at most STANDING_BAND above the
	 * world point.
	 */
	private void findElevator(float x, float y) {
		// self is excluded so a standable object never stands on itself.
		elevator = manager.getStandableAt(x, y, STANDING_BAND, camera, self);
		if (elevator != null) {
			elevatorTop = manager.getTopOf(elevator, camera);
		}
	}

	@Override
	public int getImpactProperty(float x, float y) {
		findElevator(x, y);
		// STAND_TILE is added when an elevator lies under the point, so gravity treats the
		// elevator's top like ground.
		return map.getImpactProperty(x, y) | (elevator != null ? Map.STAND_TILE : 0);
	}

	@Override
	public float getYDiff(float y, V2 camera) {
		// Uses the elevator found by the last query when there is one, measuring to its top
		// instead of the map's ground.
		return elevator != null ? y - elevatorTop : map.getYDiff(y, camera);
	}

	@Override
	public boolean setStandingAtBottom(float x, float y) {
		findElevator(x, y);
		// Standing on an elevator is never standing at the bottom, whatever the map says.
		return elevator == null && map.setStandingAtBottom(x, y);
	}

	/**
	 * Tells the game first, which may revive or remove the object; then runs the dead script,
	 * the on-destroyed emitters and the dead animation. True when nothing is left to show.
	 */
	private boolean die(GameObject go, GameObjectManager manager, V2 camera) {
		// Set before the callback so the later check in the same update does not call die again.
		go.deathHandled = true;
		manager.engineCallback.objectDead(go, manager.getEngine());
		if (!go.active || !go.dead) {
			// If the game revived the object, deathHandled goes back to false so a later death is
			// handled again. If the object was only deactivated while still dead, the flag stays
			// true.
			go.deathHandled = go.dead;
			return false;
		}
		// Switched off first so a dying object shown in its dead animation takes part in no more
		// hits.
		go.collisionActive = false;
		if (go.destroyedOrPickedUpTracker != null) {
			go.destroyedOrPickedUpTracker.setDestroyed(go.destroyedOrPickedUpTrackerIndex);
		}
		if (go.animatedObject != null) {
			emit(go, Emitter.ON_DESTROYED, manager);
		}
		if (go.deadScript != null) {
			go.scriptHolder.init(go.deadScript);
		}
		// -1 or an index past the animations means no dead animation. Otherwise the object lives
		// on until that ONCE_REMOVE animation ends.
		if (go.animatedObject != null && go.deadAnimation >= 0 && go.deadAnimation < go.animatedObject.animations.length) {
			go.animationRunnerVariables.setAnimation(go.deadAnimation, AnimationRunnerVariables.ONCE_REMOVE);
			return false;
		}
		return true;
	}

	/**
	 * Runs the current frame's emitters; overrideType fires those of that type at once.
	 */
	static void emit(GameObject go, int overrideType, GameObjectManager manager) {
		Animation animation = go.animatedObject.animations[go.animationRunnerVariables.animation];
		animation.checkEmitters(go.animationRunnerVariables, overrideType, go.position.x, go.position.y, go.rotation, go.mirrored, manager, go, go.scale);
	}

	/**
	 * An auto-clipped object is removed once it has left the camera, grown by its padding and the
	 * clipping margins (x0 left, x1 right, y0 top, y1 bottom), after having been inside it: one
	 * that a game sends in from beyond the area (pig's rows, below the screen) lives until it has
	 * come in. autoClipCounter holds clipping off for that many frames.
	 */
	private boolean clipped(GameObject go, V2 camera, V2 cameraSize, V4 clip) {
		V2 p = go.getScreenSpacePosition(camera);
		// autoClipPoint shifts the tested point away from the position, and pad grows the area on
		// all four sides.
		float x = p.x + go.autoClipPoint.x, y = p.y + go.autoClipPoint.y, pad = go.autoClipPadding;
		// outsideCamera uses the bare camera rectangle and is updated every frame, even while
		// clipping is held off.
		go.outsideCamera = x < 0 || x > cameraSize.x || y < 0 || y > cameraSize.y;
		if (go.autoClipCounter > 0) {
			go.autoClipCounter--;
			return false;
		}
		// For example, with a camera 320 wide, pad 16 and x1 8, the right edge is passed only once
		// x exceeds 344.
		boolean outside = x < -pad - clip.x0 || x > cameraSize.x + pad + clip.x1 || y < -pad - clip.y0 || y > cameraSize.y + pad + clip.y1;
		if (!outside) {
			go.insideClipArea = true;
		}
		// Objects without autoClip still record insideClipArea but are never removed here.
		return go.autoClip && outside && go.insideClipArea;
	}
}
