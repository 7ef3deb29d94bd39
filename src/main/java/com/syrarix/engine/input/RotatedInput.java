/*
 * Maps direction button indices through one of four controller rotations, so a rotated controller
 * still reads as the intended direction. The constructor fills one four-entry lookup table per
 * rotation, indexed by WindowInputHelper's UP, DOWN, LEFT and RIGHT values 0 to 3. The two query
 * methods use that table to pick the physical slot in a WindowInputHelper's button or
 * buttonUnrepeat array.
 */
package com.syrarix.engine.input;

public class RotatedInput {
	/**
	 * The first index is a rotation constant, the second is the requested direction, and the value
	 * is the physical button slot to read.
	 */
	private int[][] buttonConversion = new int[4][];
	public static final int NONE = 0, RIGHT = 1, RIGHT_180 = 2, LEFT = 3;
	private WindowInputHelper helper;
	
	public RotatedInput(){
		//no rotation
		buttonConversion[NONE] = new int[4];
		buttonConversion[NONE][WindowInputHelper.LEFT] = WindowInputHelper.LEFT;
    	buttonConversion[NONE][WindowInputHelper.RIGHT] = WindowInputHelper.RIGHT;
    	buttonConversion[NONE][WindowInputHelper.UP] = WindowInputHelper.UP;
    	buttonConversion[NONE][WindowInputHelper.DOWN] = WindowInputHelper.DOWN;
    	
		//rotated to the right
    	buttonConversion[RIGHT] = new int[4];
    	// With RIGHT rotation, a request for LEFT reads the DOWN slot.
    	buttonConversion[RIGHT][WindowInputHelper.LEFT] = WindowInputHelper.DOWN;
    	buttonConversion[RIGHT][WindowInputHelper.RIGHT] = WindowInputHelper.UP;
    	buttonConversion[RIGHT][WindowInputHelper.UP] = WindowInputHelper.LEFT;
    	buttonConversion[RIGHT][WindowInputHelper.DOWN] = WindowInputHelper.RIGHT;
    	
    	//rotated left
    	buttonConversion[LEFT] = new int[4];
    	buttonConversion[LEFT][WindowInputHelper.LEFT] = WindowInputHelper.UP;
    	buttonConversion[LEFT][WindowInputHelper.RIGHT] = WindowInputHelper.DOWN;
    	buttonConversion[LEFT][WindowInputHelper.UP] = WindowInputHelper.RIGHT;
    	buttonConversion[LEFT][WindowInputHelper.DOWN] = WindowInputHelper.LEFT;
    	
    	//rotated 180
    	buttonConversion[RIGHT_180] = new int[4];
    	buttonConversion[RIGHT_180][WindowInputHelper.LEFT] = WindowInputHelper.RIGHT;
    	buttonConversion[RIGHT_180][WindowInputHelper.RIGHT] = WindowInputHelper.LEFT;
    	buttonConversion[RIGHT_180][WindowInputHelper.UP] = WindowInputHelper.DOWN;
    	buttonConversion[RIGHT_180][WindowInputHelper.DOWN] = WindowInputHelper.UP;
	}
	
	public boolean getRotatedPressed(WindowInputHelper input, int buttonIndex, int rotation){
		// Indices from 4 up are non-direction buttons and are read without conversion; for
		// example, index 4 (OK) reads button[4] under any rotation. Negative indices such as NONE
		// (-1) return false. For direction indices, rotation must be 0 to 3 for the table lookup
		// to succeed.
		if(buttonIndex >= 4)
    		return input.button[buttonIndex];
    	else if(buttonIndex >= 0)
    		return input.button[buttonConversion[rotation][buttonIndex]];
		return false;
	}
	
	public boolean getRotatedUnrepeat(WindowInputHelper input, int buttonIndex, int rotation){
		if(buttonIndex >= 4)
    		return input.buttonUnrepeat[buttonIndex];
    	else if(buttonIndex >=0)
    		return input.buttonUnrepeat[buttonConversion[rotation][buttonIndex]];
		return false;
	}
}
