/*
 * Per-player input source: Engine wraps adapter inputs 0 and 1 in WindowInputHelpers and polls
 * them every frame. It also exposes buttons, touch position and touch state, and a vibration
 * request given in seconds.
 */
package com.syrarix.engine.adapters;

import com.syrarix.engine.util.V2;

public interface InputAdapter {
	public boolean getStartButton();
	public boolean getUpButton();
	public boolean getDownButton();
	public boolean getRightButton();
	public boolean getLeftButton();
	public boolean getBackButton();
	public V2 getLastTouch();
	public boolean getTouched();
	public boolean getFireButton1();
	public boolean getFireButton2();
	public boolean getFireButton3();
	public boolean getFireButton4();
	public boolean getFireButton5();
	public boolean getFireButton6();
	public boolean getFireButton7();
	public boolean getFireButton8();
	public void vibrate(float seconds);
}
