/*
 * Mutable integer 2D point; the copy constructor and init both copy another's coordinates.
 */
package com.syrarix.engine.util;

public class V2int {

	public int x;
	public int y;

	public V2int() {
	}

	public V2int(V2int init) {
		x = init.x;
		y = init.y;
	}

	public void init(V2int init) {
		x = init.x;
		y = init.y;
	}
}
