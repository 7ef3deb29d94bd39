/*
 * Holds a fixed-capacity array of Beast entries, filled in order by add, and forwards every kill
 * and encounter event to each entry so matching ones can count it. showNext and showPrevious step
 * the selected index cyclically and skip entries that are not unlocked. Each selection clears all
 * game objects and has the chosen beast spawn its showcase enemy from one reused GameObject. draw
 * shows the selected entry, or a "No Creatures Unlocked" panel when no entry has a kill yet.
 */
package com.syrarix.games.beaststg.beastiary;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.windowsystem.NinePatchBackground;

public class BeastiaryManager {
	/**
	 * number is the selected entry, and index is both the count of added entries and the next free
	 * slot.
	 */
	private int number;
	private int index = 0;
	private Beast [] beasts;
	private Font font;
	private Font font16;
	private Engine e;
	private GameObject gameObject;
	private NinePatchBackground bkg;
	
	public BeastiaryManager(Engine e, int capacity, Font font, Font font16, NinePatchBackground bkg) {
		beasts = new Beast[capacity];
		this.font = font;
		this.font16 = font16;
		this.e = e;
		gameObject = new GameObject();
		this.bkg = bkg;
	}

	public void add(String name, String description, GameObjectProperties beetle, Image2D icon, int animation, Script script, int extraInteger) {
		// At most capacity calls are allowed, because the array is never resized.
		beasts[index++] = new Beast(name, description, beetle, icon, animation, script, extraInteger);
	}

	public Beast getBeast(String name) {
		// Linear search over added entries. The first name match wins, and null is returned if
		// none match.
		for (int i=0; i<index; i++) {
			if (beasts[i].isNamed(name)) {
				return beasts[i];
			}
		}
		
		return null;
	}

	private void setSelected(int number) {
		this.number = number;
		// Clearing first leaves the showcase enemy as the only object the manager holds.
		e.gameObjectManager.clearAll();
		beasts[number].prepareToDraw(gameObject, e.gameObjectManager);
	}

	public void update() {
		beasts[number].update();
	}

	public void draw(int x, int y, int width) {
		if (hasBeastsUnlocked() > 0) {
			if (hasBeastsUnlocked() > 1) {
			}
			beasts[number].draw(font, font16, x, y, width, bkg);
		} 
		else {
			bkg.draw(8, 70, 176, 28, 0.8f);
			font.drawAnchoredText(96, 80, "No Creatures Unlocked", 1, Font.BLACK, Font.WHITE, 1.0f, Font.CENTERED);
		}
	}
	
	/**
	 * Wraps with modulo. For example, with 5 entries and number 4 it goes to 0. The call recurses
	 * until it lands on an unlocked entry, so at least one must be unlocked.
	 */
	public void showNext() {
		number ++;
		number %= index;
		if (beasts[number].isUnlocked()) {
			setSelected(number);
		} else {
			showNext();
		}
	}

	public void showPrevious() {
		// Stepping back from 0 wraps to the last added entry.
		number --;
		if (number < 0) {
			number = index - 1;
		}
		if (beasts[number].isUnlocked()) {
			setSelected(number);
		} else {
			showPrevious();
		}
	}

	/**
	 * Selects entry 0 whether or not it is unlocked.
	 */
	public void clear() {
		number = 0;
		setSelected(number);
	}

	/**
	 * Returns a count, not a boolean. draw uses it both as "> 0" and "> 1".
	 */
	public int hasBeastsUnlocked() {
		int numUnlocked = 0;
		for (int i=0; i<index; i++) {
			if (beasts[i].isUnlocked()) {
				numUnlocked ++;
			}
		}
		
		return numUnlocked;
	}

	public void beastKilled(GameObjectProperties propertiesName, int extraInteger) {
		// Every entry is checked, with no early exit, so all entries sharing the same properties
		// and extra integer count the event.
		for (int i=0; i<index; i++) {
			beasts[i].checkIfKilled(propertiesName, extraInteger);
		}
	}

	public void beastEncountered(GameObjectProperties propertiesName, int extraInteger) {
		for (int i=0; i<index; i++) {
			beasts[i].checkIfEncountered(propertiesName, extraInteger);
		}		
	}
}
