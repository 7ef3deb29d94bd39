/*
 * Wraps one ShopItem at a fixed level as a shop row. setItem resets the bought and unavailable
 * flags, playerBought moves coins from the Player into the item once, and draw renders the row
 * faded when unavailable and with a green name once bought. A holder is reused from shop to shop,
 * so setItem must come before playerBought or draw, both of which read item.
 */
package com.syrarix.games.zombie.shop;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.games.zombie.Player;

/**
 * A shop row: an item at a level, bought once, greyed out when it can no longer be bought.
 */
public class ShopItemHolder {
	private Image2D bkg;
	private Font font1, font2;
	private ShopItem item;
	private int level;
	private boolean bought, unavailable;

	public ShopItemHolder(Image2D bkg, Font font1, Font font2) {
		this.bkg = bkg;
		this.font1 = font1;
		this.font2 = font2;
	}

	public void setItem(ShopItem item, int level) {
		this.item = item;
		this.level = level;
		bought = false;
		unavailable = false;
	}

	public ShopItem getItem() {
		return item;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Takes the cost from the player's coins and gives the player the item; false when it cannot
	 * be bought.
	 */
	public boolean playerBought(Player player) {
		// Refuses a second purchase, a row marked unavailable, or a cost above the coins; a cost
		// equal to the coins is allowed and leaves zero.
		if (bought || unavailable || item.getCost(level) > player.coins) {
			return false;
		}
		player.coins -= item.getCost(level);
		player.give(item.getType(), level);
		bought = true;
		return true;
	}

	public boolean isItemBought() {
		return bought;
	}

	public void setUnavailable() {
		unavailable = true;
	}

	public void draw(Engine engine, float x, float y, float alpha) {
		float a = unavailable ? alpha * 0.4f : alpha;
		bkg.draw(x + bkg.getWidth() / 2, y + bkg.getHeight() / 2, 0, 0, 0, 1, 1, a, 1, 1, 4.5f, 1, 1, 1, false);
		font2.drawText((int) x + 8, (int) y + 8, item.getName(level), 1, Font.BLACK, bought ? Font.GREEN : Font.WHITE, a);
		if (!item.isExitItem()) {
			font1.drawAnchoredText((int) x + bkg.getWidth() - 8, (int) y + 10, "" + item.getCost(level), 1, Font.BLACK, Font.YELLOW, a, Font.RIGHT);
		}
	}
}
