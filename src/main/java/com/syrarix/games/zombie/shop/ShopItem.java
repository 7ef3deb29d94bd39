/*
 * Keeps one shop entry's per-level names, descriptions and costs in parallel arrays, and each
 * getter clamps the level to the last index of its own array. A single-entry item therefore
 * answers the same at every level.
 */
package com.syrarix.games.zombie.shop;

/**
 * One thing for sale, with a name, description and cost at each level; the exit item ends
 * shopping.
 */
public class ShopItem {
	private int type;
	private boolean exit;
	private String[] names, descriptions;
	private int[] costs;

	public ShopItem(int type, boolean exit, String[] names, String[] descriptions, int[] costs) {
		this.type = type;
		this.exit = exit;
		this.names = names;
		this.descriptions = descriptions;
		this.costs = costs;
	}

	public int getType() {
		return type;
	}

	public boolean isExitItem() {
		return exit;
	}

	/**
	 * Example: level 5 with three entries gives min(5, 2) = 2, the last entry.
	 */
	private static int at(int level, int length) {
		return Math.min(level, length - 1);
	}

	public int getCost(int level) {
		return costs[at(level, costs.length)];
	}

	public String getName(int level) {
		return names[at(level, names.length)];
	}

	public String getDescription(int level) {
		return descriptions[at(level, descriptions.length)];
	}
}
