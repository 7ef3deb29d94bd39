/*
 * Stores each door's top-left tile and one shared door size in tiles. closeAll finds the first
 * tile index whose property is STOP_TILE and fills every door area on the standing layer with it.
 * Opening a door fills its area with the empty tile, writes its top-left in world units to
 * worldPos, and spawns the door template at the area's centre.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V2int;

/**
 * A stage's doors: closed with stop tiles at the stage's start, each opened by its key.
 */
public class StageDoors {
	private static final int TILE = 16;
	private V2int size;
	/**
	 * Slots may stay null; closeAll skips them, but opening an index that was never added fails.
	 */
	private V2int[] doors;

	public StageDoors(int capacity, V2int doorSizeTiles) {
		size = doorSizeTiles;
		doors = new V2int[capacity];
	}

	public void add(int index, int tileX, int tileY) {
		doors[index] = new V2int();
		doors[index].x = tileX;
		doors[index].y = tileY;
	}

	/**
	 * Fills each door with the map's stop tile on the standing layer.
	 */
	public void closeAll(Engine engine) {
		Map map = engine.getScene().getMap();
		for (int tile = 0; map.tileProperties != null && tile < map.tileProperties.length; tile++) {
			if (map.tileProperties[tile] == Map.STOP_TILE) {
				for (V2int door : doors) {
					if (door != null) {
						// fillArea is given the properties index plus one.
						map.fillArea(Florist.LAYER_STAND, door, size, tile + 1);
					}
				}
				// Only the first stop tile is used; with none, or with no tile properties, the
				// doors are left unchanged.
				return;
			}
		}
	}

	/**
	 * Writes the door's world position, clears its tiles and shows it opening.
	 */
	public void getWorldPosAndOpenDoor(Engine engine, int index, V2 worldPos, GameObject doorTemplate, Script script) {
		Map map = engine.getScene().getMap();
		// TILE is 16, so a door at tile 3,5 starts at 48,80.
		worldPos.init(doors[index].x * TILE, doors[index].y * TILE);
		map.fillArea(Florist.LAYER_STAND, doors[index], size, Map.EMPTY_TILE);
		// A 2 by 3 door at 48,80 puts the template at its centre, 64,104.
		doorTemplate.position.init(worldPos.x + size.x * TILE / 2, worldPos.y + size.y * TILE / 2);
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, doorTemplate, script);
	}
}
