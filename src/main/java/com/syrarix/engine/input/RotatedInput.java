package com.syrarix.engine.input;

public class RotatedInput {
	/**
	 * Row is the rotation (NONE, RIGHT, RIGHT_180, LEFT). Column is the requested direction in
	 * WindowInputHelper order UP=0, DOWN=1, LEFT=2, RIGHT=3, and the value is the raw slot read.
	 * E.g. rotation RIGHT asking LEFT reads DOWN.
	 */
	private int[][] buttonConversion = new int[4][];
	public static final int NONE = 0, RIGHT = 1, RIGHT_180 = 2, LEFT = 3;
	private WindowInputHelper helper;
	
	public RotatedInput(){
		//no rotation
		buttonConversion[0] = new int[4];
		buttonConversion[0][2] = 2;// left->left
    	buttonConversion[0][3] = 3;// right->right
    	buttonConversion[0][0] = 0;// up->up
    	buttonConversion[0][1] = 1;// down->down
    	
		//rotated to the right
    	buttonConversion[1] = new int[4];
    	buttonConversion[1][2] = 1;// left->down
    	buttonConversion[1][3] = 0;// right->up
    	buttonConversion[1][0] = 2;// up->left
    	buttonConversion[1][1] = 3;// down->right
    	
    	//rotated left
    	buttonConversion[3] = new int[4];
    	buttonConversion[3][2] = 0;// left->up
    	buttonConversion[3][3] = 1;// right->down
    	buttonConversion[3][0] = 3;// up->right
    	buttonConversion[3][1] = 2;// down->left
    	
    	//rotated 180
    	buttonConversion[2] = new int[4];
    	buttonConversion[2][2] = 3;// left->right
    	buttonConversion[2][3] = 2;// right->left
    	buttonConversion[2][0] = 1;// up->down
    	buttonConversion[2][1] = 0;// down->up
	}
	
	public boolean getRotatedPressed(WindowInputHelper inputInput, int buttonIndex, int rotation){
		// Only the four directions are remapped; other buttons pass straight through.
		if(buttonIndex >= 4)
    		return inputInput.button[buttonIndex];
    	else if(buttonIndex >= 0)
    		return inputInput.button[buttonConversion[rotation][buttonIndex]];
		return false;
	}
	
	public boolean getRotatedUnrepeat(WindowInputHelper inputInput, int buttonIndex, int rotation){
		if(buttonIndex >= 4)
    		return inputInput.buttonUnrepeat[buttonIndex];
    	else if(buttonIndex >=0)
    		return inputInput.buttonUnrepeat[buttonConversion[rotation][buttonIndex]];
		return false;
	}
}
