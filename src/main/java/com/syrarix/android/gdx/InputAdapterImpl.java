package com.syrarix.android.gdx;

import com.syrarix.engine.adapters.InputAdapter;
import com.syrarix.engine.util.V2;

/**
 * Per-player input state. The public flags are written directly by KnownControllerMappings, and
 * each getter returns whatever value was last written.
 */
public class InputAdapterImpl implements InputAdapter {
	public boolean leftButton;
	public boolean rightButton;
	public boolean upButton;
	public boolean downButton;
	public boolean fireButton1;
	public boolean fireButton2;
	public boolean fireButton3;
	public boolean fireButton4;
	public boolean fireButton5;
	public boolean fireButton6;
	public boolean fireButton7;
	public boolean fireButton8;
	public boolean touched;
	public boolean startButton = false;
	public boolean backButton;
	public V2 touchCoordinates = new V2();

	public boolean getDownButton() {
		return downButton;
	}

	public boolean getFireButton1() {
		return fireButton1;
	}
	
	public boolean getFireButton2() {
		return fireButton2;
	}
	
	public boolean getFireButton3() {
		return fireButton3;
	}
	
	public boolean getFireButton4() {
		return fireButton4;
	}
	
	public boolean getFireButton5() {
		return fireButton5;
	}
	
	public boolean getFireButton6() {
		return fireButton6;
	}
	
	public boolean getFireButton7() {
		return fireButton7;
	}
	
	public boolean getFireButton8() {
		return fireButton8;
	}
	
	public boolean getLeftButton() {
		return leftButton;
	}

	public boolean getRightButton() {
		return rightButton;
	}

	public boolean getUpButton() {
		return upButton;
	}

	public InputAdapterImpl(int width, int height) {
	}

	/**
	 * Returns true if the event was consumed
	 * @param x The actual X coordinate that was touched
	 * @param y The actual Y coordinate that was touched
	 * @param id The id of the touch/mouse
	 * @param down Is it a press or a release of the mouse button
	 */
	public boolean handleTouch(int x, int y, int id, boolean down) {
		// Always returns false, so a caller never treats a touch as consumed here.
		getDpadTouch(x, y, down);
		return false;

	}

	public void getDpadTouch(float coordx, float coordy, boolean down) {
		
	}

	public boolean getStartButton() {
		return startButton;
	}

	public boolean getBackButton() {
		return backButton;
	}

	public void vibrate(float time) {	
	}

	/**
	 * Returns the same V2 instance on every call, not a copy.
	 */
	public V2 getLastTouch() {
		return touchCoordinates;
	}

	public boolean getTouched() {
		return touched;
	}

}
