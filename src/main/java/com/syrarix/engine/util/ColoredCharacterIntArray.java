package com.syrarix.engine.util;

import com.syrarix.engine.font.Font;

/**
 * colors runs parallel to cia, and index must always equal cia's own count.
 */
public class ColoredCharacterIntArray {
	private CharacterIntArray cia;
	private EngineColor[] colors;
	public int index;

	public ColoredCharacterIntArray(int maxSize) {
		cia = new CharacterIntArray(maxSize);
		colors = new EngineColor[maxSize];
	}

	/**
	 * Every character of the initial text is coloured white.
	 */
	public ColoredCharacterIntArray(String text) {
		cia = new CharacterIntArray(text.length());
		colors = new EngineColor[text.length()];
		cia.add(text);
		for (int i = 0; i < text.length(); i++) {
			colors[index++] = Font.WHITE;
		}
	}

	/**
	 * transforms the given String into a CharacterIntArray - the color of the
	 * String is stored in the color array
	 * 
	 * @param text
	 *            the String that will be transformed
	 * @param color
	 *            the color which will be used as the text color
	 */
	public void add(String text, EngineColor color) {
		cia.add(text);
		for (int i = 0; i < text.length(); i++) {
			colors[index++] = color;
		}
	}

	/**
	 * The color count is taken from how many codes cia.add wrote. This includes thousand
	 * separators, so 1234 with separation gives 5 coloured entries.
	 */
	public void add(int number, EngineColor color) {
		int before = cia.index;
		cia.add(number);
		int after = cia.index;
		for (int i = 0; i < after - before; i++) {
			colors[index++] = color;
		}
	}

	public void add(CharacterIntArray cia, EngineColor color) {
		this.cia.add(cia);
		for (int i = 0; i < cia.size(); i++) {
			colors[index++] = color;
		}
	}

	public void add(ColoredCharacterIntArray cia) {
		this.cia.add(cia.getCharacterIntArray());
		for (int i = 0; i < cia.size(); i++) {
			colors[index++] = cia.getColor(i);
		}
	}
	
	/**
	 * Every slot is reset to white, not only the used ones.
	 */
	public void reset() {
		cia.reset();
		index = 0;
		for(int i = 0; i < colors.length; i++) {
			colors[i] = Font.WHITE;
		}
	}
	
	public int size() {
		return index;
	}
	
	public int maxSize() {
		return cia.maxSize();
	}
	
	public int get(int pos) {
		return cia.get(pos);
	}
	
	public EngineColor getColor(int pos) {
		return colors[pos];
	}
	
	public void addUnicodeCharacter(int i, EngineColor color) {
		cia.addUnicodeCharacter(i);
		colors[index++] = color;
	}
	
	public CharacterIntArray getCharacterIntArray() {
		return cia;
	}
}
