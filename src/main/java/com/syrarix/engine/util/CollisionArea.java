/*
 * Box collision tests between game objects, each area given by pos and size and enabled by active.
 * checkWithoutRotation compares only the other object's position with this box's half-size around
 * its own position. check runs two passes, one in each object's frame, and reports a hit only if
 * both overlap. tmp1 and tmp2 are static scratch shared by every instance, so each call refills
 * them and one call must end before another uses them.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.gameobject.GameObject;

public class CollisionArea {

	public V2 pos;
	public V2 size;

	public boolean active;

	static public CollisionAreaPoints tmp1 = new CollisionAreaPoints();
	static public CollisionAreaPoints tmp2 = new CollisionAreaPoints();

	public CollisionArea() {
		pos = new V2();
		size = new V2();
	}

	public void init(CollisionArea init) {
		pos.init(init.pos);
		size.init(init.size);
	}

	public boolean checkWithoutRotation(GameObject own, GameObject other, CollisionArea otherCA) {

		boolean collision = false;

		if (this.active && otherCA.active) {

			// pos and otherCA's size are ignored and bounds are inclusive: size.x 10 at x 0 hits
			// at x 5 but not at 5.01.
			if (other.position.x > own.position.x + this.size.x / 2) {

			} else if (other.position.x < own.position.x - this.size.x / 2) {

			} else if (other.position.y > own.position.y + this.size.y / 2) {

			} else if (other.position.y < own.position.y - this.size.y / 2) {

			} else {
				collision = true;
			}
		}

		return collision;
	}

	public boolean checkIfPointInsideUnrotated(GameObject own, V2 point) {

		tmp1.set(this.pos, this.size);
		tmp1.addPos(own.position);

		// Comparisons are strict, so a point on an edge is outside; active and mirroring are not
		// checked.
		if (point.x > tmp1.p0.x && point.x < tmp1.p1.x) {
			if (point.y > tmp1.p0.y && point.y < tmp1.p2.y) {
				return true;
			}
		}
		return false;

	}

	public boolean check(GameObject own, GameObject other, CollisionArea otherCA) {
		boolean inside = false;

		if (this.active && otherCA.active) {

			float mirrorThis = 1;
			float mirrorOther = 1;

			tmp1.set(this.pos, this.size);

			// mirrorThis becomes -1 when either axis is mirrored and stays -1 when both are; it
			// flips the rotation sign.
			if (own.mirrored.x == -1) {
				tmp1.multiply(-1, 1);
				mirrorThis = -1;
			}
			if (own.mirrored.y == -1) {
				tmp1.multiply(1, -1);
				mirrorThis = -1;
			}

			tmp1.addPos(own.position);

			// Other's box is mirrored, rotated by its rotation, moved to world space, then rotated
			// about own position by minus own rotation, placing it in own's unrotated frame.
			tmp2.set(otherCA.pos, otherCA.size);

			if (other.mirrored.x == -1) {
				tmp2.multiply(-1, 1);
				mirrorOther = -1;
			}
			if (other.mirrored.y == -1) {
				tmp2.multiply(1, -1);
				mirrorOther = -1;
			}

			tmp2.rotate(other.rotation * mirrorOther);
			tmp2.addPos(other.position);
			tmp2.subPos(own.position);
			tmp2.rotate(-own.rotation * mirrorThis);
			tmp2.addPos(own.position);

			tmp1.createExtremes();
			tmp2.createExtremes();

			if (tmp1.overlaps(tmp2)) {

				// The second pass swaps roles: own's box is brought into other's unrotated frame.
				mirrorThis = 1;
				mirrorOther = 1;

				tmp1.set(this.pos, this.size);

				if (own.mirrored.x == -1) {
					tmp1.multiply(-1, 1);
					mirrorThis = -1;
				}
				if (own.mirrored.y == -1) {
					tmp1.multiply(1, -1);
					mirrorThis = -1;
				}

				tmp1.rotate(own.rotation * mirrorThis);
				tmp1.addPos(own.position);

				tmp2.set(otherCA.pos, otherCA.size);

				if (other.mirrored.x == -1) {
					tmp2.multiply(-1, 1);
					mirrorOther = -1;
				}
				if (other.mirrored.y == -1) {
					tmp2.multiply(1, -1);
					mirrorOther = -1;
				}

				tmp2.addPos(other.position);

				tmp1.subPos(other.position);

				tmp1.rotate(-other.rotation * mirrorOther);

				tmp1.addPos(other.position);

				tmp1.createExtremes();
				tmp2.createExtremes();

				if (tmp1.overlaps(tmp2)) {
					inside = true;
				}

			}
		}
		return inside;
	}

	public float getPosX() {
		return pos.x;
	}

	public float getPosY() {
		return pos.y;
	}

}
