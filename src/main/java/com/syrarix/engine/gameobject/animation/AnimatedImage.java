/*
 * Maps elapsed time to one image out of a set of frames and draws that image. The frames and the
 * playback mode come from one of three places: a single image, a copy of another instance, or a
 * property file read through StaticHolder.Resources. getFrameForTime decides which frame is shown
 * under each playback mode, and draw, getWidth and getHeight all go through it. A frame index of
 * -1 means nothing is shown.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.ImageCollection;

public class AnimatedImage {

	public static final int MAX_NUM_FRAMES = 20;
	public static final int NONE = 0;
	public static final int LOOP = 1;
	public static final int ONCE_STAND = 2;
	public static final int ONCE_REMOVE = 3;
	public static final int PING_PONG = 4;
	public static final int ORDERED_LOOP = 5;
	public static final int ORDERED_STAND = 6;
    public static final int REVERSE_LOOP = 7;
	

	/**
	 * Stays NONE when the property file names a type not listed below, and NONE always shows frame
	 * 0.
	 */
	private int animationType = NONE;
	/**
	 * Time units per frame: getFrameForTime divides the elapsed time by this value to get the raw
	 * frame step.
	 */
	private int speed = 60;
	/**
	 * Play order of frame indices, used by ORDERED_LOOP and ORDERED_STAND; null for every other
	 * type.
	 */
	private int orderedFrames[] = null;
    private String filename;

	private Image2D image[];

	/**
	 * Wraps a single still image, and the type stays NONE, so this image is always drawn.
	 */
	public AnimatedImage(Image2D image, String filename){
		this.image = new Image2D[1];
		this.image[0] = image;
        this.filename = filename;
	}
	
	public AnimatedImage(AnimatedImage animatedImage){
		copy(animatedImage);
	}
	
	public AnimatedImage(String filename, ImageCollection imageCollection){
        this.filename = filename;
		// Reads the property file for images/filename. Row 0 holds the type name, the speed and
		// the frame count, and for ordered types column 3 of each row holds one entry of the play
		// order.
		String propertyFilename = StaticHolder.Resources.getPropertyFilename("images/" + filename);
		String data[][] = StaticHolder.Resources.loadTextDataFileAsString(propertyFilename);
		String animationType = data[0][0];
		if ("LOOP".equals(animationType)){
			this.animationType = LOOP;
		}
		if ("ONCE_STAND".equals(animationType)){
			this.animationType = ONCE_STAND;
		}
		if ("ONCE_REMOVE".equals(animationType)){
			this.animationType = ONCE_REMOVE;
		}
		if ("PING_PONG".equals(animationType)){
			this.animationType = PING_PONG;
		}
		if ("ORDERED_LOOP".equals(animationType)){
			this.animationType = ORDERED_LOOP;
		}
		if ("ORDERED_STAND".equals(animationType)){
			this.animationType = ORDERED_STAND;
		}
		speed = StaticHolder.Resources.parseIntFromString(data[0][1]);
		int frames = StaticHolder.Resources.parseIntFromString(data[0][2]);
		// From the file only ORDERED_LOOP and ORDERED_STAND can reach this branch, so only they
		// get a play order table, with one entry per data row.
		if (this.animationType >= ORDERED_LOOP){
			int orderedLength = data.length;
			orderedFrames = new int[orderedLength];
			for (int f = 0; f < orderedLength; f++){
				int frame = StaticHolder.Resources.parseIntFromString(data[f][3]);
				orderedFrames[f] = frame;
			}
		}
		image = new Image2D[frames];
		String animationFilename = StaticHolder.Resources.getAnimationFilename(filename);
		// Frames are fetched by index suffix: the base name plus 0.png, 1.png and so on, up to
		// frames minus 1.
		for (int f = 0; f < frames; f++){
			image[f] = imageCollection.getImage(animationFilename + f + ".png");
		}
	}
	
	public void setAnimationType(int type){
		animationType = type;
	}
	
	/**
	 * The frame array is a new array that holds the same image objects, while the ordered frame
	 * table is the very same array as the source's.
	 */
	public void copy(AnimatedImage animatedImage){
		this.image = new Image2D[animatedImage.image.length];
		this.animationType = animatedImage.animationType;
		this.speed = animatedImage.speed;
		System.arraycopy(animatedImage.image, 0, this.image, 0, this.image.length);
		this.orderedFrames = animatedImage.orderedFrames;
        this.filename = animatedImage.filename;
	}

	public void draw(float x, float y, float pivotX, float pivotY,
			float rotation, int mirroredX, int mirroredY,
			float alpha, float scaleX, float scaleY, float z, int time,
			float r, float g, float b, boolean hit) {
		// A ONCE_REMOVE animation past its end gives -1, and then nothing is drawn.
		int frame = getFrameForTime(time);
		if (frame >= 0)
			image[frame].draw(x, y, pivotX, pivotY, rotation, mirroredX, mirroredY, alpha, scaleX, scaleY, z, r, g, b, hit);
	}
	
	public int getWidth(int time) {
		int frame = getFrameForTime(time);
		// An ended ONCE_REMOVE animation (frame -1) draws nothing, so it has no size.
		return frame >= 0 ? image[frame].getWidth() : 0;
	}
	
	public int getHeight(int time) {
		int frame = getFrameForTime(time);
		return frame >= 0 ? image[frame].getHeight() : 0;
	}

	/**
	 * Turns elapsed time into a frame index. Example with speed 60 and 4 images at time 300: the
	 * raw frame is 5, so LOOP gives 1, ONCE_STAND gives 3 and ONCE_REMOVE gives -1.
	 */
	public int getFrameForTime(int time) {
		int frame = 0;
		if (animationType == NONE){
			return frame;
		}
		if (animationType == ORDERED_LOOP){
			// Example: speed 60, an order table of length 3, time 250: step 4, and 4 % 3 = 1, so
			// the second table entry is shown.
			int tFrame = (time / speed) % orderedFrames.length;
			frame = orderedFrames[tFrame];
		}
		else
		if (animationType == ORDERED_STAND){
			// Holds on the last table entry once the steps run past the end of the table.
			int tFrame = (time / speed);
			if (tFrame >= orderedFrames.length){
				return orderedFrames[orderedFrames.length - 1];
			}else{
				return orderedFrames[tFrame];
			}
		}
		else{
			frame = time / speed; 
		}
		
		if (animationType == REVERSE_LOOP){
			// Counts down from the last image: with 4 images, raw frames 0, 1, 2, 3, 4 give 3, 2,
			// 1, 0, 3.
			return (image.length - (1 + frame % image.length ));
		}
		else{
		
		if (frame >= image.length) {
			if (animationType == PING_PONG) {
				// Even passes play forward and odd passes play backward, so each end frame shows
				// twice. With 4 images, raw 4 gives 3, raw 5 gives 2, and raw 7 and 8 both give 0.
				if ((frame % (image.length * 2)) >= image.length) {
					frame = (image.length - (1 + frame % image.length));
				}
				else{
					frame = frame % image.length;
				}
			} else {
				if (animationType == LOOP){
					frame = frame % image.length;
				}
				else{
				if (animationType == ONCE_STAND){
					frame = image.length - 1;
				}
				else{
				if (animationType == ONCE_REMOVE){
					frame = -1;
				}	
				}
				}
			}
		}
		}
		
		return frame;
	}

	/**
	 * Only frame 0 is replaced, and only when the stored file name matches exactly.
	 */
	public void replaceImage(String originalImageName, Image2D newImage) {
		if (filename.equals(originalImageName)) {
			image[0] = newImage;
		}
	}
}
