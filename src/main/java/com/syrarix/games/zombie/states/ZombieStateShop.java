/*
 * Builds the five ShopItems once and, on each init, refills a ShopScreen with them. update feeds
 * player one's input to the ShopScreen until it returns false, then hands state 2 the stage from
 * slot 0, the player's weapon in slot 1 and the continue flag in slot 2, through a transition.
 */
package com.syrarix.games.zombie.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.games.zombie.ContinueData;
import com.syrarix.games.zombie.Player;
import com.syrarix.games.zombie.shop.ShopItem;
import com.syrarix.games.zombie.shop.ShopScreen;

/**
 * The shop between stages; leaving it plays the stage it was given. A continue's shop (continue
 * flag in slot 2) spends the saved coins, and what is left is what the continued stage gets.
 */
public class ZombieStateShop implements ZombieState {
	private ShopScreen shopScreen;
	private Player player;
	private ContinueData continueData;
	private ShopItem done, ammo, weapon, health, grenades;
	private ZombieStateResult result;
	/**
	 * One result object is reused for every exit; update resets it first so that no slot from an
	 * earlier exit carries over.
	 */
	private ZombieStateResult next = new ZombieStateResult(3);

	public ZombieStateShop(Engine engine, Player player, ContinueData continueData, Font font1, Font font2) {
		this.player = player;
		this.continueData = continueData;
		shopScreen = new ShopScreen(engine, 5, font1, font2, engine.imageCollection.getImage("unsourced/white32x32.png"),
				engine.imageCollection.getImage("shop_holder.png"), engine.imageCollection.getImage("shop_done.png"),
				engine.imageCollection.getImage("shop_desc.png"), engine.imageCollection.getImage("shop_arrow.png"));
		done = new ShopItem(ShopScreen.CONSUMABLE, true, new String[] { "Done" }, new String[] { "On to the next street." }, new int[] { 0 });
		ammo = new ShopItem(ShopScreen.AMMO, false, new String[] { "Ammo" }, new String[] { "50 rounds." }, new int[] { 20 });
		weapon = new ShopItem(ShopScreen.WEAPON, false, new String[] { "Shotgun", "Rifle", "Minigun" },
				new String[] { "Two pellets a shot.", "Three bullets a shot.", "Four bullets a shot." }, new int[] { 60, 120, 200 });
		health = new ShopItem(ShopScreen.HEALTH, false, new String[] { "First aid" }, new String[] { "Full energy." }, new int[] { 40 });
		grenades = new ShopItem(ShopScreen.CONSUMABLE, false, new String[] { "Grenades" }, new String[] { "Three, thrown with CANCEL." }, new int[] { 50 });
	}

	@Override
	public void init(Engine engine, ZombieStateResult result) {
		this.result = result;
		// Outside a continue, the coins carried over from the last stage stay as they are.
		if (result.get(2) == 1) {
			player.coins = continueData.coins;
		}
		shopScreen.clearAllItems();
		shopScreen.addItem(done, 0);
		shopScreen.addItem(ammo, 0);
		// The weapon row is added at player.getWeapon(), and ShopItem clamps that level: at weapon
		// 2 or above the row shows Minigun at 200.
		shopScreen.addItem(weapon, player.getWeapon());
		shopScreen.addItem(health, 0);
		shopScreen.addItem(grenades, 0);
		shopScreen.init();
	}

	@Override
	public void update(ZombieStateManager manager, Engine engine, WindowInputHelper[] inputs) {
		// The manager's update stops calling this state while the transition runs, so this branch
		// fires once per exit.
		if (!shopScreen.update(player, inputs[0])) {
			if (result.get(2) == 1) {
				continueData.coins = player.coins;
			}
			next.reset();
			next.add(0, result.get(0));
			next.add(1, player.getWeapon());
			next.add(2, result.get(2));
			manager.change(2, next);
		}
	}

	@Override
	public void draw(Engine engine) {
		shopScreen.draw(player, engine, 240, 40);
	}

	@Override
	public void actionFired(ZombieStateManager manager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
