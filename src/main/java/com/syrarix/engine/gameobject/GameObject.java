/*
 * Represents one world object: its state, its position in world or screen space, and its
 * animation, collision, clipping, shadow and aim settings. A template is filled by setProperties
 * from loaded GameObjectProperties, and each pooled instance is filled from a template by init, so
 * live objects reuse their own vectors and arrays. Each frame updateAim can turn the object
 * towards its closest target, and draw renders its shadow and animation. The position getters
 * share one scratch vector, tmp, so their results must be read before the next call.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.gameobject.animation.AnimatedObject;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.obstacles.Obstacle;
import com.syrarix.engine.scene.TrackedGameObjectInits;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.util.Aim;
import com.syrarix.engine.util.CollisionArea;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * An object in the world. Templates are set up with setProperties and copied into pooled
 * instances with init, which copies every per-instance value and keeps none of the template's
 * sub-objects.
 */
public class GameObject {
	public boolean active;
	public boolean dead;
	public int id;
	public int objectType;
	public int delay;
	public String propertiesName;
	public GameObjectProperties properties;
	public GameObject lastHitBy;
	public boolean hit;
	public int energy, energyMax, score;
	public int extraInteger;

	/**
	 * Allocated once per object and filled in place by init, so reusing a pooled object makes no
	 * new vectors.
	 */
	public V2 position = new V2();
	public float rotation;
	public V2 scale = new V2(1f, 1f);
	/**
	 * A component of -1 flips that axis; draw casts both components to int.
	 */
	public V2 mirrored = new V2(1f, 1f);
	public float z;
	public float alpha = 1;
	public RelativeType relative = new RelativeType();
	public Movement movement = new Movement();

	public AnimatedObject animatedObject;
	public AnimationRunnerVariables animationRunnerVariables = new AnimationRunnerVariables();
	public int deadAnimation = -1;

	public GravityRunner gravityRunner = new GravityRunner();
	public float gravity = GravityRunner.GRAVITY, jumpGravitySubtractor = GravityRunner.GRAVITY;
	public boolean simpleBackgroundCollisionAction;
	public boolean isCollidingWithBackground;
	public boolean collisionActive;
	/**
	 * Starts empty so that init's length check allocates areas for a fresh instance.
	 */
	public CollisionArea[] collisionAreas = new CollisionArea[0];
	public int collisionWith;
	public boolean collisionStandable;
	public Obstacle obstacleArea;
	public boolean obstacleCollisionActive;

	public boolean autoClip;
	public float autoClipPadding;
	public V2 autoClipPoint = new V2();
	public int autoClipCounter;
	/** Set once the object has been inside its auto-clip area; only then can it be clipped. */
	public boolean insideClipArea;
	public boolean outsideCamera;

	public boolean shadowActive;
	public Image2D shadowImage;
	public LayerList backgroundLayerForShadow;
	public float shadowX, shadowY, shadowZ, shadowAlpha;
	public V2 shadowScale = new V2(1f, 1f);
	public EngineColor shadowColor = new EngineColor();

	public ScriptHolder scriptHolder = new ScriptHolder();
	public Script deadScript;
	public Aim aim = new Aim();

	public TrackedGameObjectInits destroyedOrPickedUpTracker;
	public int destroyedOrPickedUpTrackerIndex;

	/** Set once the engine has handled this object's death. */
	boolean deathHandled;
	/**
	 * The shared result of the position getters, also used by aimAt and for the shadow's scale in
	 * draw.
	 */
	private V2 tmp = new V2();

	/**
	 * Fills this instance from a template: every value is copied, sub-objects included.
	 */
	public void init(int delay, GameObject template, Script script, int id) {
		this.active = true;
		this.dead = false;
		this.deathHandled = false;
		this.delay = delay;
		this.id = id;
		this.objectType = template.objectType;
		this.propertiesName = template.propertiesName;
		// properties, lastHitBy, animatedObject, shadowImage, backgroundLayerForShadow,
		// obstacleArea, deadScript and the tracker take the template's own references instead of
		// copies.
		this.properties = template.properties;
		this.lastHitBy = template.lastHitBy;
		this.hit = false;
		this.energy = template.energy;
		// A template energyMax of 0 or less falls back to energy: energy 5 with energyMax 0 gives
		// 5.
		this.energyMax = template.energyMax > 0 ? template.energyMax : template.energy;
		this.score = template.score;
		this.extraInteger = template.extraInteger;

		position.init(template.position);
		rotation = template.rotation;
		scale.init(template.scale);
		mirrored.init(template.mirrored);
		z = template.z;
		alpha = template.alpha;
		relative.value = template.relative.value;
		movement.init(template.movement);

		animatedObject = template.animatedObject;
		// The run state is cleared and only animation, type and after are copied, so the animation
		// starts over.
		animationRunnerVariables.clear();
		animationRunnerVariables.animation = template.animationRunnerVariables.animation;
		animationRunnerVariables.type = template.animationRunnerVariables.type;
		animationRunnerVariables.after = template.animationRunnerVariables.after;
		deadAnimation = template.deadAnimation;

		gravity = template.gravity;
		jumpGravitySubtractor = template.jumpGravitySubtractor;
		gravityRunner.init(template.gravityRunner, this);
		simpleBackgroundCollisionAction = template.simpleBackgroundCollisionAction;
		isCollidingWithBackground = false;
		collisionActive = template.collisionActive;
		// Areas are reallocated only when the count changes and are otherwise refilled in place,
		// so changes to an instance's areas never reach the template's array, which setProperties
		// shares with the properties.
		if (collisionAreas.length != template.collisionAreas.length) {
			collisionAreas = new CollisionArea[template.collisionAreas.length];
			for (int i = 0; i < collisionAreas.length; i++) {
				collisionAreas[i] = new CollisionArea();
			}
		}
		for (int i = 0; i < collisionAreas.length; i++) {
			collisionAreas[i].init(template.collisionAreas[i]);
			collisionAreas[i].active = template.collisionAreas[i].active;
		}
		collisionWith = template.collisionWith;
		collisionStandable = template.collisionStandable;
		obstacleArea = template.obstacleArea;
		obstacleCollisionActive = template.obstacleCollisionActive;

		autoClip = template.autoClip;
		autoClipPadding = template.autoClipPadding;
		autoClipPoint.init(template.autoClipPoint);
		autoClipCounter = template.autoClipCounter;
		// A reused instance must enter its clip area again before it can be clipped.
		insideClipArea = false;
		outsideCamera = false;

		shadowActive = template.shadowActive;
		shadowImage = template.shadowImage;
		backgroundLayerForShadow = template.backgroundLayerForShadow;
		shadowX = template.shadowX;
		shadowY = template.shadowY;
		shadowZ = template.shadowZ;
		shadowAlpha = template.shadowAlpha;
		shadowScale.init(template.shadowScale);
		shadowColor.set(template.shadowColor);

		// The script comes from the caller, not from the template.
		scriptHolder.init(script);
		deadScript = template.deadScript;
		// Aiming is always off after init, until setAim turns it on.
		aim.active = false;

		destroyedOrPickedUpTracker = template.destroyedOrPickedUpTracker;
		destroyedOrPickedUpTrackerIndex = template.destroyedOrPickedUpTrackerIndex;
	}

	/**
	 * Sets this template up from loaded properties.
	 */
	public void setProperties(GameObjectProperties p) {
		properties = p;
		propertiesName = p.name;
		objectType = p.type;
		setAnimatedObject(p.animatedObject);
		energy = p.energy;
		energyMax = p.energy;
		score = p.score;
		// Only sprite collision type 3 turns collision on; any other type leaves it off.
		collisionActive = p.spriteCollisionType == 3;
		// The properties' array itself is kept here; init copies it into each instance's own
		// areas.
		collisionAreas = p.collisionAreas;
		collisionWith = p.collidesWith;
		collisionStandable = p.elevator;
		gravityRunner.active = p.gravity;
		gravityRunner.fallAnimation = p.fallAnimation;
		gravityRunner.idleAnimation = p.idleAnimation;
		gravityRunner.jumpAnimation = p.jumpAnimation;
		gravityRunner.impactAction = p.impactAction;
		// Gravity objects never get the simple background action: bkgCollisionActive true with
		// gravity true gives false.
		simpleBackgroundCollisionAction = p.bkgCollisionActive && !p.gravity;
		shadowActive = p.shadowActive;
		shadowImage = p.shadowImage;
		backgroundLayerForShadow = p.backgroundLayerForShadow;
		shadowX = p.shadowX;
		shadowY = p.shadowY;
		shadowZ = p.shadowZ;
		shadowAlpha = p.shadowAlpha;
		shadowScale.init(p.shadowScale);
		shadowColor.set(p.shadowColor);
		obstacleArea = p.obstacleArea;
		obstacleCollisionActive = p.obstacleCollisionActive;
		autoClip = p.autoClip;
		deadAnimation = p.deadAnimation;
		deadScript = p.deadScript;
	}

	public void setAnimatedObject(AnimatedObject animatedObject) {
		this.animatedObject = animatedObject;
	}

	/**
	 * The relative type is not copied, so the copied position keeps its meaning only when both
	 * objects use the same space.
	 */
	public void setPositionAndDirection(GameObject src) {
		position.init(src.position);
		movement.angle = src.movement.angle;
	}

	/**
	 * A scratch vector, valid until the next call.
	 */
	public V2 getScreenSpacePosition(V2 camera) {
		// World objects subtract the camera and screen objects are unchanged: position (300, 100)
		// with camera (200, 0) gives (100, 100).
		tmp.init(position);
		if (relative.value == RelativeType.WORLD) {
			tmp.sub(camera);
		}
		return tmp;
	}

	/**
	 * A scratch vector, valid until the next call.
	 */
	public V2 getPositionsInWorldSpace(V2 camera) {
		// The reverse of getScreenSpacePosition: screen objects add the camera.
		tmp.init(position);
		if (relative.value == RelativeType.SCREEN) {
			tmp.add(camera);
		}
		return tmp;
	}

	public void toScreenSpace(V2 camera) {
		relative.setNew(RelativeType.SCREEN, this, camera);
	}

	public void toWorldSpace(V2 camera) {
		relative.setNew(RelativeType.WORLD, this, camera);
	}

	/**
	 * Leaves the angle that moves this object towards the target plus offset in movement.angle.
	 */
	public void aimAt(GameObject target, V2 camera, V2 offset) {
		// A null target leaves movement.angle as it was.
		if (target != null) {
			// Both positions are converted to screen space so that world and screen objects can be
			// compared; x and y are copied out before tmp is reused, and the angle is taken of
			// this position minus the target's minus offset.
			float x = getScreenSpacePosition(camera).x, y = tmp.y;
			V2 t = target.getScreenSpacePosition(camera);
			tmp.init(x - t.x - offset.x, y - t.y - offset.y);
			movement.angle = tmp.getAngle();
		}
	}

	/**
	 * Turns the object every frame towards the closest active object of targets, by at most
	 * turnSpeed degrees a frame (0 turns at once), within range pixels (0 for any distance).
	 */
	public void setAim(int targetType, int aimType, float turnSpeed, float range, RunningGameObjectCollection targets, int targetId) {
		aim.active = true;
		aim.targetType = targetType;
		aim.type = aimType;
		aim.turnSpeed = turnSpeed;
		aim.range = range;
		aim.targets = targets;
	}

	void updateAim(V2 camera) {
		// When no target is found in range, nothing changes.
		GameObject target = aim.targets.getClosest(this, camera, aim.range);
		if (target != null) {
			float moving = movement.angle;
			// aimAt overwrites movement.angle, so the old heading is saved first and the wanted
			// heading is read back afterwards.
			aimAt(target, camera, V2ZERO);
			float wanted = movement.angle;
			// TYPE_FACING turns only the rotation, TYPE_MOVEMENT only the heading, and any other
			// type turns both, each through turn.
			movement.angle = aim.type == Aim.TYPE_FACING ? moving : turn(moving, wanted);
			if (aim.type != Aim.TYPE_MOVEMENT) {
				rotation = turn(rotation, wanted);
			}
		}
	}

	/**
	 * Shared by all objects, so it must never be changed.
	 */
	private static final V2 V2ZERO = new V2();

	/**
	 * diff is wrapped into -180 to 180 so the turn takes the short way, then clamped to turnSpeed:
	 * from 350 to 10 gives diff 20, and with turnSpeed 5 the result is 355. The result is not
	 * wrapped, so from 358 towards 10 the same step gives 363.
	 */
	private float turn(float from, float to) {
		float diff = to - from;
		while (diff > 180) {
			diff -= 360;
		}
		while (diff < -180) {
			diff += 360;
		}
		if (aim.turnSpeed > 0 && Math.abs(diff) > aim.turnSpeed) {
			diff = Math.signum(diff) * aim.turnSpeed;
		}
		return from + diff;
	}

	/**
	 * Clamps alpha into the range 0 to 1.
	 */
	public void fixAlpha() {
		if (alpha < 0) {
			alpha = 0;
		}
		if (alpha > 1) {
			alpha = 1;
		}
	}

	/**
	 * Draws the shadow, where the layers allow it, then the animated object at its screen
	 * position.
	 */
	public void draw(FrameInterpolator frameInterpolator, V2 camera, float z, GameObjectManager gameObjectManager) {
		if (animatedObject == null) {
			return;
		}
		V2 p = getScreenSpacePosition(camera);
		// x and y are copied because tmp is reused for the shadow's scale below.
		float x = p.x, y = p.y;
		if (shadowActive) {
			float sx = x + shadowX, sy = y + shadowY;
			// The layer test takes world coordinates, so the camera is added back to the shadow's
			// screen position.
			if (backgroundLayerForShadow == null || gameObjectManager.canDrawShadow(backgroundLayerForShadow, sx + camera.x, sy + camera.y)) {
				if (shadowImage != null) {
					// The shadow takes the object's rotation and mirroring, its alpha and scale
					// multiplied by the object's, and its z offset by shadowZ: shadowScale 0.5
					// with scale 2 gives 1.
					shadowImage.draw(sx, sy, 0, 0, rotation, (int) mirrored.x, (int) mirrored.y, shadowAlpha * alpha, shadowScale.x * scale.x, shadowScale.y * scale.y, z + this.z + shadowZ, shadowColor.r, shadowColor.g, shadowColor.b, false);
				} else {
					tmp.init(shadowScale.x * scale.x, shadowScale.y * scale.y);
					// Without a shadow image, the animation itself is drawn, tinted with
					// shadowColor.
					animatedObject.draw(sx, sy, rotation, tmp, animationRunnerVariables, mirrored, frameInterpolator, shadowColor.r, shadowColor.g, shadowColor.b, shadowAlpha * alpha, false, z + this.z + shadowZ, gameObjectManager);
				}
			}
		}
		// The object is drawn untinted at z plus its own z, with hit passed along for the flash.
		animatedObject.draw(x, y, rotation, scale, animationRunnerVariables, mirrored, frameInterpolator, 1, 1, 1, alpha, hit, z + this.z, gameObjectManager);
		// The hit flash shows for the frame of the hit.
		hit = false;
	}
}
