/*
 * Caches AnimatedImage objects by file name in two parallel fixed arrays, with capacity fixed at
 * MAX_NUM_IMAGES distinct names. getImage and getAnimation share one cache and one counter.
 * Whichever is called first for a name decides how its AnimatedImage is built, and later calls
 * with that name return the same instance through either method.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.gameobject.animation.AnimatedImage;

public class AnimatedImageCollection {
	public static final int MAX_NUM_IMAGES = 200;
	String[] imageNames = new String[MAX_NUM_IMAGES];
	AnimatedImage[] animatedImages = new AnimatedImage[MAX_NUM_IMAGES];
	
	private int numImages = 0;
	private ImageCollection imageCollection;
	private AnimatedImage nullImage;

	public AnimatedImageCollection(ImageCollection imageCollection) {
		this.imageCollection = imageCollection;
		nullImage = new AnimatedImage(imageCollection.getNullImage(), "");
	}
	
	/**
	 * Searches the cached names linearly. On a miss, it wraps the single image from
	 * ImageCollection and stores it at slot numImages. It returns that slot after incrementing
	 * numImages, hence the numImages - 1.
	 */
	public AnimatedImage getImage(String imageFilename) {
		for (int i=0; i < numImages; i++) {
			if (imageFilename.equals(imageNames[i])) {
				return animatedImages[i];
			}
		}
		
		animatedImages[numImages] = new AnimatedImage(imageCollection.getImage(imageFilename),imageFilename);
		imageNames[numImages++] = imageFilename;
		return animatedImages[numImages - 1];
	}

	public AnimatedImage getAnimation(String imageFilename) {
		for (int i=0; i < numImages; i++) {
			if (imageFilename.equals(imageNames[i])) {
				return animatedImages[i];
			}
		}
		
		// On a miss, the AnimatedImage is built from the name and the ImageCollection itself
		// rather than from one image fetched in advance.
		animatedImages[numImages] = new AnimatedImage(imageFilename,imageCollection);
		imageNames[numImages++] = imageFilename;
		return animatedImages[numImages - 1];
	}
	
	public AnimatedImage getNullImage() {
		return nullImage;
	}
}
