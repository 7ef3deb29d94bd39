/*
 * Turns text with inline color tags into a ColoredCharacterIntArray where each character keeps the
 * last color set, white at first. A tag runs from START_CHARACTER to the next END_CHARACTER and
 * holds three comma-separated components, each divided by 255, so <255,128,0> gives 1.0, about
 * 0.502 and 0. Tags are dropped from the output, and setText does not reset color, so a later call
 * starts with the previous text's last color.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;

public class ColorFormatedText {

	private int START_CHARACTER = '<';
	private int END_CHARACTER = '>';

	private EngineColor color = Font.WHITE;
	private ColoredCharacterIntArray cia;
	private CharacterIntArray txt;

	public ColorFormatedText(ColoredCharacterIntArray cia) {
		this.cia = cia;
		txt = new CharacterIntArray(cia.maxSize());
	}

	public ColorFormatedText(String text) {
		create(text, text.length());
	}

	public ColorFormatedText(String text, int size) {
		create(text, size);
	}

	public ColorFormatedText(String text, boolean useBracketsForColor) {
		if (useBracketsForColor) {
			START_CHARACTER = '[';
			END_CHARACTER = ']';
		}
		create(text, text.length());
	}

	public void setText(String text) {
		cia.reset();
		int i = 0;
		while (i < text.length()) {
			txt.reset();
			
			// isFormatChange returns i itself for an ordinary character, so index > i only after a
			// tag.
			int index = isFormatChange(text, i);
			//is a format change
			if (index > i) {
				color = getColorFor(text, i);
				i = index;
			} else {
				txt.addUnicodeCharacter(StaticHolder.StringFunctions.characterAt(text, index));
				cia.add(txt, color);
				i = ++index;
			}
		}
	}

	public void create(String text, int size) {
		cia = new ColoredCharacterIntArray(size);
		txt = new CharacterIntArray(cia.maxSize());
		setText(text);
	}

	private EngineColor getColorFor(String text, int index) {
		int r, g, b;
		int endIndex = getNextEnd(text, index + 1);
		String colorText = StaticHolder.StringFunctions.getSubstring(index + 1, endIndex, text);
		String[] colors = StaticHolder.StringFunctions.split(colorText, ",");

		// colors needs at least three parts; any beyond the third are ignored.
		r = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(colors[0]));
		g = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(colors[1]));
		b = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(colors[2]));

		return new EngineColor(r / 255f, g / 255f, b / 255f);
	}

	private int isFormatChange(String text, int index) {

		if (StaticHolder.StringFunctions.characterAt(text, index) == START_CHARACTER) {
			int endIndex = getNextEnd(text, index + 1);

			index = endIndex + 1;

		}
		return index;
	}

	private int getNextEnd(String text, int index) {
		for (int i = index; i < text.length(); i++) {

			if (StaticHolder.StringFunctions.characterAt(text, i) == END_CHARACTER) {
				return i;
			}

		}
		// 99999 puts the returned position past the end of any shorter text.
		return 99999;
	}

	public ColoredCharacterIntArray getColoredText() {
		return cia;
	}
}
