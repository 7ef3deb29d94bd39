/*
 * Mutable float 3D vector; init copies all three components from another.
 */
package com.syrarix.engine.util;

public class V3 {
	public float x, y, z;
	
	public void init(V3 copy) {
		x = copy.x;
		y = copy.y;
		z = copy.z;
	}

}
