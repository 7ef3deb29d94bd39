/*
 * Describes one spawn point attached to a parent and fires it at the right tick. A spawn is either
 * a game object handed to GameObjectManager.emitObject or a bullet pattern handed to
 * emitBulletPattern. load reads one record from a stream in a fixed field order, and copy clones
 * an emitter that was already loaded. check is then called with the current time and the parent's
 * position and direction. It places the spawn by rotating the emitter's local offset by the
 * parent's direction and adding the parent's position. The prepared GameObject or
 * BulletPatternInitVariables is a single instance held by this emitter, and it is overwritten on
 * every firing.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequence;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

public class Emitter {
	/**
	 * Trigger kinds stored in type. ON_GLOBAL_EVENT, ON_DESTROYED and ON_HIT only fire when check
	 * receives the same value as overrideType.
	 */
	public static final int ONCE = 0;
	public static final int REPEATING_IMMEDIATE = 1;
	public static final int REPEATING_DELAYED = 2;
	public static final int ON_GLOBAL_EVENT = 3;
	public static final int ON_DESTROYED = 4;
	public static final int ON_HIT = 5;
	public static final int BULLETPATTERN_ONCE = 6;
	public static final int BULLETPATTERN_REPEAT = 7;
	/**
	 * Template object whose angle, speed, position and mirror are overwritten each time
	 * getGameObject prepares a spawn.
	 */
	public GameObject gameObject;
	public BulletPatternSequence bulletPatternSequence;
	public BulletPatternInitVariables bulletPatternInitVariables;
	public int type = ONCE;
	public V2 position;
	public float direction;
	public float speed;
	/**
	 * For ONCE and BULLETPATTERN_* this is the exact tick to fire at. For the REPEATING_* types it
	 * is the period.
	 */
	public int atTime;
	public String eventName;
	public Script script;
	/**
	 * Per-axis sign factors, 1 or -1, toggled by mirrorX and mirrorY and copied onto the spawned
	 * object.
	 */
	V2 mirrored = new V2();
	String filename;
	public boolean absoluteDirection;
	
	/**
	 * Stream order: name string, type int, x, y, direction floats, absolute-direction int (1 means
	 * true), speed float, atTime int, eventName string. The name gets ".b2s" for bullet pattern
	 * types and ".g2d" otherwise, and it is then looked up in the matching collection.
	 */
	public void load(Stream istream, GameObjectPropertiesCollection gameObjectPropertiesCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection) {
		filename = istream.readString();
		type = istream.readInt();
		if (type == BULLETPATTERN_ONCE || type == BULLETPATTERN_REPEAT) {
			filename += ".b2s";
			bulletPatternSequence = bulletPatternSequenceCollection.get(filename);
			bulletPatternInitVariables = new BulletPatternInitVariables();
			
		} else {
			filename += ".g2d";
			GameObjectProperties gameObjectProperties = gameObjectPropertiesCollection.get(filename);
			gameObject = new GameObject();
			gameObject.setProperties(gameObjectProperties);
			script = gameObjectProperties.defaultScript;
		}
		
		position = new V2();
		position.x = istream.readFloat();
		position.y = istream.readFloat();
		direction = istream.readFloat();
		// Any value other than 1 means the spawn direction is added to the parent's direction.
		absoluteDirection = istream.readInt() == 1;
		speed = istream.readFloat();
		atTime = istream.readInt();
		eventName = istream.readString();
		// Mirroring starts unflipped, so any earlier mirrorX or mirrorY on a reused emitter is
		// discarded.
		mirrored.x = 1.0f;
		mirrored.y = 1.0f;
	}

	/**
	 * Gets a new position and new init variables, so positioning this emitter does not disturb the
	 * source. gameObject, bulletPatternSequence and script are shared references, so copies
	 * prepare spawns on the same template object.
	 */
	public void copy(Emitter copy) {
		this.type = copy.type;
		this.bulletPatternInitVariables = new BulletPatternInitVariables();
		this.bulletPatternSequence = copy.bulletPatternSequence;
		this.gameObject = copy.gameObject;
		this.position = new V2();
		this.position.x = copy.position.x;
		this.position.y = copy.position.y;
		this.direction = copy.direction;
		this.absoluteDirection = copy.absoluteDirection;
		this.speed = copy.speed;
		this.atTime = copy.atTime;
		this.eventName = copy.eventName;
		this.mirrored.x = copy.mirrored.x;
		this.mirrored.y = copy.mirrored.y;
		this.script = copy.script;
		this.filename = copy.filename;
	}
	
	/**
	 * Angle example: direction 30 on a parent facing 45 gives 75, or 30 when absoluteDirection is
	 * set. The offset is rotated before the parent's position is added, so it turns with the
	 * parent.
	 */
	private GameObject getGameObject(float x, float y, float parentDirection) {
		gameObject.movement.angle = direction + parentDirection;
		if (absoluteDirection) {
			gameObject.movement.angle = direction;
		}
		
		gameObject.movement.speed = speed;
		gameObject.position.x = position.x;
		gameObject.position.y = position.y;
		gameObject.position.rotate(parentDirection);
		gameObject.position.x += x;
		gameObject.position.y += y;
		gameObject.mirrored.x = mirrored.x;
		gameObject.mirrored.y = mirrored.y;

		
		return gameObject;
	}

	/**
	 * Positioned the same way as getGameObject. createdBy is recorded so GameObjectManager can
	 * express the position relative to it.
	 */
	private BulletPatternInitVariables getBulletPatternSequence(float x, float y, float parentDirection, GameObject createdBy) {
		bulletPatternInitVariables.angle = direction + parentDirection;
		if (absoluteDirection) {
			bulletPatternInitVariables.angle = direction;
		}
		// the computed angle is overridden: patterns always start at angle zero
		bulletPatternInitVariables.angle = 0;
		
		bulletPatternInitVariables.position.x = position.x;
		bulletPatternInitVariables.position.y = position.y;
		bulletPatternInitVariables.position.rotate(parentDirection);
		bulletPatternInitVariables.position.x += x;
		bulletPatternInitVariables.position.y += y;
		bulletPatternInitVariables.gameObject = createdBy;
		bulletPatternInitVariables.bulletPatternSequence = bulletPatternSequence;
		return bulletPatternInitVariables;
	}
	
	/**
	 * The direction parameter is the parent's direction and shadows the field. Bullet pattern
	 * types only fire when time equals atTime and ignore overrideType.
	 */
	public void check(int overrideType, float x, float y, float direction,	int time, GameObjectManager gameObjectManager, GameObject createdBy) {
		if ((type == BULLETPATTERN_ONCE || type == BULLETPATTERN_REPEAT) && atTime == time) {
			if (type == BULLETPATTERN_ONCE) {
				gameObjectManager.emitBulletPattern(getBulletPatternSequence(x,y,direction, createdBy),false);
			} else {
				gameObjectManager.emitBulletPattern(getBulletPatternSequence(x,y,direction, createdBy),true);
			}
		} else {
			boolean doCreate = false;
			if (type == ONCE && atTime == time) {
				doCreate = true;
			}

			// With atTime 30, this fires at ticks 0, 30, 60 and so on.
			if (type == REPEATING_IMMEDIATE && (time%atTime)==0) {
				doCreate = true;
			}

			// Same period, but tick 0 is skipped, so with atTime 30 the first firing is at 30.
			if (type == REPEATING_DELAYED && time!=0 && (time%atTime)==0) {
				doCreate = true;
			}

			// Event-driven firing: the caller passes the event kind, and an emitter of that kind
			// fires regardless of time.
			if (type == overrideType) {
				doCreate = true;
			}

			if (doCreate) {
				gameObjectManager.emitObject(gameObject.objectType, getGameObject(x,y,direction), script, createdBy);
			}
		}
	}
	
	public void mirrorX() {
		mirrored.x = -mirrored.x;
		// Reflects across the vertical axis, so 30 becomes 150. Applying it twice restores the
		// original because 180 - (180 - d) = d.
		direction = 180 - direction;
		position.x = -position.x;
	}
	
	public void mirrorY() {
		mirrored.y = -mirrored.y;
		// Reflects across the horizontal axis, so 30 becomes -30.
		direction = -direction;
		position.y = -position.y;
		
	}

	/**
	 * Restores mirror, direction and offset from another emitter by writing into the existing
	 * position. position must already exist, from load or copy.
	 */
	public void set(Emitter emitter) {
		mirrored.x = emitter.mirrored.x;
		mirrored.y = emitter.mirrored.y;
		direction = emitter.direction;
		position.x = emitter.position.x;
		position.y = emitter.position.y;
	}
	
}
