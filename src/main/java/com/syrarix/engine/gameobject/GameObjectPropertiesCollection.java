/*
 * Caches object properties by name and fills each new entry by reading its .g2d stream field by
 * field. The animated object and both scripts are looked up through their own collections while
 * the stream is read. load has no field markers, so its reads must stay in exactly the file's
 * order; moving or dropping one shifts every later field.
 */
package com.syrarix.engine.gameobject;

import java.util.HashMap;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.gameobject.animation.AnimatedObjectCollection;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.util.CollisionArea;

/**
 * Object properties by .g2d file name, each loaded once from "gameobjects/". An entry is cached
 * before it loads, as its animations may ask for it again.
 */
public class GameObjectPropertiesCollection {
	private Resources resources;
	private AnimatedObjectCollection animatedObjects;
	private ScriptCollection scripts;
	private HashMap<String, GameObjectProperties> properties = new HashMap<String, GameObjectProperties>();

	public GameObjectPropertiesCollection(Resources resources, AnimatedObjectCollection animatedObjects, AnimatedImageCollection images, ScriptCollection scripts) {
		this.resources = resources;
		this.animatedObjects = animatedObjects;
		this.scripts = scripts;
	}

	/**
	 * A known name returns its cached entry, even one whose load is still running further up the
	 * call stack and so is only partly filled.
	 */
	public GameObjectProperties get(String name) {
		GameObjectProperties p = properties.get(name);
		if (p == null) {
			p = new GameObjectProperties();
			// The stored name is the bare key; only the path passed to load gets the
			// "gameobjects/" folder.
			p.name = name;
			properties.put(name, p);
			load(p, "gameobjects/" + name);
		}
		return p;
	}

	/**
	 * Reads a .g2d file, in order (b is an int, 1 for true; an empty script name means none):
	 * int type, str animated object (.p2d), str default script, str dead script,
	 * int dead animation (-1 for none), b gravity, int fall, idle and jump animations,
	 * int impact action, b background collision, int energy, int score,
	 * int sprite collision type (3 for on), int collides with, b elevator, b auto clip,
	 * int number of collision areas, then per animation: b active, float x, float y, float width,
	 * float height.
	 */
	private void load(GameObjectProperties p, String filename) {
		Stream stream = resources.startStream(filename);
		p.type = stream.readInt();
		// Loading a new animated object hands it this collection, which is how a nested get for
		// the same name can happen while this entry is half read.
		p.animatedObject = animatedObjects.add(stream.readString());
		p.defaultScript = scripts.get(stream.readString());
		p.deadScript = scripts.get(stream.readString());
		p.deadAnimation = stream.readInt();
		// Flags are stored as ints, and only exactly 1 counts as true, so 2 or -1 read as false.
		p.gravity = stream.readInt() == 1;
		p.fallAnimation = stream.readInt();
		p.idleAnimation = stream.readInt();
		p.jumpAnimation = stream.readInt();
		p.impactAction = stream.readInt();
		p.bkgCollisionActive = stream.readInt() == 1;
		p.energy = stream.readInt();
		p.score = stream.readInt();
		p.spriteCollisionType = stream.readInt();
		p.collidesWith = stream.readInt();
		p.elevator = stream.readInt() == 1;
		p.autoClip = stream.readInt() == 1;
		// A count of 0 gives an empty array and skips the loop.
		p.collisionAreas = new CollisionArea[stream.readInt()];
		for (int i = 0; i < p.collisionAreas.length; i++) {
			CollisionArea area = new CollisionArea();
			area.active = stream.readInt() == 1;
			// Only x and y are written, so area.pos and area.size must already exist after
			// construction.
			area.pos.x = stream.readFloat();
			area.pos.y = stream.readFloat();
			area.size.x = stream.readFloat();
			area.size.y = stream.readFloat();
			p.collisionAreas[i] = area;
		}
		stream.close();
	}
}
