/*
 * Turns an InputAdapter's per-frame readings into two arrays: button holds whether each button is
 * currently down, and buttonUnrepeat is true only on the update where a button goes from up to
 * down. update must run once per frame before the queries. isPressed, isPressedUnrepeated and
 * getFirstPressedUnrepeatButton read the arrays through RotatedInput, so direction buttons follow
 * the controller rotation. The arrays are public, so they can also be written directly, copied
 * from another helper with set, or partly cleared.
 */
package com.syrarix.engine.input;

import com.syrarix.engine.adapters.InputAdapter;
import com.syrarix.engine.util.V2;

public class WindowInputHelper {
	/**
	 * There are fifteen slots, indices 0 to 14. FIRE_1 shares slot 4 with OK and FIRE_2 shares
	 * slot 5 with CANCEL, so each pair reads the same state. NONE (-1) is the no-button result and
	 * is not a slot.
	 */
	public static final int NUM_BUTTONS = 15, SCREEN_TOUCH = 14,
			NONE = -1, CANCEL = 5, OK = 4, // Force these to be the same,
											// shouldn't change
			UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3, FIRE_1 = OK, BACK = 7,
			FIRE_2 = CANCEL, START = 6, FIRE_3 = 8, FIRE_4 = 9, FIRE_5 = 10,
			FIRE_6 = 11, FIRE_7 = 12, FIRE_8 = 13;
	
	private InputAdapter input;
	public boolean[] button, buttonUnrepeat;
	private RotatedInput rotated;
	/**
	 * Holds a RotatedInput constant and stays at NONE (0) until setControllerRotation is called.
	 * It only changes which direction slot a query reads, not what update writes.
	 */
	private int rotation;

	public WindowInputHelper(InputAdapter input) {
		this.input = input;
		button = new boolean[NUM_BUTTONS];
		buttonUnrepeat = new boolean[NUM_BUTTONS];
		rotated = new RotatedInput();
	}

	public void setControllerRotation(int controllerRotation) {
		rotation = controllerRotation;
	}

	/**
	 * Scans slots in index order, so when several buttons are newly pressed the lowest index wins,
	 * for example UP (0) before FIRE_1 (4). Direction results are rotated: with RIGHT rotation, a
	 * new physical DOWN press is reported as LEFT (2). Returns NONE when nothing was newly
	 * pressed.
	 */
	public int getFirstPressedUnrepeatButton() {
		for (int i = 0; i < NUM_BUTTONS; i++) {
			if (rotated.getRotatedUnrepeat(this, i, rotation))
				return i;
		}

		return NONE;
	}

	public boolean isPressedUnrepeated(int buttonIndex) {
		return rotated.getRotatedUnrepeat(this, buttonIndex, rotation);
	}

	public boolean isPressed(int buttonIndex) {
		return rotated.getRotatedPressed(this, buttonIndex, rotation);
	}

	public V2 getLastTouch() {
		return input.getLastTouch();
	}

	/**
	 * Releases the gameplay buttons and touch in both arrays but leaves START (6) and BACK (7)
	 * unchanged.
	 */
	public void clearGamePlayButtons() {
		clearArray(button);
		clearArray(buttonUnrepeat);
	}

	private void clearArray(boolean[] array) {
		array[WindowInputHelper.LEFT] = false;
		array[WindowInputHelper.RIGHT] = false;
		array[WindowInputHelper.UP] = false;
		array[WindowInputHelper.DOWN] = false;
		array[WindowInputHelper.FIRE_1] = false;
		array[WindowInputHelper.FIRE_2] = false;
		array[WindowInputHelper.FIRE_3] = false;
		array[WindowInputHelper.FIRE_4] = false;
		array[WindowInputHelper.FIRE_5] = false;
		array[WindowInputHelper.FIRE_6] = false;
		array[WindowInputHelper.FIRE_7] = false;
		array[WindowInputHelper.FIRE_8] = false;
		array[WindowInputHelper.SCREEN_TOUCH] = false;
	}

	/**
	 * Reads the adapter given to the constructor.
	 */
	public void update() {
		update(input);
	}
	
	/**
	 * Every button follows the same edge pattern. While a button is held, buttonUnrepeat is
	 * cleared and set again only if button was still false, so it is true for just the first
	 * update of a press, and a release clears both. For example, a button held for three updates
	 * gives buttonUnrepeat true, false, false while button stays true. Passing a different
	 * adapter, such as a playback one, lets recorded input drive the same arrays.
	 */
	public void update(InputAdapter input){
		if (input.getLeftButton()) {
			// Cleared first, so a button that is already held reports no new press on this update.
			buttonUnrepeat[WindowInputHelper.LEFT] = false;
			if (!button[WindowInputHelper.LEFT]) {
				buttonUnrepeat[WindowInputHelper.LEFT] = true;
				button[WindowInputHelper.LEFT] = true;
			}
		}
		else {
			button[WindowInputHelper.LEFT] = false;
			buttonUnrepeat[WindowInputHelper.LEFT] = false;
		}
		if (input.getRightButton()) {
			buttonUnrepeat[WindowInputHelper.RIGHT] = false;
			if (!button[WindowInputHelper.RIGHT]) {
				buttonUnrepeat[WindowInputHelper.RIGHT] = true;
				button[WindowInputHelper.RIGHT] = true;
			}
		} else {
			button[WindowInputHelper.RIGHT] = false;
			buttonUnrepeat[WindowInputHelper.RIGHT] = false;
		}
		if (input.getUpButton()) {
			buttonUnrepeat[WindowInputHelper.UP] = false;
			if (!button[WindowInputHelper.UP]) {
				buttonUnrepeat[WindowInputHelper.UP] = true;
				button[WindowInputHelper.UP] = true;
			}
		} else {
			button[WindowInputHelper.UP] = false;
			buttonUnrepeat[WindowInputHelper.UP] = false;
		}
		if (input.getDownButton()) {
			buttonUnrepeat[WindowInputHelper.DOWN] = false;
			if (!button[WindowInputHelper.DOWN]) {
				buttonUnrepeat[WindowInputHelper.DOWN] = true;
				button[WindowInputHelper.DOWN] = true;
			}
		} else {
			button[WindowInputHelper.DOWN] = false;
			buttonUnrepeat[WindowInputHelper.DOWN] = false;
		}
		if (input.getFireButton1()) {
			buttonUnrepeat[WindowInputHelper.FIRE_1] = false;
			if (!button[WindowInputHelper.FIRE_1]) {
				buttonUnrepeat[WindowInputHelper.FIRE_1] = true;
				button[WindowInputHelper.FIRE_1] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_1] = false;
			button[WindowInputHelper.FIRE_1] = false;
		}
		if (input.getFireButton2()) {
			buttonUnrepeat[WindowInputHelper.FIRE_2] = false;
			if (!button[WindowInputHelper.FIRE_2]) {
				buttonUnrepeat[WindowInputHelper.FIRE_2] = true;
				button[WindowInputHelper.FIRE_2] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_2] = false;
			button[WindowInputHelper.FIRE_2] = false;
		}
		if (input.getStartButton()) {
			buttonUnrepeat[WindowInputHelper.START] = false;
			if (!button[WindowInputHelper.START]) {
				buttonUnrepeat[WindowInputHelper.START] = true;
				button[WindowInputHelper.START] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.START] = false;
			button[WindowInputHelper.START] = false;
		}
		if (input.getBackButton()) {
			buttonUnrepeat[WindowInputHelper.BACK] = false;
			if (!button[WindowInputHelper.BACK]) {
				buttonUnrepeat[WindowInputHelper.BACK] = true;
				button[WindowInputHelper.BACK] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.BACK] = false;
			button[WindowInputHelper.BACK] = false;
		}
		if (input.getFireButton3()) {
			buttonUnrepeat[WindowInputHelper.FIRE_3] = false;
			if (!button[WindowInputHelper.FIRE_3]) {
				buttonUnrepeat[WindowInputHelper.FIRE_3] = true;
				button[WindowInputHelper.FIRE_3] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_3] = false;
			button[WindowInputHelper.FIRE_3] = false;
		}
		if (input.getFireButton4()) {
			buttonUnrepeat[WindowInputHelper.FIRE_4] = false;
			if (!button[WindowInputHelper.FIRE_4]) {
				buttonUnrepeat[WindowInputHelper.FIRE_4] = true;
				button[WindowInputHelper.FIRE_4] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_4] = false;
			button[WindowInputHelper.FIRE_4] = false;
		}
		if (input.getFireButton5()) {
			buttonUnrepeat[WindowInputHelper.FIRE_5] = false;
			if (!button[WindowInputHelper.FIRE_5]) {
				buttonUnrepeat[WindowInputHelper.FIRE_5] = true;
				button[WindowInputHelper.FIRE_5] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_5] = false;
			button[WindowInputHelper.FIRE_5] = false;
		}
		if (input.getFireButton6()) {
			buttonUnrepeat[WindowInputHelper.FIRE_6] = false;
			if (!button[WindowInputHelper.FIRE_6]) {
				buttonUnrepeat[WindowInputHelper.FIRE_6] = true;
				button[WindowInputHelper.FIRE_6] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_6] = false;
			button[WindowInputHelper.FIRE_6] = false;
		}
		if (input.getFireButton7()) {
			buttonUnrepeat[WindowInputHelper.FIRE_7] = false;
			if (!button[WindowInputHelper.FIRE_7]) {
				buttonUnrepeat[WindowInputHelper.FIRE_7] = true;
				button[WindowInputHelper.FIRE_7] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_7] = false;
			button[WindowInputHelper.FIRE_7] = false;
		}
		if (input.getFireButton8()) {
			buttonUnrepeat[WindowInputHelper.FIRE_8] = false;
			if (!button[WindowInputHelper.FIRE_8]) {
				buttonUnrepeat[WindowInputHelper.FIRE_8] = true;
				button[WindowInputHelper.FIRE_8] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.FIRE_8] = false;
			button[WindowInputHelper.FIRE_8] = false;
		}
		// Touch is tracked like a button in slot 14, so getFirstPressedUnrepeatButton can report
		// SCREEN_TOUCH.
		if (input.getTouched()) {
			buttonUnrepeat[WindowInputHelper.SCREEN_TOUCH] = false;
			if (!button[WindowInputHelper.SCREEN_TOUCH]) {
				buttonUnrepeat[WindowInputHelper.SCREEN_TOUCH] = true;
				button[WindowInputHelper.SCREEN_TOUCH] = true;
			}
		} else {
			buttonUnrepeat[WindowInputHelper.SCREEN_TOUCH] = false;
			button[WindowInputHelper.SCREEN_TOUCH] = false;
		}
	}
	
	/**
	 * Direct writes bypass the edge logic. Setting button to true without buttonUnrepeat makes the
	 * next update treat the button as already held and report no new press.
	 */
	public void setButtonPressed(int index, boolean value){
		button[index] = value;
	}
	
	public void setButtonUnrepeat(int index, boolean value){
		buttonUnrepeat[index] = value;
	}

	/**
	 * Copies both arrays element by element, while the rotation and adapter stay this helper's
	 * own.
	 */
	public void set(WindowInputHelper inputHelper){
		for(int i=0; i < NUM_BUTTONS; i++){
			button[i] = inputHelper.button[i];
			buttonUnrepeat[i] = inputHelper.buttonUnrepeat[i];
		}
	}
}
