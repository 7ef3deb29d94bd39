/*
 * Lets the player bind the fire and bomb actions to controller buttons and keeps the choice in the
 * stored strings "firebutton" and "bombbutton". The constructor loads the stored values and copies
 * them into the Player's button fields. update runs once per frame while the screen is active. It
 * moves a three-row cursor, rebinds the action on the selected row when a mappable button is
 * pressed, and on OK at the Back row saves both values and deactivates. draw shows the labels with
 * the selected row flashing, and shows each binding as a string drawn with fontSpecial.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {
	public boolean active;

	/**
	 * Button indices for the two actions; the value 6 means the action has no button, and
	 * buttonMap[6] sends draw to buttonTexts[6].
	 */
	private int fire = 4;
	private int bomb = 8;
	/**
	 * Entries up to index 13 are written below, so NUM_BUTTONS must be greater than 13.
	 */
	private int[] buttonMap = new int[WindowInputHelper.NUM_BUTTONS];
	private String[] buttonTexts = new String[7];
	
	private Font font;
	private Font fontSpecial;
	private Font font16h;
	/**
	 * Row 0 is Shoot, 1 is Bomb, 2 is Back; update keeps the row within 0 to 2.
	 */
	int currentRow = 0;
	Flash selectColor = new Flash(1f, 0f, 1f);
	private Player player;
	
	public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Player player){
		this.font = font;
		this.font16h = font16h;
		this.player = player;
		this.fontSpecial = fontSpecial;
		for(int i=0; i<WindowInputHelper.NUM_BUTTONS; i++){
			this.buttonMap[i] = -1;
		}

		// input button index -> index into buttonTexts; -1 means not assignable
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
		String bombButtonText = StaticHolder.Resources.loadString("bombbutton");
		
		// A stored value of zero or less keeps the default, 4 for fire and 8 for bomb. The marker 6
		// of an action that lost its button reads back unbound, as the screen left it.
		int storedFire = StaticHolder.Resources.parseIntFromString(fireButtonText);
		if(storedFire > 0){
			this.fire = storedFire;
			player.fireButton = storedFire == 6 ? -1 : storedFire;
		}
		else {
			player.fireButton = this.fire;
		}
		int storedBomb = StaticHolder.Resources.parseIntFromString(bombButtonText);
		if(storedBomb > 0){
			this.bomb  = storedBomb;
			player.bombButton  = storedBomb == 6 ? -1 : storedBomb;
		}
		else {
			player.bombButton  = this.bomb;
		}
		
	}
	
	/**
	 * Returns true only on the frame Back is confirmed with OK; every other frame returns false.
	 */
	public boolean update(WindowInputHelper input){	
		boolean result = true;
		
		// move selection down / up
		if(input.isPressedUnrepeated(WindowInputHelper.DOWN)){
			this.currentRow++;
			if(this.currentRow > 2) this.currentRow = 2;
		}
		if(input.isPressedUnrepeated(WindowInputHelper.UP)){
			this.currentRow--;
			if(this.currentRow < 0) this.currentRow = 0;
		}
		// OK on rows 0 or 1 falls into the else branch and is handled like any other button press.
		if(input.isPressedUnrepeated(WindowInputHelper.OK) && this.currentRow == 2){
			this.active = false;
			StaticHolder.Resources.saveString(this.fire + "", "firebutton");
			StaticHolder.Resources.saveString(this.bomb + "", "bombbutton");
		}
		else {
			int but = input.getFirstPressedUnrepeatButton();
			// A negative index means no new press this frame; buttons whose buttonMap entry is -1
			// are ignored.
			if(but >= 0 && this.buttonMap[but] != -1){
				// Taking the other action's button clears it: with fire 4 and bomb 8, pressing 8
				// on row 0 gives fire 8, bomb 6, and bombButton -1.
				if(this.currentRow == 0){
					this.player.fireButton = but;
					if(this.bomb == but) {
						// the other action loses its button and shows as blank
						this.bomb = 6;
						this.player.bombButton = -1;
					}
					this.fire = but;
				}
				if(this.currentRow == 1){
					this.player.bombButton = but;
					if(this.fire == but) {
						this.fire = 6;
						this.player.fireButton = -1;
					}
					this.bomb  = but;
				}
			}
			// The selection flash advances only on frames that do not leave the screen.
			this.selectColor.update();
			result = false;
		}
				
		return result;
	}
	
	public void draw(){
		EngineColor selected;
		
		selected = Font.BLACK;
		if(this.currentRow == 0)selected = this.selectColor.getColor();
		this.font.drawText(70, 280, "Shoot: ", 3, selected, Font.WHITE);
		// fire picks a slot through buttonMap and then a glyph string: fire 4 maps to index 0,
		// which selects buttonTexts[0].
		this.fontSpecial.drawText(110, 280, this.buttonTexts[this.buttonMap[this.fire]], 0, Font.BLACK, Font.WHITE);
		
		selected = Font.BLACK;
		if(this.currentRow == 1)selected = this.selectColor.getColor();
		this.font.drawText(70, 290, "Bomb: ", 3, selected, Font.WHITE);
		this.fontSpecial.drawText(110, 290, this.buttonTexts[this.buttonMap[this.bomb]], 0, Font.BLACK, Font.WHITE);
		
		selected = Font.BLACK;
		if(this.currentRow == 2)selected = this.selectColor.getColor();
		this.font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
	}
	
	/**
	 * Call this before showing the screen; it resets the cursor to Shoot and leaves the current
	 * bindings as they are.
	 */
	public void activate(){
		this.currentRow = 0;
		this.active = true;
	}
}
