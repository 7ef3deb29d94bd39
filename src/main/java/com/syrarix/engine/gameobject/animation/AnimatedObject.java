/*
 * Loads a set of skeletal animations from a binary stream and is the entry point for drawing them,
 * updating them and setting up aiming and image replacement. The stream starts with an int count,
 * and then each Animation reads its own data in turn from the same stream, so the format fixes the
 * order. After loading, the z depths of the joints in every frame are rescaled into one shared
 * range, so draw depth is comparable across all animations of the object.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.util.V2;

public class AnimatedObject {
	public static final float MAX_Z_DEPTH = .1f;
	private String filename;
	public Animation animations[];
	/**
	 * Shared placeholder parent passed to each frame's root joint during loading. It is created on
	 * the first construction and reused by every later one.
	 */
	public static Joint nullJoint = null;


	public AnimatedObject(Resources resources, String filename, AnimatedImageCollection imageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, SoundEffectCollection soundEffectCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection) {
        if (nullJoint == null){
            nullJoint = new Joint();
        }
		this.filename = filename;
		Stream stream = resources.startStream(filename);
		int numAnimations = stream.readInt();
		animations = new Animation[numAnimations];
		for (int i = 0; i < numAnimations; i++) {
			animations[i] = new Animation();
			animations[i].load(stream, imageCollection, gameObjectPropertiesCollection, soundEffectCollection, bulletPatternSequenceCollection);
		}
		stream.close();
		// Runs only after every animation is loaded, because the z range is taken over all of them
		// together.
		normalizeZ();
	}
	
	/**
	 * Maps all joint z values into 0 to MAX_Z_DEPTH. Example: z spanning -2 to 3 gives norm 2 and
	 * dist 5 / 0.1 = 50, so -2 becomes 0 and 3 becomes 0.1.
	 */
	private void normalizeZ() {
		float zSmallest = 99999f;
		float zLargest = -99999f;
		for (int i = 0; i < animations.length; i++) {
			for (int j = 0; j < animations[i].frames.length; j++) {
				float z = animations[i].frames[j].rootJoint.getSmallestZ();
				if (z < zSmallest){
					zSmallest = z;
				}
				z = animations[i].frames[j].rootJoint.getLargestZ();
				if (z > zLargest){
					zLargest = z;
				}
			}
		}
		float norm = -zSmallest;
		float dist = zLargest - zSmallest;
		// A flat z range would make dist zero; with dist set to 1, every z ends at 0 after the
		// shift.
		if (dist == 0f){
			dist = 1f;
		}
		dist = dist / MAX_Z_DEPTH;
		
		for (int i = 0; i < animations.length; i++) {
			for (int j = 0; j < animations[i].frames.length; j++) {
				animations[i].frames[j].rootJoint.addToZ(norm);
				animations[i].frames[j].rootJoint.divZ(dist);
			}
		}		
	}

	public void draw(float x, float y, float rotation, V2 scale,
			AnimationRunnerVariables animationRunnerVariables, V2 mirrored, FrameInterpolator frameInterpolator,
			float r, float g, float b, float a, boolean hit, float parentZ, GameObjectManager gameObjectManager) {
		// The animation index in animationRunnerVariables selects the entry, and it must lie
		// inside the animations array.
		animations[animationRunnerVariables.animation].draw(x, y, rotation, animationRunnerVariables,
				mirrored, frameInterpolator, r, g, b, a, scale, hit, parentZ, gameObjectManager);
	}

	public boolean update(AnimationRunnerVariables animationRunnerVariables) {
		return animations[animationRunnerVariables.animation].update(animationRunnerVariables);
	}

	public void setAutoAimFor(String name, int type) {
		for (int i = 0; i < animations.length; i++) {
			for (int j = 0; j < animations[i].frames.length; j++) {
				animations[i].frames[j].checkAndSetAim(name, type);
			}
		}
	}

	/**
	 * replace all images in a AnimatedObject animation
	 *
	 * @param originalImageName the original image filename
	 * @param newImage the new image instance
	 */
	public void replaceAllImages(String originalImageName, Image2D newImage) {
		for (int i = 0; i < animations.length; i++) {
			for (int j = 0; j < animations[i].frames.length; j++) {
				animations[i].frames[j].replaceAllImages(originalImageName, newImage);
			}
		}
	}
}
