/*
 * Spawns a ring of enemy shields at a queen position. Each update moves that position up by a
 * quarter unit and turns the ring by two degrees, until a frame timer runs out and the shields are
 * marked dead. update writes into the V2 given to init, so the caller's queen moves too. Before
 * init, or once the timer is used up, update returns at once because the timer is zero.
 */
package com.syrarix.games.beaststg.states.queen;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.V2;

/**
 * Regina Partum: the queen crawls up to the surface while shields circle her; when she is born
 * the shields die. Later stages give her more shields and less time.
 */
public class QueenBirthHandler {
	private static final int SHIELDS = 4, RADIUS = 40;
	private Engine engine;
	private GameObject shieldInit = new GameObject();
	/**
	 * Three spare slots beyond the base four let later stages add up to three shields.
	 */
	private GameObject[] shields = new GameObject[SHIELDS + 3];
	/**
	 * The id each shield had when spawned; a slot whose object no longer carries it is treated as
	 * gone and left alone.
	 */
	private int[] ids = new int[shields.length];
	private V2 queen;
	private int birthTimer, count;
	private float angle;

	public QueenBirthHandler(Engine engine) {
		this.engine = engine;
		shieldInit.setProperties(engine.getGameObjectPropertiesCollection().get("queen_birth_shield.g2d"));
	}

	/**
	 * position is the live queen's, followed as she moves.
	 */
	public void init(V2 position, int stage) {
		queen = position;
		// Stage 0 gives 600 frames and stage 5 gives 400; from stage 15 on the timer is zero or
		// less, so update never moves anything.
		birthTimer = 600 - 40 * stage;
		// Stages 0 and 1 give 4 shields and stage 2 gives 5; from stage 6 on the seven slots cap
		// it at 7.
		count = Math.min(shields.length, SHIELDS + stage / 2);
		for (int i = 0; i < count; i++) {
			shieldInit.position.init(position);
			shields[i] = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, shieldInit, null);
			// A failed add stores -1 and leaves the slot null, so update skips it.
			ids[i] = shields[i] == null ? -1 : shields[i].id;
		}
	}

	public void update() {
		if (birthTimer <= 0) {
			return;
		}
		birthTimer--;
		queen.y -= 0.25f;
		angle += 2;
		for (int i = 0; i < count; i++) {
			if (shields[i] != null && shields[i].active && shields[i].id == ids[i]) {
				// Spreads the shields evenly around the circle, so with four each sits 90 degrees
				// from the next.
				float a = angle + 360f * i / count;
				shields[i].position.init(queen.x + RADIUS * StaticHolder.Math.cos(a), queen.y + RADIUS * StaticHolder.Math.sin(a));
				// Shields are marked dead on the frame the timer reaches zero, after their last
				// move.
				if (birthTimer == 0) {
					shields[i].dead = true;
				}
			}
		}
	}
}
