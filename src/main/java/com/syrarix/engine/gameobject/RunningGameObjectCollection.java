/*
 * Preallocates GameObject slots once and reuses them. addObject initialises the first inactive
 * slot from a template, and every other method walks the whole array, skipping inactive slots. max
 * caps the active count below the array length. Collision and bomb tests write screen positions
 * into the objects for the test and then restore them, using two shared scratch vectors, so those
 * calls must not overlap. Removal only clears active; the slot keeps its data until it is
 * initialised again.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.util.CollisionArea;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.util.ZSortStrategy;

/**
 * A fixed pool of objects of one type; a slot is free while its object is not active. A delayed
 * object holds its slot but is not updated, drawn or collided until its delay has run out.
 */
public class RunningGameObjectCollection {
	private static final int DEFAULT_CAPACITY = 200;
	private GameObject[] objects;
	/**
	 * Equals the array length unless setMax lowered it, and never exceeds it.
	 */
	private int max;
	private GameObjectManager manager;
	private Engine engine;
	private V2 ownPosition = new V2(), otherPosition = new V2();

	public RunningGameObjectCollection(GameObjectManager manager, Engine engine) {
		this(manager, engine, DEFAULT_CAPACITY);
	}

	public RunningGameObjectCollection(GameObjectManager manager, Engine engine, int capacity) {
		this.manager = manager;
		this.engine = engine;
		objects = new GameObject[capacity];
		// Every slot holds an object from the start, so the loops never meet null.
		for (int i = 0; i < capacity; i++) {
			objects[i] = new GameObject();
		}
		max = capacity;
	}

	/**
	 * Copies the template into a free slot and tells the game; null when the pool or its limit is
	 * full.
	 */
	public GameObject addObject(int delay, GameObject template, Script script, GameObject createdBy) {
		// Without a lower limit, a full pool simply has no free slot.
		if (max < objects.length && getNumberOfActiveObjects() >= max) {
			// With 200 slots and max 50, the 51st active object is refused here.
			return null;
		}
		for (GameObject slot : objects) {
			if (!slot.active) {
				// The first inactive slot in array order is taken, so lower slots are reused
				// first.
				slot.init(delay, template, script, manager.getGameObjectId());
				// Starts as the manager's null object rather than null.
				slot.lastHitBy = manager.nullObject;
				// A null creator is reported as the null object too.
				manager.engineCallback.objectCreated(slot, createdBy == null ? manager.nullObject : createdBy, engine);
				return slot;
			}
		}
		return null;
	}

	public void setMax(int max) {
		// A value above the array length is cut to it; setMax(500) on 200 slots gives 200.
		this.max = Math.min(max, objects.length);
	}

	public boolean hasFreeSpots(int wanted) {
		// Counts against max, not the array length. After setMax(10) with 12 active, the result is
		// -2 and false even for wanted 0.
		return max - getNumberOfActiveObjects() >= wanted;
	}

	public int getNumberOfActiveObjects() {
		int n = 0;
		for (GameObject go : objects) {
			if (go.active) {
				n++;
			}
		}
		return n;
	}

	public void clear() {
		for (GameObject go : objects) {
			// Only deactivates: no callback is made and the slot data stays until reused.
			go.active = false;
		}
	}

	public boolean notEmpty() {
		for (GameObject go : objects) {
			if (go.active) {
				return true;
			}
		}
		return false;
	}

	public boolean notEmptyAndCollidesWith(int collisionWith) {
		for (GameObject go : objects) {
			// Delayed objects count here too, as only active is tested.
			if (go.active && go.collisionWith == collisionWith) {
				return true;
			}
		}
		return false;
	}

	private static boolean running(GameObject go) {
		// An active object still counting down its delay is not running.
		return go.active && go.delay <= 0;
	}

	/**
	 * Steps every running object and removes those whose time is over. The game is told of a removal
	 * only for an object that leaves without having died; a death was already told by objectDead.
	 */
	public void update(ScriptRunner runner, GameObjectUpdater updater, V2 cameraPosition, V2 cameraSize, V4 clippingArea, Map map, ObstacleHandler obstacleHandler, ScriptCollection scriptCollection) {
		for (GameObject go : objects) {
			// active is tested again after update because the game's callbacks may already have
			// deactivated the object. In that case no removal and no removed callback happen here.
			if (go.active && updater.update(go, manager, runner, cameraPosition, cameraSize, clippingArea, map, obstacleHandler) && go.active) {
				go.active = false;
				if (!go.deathHandled) {
					manager.engineCallback.removed(go, engine);
				}
			}
		}
	}

	public void draw(FrameInterpolator frameInterpolator, V2 cameraPosition, float z) {
		for (GameObject go : objects) {
			if (running(go)) {
				go.draw(frameInterpolator, cameraPosition, z, manager);
			}
		}
	}

	private static CollisionArea area(GameObject go) {
		// Dead or non-colliding objects take part in no collision.
		if (!go.collisionActive || go.dead || go.collisionAreas.length == 0) {
			return null;
		}
		int a = go.animationRunnerVariables.animation;
		// The area follows the animation index, and an index past the areas falls back to area 0;
		// animation 3 with two areas uses area 0. smartBombArea, top and getStandableAt use the
		// last area instead.
		return go.collisionAreas[a < go.collisionAreas.length ? a : 0];
	}

	/**
	 * Tests this collection's objects against the other's, both in screen space. The game may
	 * take a hit over by answering true; otherwise a pickup is collected, and other hits cost
	 * each side the other's energy. A hit object without energy left dies in its next update.
	 */
	public void checkCollision(RunningGameObjectCollection other, V2 cameraPosition, V2 cameraSize, boolean pickups, boolean rotatedAreas) {
		for (GameObject own : objects) {
			CollisionArea ownArea = running(own) ? area(own) : null;
			// The inner loop stops as soon as own has no area, such as after a callback ended it.
			for (int i = 0; ownArea != null && i < other.objects.length; i++) {
				GameObject that = other.objects[i];
				CollisionArea thatArea = running(that) ? area(that) : null;
				if (thatArea != null && collides(own, ownArea, that, thatArea, cameraPosition, rotatedAreas)) {
					if (!manager.engineCallback.collisionOccurred(own, that, engine)) {
						if (pickups) {
							// A pickup is marked dead for its next update and records its
							// collector; the collector is left unchanged.
							that.lastHitBy = own;
							that.dead = true;
						} else {
							// own's energy is saved because the first hit lowers it, so both sides
							// deal their energy from before the exchange. Own at 5 against that at
							// 3 leaves own at 2 and that at -2.
							int ownEnergy = own.energy;
							hit(own, that, that.energy);
							hit(that, own, ownEnergy);
						}
					}
					// The game may have ended or changed this object when told of the hit.
					ownArea = running(own) ? area(own) : null;
				}
			}
		}
	}

	/**
	 * An object without energy deals no damage.
	 */
	private static void hit(GameObject go, GameObject by, int energy) {
		// An amount of 0 or less leaves hit and lastHitBy untouched, so such a touch can never
		// kill.
		if (energy > 0) {
			go.energy -= energy;
			go.hit = true;
			go.lastHitBy = by;
		}
	}

	private boolean collides(GameObject own, CollisionArea ownArea, GameObject that, CollisionArea thatArea, V2 camera, boolean rotatedAreas) {
		// Positions are switched to screen space for the test and restored afterwards, because the
		// CollisionArea checks read position from the objects themselves.
		ownPosition.init(own.position);
		otherPosition.init(that.position);
		own.position.init(own.getScreenSpacePosition(camera));
		that.position.init(that.getScreenSpacePosition(camera));
		boolean hit = rotatedAreas ? ownArea.check(own, that, thatArea) : ownArea.checkWithoutRotation(own, that, thatArea);
		own.position.init(ownPosition);
		that.position.init(otherPosition);
		return hit;
	}

	public void addObstacles(V2 cameraPosition, ObstacleHandler obstacleHandler) {
		for (GameObject go : objects) {
			if (running(go) && go.obstacleArea != null) {
				// Registered at screen positions, matching the screen-space obstacle test in
				// GameObjectUpdater.move.
				obstacleHandler.add(go.getScreenSpacePosition(cameraPosition), go.obstacleArea);
			}
		}
	}

	public void setZBasedOnStrategy(ZSortStrategy strategy, V2 cameraPosition) {
		for (GameObject go : objects) {
			if (go.active) {
				// Delayed objects get a z too, since only active is tested.
				go.z = strategy.getZFor(go.getScreenSpacePosition(cameraPosition));
			}
		}
	}

	/**
	 * Costs every running object hits energy; only those that collide, unless evenUncollidables.
	 */
	public void smartBomb(int hits, GameObject by, boolean evenUncollidables) {
		for (GameObject go : objects) {
			if (running(go) && !go.dead && (go.collisionActive || evenUncollidables)) {
				// A null by becomes the null object, so a bomb never leaves lastHitBy null.
				hit(go, by == null ? manager.nullObject : by, hits);
			}
		}
	}

	/**
	 * As smartBomb, for the objects whose collision area overlaps the area object's.
	 */
	public void smartBombArea(EngineCallback engineCallback, int hits, GameObject area, GameObject by, boolean evenUncollidables, V2 cameraPosition) {
		// A bomb object without areas hits nothing. Its area follows its animation, capped at the
		// last area.
		CollisionArea bombArea = area.collisionAreas.length == 0 ? null : area.collisionAreas[Math.min(area.animationRunnerVariables.animation, area.collisionAreas.length - 1)];
		for (GameObject go : objects) {
			if (bombArea != null && running(go) && !go.dead && (go.collisionActive || evenUncollidables) && go.collisionAreas.length > 0) {
				CollisionArea goArea = go.collisionAreas[Math.min(go.animationRunnerVariables.animation, go.collisionAreas.length - 1)];
				// The target's area is forced active for the test and restored afterwards, so an
				// area switched off still counts for the bomb.
				boolean active = goArea.active;
				goArea.active = true;
				// Always passes true, so this test accounts for rotation whatever the pairwise
				// collision setting is.
				if (collides(area, bombArea, go, goArea, cameraPosition, true)) {
					hit(go, by == null ? manager.nullObject : by, hits);
				}
				goArea.active = active;
			}
		}
	}

	static float top(GameObject go, V2 camera) {
		// The object must have at least one area; with none, the index is -1.
		CollisionArea a = go.collisionAreas[Math.min(go.animationRunnerVariables.animation, go.collisionAreas.length - 1)];
		// The top is the area centre's world y minus half its height; position 100, area y -10 and
		// height 40 give 70.
		return go.getPositionsInWorldSpace(camera).y + a.pos.y - a.size.y / 2;
	}

	GameObject getStandableAt(float x, float y, float band, V2 camera, GameObject self) {
		for (GameObject go : objects) {
			if (running(go) && go != self && go.collisionStandable && go.collisionAreas.length > 0) {
				CollisionArea a = go.collisionAreas[Math.min(go.animationRunnerVariables.animation, go.collisionAreas.length - 1)];
				float top = top(go, camera), centreX = go.getPositionsInWorldSpace(camera).x + a.pos.x;
				// The point must lie from the top down to just above top plus band, and within the
				// area's width. With top 70 and band 10, y from 70 up to but not including 80
				// counts.
				if (y >= top && y < top + band && x >= centreX - a.size.x / 2 && x <= centreX + a.size.x / 2) {
					return go;
				}
			}
		}
		return null;
	}

	/**
	 * The closest running object to from, within range (0 for any distance), or null.
	 */
	public GameObject getClosest(GameObject from, V2 camera, float range) {
		GameObject closest = null;
		// A range of 0 or less means no limit. Because an equal distance also replaces best, the
		// later slot wins ties.
		float best = range > 0 ? range : Float.MAX_VALUE;
		ownPosition.init(from.getScreenSpacePosition(camera));
		for (GameObject go : objects) {
			if (running(go) && go != from && !go.dead) {
				// Distances are measured between screen positions.
				float d = go.getScreenSpacePosition(camera).size(ownPosition);
				if (d <= best) {
					best = d;
					closest = go;
				}
			}
		}
		return closest;
	}
}
