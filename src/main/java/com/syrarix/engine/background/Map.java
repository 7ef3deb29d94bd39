/*
 * Holds a layered tile grid read from a binary stream, draws each layer with per-layer parallax,
 * and answers tile and tile-property lookups for world positions. draw and checkAndAddObstacles
 * both turn a camera position into a layer origin through setBackgroundLayerData, then walk one
 * screen of tiles plus one extra row and column. draw also wraps out-of-range columns or rows once
 * repeatEdge has been set. Tile values are 1-based indexes into the property arrays, and the grid
 * is indexed [layer][x][y].
 */
package com.syrarix.engine.background;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GravityRunnerTarget;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.obstacles.ObstacleCollection;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V2int;
import com.syrarix.engine.util.ZSortStrategy;

public class Map implements GravityRunnerTarget {

	/**
	 * Indexed [layer][x][y], so map[0].length is the width and map[0][0].length the height in
	 * tiles; stays null when the constructor gets an empty file name.
	 */
	public int[][][] map = null;
	public LayerProperties[] layerProperties = new LayerProperties[0];
	public int standingLayer = 3;
	private V2 backgroundSize = new V2();
	private BackgroundLayerData backgroundLayerData = new BackgroundLayerData();
	private V2 position = new V2();
	private int obstacleLayer = NO_OBSTACLE_LAYER;
	private ZSortStrategy zSortStrategy = null;
	/** -1, no layer, until activateZSort names one. */
	private int zSortStrategyLayer = -1;
	/**
	 * edge, direction and numTiles are set only by repeatEdge; their default 0 matches neither
	 * HORIZONTAL nor VERTICAL, so no wrapping happens until it is called.
	 */
	private int edge;
	private int direction;
	private int numTiles;
	
	/**
	 * Scratch vector for the z-sort lookup, reused on every tile.
	 */
	V2 tmpPos = new V2();

	public EngineCallback engineCallback;
	
	public int widthInTiles;
	public int heightInTiles;

	public static final int NO_OBSTACLE_LAYER = -1;
	
	public int tileWidth;
	public int tileHeight;
	public String filename;
	
	
	public int[] tileProperties;
	public int[] tilePropertyValues0;
	public String[] tilePropertyValuesAsText;
	
	public int screenWidthInTiles;
	public int screenHeightInTiles;
	
	public static final int EMPTY_TILE = 0;
	public static final int STAND_TILE = 1;
	public static final int DIE_TILE = 2;
	public static final int WATER_TILE = 32;
	public static final int STOP_TILE = 4;
	
	public Map(Resources resources, String tilemapFileName, int screenWidthInTiles, int screenHeightInTiles, EngineCallback engineCallback) {
		this.engineCallback = engineCallback;
		filename = tilemapFileName;
		// With an empty name no stream is read: map stays null and only the tile size is set, to
		// 1.
		if ("".equals(tilemapFileName)) {
			tileWidth = 1;
			tileHeight = 1;
		} else {
			// Stream layout: width, height, tile width, tile height and layer count, then each
			// layer's tiles, then the tile count and each tile's property, followed by an extra
			// value for some properties.
			Stream stream = resources.startStream(tilemapFileName);
			widthInTiles = stream.readInt();
			heightInTiles = stream.readInt();
			tileWidth = stream.readInt();
			tileHeight = stream.readInt();
			int numLayers = stream.readInt();
			map = new int[numLayers][][];
			for (int i = 0; i < numLayers; i++) {
				map[i] = new int[widthInTiles][];
				for (int j = 0; j < widthInTiles; j++) {
					map[i][j] = new int[heightInTiles];
				}
			}
			// Values arrive row by row (y outer, x inner) but are stored with x as the first
			// index.
			for (int i = 0; i < numLayers; i++) {
				for (int y = 0; y < heightInTiles; y++) {
					for (int x = 0; x < widthInTiles; x++) {
						map[i][x][y] = stream.readInt();
					}
				}
			}
			int numTiles = stream.readInt();
			tileProperties = new int[numTiles];
			tilePropertyValues0 = new int[numTiles];
			tilePropertyValuesAsText = new String[numTiles];
			for (int i = 0; i < numTiles; ++i) {
				tileProperties[i] = stream.readInt();
				// Property 8 carries an int value and property 16 a string, the obstacle name used
				// by checkAndAddObstacle; other properties carry nothing, leaving their slots at 0
				// or null.
				if (tileProperties[i] == 8) {
					tilePropertyValues0[i] = stream.readInt();
				} else if (tileProperties[i] == 16) {
					tilePropertyValuesAsText[i] = stream.readString();
				}
			}
			stream.close();
			this.screenWidthInTiles = screenWidthInTiles;
			this.screenHeightInTiles = screenHeightInTiles;
			backgroundSize.x = getWidth();
			backgroundSize.y = getHeight();
		}
	}

	/**
	 * Parallax: the layer origin is the camera position times the layer's multipliers, truncated
	 * to int, so camera x 200 with multiplier 0.5 gives 100. Alpha and color are reset to 1 on
	 * each call because draw reads them back after the callback.
	 */
	private void setBackgroundLayerData(int cameraX, int cameraY, int layer) {
		int bgX = (int) (cameraX * layerProperties[layer].positionMultiplicatorX);
		int bgY = (int) (cameraY * layerProperties[layer].positionMultiplicatorY);
		backgroundLayerData.pos[0] = bgX;
		backgroundLayerData.pos[1] = bgY;
		backgroundLayerData.layerIndex = layer;
		backgroundLayerData.alpha = 1;
		backgroundLayerData.color.r = 1;
		backgroundLayerData.color.g = 1;
		backgroundLayerData.color.b = 1;
	}

	public void draw(int cameraX, int cameraY, float z, int layer, Image2D tileSet) {
		setBackgroundLayerData(cameraX, cameraY, layer);
		// The callback receives the shared data object and may reject the layer or change its
		// position, alpha and color, which are read back below.
		if (engineCallback.willDrawLayer(backgroundLayerData)) {
			int bgX = backgroundLayerData.pos[0];
			int bgY = backgroundLayerData.pos[1];
			int xStart = bgX / tileWidth;
			int yStart = bgY / tileHeight;
			int offsetX = bgX % tileWidth;
			int offsetY = bgY % tileHeight;
			// Java's % keeps the sign of the dividend, so a negative origin is moved one tile
			// back: bgX -5 with 16-pixel tiles gives xStart 0 and offset -5, corrected to xStart
			// -1 and offset 11, so tile -1 is drawn at -11.
			if (offsetX < 0) {
				xStart--;
				offsetX += tileWidth;
			}
			if (offsetY < 0) {
				yStart--;
				offsetY += tileHeight;
			}

			// One more row and column than the screen holds, so a partly scrolled tile at the far
			// edge is still covered.
			for (int y = yStart; y < screenHeightInTiles + yStart + 1; y++) {
				for (int x = xStart; x < screenWidthInTiles + xStart + 1; x++) {
					position.x = -offsetX + (x-xStart)*tileWidth;
					position.y = -offsetY + (y-yStart)*tileHeight;
					draw(position, x, y, z + layerProperties[layer].z, layer, tileSet, backgroundLayerData.alpha, backgroundLayerData.color);
				}
			}
		}
	}

	public void activateZSort(ZSortStrategy zSortStrategy, int zSortStrategyLayer) {
		this.zSortStrategy = zSortStrategy;
		this.zSortStrategyLayer = zSortStrategyLayer;
	}
	
	private void draw(V2 position, int x, int y, float z, int i, Image2D tileSet, float alpha, EngineColor color) {
		// Tiles outside the map are only drawn when the edge is set to repeat
		if (x < 0 || x >= map[0].length) {
			if (direction != HORIZONTAL) {
				return;
			}
			if (x < 0 && edge == START) {
				if (x <= -numTiles) {
					// Wraps a negative column forward by whole multiples of numTiles: with
					// numTiles 4, x -5 becomes 3, x -4 becomes 0 and x -3 becomes 1.
					x += numTiles * ((-x-1)/numTiles+1);
				} else {
					x += numTiles * (-x/numTiles+1);
				}
			} else if (x >= map[0].length && edge == END) {
				// Past the end, only one step of numTiles is taken back.
				x -= numTiles;
			} else {
				return;
			}
		}

		if (y < 0 || y >= map[0][0].length) {
			if (direction != VERTICAL) {
				return;
			}
			if (y < 0 && edge == START) {
				if (y <= -numTiles) {
					y += numTiles * ((-y-1)/numTiles+1);
				} else {
					y += numTiles * (-y/numTiles+1);
				}
			} else if (y >= map[0][0].length && edge == END) {
				y -= numTiles;
			} else {
				return;
			}
		}
		
		// Stored values are 1-based; gid 0 (stored 1) and below are not drawn.
		int gid = map[i][x][y]-1;
		if (gid > 0) {
			// On the z-sort layer, tiles with property 8 get their depth from the strategy, using
			// the screen position moved down 16 pixels plus the tile's stored value.
			if (tileProperties[gid] == 8 && zSortStrategyLayer == i) {
				tmpPos.x = position.x;
				tmpPos.y = position.y + 16; // todo: use real tile height instead of fixed 16 pixels
				tmpPos.y += tilePropertyValues0[gid];
				z = zSortStrategy.getZFor(tmpPos);
			}
			// Tiles in the tile set run row by row, ss per row: with a 256-pixel-wide set and
			// 16-pixel tiles, gid 20 is column 4, row 1.
			int ss = tileSet.getWidth() / tileWidth;
			int sx = gid % ss; 
			int sy = gid / ss;
			tileSet.draw(position.x, position.y, z, sx * tileWidth, sy * tileHeight, tileWidth, tileHeight, color.r, color.g, color.b, alpha);			
		}		
	}
	
	public void setLayerProperties(LayerProperties[] layerProperties) {
		this.layerProperties = layerProperties;
	}

	/**
	 * Counts the layer properties set, not the layers in the grid.
	 */
	public int getNumLayers() {
		return layerProperties.length;
	}

	public int getWidth() {
		return tileWidth * map[0].length;
	}
	
	public int getTileWidth() {
		return tileWidth;
	}

	public int getHeight() {
		return tileHeight * map[0][0].length;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	/**
	 * Coordinates are clamped to the map edge rather than rejected.
	 */
	public int getTileFor(int layer, int x, int y) {
		if (x < 0)
			x = 0;
		if (x >= map[0].length)
			x = map[0].length - 1;
		if (y < 0)
			y = 0;
		if (y >= map[0][0].length)
			y = map[0][0].length - 1;
		return map[layer][x][y];
	}

	/**
	 * Converts a world position into the layer's tile grid by replacing the full background shift
	 * with the layer's parallax share: with background x 100, multiplier 0.5 and x 300, the result
	 * is 250 before dividing by the tile width.
	 */
	public int getTileForWorldPosition(int layer, float x, float y) {
		x -= engineCallback.getBackgroundPosition().x;
		x += engineCallback.getBackgroundPosition().x * layerProperties[layer].positionMultiplicatorX;
		y -= engineCallback.getBackgroundPosition().y;
		y += engineCallback.getBackgroundPosition().y * layerProperties[layer].positionMultiplicatorY;
		x /= tileWidth;
		y /= tileHeight;
		return getTileFor(layer, (int) x, (int) y);
	}
	
	public int getTilePropertyWithWorldPosition(int layer, float x, float y) {
		// A layer with no properties reads as property 0.
		if (layer >= layerProperties.length)
			return 0;
		x -= engineCallback.getBackgroundPosition().x;
		x += engineCallback.getBackgroundPosition().x * layerProperties[layer].positionMultiplicatorX;
		y -= engineCallback.getBackgroundPosition().y;
		y += engineCallback.getBackgroundPosition().y * layerProperties[layer].positionMultiplicatorY;
		x /= tileWidth;
		y /= tileHeight;
		return getTilePropertyFor(layer, (int) x, (int) y);
	}

	/**
	 * Returns 0 for a null map, an out-of-range layer or cell, and stored values 0 and 1;
	 * otherwise the property of tile stored-1.
	 */
	public int getTilePropertyFor(int layer, int x, int y) {
		int p = 0;
		
		if (map != null) {
			if (layer < map.length) {
				if (x >= 0 && x < map[0].length) {
					if (y >= 0 && y < map[0][0].length) {
						int gid = map[layer][x][y];
						if (gid > 1) {
							p = tileProperties[gid-1];
						}
					}
				}
			}
		}
		
		return p;
	}

	public int getTilePropertyValueFor(int layer, int x, int y) {
		int p = 0;
		
		if (map != null) {
			if (layer < map.length) {
				if (x >= 0 && x < map[0].length) {
					if (y >= 0 && y < map[0][0].length) {
						int gid = map[layer][x][y];
						if (gid > 1) {
							p = tilePropertyValues0[gid-1];
						}
					}
				}
			}
		}
		
		return p;
	}
	
	public int getTilePropertyForStandingLayerWithWorldPosition(float x, float y, int property) {
		x /= tileWidth;
		y /= tileHeight;
		return getTilePropertyForStandingLayer((int) x, (int) y, property);
	}
	
	/**
	 * Only stored 0 counts as empty here; the result is the tile property ANDed with the mask, so
	 * it is 0 or some set bits of that mask.
	 */
	public int getTilePropertyForStandingLayer(int x, int y, int property) {
		int p = 0;
		
		if (map != null) {
			if (x >= 0 && x < map[0].length) {
				if (y >= 0 && y < map[0][0].length) {
					int gid = map[standingLayer][x][y];
					if (gid != 0) {
						p = tileProperties[gid - 1] & property;
					}
				}
			}
		}
		
		return p;
	}

	/**
	 * Scans the standing layer from the bottom row up to row 1 and returns the top y of the first
	 * standing tile, e.g. 144 for the bottom row of a 10-row map with 16-pixel tiles; -1 means
	 * none was found.
	 */
	public float getLowestStandableForXPosition(float worldX) {
		int x = ((int) worldX) / tileWidth;
		float y = (heightInTiles - 1) * tileHeight;
		for (int i = heightInTiles - 1; i > 0; i--) {
			if (getTilePropertyForStandingLayer(x, i, STAND_TILE) == STAND_TILE) {
				return y;
			}
			y -= tileHeight;
		}
		return -1;
	}
	
	/**
	 * Cells past the right or bottom edge are skipped; the area must otherwise start within the
	 * map.
	 */
	public void fillArea(int layer, V2int pos, V2int size, int tile) {
		for (int x = pos.x; x < pos.x + size.x; x++) {
			if (x < widthInTiles) {
				for (int y = pos.y; y < pos.y + size.y; y++) {
					if (y < heightInTiles) {
						map[layer][x][y]  = tile;
					}
				}
			}
		}
	}
	
	/**
	 * Copies the area from layer l1 to l2 without clipping, so it must lie inside the map.
	 */
	public void copyArea(int l1, int l2, V2int pos, V2int size) {
		for (int x = pos.x; x < pos.x + size.x; x++) {
			for (int y = pos.y; y < pos.y + size.y; y++) {
				map[l2][x][y] = map[l1][x][y];
			}
		}
	}

	public V2 getBackgroundSize() {
		return backgroundSize;
	}

	public void setObstacleLayer(int obstacleLayer) {
		this.obstacleLayer = obstacleLayer;
	}

	public void checkAndAddObstacles(V2 cameraPosition, ObstacleHandler obstacleHandler, ObstacleCollection obstacles) {
		if (obstacleLayer != NO_OBSTACLE_LAYER) {
			setBackgroundLayerData((int)cameraPosition.x, (int)cameraPosition.y, obstacleLayer);
			int bgX = backgroundLayerData.pos[0];
			int bgY = backgroundLayerData.pos[1];
			// Walks the same window as draw; cells outside the map are dropped in
			// checkAndAddObstacle.
			int xStart = bgX / tileWidth;
			int yStart = bgY / tileHeight;
			int offsetX = bgX % tileWidth;
			int offsetY = bgY % tileHeight;

			for (int y = yStart; y < screenHeightInTiles + yStart + 1; y++) {
				for (int x = xStart; x < screenWidthInTiles + xStart + 1; x++) {
					position.x = -offsetX + (x-xStart)*tileWidth;
					position.y = -offsetY + (y-yStart)*tileHeight;
					checkAndAddObstacle(position, x, y, obstacleHandler, obstacleLayer, obstacles);
				}
			}
		}
	}

	private void checkAndAddObstacle(V2 position, int x, int y, ObstacleHandler obstacleHandler, int i, ObstacleCollection obstacles) {
		if (x < 0 || x >= map[0].length) {
			return;
		}
		if (y < 0 || y >= map[0][0].length) {
			return;
		}
		
		int gid = map[i][x][y]-1;
		// Only tiles whose property is 16 add an obstacle, looked up by the tile's string value
		// and placed at the tile's screen position.
		if (gid > 0 && tileProperties[gid] == 16) { // 16 = obstacle
			obstacleHandler.add(position, obstacles.get(tilePropertyValuesAsText[gid]));
		}		
	}

	public void setTile(int layer, int tileX, int tileY, int tileNumber) {
		map[layer][tileX][tileY] = tileNumber;
	}

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int START = 1;
	public static final int END = 2;

	public void repeatEdge(int edge, int direction, int numTiles) {
		this.edge = edge;
		this.direction = direction;
		this.numTiles = numTiles;
	}

	@Override
	public int getImpactProperty(float x, float y) {
		// Masks with 1|2|4, so the result holds only the stand, die and stop bits.
		return getTilePropertyForStandingLayerWithWorldPosition(x, y, STAND_TILE | DIE_TILE | STOP_TILE);
	}

	/**
	 * The feet at y stand in a tile row; the difference is the way up to that row's top.
	 */
	@Override
	public float getYDiff(float y, V2 camera) {
		// For y 37 and 16-pixel tiles, the row top is 32 and the result is 5.
		return y - ((int) (y / tileHeight)) * tileHeight;
	}

	@Override
	public boolean setStandingAtBottom(float x, float y) {
		// True only when a standing tile exists in this column and y lies in that lowest standing
		// row.
		float lowest = getLowestStandableForXPosition(x);
		return lowest >= 0 && ((int) (y / tileHeight)) * tileHeight == lowest;
	}
}
