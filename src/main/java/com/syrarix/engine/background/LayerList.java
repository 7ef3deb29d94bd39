/*
 * A fixed-capacity list of layer indexes that answers whether a shadow may be drawn at a world
 * point.
 */
package com.syrarix.engine.background;

/**
 * Map layers on which a shadow may fall.
 */
public class LayerList {
	private int[] layers;
	private int size;

	public LayerList(int capacity) {
		layers = new int[capacity];
	}

	public void add(int layer) {
		// Adding past capacity throws.
		layers[size++] = layer;
	}

	public void clear() {
		size = 0;
	}

	/**
	 * Whether any listed layer has a tile under the world position.
	 */
	public boolean canDrawShadow(Map map, float x, float y) {
		if (map.map == null) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			// Layers the map lacks are skipped: with layers 0 and 3 listed on a two-layer map,
			// only layer 0 is checked.
			if (layers[i] < map.map.length && map.getTileForWorldPosition(layers[i], x, y) != Map.EMPTY_TILE) {
				return true;
			}
		}
		return false;
	}
}
