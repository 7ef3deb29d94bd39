/*
 * Holds one keyframe of a skeletal animation: a start time, an optional sound and a joint tree.
 * rootJoint keeps the loaded pose. viewJoint is a working copy that is reset from rootJoint and
 * then interpolated toward the next frame's pose, mirrored, scaled and aimed before it is drawn or
 * its emitters are checked. Both draw and checkEmitters therefore overwrite viewJoint on each
 * call.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.util.V2;

public class AnimationFrame {

	/**
	 * time is the frame's start on the animation clock, and elapsed time into the frame is
	 * measured from it.
	 */
	public int time, soundTime;
	public Joint rootJoint;
	public Joint viewJoint;
	public SoundAdapter sound = null;

	public void load(Stream stream, AnimatedImageCollection imageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, SoundEffectCollection soundeffectCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection) {
		// Reads, in order, the start time, the sound name, the sound time and then the joint tree.
		// A missing, empty or literal null sound name leaves sound unset.
		time = stream.readInt();
		String soundName = stream.readString();
		if (soundName != null && !"".equals(soundName) && !"null".equals(soundName)){
			sound = soundeffectCollection.get("sounds/" + soundName);
		}
		soundTime = stream.readInt();
		rootJoint = new Joint();
		viewJoint = new Joint();
		rootJoint.load(stream, AnimatedObject.nullJoint, imageCollection, gameObjectPropertiesCollection, bulletPatternSequenceCollection);
		// viewJoint starts as a copy of the loaded tree, so set can later match its joints by id.
		viewJoint.copy(rootJoint, AnimatedObject.nullJoint);
	}

	public void checkEmitters(AnimationFrame nextFrame, int type, float x, float y,
			float rotation, V2 mirrored, int time, GameObjectManager gameObjectManager,
			GameObject objectCreator, FrameInterpolator frameInterpolator, V2 scale) {
		// Example: a frame starting at 100, the next frame at 300, and time 150 give both t and
		// timeIntoFrame as 50, out of a span of 200.
		int t = time - this.time;
		// first, set the viewJoint to this frame's rootJoint
		set(viewJoint, rootJoint);
		if (nextFrame != null) {
			int totalFrameTime = nextFrame.time - this.time;
			int timeIntoFrame = time - this.time;
			frameInterpolator.animateJoint(viewJoint, rootJoint, nextFrame.rootJoint, timeIntoFrame, totalFrameTime);
		}
		if (mirrored.x != 1f)
			viewJoint.mirrorX();
		if (mirrored.y != 1f)
			viewJoint.mirrorY();
		if (scale.x != 1 || scale.y != 1) {
			viewJoint.scale(scale);
		}
		// Aiming uses camera-relative coordinates here, while the emitters below get the world
		// position x, y.
		checkAimings(x - gameObjectManager.getEngine().getGlobalEvents().getCameraX(), y - gameObjectManager.getEngine().getGlobalEvents().getCameraY(), rotation, viewJoint, gameObjectManager);
		viewJoint.emitterCheck(type, x, y, rotation, t, gameObjectManager, objectCreator);
	}

	public void draw(float x, float y, float rotation, V2 mirrored,
			AnimationFrame nextFrame, AnimationRunnerVariables av, FrameInterpolator frameInterpolator,
			float r, float g, float b, float a, V2 scale, boolean hit, float parentZ, GameObjectManager gameObjectManager) {
		if (nextFrame != null) {
			// first, set the viewJoint to this frame's rootJoint
			set(viewJoint, rootJoint);
			int totalFrameTime = nextFrame.time - this.time;
			int timeIntoFrame = av.time - this.time;
			frameInterpolator.animateJoint(viewJoint, rootJoint, nextFrame.rootJoint, timeIntoFrame, totalFrameTime);
			if (mirrored.x != 1f)
				viewJoint.mirrorX();
			if (mirrored.y != 1f)
				viewJoint.mirrorY();
			if (scale.x != 1 || scale.y != 1) {
				viewJoint.scale(scale);
			}
			checkAimings(x, y, rotation, viewJoint, gameObjectManager);
			viewJoint.draw(x, y, rotation, av.time - this.time, r, g, b, a, scale,
					hit, parentZ);
		} else {
			// The last frame has nothing to blend toward, so its loaded pose is drawn as it is,
			// without the mirror, scale and aim steps that are applied to viewJoint.
			rootJoint.draw(x, y, rotation, av.time - this.time, r, g, b, a, scale,
					hit, parentZ);
		}
	}


	private void checkAimings(float x, float y, float rotation, Joint viewJoint, GameObjectManager gameObjectManager) {
		viewJoint.checkAimings(x, y, rotation, gameObjectManager);
	}

	/**
	 * Copies the pose fields recursively. Emitters are matched by index, so dest needs at least as
	 * many as src. Children are matched by id, and a child missing in dest is skipped.
	 */
	public void set(Joint dest, Joint src) {
		dest.position.x = src.position.x;
		dest.position.y = src.position.y;
		dest.rotation = src.rotation;
		dest.autoAimSpeed = src.autoAimSpeed;
		dest.autoAimType = src.autoAimType;
		dest.imageMirrorX = src.imageMirrorX;
		dest.imageMirrorY = src.imageMirrorY;
		dest.imagePivotX = src.imagePivotX;
		dest.imagePivotY = src.imagePivotY;
		dest.imagePivotRotation = src.imagePivotRotation;
		for (int e = 0; e < src.emitters.length; e++) {
			dest.emitters[e].set(src.emitters[e]);
		}
		for (int c = 0; c < src.children.length; c++) {
			Joint j = dest.getById(src.children[c].id);
			if (j != null) {
				set(j, src.children[c]);
			}
		}
	}

	/**
	 * A frame loaded without a sound name stays silent.
	 */
	public void playSound() {
		if (sound != null) {
			sound.play(50, false);
		}
	}

	public void checkAndSetAim(String jointName, int autoAimType) {
		rootJoint.checkAndSetAim(jointName, autoAimType);
	}

	public void replaceAllImages(String originalImageName, Image2D newImage) {
		rootJoint.replaceAllImages(originalImageName, newImage);
	}
}
