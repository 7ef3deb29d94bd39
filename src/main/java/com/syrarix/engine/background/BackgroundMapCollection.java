/*
 * Holds the scenes' maps and tilesets in fixed arrays and hands out their indices. addMap loads a
 * new map on each call, while addTileset loads each path once; getMap, draw and update then work
 * on the map a scene picked by index. draw goes through every layer with the chosen tileset, and
 * update lets the map add obstacles using the camera; both do so only when the map has tile data.
 */
package com.syrarix.engine.background;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.obstacles.ObstacleCollection;
import com.syrarix.engine.util.V2;

/**
 * The scenes' tile maps and tilesets, by index. Index -1 is the null scene's empty map.
 */
public class BackgroundMapCollection {
	/**
	 * Bounds both arrays, so the 101st map or distinct tileset throws.
	 */
	private static final int MAX_MAPS = 100;
	private static final float BASE_Z = 0;
	public int screenWidthInTiles, screenHeightInTiles;
	private EngineCallback engineCallback;
	private AdapterCollection adapterCollection;
	private Map[] maps = new Map[MAX_MAPS];
	private int numMaps;
	private Image2D[] tilesets = new Image2D[MAX_MAPS];
	private String[] tilesetNames = new String[MAX_MAPS];
	private int numTilesets;
	private Map emptyMap;

	public BackgroundMapCollection(EngineCallback engineCallback, AdapterCollection adapterCollection, V2 screenSizeInTiles) {
		this.engineCallback = engineCallback;
		this.adapterCollection = adapterCollection;
		// The casts truncate, so 11.9 tiles become 11.
		screenWidthInTiles = (int) screenSizeInTiles.x;
		screenHeightInTiles = (int) screenSizeInTiles.y;
		emptyMap = new Map(adapterCollection.getResources(), "", screenWidthInTiles, screenHeightInTiles, engineCallback);
	}

	/**
	 * Loads a map; each scene gets its own, as scenes change their maps.
	 */
	public int addMap(String path) {
		// The same path given twice makes two maps with different indices.
		maps[numMaps] = new Map(adapterCollection.getResources(), path, screenWidthInTiles, screenHeightInTiles, engineCallback);
		return numMaps++;
	}

	/**
	 * Loads a tileset once; later calls give the same index.
	 */
	public int addTileset(String path) {
		for (int i = 0; i < numTilesets; i++) {
			// Paths are matched exactly, so two spellings of one file load it twice.
			if (tilesetNames[i].equals(path)) {
				return i;
			}
		}
		tilesets[numTilesets] = adapterCollection.getImage2DFactory().create(path);
		tilesetNames[numTilesets] = path;
		return numTilesets++;
	}

	public Map getMap(int index) {
		// Any negative index gives the shared empty map, and indices from numMaps up to 99 give
		// null.
		return index < 0 ? emptyMap : maps[index];
	}

	public void draw(Map map, int tileSetIndex, V2 camera) {
		if (map.map != null) {
			for (int layer = 0; layer < map.getNumLayers(); layer++) {
				// Layers are drawn from 0 upward with the camera truncated to whole pixels;
				// tileSetIndex must come from addTileset.
				map.draw((int) camera.x, (int) camera.y, BASE_Z, layer, tilesets[tileSetIndex]);
			}
		}
	}

	public void update(Map map, V2 camera, ObstacleHandler obstacleHandler, ObstacleCollection obstacles) {
		if (map.map != null) {
			map.checkAndAddObstacles(camera, obstacleHandler, obstacles);
		}
	}
}
