/*
 * Builds a collision box's corners, transforms them and tests overlap through their axis-aligned
 * extremes. The order is set, then multiply and rotate, which work about the origin, then addPos
 * to place the box; createExtremes must run on both boxes before overlaps, which reads only the
 * stored extremes.
 */
package com.syrarix.engine.util;

/**
 * The four corners of a collision box: p0 the minimum corner, p1 the max-x corner, p2 the max-y
 * corner and p3 the maximum corner, with the extremes of all four after a rotation.
 */
public class CollisionAreaPoints {
	public V2 p0 = new V2(), p1 = new V2(), p2 = new V2(), p3 = new V2();
	private float minX, minY, maxX, maxY;

	/**
	 * A box of size centred on offset.
	 */
	public void set(V2 offset, V2 size) {
		// Offset (0, 0) with size (4, 2) gives p0 (-2, -1) and p3 (2, 1).
		p0.init(offset.x - size.x / 2, offset.y - size.y / 2);
		p1.init(offset.x + size.x / 2, offset.y - size.y / 2);
		p2.init(offset.x - size.x / 2, offset.y + size.y / 2);
		p3.init(offset.x + size.x / 2, offset.y + size.y / 2);
	}

	public void multiply(float sx, float sy) {
		p0.init(p0.x * sx, p0.y * sy);
		p1.init(p1.x * sx, p1.y * sy);
		p2.init(p2.x * sx, p2.y * sy);
		p3.init(p3.x * sx, p3.y * sy);
	}

	public void addPos(V2 p) {
		p0.add(p);
		p1.add(p);
		p2.add(p);
		p3.add(p);
	}

	public void subPos(V2 p) {
		p0.sub(p);
		p1.sub(p);
		p2.sub(p);
		p3.sub(p);
	}

	/**
	 * Rotates the corners about the origin, in degrees.
	 */
	public void rotate(float degrees) {
		if (degrees != 0) {
			p0.rotate(degrees);
			p1.rotate(degrees);
			p2.rotate(degrees);
			p3.rotate(degrees);
		}
	}

	public void createExtremes() {
		minX = Math.min(Math.min(p0.x, p1.x), Math.min(p2.x, p3.x));
		maxX = Math.max(Math.max(p0.x, p1.x), Math.max(p2.x, p3.x));
		minY = Math.min(Math.min(p0.y, p1.y), Math.min(p2.y, p3.y));
		maxY = Math.max(Math.max(p0.y, p1.y), Math.max(p2.y, p3.y));
	}

	/**
	 * Whether the extremes of the two boxes overlap.
	 */
	public boolean overlaps(CollisionAreaPoints o) {
		// The comparisons are strict, so boxes that only touch at an edge do not overlap.
		return minX < o.maxX && o.minX < maxX && minY < o.maxY && o.minY < maxY;
	}
}
