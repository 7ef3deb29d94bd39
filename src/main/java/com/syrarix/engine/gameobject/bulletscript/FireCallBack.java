/*
 * Receives each bullet a BulletPattern fires.
 */
package com.syrarix.engine.gameobject.bulletscript;

public interface FireCallBack {
	/**
	 * Fires one bullet of a type at screen position (x, y); dir is the pattern's direction, the
	 * engine's angle plus 90.
	 */
	public void fire(int type, float dir, float speed, float acc, float x, float y);
}
