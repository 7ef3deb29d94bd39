package com.syrarix.engine.gameobject.bulletscript;

public interface FireCallBack {
	/**
	 * Fires one bullet of a type at screen position (x, y); dir is the pattern's direction, where
	 * 90 is the engine's angle 0.
	 */
	public void fire(int type, float dir, float speed, float acc, float x, float y);
}
