/*
 * Caches AnimatedObject instances by name, building each one on first request with the shared
 * image, sound, properties and pattern collections. setGameObjectPropertiesCollection is a
 * separate step because the properties collection takes this one in its constructor. It must run
 * before add builds anything, or new objects get null for both.
 */
package com.syrarix.engine.gameobject.animation;

import java.util.HashMap;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;

/**
 * Animated objects by .p2d name, each loaded once from "animatedobjects/".
 */
public class AnimatedObjectCollection {
	private Resources resources;
	private AnimatedImageCollection images;
	private SoundEffectCollection sounds;
	private GameObjectPropertiesCollection properties;
	private BulletPatternSequenceCollection patterns;
	private HashMap<String, AnimatedObject> animatedObjects = new HashMap<String, AnimatedObject>();

	public AnimatedObjectCollection(Resources resources, AnimatedImageCollection images, SoundEffectCollection sounds) {
		this.resources = resources;
		this.images = images;
		this.sounds = sounds;
	}

	public void setGameObjectPropertiesCollection(GameObjectPropertiesCollection properties, BulletPatternSequenceCollection patterns) {
		this.properties = properties;
		this.patterns = patterns;
	}

	public AnimatedObject add(String name) {
		AnimatedObject animatedObject = animatedObjects.get(name);
		if (animatedObject == null) {
			// The path adds "animatedobjects/" to the name, while the map key stays the bare name.
			animatedObject = new AnimatedObject(resources, "animatedobjects/" + name, images, properties, sounds, patterns);
			animatedObjects.put(name, animatedObject);
		}
		return animatedObject;
	}
}
