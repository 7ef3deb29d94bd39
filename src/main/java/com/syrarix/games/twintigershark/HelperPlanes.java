/*
 * Holds two slots of helper planes created from one screen-relative template. add fills the first
 * free slot beside the plane passed in and keeps that plane as the one to follow. update eases
 * each live plane toward its side, or lifts it away once setLeaving has been called. fire shoots
 * through the shared straight weapon. clear deactivates and forgets both planes, and both add and
 * clear end the leaving.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * Up to two wing planes that follow the plane at its sides and fire straight shots with it. At a
 * stage's end they fly off.
 */
public class HelperPlanes {
	private static final int MAX = 2, MAX_BURST_ON_SCREEN = 3;
	private static final float[] SIDE = { -24, 24 };
	private Engine engine;
	private WeaponStraight weapon;
	private GameObject init = new GameObject();
	private GameObject[] planes = new GameObject[MAX];
	private int[] ids = new int[MAX];
	private GameObject mainPlane;
	private boolean leaving;

	public HelperPlanes(Engine engine, WeaponStraight weapon, TwinTigerShark twinTigerShark) {
		this.engine = engine;
		this.weapon = weapon;
		init.setProperties(engine.getGameObjectPropertiesCollection().get("main_helper_plane.g2d"));
		init.relative.value = RelativeType.SCREEN;
	}

	private boolean alive(int i) {
		// The manager can reuse a slot's object for something else, so the id saved at creation
		// must still match.
		return planes[i] != null && planes[i].active && planes[i].id == ids[i];
	}

	public void clear() {
		for (int i = 0; i < MAX; i++) {
			if (alive(i)) {
				planes[i].active = false;
			}
			planes[i] = null;
		}
		leaving = false;
	}

	public void add(GameObject mainPlaneObject) {
		mainPlane = mainPlaneObject;
		leaving = false;
		for (int i = 0; i < MAX; i++) {
			if (!alive(i)) {
				init.position.init(mainPlane.position.x + SIDE[i], mainPlane.position.y + 8);
				planes[i] = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, init, null);
				// A failed creation leaves the slot null with id -1, so it stays free.
				ids[i] = planes[i] == null ? -1 : planes[i].id;
				// add creates one plane per call; with both slots alive, the call only changes the
				// plane followed.
				return;
			}
		}
	}

	/**
	 * Each plane closes a quarter of the way to its place beside the plane every frame; leaving,
	 * they climb off the top of the screen.
	 */
	public void update() {
		for (int i = 0; i < MAX; i++) {
			if (alive(i)) {
				if (leaving) {
					planes[i].position.y -= 3;
					// Once a plane is above y -32 it is deactivated, after which its slot counts
					// as free.
					if (planes[i].position.y < -32) {
						planes[i].active = false;
					}
				} else {
					// Each frame closes a quarter of the gap: a plane 16 pixels off moves 4, then
					// 3, then 2.25, closing in without overshoot.
					planes[i].position.x += (mainPlane.position.x + SIDE[i] - planes[i].position.x) / 4;
					planes[i].position.y += (mainPlane.position.y + 8 - planes[i].position.y) / 4;
				}
			}
		}
	}

	public void fire(V2 backgroundPosition) {
		for (int i = 0; i < MAX; i++) {
			if (alive(i) && !leaving) {
				weapon.shoot(planes[i], backgroundPosition, 0);
			}
		}
	}

	public int getNumActiveHelperPlanes() {
		int n = 0;
		for (int i = 0; i < MAX; i++) {
			if (alive(i) && !leaving) {
				n++;
			}
		}
		return n;
	}

	public int getMaxBurstOnScreen() {
		return MAX_BURST_ON_SCREEN;
	}

	public void setLeaving() {
		leaving = true;
	}
}
