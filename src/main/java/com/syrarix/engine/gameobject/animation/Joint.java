/*
 * Models a jointed sprite as a tree of joints, each with an image, an offset from its parent,
 * emitters and child joints. load reads the tree from a stream depth-first and copy clones it, and
 * both set each child's mother to its parent. draw, emitterCheck and checkAimings walk the tree
 * top-down, rotating each joint's offset by the rotation built up along its parents and adding it
 * to the parent's position, so children move and turn with their ancestors. The other recursive
 * methods mirror, rescale, reorder by priority, count or search the whole subtree.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.Emitter;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.util.V2;

public class Joint {
	
	public static final int AIM_NONE = 0;
	public static final int AIM_AT_MAIN = 1;
	public static final int AIM_AT_CLOSEST_ENEMY = 2;
	
	public String id;
	/**
	 * Draw depth; draw adds minPrio to it, and the Z methods read or change it across the subtree.
	 */
	public float priority;
	public AnimatedImage image;
	
	public float imagePivotX, imagePivotY;
	public float imagePivotRotation;
	
	public V2 position;
	public float offsetRotation;
	public float scaleX, scaleY;
	
	public boolean shouldRotateImageWithRotation;
	public float rotation;
	
	/**
	 * Signs of 1 or -1 passed to the image as mirror factors; the mirror methods flip them.
	 */
	public int imageMirrorX = 1, imageMirrorY = 1;
	public float alpha = 1;
	
	public int interpolation = 0;
	
	public Joint mother;
	public Joint[] children;
	public boolean selected, jointSelected;
	
	public Emitter[] emitters;
	
	public int autoAimSpeed;
	public int autoAimType;
	
	/**
	 * Reads this joint's fields, then its emitters, then each child recursively, so the stream
	 * holds the tree depth-first with a count before each list. The auto-aim fields are not read
	 * and stay at AIM_NONE.
	 */
	public void load(Stream istream, Joint mother, AnimatedImageCollection imageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection) {
		
		this.mother = mother;
		id = istream.readString();

		String imgFilename = istream.readString();
		// Either marker gives the collection's null image; a name containing _a0 is loaded as an
		// animation, any other as a still image.
		if ("-".equals(imgFilename) || "null".equals(imgFilename)) {
			image = imageCollection.getNullImage();
		} else {
			if (StaticHolder.StringFunctions.contains(imgFilename, "_a0"))
				image = imageCollection.getAnimation(imgFilename);
			else
				image = imageCollection.getImage(imgFilename);
		}

		imagePivotX = istream.readFloat();
		imagePivotY = istream.readFloat();
		imagePivotRotation = istream.readFloat();

		position = new V2();
		position.x = istream.readFloat();
		position.y = istream.readFloat();

		offsetRotation = istream.readFloat();

		scaleX = istream.readFloat();
		scaleY = istream.readFloat();

		shouldRotateImageWithRotation = istream.readInt() == 1;

		rotation = istream.readFloat();

		priority = istream.readFloat();
		imageMirrorX = istream.readInt();
		imageMirrorY = istream.readInt();
		alpha = istream.readFloat();
		interpolation = istream.readInt();

		// EMITTERS

		int numberOfEmitters = istream.readInt();
		emitters = new Emitter[numberOfEmitters];
		for (int i = 0; i < numberOfEmitters; i++) {
			emitters[i] = new Emitter();

			// read/load emitter

			emitters[i].load(istream, gameObjectPropertiesCollection, bulletPatternSequenceCollection);
		}

		// CHILDREN JOINTS

		int numberOfChildren = istream.readInt();
		children = new Joint[numberOfChildren];
		for (int i = 0; i < numberOfChildren; i++) {

			Joint child = new Joint();
			child.load(istream, this, imageCollection, gameObjectPropertiesCollection, bulletPatternSequenceCollection);

			children[i] = child;
		}
	}
	
	/**
	 * Scratch vector holding this joint's rotated offset; each joint has its own, so a child's
	 * draw does not overwrite the parent's value while the parent loops over its children.
	 */
	V2 tmpVector = new V2();
	
	public void draw(float x, float y, float rotation, int frameTime, float r, float g, float b, float alpha, V2 scale, boolean objectHitOverlayEffect, float minPrio) {
		
		tmpVector.x = position.x;
		tmpVector.y = position.y;
		// The offset turns by the joint's own offsetRotation plus the rotation passed down from
		// the parent.
		tmpVector.rotate(offsetRotation + rotation);
		
		// Only when the flag is set does the image turn with the joint's accumulated rotation;
		// otherwise it keeps just its pivot rotation.
		if (shouldRotateImageWithRotation) {
			image.draw(tmpVector.x + x, tmpVector.y + y,
					imagePivotX, imagePivotY,
					this.rotation + rotation + imagePivotRotation,
					imageMirrorX, imageMirrorY,
					this.alpha * alpha, scaleX * scale.x, scaleY * scale.y,
					priority + minPrio,
					frameTime,
					r, g, b, objectHitOverlayEffect);
		} else {
			image.draw(tmpVector.x + x, tmpVector.y + y,
					imagePivotX, imagePivotY,
					imagePivotRotation,
					imageMirrorX, imageMirrorY,
					this.alpha * alpha, scaleX * scale.x, scaleY * scale.y, priority + minPrio,
					frameTime,
					r, g, b, objectHitOverlayEffect);
		}

		// Children get this joint's world position and its rotation added to the inherited one; a
		// joint at rotation 90 drawn with rotation 10 passes 100 down.
		for (int i = 0; i < children.length; i++)
			children[i].draw(tmpVector.x + x, tmpVector.y + y, this.rotation + rotation, frameTime, r, g, b, alpha, scale, objectHitOverlayEffect, minPrio);
	}
	
	/**
	 * Deep-copies the subtree with new positions, emitters and child joints, but shares the image
	 * object with the source.
	 */
	public void copy(Joint copy, Joint mother) {
		
		this.mother = mother;
		id = copy.id;
		image = copy.image;
		
		imagePivotX = copy.imagePivotX;
		imagePivotY = copy.imagePivotY;
		imagePivotRotation = copy.imagePivotRotation;
		
		position = new V2();
		position.x = copy.position.x;
		position.y = copy.position.y;
		
		offsetRotation = copy.offsetRotation;
		scaleX = copy.scaleX;
		scaleY = copy.scaleY;

		shouldRotateImageWithRotation = copy.shouldRotateImageWithRotation;
		rotation = copy.rotation;

		priority = copy.priority;
		imageMirrorX = copy.imageMirrorX;
		imageMirrorY = copy.imageMirrorY;
		alpha = copy.alpha;
		interpolation = copy.interpolation;
		autoAimSpeed = copy.autoAimSpeed;
		autoAimType = copy.autoAimType;
		
		// copy emitters
		int numEmitters = copy.emitters.length;
		emitters = new Emitter[numEmitters];
		for (int i = 0; i < numEmitters; i++) {
			
			emitters[i] = new Emitter();
			emitters[i].copy(copy.emitters[i]);
		}
		
		// copy children
		int numberOfChildren = copy.children.length;
		children = new Joint[numberOfChildren];
		for (int i = 0; i < numberOfChildren; i++) {

			Joint child = new Joint();
			child.copy(copy.children[i], this);
			
			children[i] = child;
		}
	}
	
	/**
	 * Depth-first search returning the first joint whose id matches, this one first, or null when
	 * none does.
	 */
	public Joint getById(String id) {

		if (this.id.equals(id))
			return this;
		
		for (int i = 0; i < children.length; i++) {
			Joint nJ = children[i].getById(id);
			
			if (nJ != null)
				return nJ;
		}
			
		return null;
	}
	
	/**
	 * Mirrors across the vertical axis by negating the x offset, x pivot and both rotations and
	 * flipping the x mirror sign, then repeats for emitters and children; rotation 30 becomes -30.
	 */
	public void mirrorX() {

		rotation = -rotation;
		
		position.x = -position.x;
		
		imagePivotX = -imagePivotX;
		imagePivotRotation = -imagePivotRotation;
		
		imageMirrorX = -imageMirrorX;

		for (int i = 0; i < emitters.length; i++) {

			emitters[i].mirrorX();
		}
		
		for (int i = 0; i < children.length; i++) {

			children[i].mirrorX();
		}
	}
	
	/**
	 * Same as mirrorX, on the y axis.
	 */
	public void mirrorY() {

		rotation = -rotation;
		
		position.y = -position.y;
		
		imagePivotY = -imagePivotY;
		imagePivotRotation = -imagePivotRotation;
		
		imageMirrorY = -imageMirrorY;

		for (int i = 0; i < emitters.length; i++) {

			emitters[i].mirrorY();
		}
		
		for (int i = 0; i < children.length; i++) {

			children[i].mirrorY();
		}
	}
	
	/**
	 * Adds the subtree's joint count to the accumulator passed in; a root with two leaf children
	 * called with 0 gives 1, then 2, then 3.
	 */
	public int getNumberOfJoints(int numJoints) {

		int numJ = numJoints + 1;
		
		for (int i = 0; i < children.length; i++) {

			numJ = children[i].getNumberOfJoints(numJ);
		}
		
		return numJ;
	}

	public void emitterCheck(int type, float x, float y, float rotation, int frameTime, GameObjectManager man, GameObject ignoreObject) {
		
		tmpVector.x = position.x;
		tmpVector.y = position.y;
		tmpVector.rotate(offsetRotation + rotation);
		
		for (int i = 0; i < emitters.length; i++) {
			
			Emitter e = emitters[i];

			// Emitters also get the pivot rotation, which children do not inherit.
			e.check(type, x + tmpVector.x, y + tmpVector.y, this.rotation + rotation + imagePivotRotation, frameTime, man, ignoreObject);
		}
		
		// The rotated offset is worked out again before the children take their positions from it.
		tmpVector.x = position.x;
		tmpVector.y = position.y;
		tmpVector.rotate(offsetRotation + rotation);
		
		for (int i = 0; i < children.length; i++) {
			children[i].emitterCheck(type, x + tmpVector.x, y + tmpVector.y, this.rotation + rotation, frameTime, man, ignoreObject);
		}
	}
	
	public float getSmallestZ() {
		
		float smallest = priority;
		
		for (int i = 0; i < children.length; i++) {
			
			float childZ = children[i].getSmallestZ();
			if (childZ < smallest)
				smallest = childZ;
		}
		
		return smallest;
	}
	
	public void divZ(float mod) {
		
		this.priority /= mod;
		
		for (int i = 0; i < children.length; i++) {
			
			children[i].divZ(mod);
		}
	}
	
	public void addToZ(float mod) {
		
		this.priority += mod;
		
		for (int i = 0; i < children.length; i++) {
			
			children[i].addToZ(mod);
		}
	}
	
	/**
	 * Gives every joint in the subtree the same priority, so their relative order is lost.
	 */
	public void setZ(float z) {
		
		this.priority = z;
		
		for (int i = 0; i < children.length; i++) {
			
			children[i].setZ(z);
		}
	}
	
	public float getLargestZ() {
		
		float largest = priority;
		
		for (int i = 0; i < children.length; i++) {
			
			float childZ = children[i].getLargestZ();
			if (childZ > largest)
				largest = childZ;
		}
		
		return largest;
	}
	
	/**
	 * Scales only offsets, not scaleX or scaleY; since each offset is relative to its parent,
	 * scaling all of them scales the layout about the root.
	 */
	public void scale(V2 scale) {
		
		position.x *= scale.x;
		position.y *= scale.y;
		
		for (int i = 0; i < children.length; i++) {
			children[i].scale(scale);
		}
	}
	
	/**
	 * For AIM_AT_MAIN, sets this joint's rotation to the manager's angle from the point x, y minus
	 * the inherited rotation, so the total equals that angle; children then inherit the aimed
	 * angle.
	 */
	public void checkAimings(float x, float y, float rotation, GameObjectManager man) {
		
		tmpVector.x = position.x;
		tmpVector.y = position.y;
		tmpVector.rotate(offsetRotation + rotation);

		float calcRot = this.rotation + rotation;
		
		if (autoAimType == AIM_NONE) {

			// nothing
		} else if (autoAimType == AIM_AT_MAIN) {
			
			calcRot = man.getAngleToClosestMainScreenSpace(x, y);
			
			this.rotation = calcRot - rotation;
		} else if (autoAimType == AIM_AT_CLOSEST_ENEMY) {
			
			// NOT IMPLEMENTED
		}
		
		for (int i = 0; i < children.length; i++) {
			
			children[i].checkAimings(x + tmpVector.x, y + tmpVector.y, calcRot, man);
		}
	}

	public void checkAndSetAim(String jointId, int aimType) {

		// A match stops the descent, so joints below a matching joint are not changed; all other
		// branches are searched.
		if (id.equals(jointId))
			autoAimType = aimType;
		else {
			
			for (int i = 0; i < children.length; i++) {
				children[i].checkAndSetAim(jointId, aimType);
			}
		}
	}
	
	/**
	 * Passes the name and replacement to the image of every joint in the subtree.
	 */
	public void replaceAllImages(String originalImageName, Image2D newImage) {
		
		image.replaceImage(originalImageName, newImage);
		
		for (int i = 0; i < children.length; i++) {
			children[i].replaceAllImages(originalImageName, newImage);
		}
	}
}
