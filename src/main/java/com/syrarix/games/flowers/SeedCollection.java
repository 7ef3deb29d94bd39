/*
 * Tracks owned seed types in a boolean array indexed by type, along with the selected type and a
 * power level from 0 to MAX_POWER. Power grows when an owned seed is picked up again. Selection
 * cycles over owned types 1 to 14 with wrap-around and skips unowned ones. plantFired, seedPlanted
 * and striderAction change the game objects the caller passes in. drawHud draws the power meter
 * and one letter per owned seed at the x that getXPositionForType gives.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;

/**
 * The seeds the florist owns (types 1 to 14; 0 is none), the selected one, the power of the
 * plants' shots, and the HUD that shows them. A seed grows into a main_flowers.g2d plant whose
 * animation is its type; type 14 is the strider weapon.
 */
public class SeedCollection {
	public static final int NONE = 0, STRIDER = 14, TYPES = 15, MAX_POWER = 5;
	/**
	 * Indexed by type, so entry 0 is the empty name for NONE and the order must follow the type
	 * numbers.
	 */
	private static final String[] NAMES = { "", "Fire Bloom", "Spike Weed", "Hang Vine", "Pond Lily", "Thorn Bush",
			"Sun Flower", "Tall Stalk", "Water Seed", "Burst Pod", "Creeper", "Short Stalk", "Root Mine", "Puff Ball",
			"Strider" };
	private Engine engine;
	private Image2D meterBkg, powerMeter, redMeter;
	private GameObjectProperties striderWeapon;
	/**
	 * move and drawHud only look at types 1 to 14.
	 */
	private boolean[] owned = new boolean[TYPES];
	private int current;
	private int power;
	private V2 backgroundPosition;

	public SeedCollection(Engine engine, Image2D meterBkg, Image2D powerMeter, Image2D redMeter) {
		this.engine = engine;
		this.meterBkg = meterBkg;
		this.powerMeter = powerMeter;
		this.redMeter = redMeter;
		striderWeapon = engine.getGameObjectPropertiesCollection().get("strider_weapon.g2d");
	}

	public void setBackgroundPosition(V2 backgroundPosition) {
		this.backgroundPosition = backgroundPosition;
	}

	/** A new game: no seeds. */
	public void clear() {
		for (int i = 0; i < TYPES; i++) {
			owned[i] = false;
		}
		current = NONE;
		power = 0;
	}

	/** Every seed at full power. */
	public void clearWithPower() {
		for (int i = 1; i < TYPES; i++) {
			owned[i] = true;
		}
		current = 1;
		power = MAX_POWER;
	}

	/** The demo's seeds. */
	public void setDemoMode() {
		clear();
		// Power stays 0 in the demo because clear reset it.
		owned[1] = owned[7] = owned[10] = true;
		current = 1;
	}

	public boolean exists(int type) {
		// type must be 0 to 14, or the array access throws.
		return owned[type];
	}

	/**
	 * Owns the type, selected when nothing was; a type already owned raises the power and earns
	 * the bonus (true).
	 */
	public boolean pickedUp(int type) {
		if (owned[type]) {
			// At power 5 a duplicate still returns true, but power stays 5.
			power = Math.min(MAX_POWER, power + 1);
			return true;
		}
		owned[type] = true;
		if (current == NONE) {
			current = type;
		}
		return false;
	}

	public int getCurrentSeedType() {
		return current;
	}

	public void moveSelectionRight() {
		move(1);
	}

	public void moveSelectionLeft() {
		move(-1);
	}

	private void move(int step) {
		for (int i = 1; i < TYPES; i++) {
			// Treats 1 to 14 as a ring: from 14 with step 1 the first candidate is 1, and from 1
			// with step -1 it is 14. Adding TYPES - 1 keeps Java's remainder non-negative, and
			// from NONE the search starts at 1. If nothing else is owned, i reaches 14 and finds
			// the current type again.
			int type = ((current - 1 + step * i) % (TYPES - 1) + TYPES - 1) % (TYPES - 1) + 1;
			if (owned[type]) {
				current = type;
				return;
			}
		}
	}

	/** The HUD slot, at y 16, that a picked-up seed flies to. */
	public int getXPositionForType(int type) {
		// Type 1 sits at 76 and type 14 at 284, 16 apart.
		return 60 + 16 * type;
	}

	/**
	 * The placed plant grows with its seed's animation.
	 */
	public void seedPlanted(int type, GameObject unused, GameObject flowerTemplate, Script script) {
		// The template is changed in place before the add, so its animation stays set to this type
		// afterwards.
		flowerTemplate.animationRunnerVariables.animation = type;
		engine.gameObjectManager.addObject(flowerTemplate.objectType, flowerTemplate, script);
	}

	/**
	 * A plant's shot hits harder and flies faster with power.
	 */
	public void plantFired(GameObject shot, int plantAnimation) {
		// Power 0 gives energy 1 and no extra speed; power 5 gives energy 3, by integer halving,
		// and 2.5 extra speed.
		shot.energy = 1 + power / 2;
		shot.movement.speed += power * 0.5f;
	}

	/**
	 * The thrown seed becomes the strider weapon, where it is and as it flies.
	 */
	public void striderAction(GameObject thrownSeed) {
		// Position, angle and speed are saved before setProperties and written back after, so the
		// weapon keeps the seed's place and flight.
		V2 position = new V2(thrownSeed.position.x, thrownSeed.position.y);
		float angle = thrownSeed.movement.angle, speed = thrownSeed.movement.speed;
		thrownSeed.setProperties(striderWeapon);
		thrownSeed.position.init(position);
		thrownSeed.movement.angle = angle;
		thrownSeed.movement.speed = speed;
		// Gravity is switched off after the swap, so it no longer bends the path.
		thrownSeed.gravityRunner.active = false;
	}

	public void drawHud(Font font) {
		meterBkg.draw(24, 16, 0, 0, 0, 1, 1, 1, 1, 1, 4, 1, 1, 1, false);
		(power == MAX_POWER ? redMeter : powerMeter).draw(24, 16, 0, 0, 0, 1, 1, 1, power / (float) MAX_POWER, 1, 4.1f, 1, 1, 1, false);
		for (int type = 1; type < TYPES; type++) {
			if (owned[type]) {
				// Each owned type shows a letter, A for type 1 up to N for type 14, yellow when
				// selected.
				font.drawAnchoredText(getXPositionForType(type), 12, "" + (char) ('A' + type - 1), 1, Font.BLACK,
						type == current ? Font.YELLOW : Font.LIGHT_GRAY, 1, Font.CENTERED);
			}
		}
	}

	public ColoredCharacterIntArray getTextFor(int type) {
		// A new array on every call, so callers may keep it.
		ColoredCharacterIntArray text = new ColoredCharacterIntArray(40);
		text.add("You obtained ", Font.WHITE);
		text.add(NAMES[type], Font.YELLOW);
		text.add("!", Font.WHITE);
		return text;
	}
}
