/*
 * Lets the player rebind three actions (planting, jumping and seed changing) to controller
 * buttons, and keeps the chosen buttons in stored resource strings. The constructor loads the
 * stored choices into this screen's fields and the Florist's button fields. Update moves a row
 * cursor, binds any pressed mappable button to the action on the current row, and saves when Back
 * is confirmed. Draw renders each action with its button's glyph. Activate opens the screen;
 * update returns true, with active set to false, once it closes.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {

	public boolean active;
	/**
	 * Each action field holds a button index. The value 6 marks an action whose button was taken
	 * by another action, while the matching Florist field is set to -1 for it.
	 */
	private int fire = 8;
	private int jump = 4;
	private int change = 5;
	/**
	 * Indexed by button number: -1 means the button cannot be bound, and any other value selects
	 * the buttonTexts entry drawn for that button. Button 6 maps to entry 6, so the unbound marker
	 * still has a glyph.
	 */
	private int[] buttonMap = new int[14];
	private String[] buttonTexts = new String[7];
	/**
	 * Cursor row from 0 to 3: plant, jump, change seed, then Back.
	 */
	int currentRow = 0;
	Flash selectColor = new Flash(255 / 255.0f, 0 / 255.0f, 255 / 255.0f);
	private Font font;
	private Font font16h;
	private Florist player;
	private Font fontSpecial;

	public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Florist player) {
		this.font = font;
		this.font16h = font16h;
		this.player = player;
		this.fontSpecial = fontSpecial;

		for (int i = 0; i < buttonMap.length; i++)
			buttonMap[i] = -1;
		buttonMap[4] = 0;
		buttonMap[5] = 1;
		buttonMap[8] = 2;
		buttonMap[9] = 3;
		buttonMap[12] = 4;
		buttonMap[13] = 5;
		buttonMap[6] = 6;

		buttonTexts[0] = "01";
		buttonTexts[1] = "23";
		buttonTexts[2] = "45";
		buttonTexts[3] = "67";
		buttonTexts[4] = "lm";
		buttonTexts[5] = "jk";
		buttonTexts[6] = "no";

		String fireButtonText = StaticHolder.Resources.loadString("firebutton");
		String changeButtonText = StaticHolder.Resources.loadString("changebutton");
		String jumpButtonText = StaticHolder.Resources.loadString("jumpbutton");

		// Only a stored value above 0 replaces the default, so 0 or less keeps the field value. The
		// marker 6 of an action that lost its button reads back unbound, as the screen left it.
		int storedFire = StaticHolder.Resources.parseIntFromString(fireButtonText);
		if (storedFire > 0){
			fire = storedFire;
			player.fireButton = storedFire == 6 ? -1 : storedFire;
		}
		else
			player.fireButton = fire;
		int storedButton = StaticHolder.Resources.parseIntFromString(changeButtonText);
		if (storedButton > 0) {
			change = storedButton;
			player.fastChangeButton = storedButton == 6 ? -1 : storedButton;
		}
		else
			player.fastChangeButton = change;
		storedButton = StaticHolder.Resources.parseIntFromString(jumpButtonText);
		if (storedButton > 0) {
			jump = storedButton;
			player.jumpButton = storedButton == 6 ? -1 : storedButton;
		}
		else
			player.jumpButton = jump;
	}

	public boolean update(WindowInputHelper input){
		// down
		if (input.isPressedUnrepeated(WindowInputHelper.DOWN)) {
			currentRow++;
			if (currentRow > 3)
				currentRow = 3;
		}
		// up
		if (input.isPressedUnrepeated(WindowInputHelper.UP)) {
			currentRow--;
			if (currentRow < 0)
				currentRow = 0;
		}
		// confirm on the "Back" row saves the mapping and closes the screen
		if (input.isPressedUnrepeated(WindowInputHelper.OK) && currentRow == 3) {
			active = false;
			StaticHolder.Resources.saveString("" + fire , "firebutton");
			StaticHolder.Resources.saveString("" + jump, "jumpbutton");
			StaticHolder.Resources.saveString("" + change, "changebutton");
			return true;
		}
		// A button is accepted only if buttonMap has an entry for it. On the Back row no branch
		// below matches, so pressing other buttons there changes nothing.
		int but = input.getFirstPressedUnrepeatButton();
		if (but >= 0 && buttonMap[but] != -1) {
			if (currentRow == 0) {
				player.fireButton = but;
				if (jump == but) {
					jump = 6;
					player.jumpButton = -1;
				}
				if (change == but) {
					change = 6;
					player.fastChangeButton = -1;
				}
				fire = but;
			}
			if (currentRow == 2) {
				player.fastChangeButton = but;
				if (fire == but) {
					fire = 6;
					player.fireButton = -1;
				}
				if (jump == but) {
					jump = 6;
					player.jumpButton = -1;
				}
				change = but;
			}
			// Binding takes the button away from the other actions. With fire at 8 and jump at 4,
			// pressing 8 on this row sets jump to 8 and fire to 6, and fireButton becomes -1, so
			// no two actions share a button.
			if (currentRow == 1) {
				player.jumpButton = but;
				if (fire == but) {
					fire = 6;
					player.fireButton = -1;
				}
				if(change == but){
					change = 6;
					player.fastChangeButton = -1;
				}
				jump = but;
			}
		}

		// The flash advances once per update, so the highlight on the current row animates.
		selectColor.update();
		return false;
	}

	public void draw() {
		int x = 140;
		int y = 80;
		EngineColor selected = Font.BLACK;
		if (currentRow == 0)
			selected = selectColor.getColor();
		font.drawText(x, y, "Plant Seed: ", 3, selected, Font.WHITE);
		// The stored button index goes through buttonMap to pick the glyph string, so an action
		// left at 6 shows entry 6.
		fontSpecial.drawText(220, y, buttonTexts[buttonMap[fire]], 0, Font.BLACK, Font.WHITE);
		selected = Font.BLACK;
		if (currentRow == 1)
			selected = selectColor.getColor();
		font.drawText(x, 90, "Jump: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(220, 90, buttonTexts[buttonMap[jump]], 0, Font.BLACK, Font.WHITE);
		selected = Font.BLACK;
		if (currentRow == 2)
			selected = selectColor.getColor();
		font.drawText(x, 100, "Change Seed: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(220, 100, buttonTexts[buttonMap[change]], 0, Font.BLACK, Font.WHITE);
		selected = Font.BLACK;
		if (currentRow == 3)
			selected = selectColor.getColor();
		font.drawText(150, 110, "Back", 3, selected, Font.WHITE);
	}

	public void activate(){
		// Each opening puts the cursor back on the first row.
		currentRow = 0;
		active = true;
	}
}
