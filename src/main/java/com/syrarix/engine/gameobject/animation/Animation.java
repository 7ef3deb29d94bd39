/*
 * Holds one animation's frames as read from a stream. It leaves timing to
 * AnimationRunnerVariables, and drawing and emitting to the frame on show. draw and checkEmitters
 * clamp the runner's frame index and pass that frame its successor, which may be the end marker,
 * so the shown frame sees both ends of its span.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.util.V2;

/**
 * Key frames with an end behaviour. The last frame only marks the end: its time is the
 * animation's length.
 */
public class Animation {
	public AnimationFrame[] frames;
	private int endType;

	/**
	 * Reads int end type (AnimationRunnerVariables LOOP, ONCE_STAND or ONCE_REMOVE), int number
	 * of frames (the end marker included), then each frame as AnimationFrame.load reads it.
	 */
	public void load(Stream stream, AnimatedImageCollection imageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, SoundEffectCollection soundEffectCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection) {
		endType = stream.readInt();
		// With only one frame, frameIndex gives 0 and next returns null.
		frames = new AnimationFrame[stream.readInt()];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new AnimationFrame();
			frames[i].load(stream, imageCollection, gameObjectPropertiesCollection, soundEffectCollection, bulletPatternSequenceCollection);
		}
	}

	/**
	 * True when a ONCE_REMOVE animation has finished.
	 */
	public boolean update(AnimationRunnerVariables animationRunnerVariables) {
		// endType is passed along so the runner decides between looping, stopping and removal.
		return animationRunnerVariables.update(frames, endType);
	}

	/**
	 * The frame shown: the runner's frame, kept before the end marker.
	 */
	private int frameIndex(AnimationRunnerVariables v) {
		// With 5 frames and the runner at frame 7, frame 3 is shown; a negative frame shows 0.
		return Math.max(0, Math.min(v.frame, frames.length - 2));
	}

	private AnimationFrame next(int frame) {
		// For the last shown frame this returns the end marker; it returns null only when the
		// animation has a single frame.
		return frame + 1 < frames.length ? frames[frame + 1] : null;
	}

	public void draw(float x, float y, float rotation, AnimationRunnerVariables v, V2 mirrored, FrameInterpolator frameInterpolator, float r, float g, float b, float a, V2 scale, boolean hit, float parentZ, GameObjectManager gameObjectManager) {
		int f = frameIndex(v);
		frames[f].draw(x, y, rotation, mirrored, next(f), v, frameInterpolator, r, g, b, a, scale, hit, parentZ, gameObjectManager);
	}

	public void checkEmitters(AnimationRunnerVariables v, int overrideType, float x, float y, float rotation, V2 mirrored, GameObjectManager gameObjectManager, GameObject creator, V2 scale) {
		int f = frameIndex(v);
		// Takes the interpolator from the manager, whereas draw receives one from its caller.
		frames[f].checkEmitters(next(f), overrideType, x, y, rotation, mirrored, v.time, gameObjectManager, creator, gameObjectManager.frameInterpolator, scale);
	}
}
