/*
 * Keeps up to four wingmate objects in screen coordinates. add converts a world position to screen
 * space with the shared background position and fills the first free slot. update eases each live
 * mate toward its offset from the player's ship, and fire spawns one player bullet per live mate
 * at its world position. A slot counts as live only while its object is active and still has the
 * id stored at spawn. clear deactivates the live mates and empties every slot.
 */
package com.syrarix.games.beaststg.wingmates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.Player;

/**
 * Freed wingmates: each flies from where its cage broke to its place beside the ship, follows it
 * and shoots with it.
 */
public class WingMates {
	private static final int MAX = 4;
	/**
	 * Offsets from the ship by slot: the first pair sits nearest, and the second pair sits farther
	 * out with a larger y offset.
	 */
	private static final float[][] PLACES = { { -20, 8 }, { 20, 8 }, { -36, 16 }, { 36, 16 } };
	private Engine engine;
	private Player player;
	private V2 backgroundPosition;
	private GameObject init = new GameObject();
	private GameObject[] mates = new GameObject[MAX];
	/**
	 * The id seen when each slot was filled; -1 after a failed add.
	 */
	private int[] ids = new int[MAX];

	public WingMates(Engine engine, Player player, V2 backgroundPosition, LayerList shadowLayers) {
		this.engine = engine;
		this.player = player;
		this.backgroundPosition = backgroundPosition;
		GameObjectProperties properties = engine.getGameObjectPropertiesCollection().get("wingmate.g2d");
		properties.setShadow(0.5f, 8, 8, -0.5f, 1, 1, new EngineColor(), shadowLayers);
		init.setProperties(properties);
		// Mates live in screen space, which is why add and fire convert positions with
		// backgroundPosition.
		init.relative.value = RelativeType.SCREEN;
	}

	private boolean alive(int i) {
		return mates[i] != null && mates[i].active && mates[i].id == ids[i];
	}

	public int numActive() {
		int n = 0;
		for (int i = 0; i < MAX; i++) {
			if (alive(i)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A wingmate freed at a world position; none when all places are taken.
	 */
	public void add(V2 worldPosition) {
		for (int i = 0; i < MAX; i++) {
			if (!alive(i)) {
				// World to screen subtracts the view position; with the view at 0,500 a cage at
				// 100,520 gives 100,20.
				init.position.init(worldPosition.x - backgroundPosition.x, worldPosition.y - backgroundPosition.y);
				mates[i] = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, init, null);
				ids[i] = mates[i] == null ? -1 : mates[i].id;
				return;
			}
		}
	}

	public void update() {
		GameObject ship = player.getMainObject();
		for (int i = 0; i < MAX; i++) {
			// Mates stay where they are while the player has no main object.
			if (alive(i) && ship != null) {
				// Closes one eighth of the remaining gap each frame, so a mate 80 units away moves
				// 10 and then 8.75, easing in.
				mates[i].position.x += (ship.position.x + PLACES[i][0] - mates[i].position.x) / 8;
				mates[i].position.y += (ship.position.y + PLACES[i][1] - mates[i].position.y) / 8;
			}
		}
	}

	/**
	 * Each wingmate shoots one bullet like the given one, straight ahead.
	 */
	public void fire(GameObject shot) {
		for (int i = 0; i < MAX; i++) {
			if (alive(i)) {
				// Screen back to world, offset by -8 in y; the caller's shot template is changed
				// in place, so its position, angle and rotation stay altered afterwards.
				shot.position.init(mates[i].position.x + backgroundPosition.x, mates[i].position.y + backgroundPosition.y - 8);
				// Set to 90 whatever angle the given shot had, so every mate fires the same way.
				shot.movement.angle = 90;
				shot.rotation = 0;
				engine.gameObjectManager.addObject(GameObjectManager.MAIN_BULLET, shot, null);
			}
		}
	}

	public void clear() {
		for (int i = 0; i < MAX; i++) {
			if (alive(i)) {
				mates[i].active = false;
			}
			// Slots are nulled even when not live, so alive is false for every slot after clear.
			mates[i] = null;
		}
	}
}
