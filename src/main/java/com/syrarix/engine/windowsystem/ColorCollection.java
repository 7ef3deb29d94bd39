/*
 * Looks names up case-insensitively in two parallel arrays; a new colour needs its name and its
 * Font constant at the same index.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.EngineColor;

/**
 * Text and shadow colours by name: the font colours in lower case ("white", "light_blue", ...).
 */
public class ColorCollection {
	private static final String[] NAMES = { "orange", "black", "green", "white", "yellow", "red", "light_red", "blue",
			"light_blue", "light_gray", "dark_gray", "dark_red", "dark_blue" };
	private static final EngineColor[] COLORS = { Font.ORANGE, Font.BLACK, Font.GREEN, Font.WHITE, Font.YELLOW, Font.RED,
			Font.LIGHT_RED, Font.BLUE, Font.LIGHT_BLUE, Font.LIGHT_GRAY, Font.DARK_GRAY, Font.DARK_RED, Font.DARK_BLUE };

	/**
	 * An unknown name gives white.
	 */
	public EngineColor get(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				// Returns the shared Font constant itself, so changing the result changes it
				// everywhere.
				return COLORS[i];
			}
		}
		// A null name also lands here, as equalsIgnoreCase(null) is false.
		return Font.WHITE;
	}
}
