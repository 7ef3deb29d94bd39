/*
 * Sells four items through four buttons it registers in a shared Buttons at construction. Their
 * ids, 10 to 13, also index PRICES once KEY is subtracted. setActive hides every button of that
 * Buttons and, when opening, shows the four in a column with the shop as receiver. buttonPressed
 * checks ownership, then payment, then grants the item and leaves a message. update counts the
 * message down, and draw shows it under the coin, life and key counts.
 */
package com.syrarix.games.knightslash.shop;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.FadedSquare;
import com.syrarix.games.knightslash.KnightBoy;
import com.syrarix.games.knightslash.KnightSlash;
import com.syrarix.games.knightslash.states.SlashGame;

/**
 * The board's shop overlay: keys, lives, gold armour and a gold sword for coins. Its buttons live
 * in the board's Buttons, so a touch on them reaches buttonPressed. A purchase shows a short
 * message.
 */
public class Shop implements ButtonActionReceiver {
	/**
	 * The ids run consecutively from KEY, which the loop in setActive and the PRICES lookup rely
	 * on.
	 */
	private static final int KEY = 10, LIFE = 11, GOLD_BODY = 12, GOLD_SWORD = 13;
	private static final int[] PRICES = { 50, 100, 300, 300 };
	private static final int MESSAGE_FRAMES = 90;

	private KnightSlash main;
	private Buttons buttons;
	private Font font;
	private FadedSquare fadedSquare;
	private boolean active;
	private String message;
	private int messageTime;
	private CharacterIntArray coinsText = new CharacterIntArray(40);

	public Shop(KnightSlash main, Engine engine, Buttons buttons, Font font, FadedSquare fadedSquare) {
		this.main = main;
		this.buttons = buttons;
		this.font = font;
		this.fadedSquare = fadedSquare;
		buttons.add(KEY, "Key " + PRICES[0], false);
		buttons.add(LIFE, "Life " + PRICES[1], false);
		buttons.add(GOLD_BODY, "Gold Armour " + PRICES[2], false);
		buttons.add(GOLD_SWORD, "Gold Sword " + PRICES[3], false);
	}

	public void show() {
		setActive(true);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		// Clearing the timer stops an earlier message from showing when the shop is reopened.
		messageTime = 0;
		buttons.deActivateAll();
		if (active) {
			for (int id = KEY; id <= GOLD_SWORD; id++) {
				// The four centres are x 400 at y 150, 220, 290 and 360.
				buttons.activate(id, 400, 150 + (id - KEY) * 70, this);
			}
		}
	}

	@Override
	public boolean buttonPressed(int id) {
		SlashGame game = main.getSlashGame();
		KnightBoy knight = game.getKnightBoy();
		// Ownership is checked before drawCoins, so an owned gold item costs nothing.
		if ((id == GOLD_BODY && knight.hasGoldBody) || (id == GOLD_SWORD && knight.hasGoldSword)) {
			say("Already yours!");
		} else if (!game.drawCoins(PRICES[id - KEY])) {
			say("Not enough coins!");
		} else {
			if (id == KEY) {
				game.addKey();
			} else if (id == LIFE) {
				game.addLife();
			} else {
				knight.hasGoldBody |= id == GOLD_BODY;
				knight.hasGoldSword |= id == GOLD_SWORD;
				knight.setGoldIfEquipped();
			}
			say("Thank you!");
		}
		// This is always true, so the touch counts as taken even when the sale is refused.
		return true;
	}

	private void say(String text) {
		message = text;
		messageTime = MESSAGE_FRAMES;
	}

	public void update() {
		if (messageTime > 0) {
			messageTime--;
		}
	}

	public void draw() {
		if (active) {
			fadedSquare.draw();
			SlashGame game = main.getSlashGame();
			// The one buffer is rebuilt every frame rather than allocated again.
			coinsText.reset();
			coinsText.add("Coins ");
			coinsText.add(game.getCoins());
			coinsText.add("  Lives ");
			coinsText.add(game.getLives());
			coinsText.add("  Keys ");
			coinsText.add(game.getKeys());
			font.drawAnchoredText(400, 80, coinsText, 1, Font.BLACK, Font.YELLOW, 1, Font.CENTERED);
			if (messageTime > 0) {
				font.drawAnchoredText(400, 420, message, 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
			}
		}
	}
}
