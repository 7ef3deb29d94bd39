/*
 * Stores text as int character codes in a fixed-capacity buffer, where index is both the count of
 * filled slots and the next write position. Strings, other arrays, single codes and formatted
 * integers are appended, and reset rewinds index without clearing the codes. Nothing grows the
 * buffer, so writing past capacity throws ArrayIndexOutOfBoundsException; tmpCharacters is only
 * scratch for integer digits.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

public class CharacterIntArray {
	private int[] textCharacters;
	private int[] tmpCharacters;
	public int index;

	private boolean thousandSeparation;

	public CharacterIntArray(int maxCapacity) {
		index = 0;
		textCharacters = new int[maxCapacity];
		tmpCharacters = new int[maxCapacity];
	}

	public CharacterIntArray(int maxCapacity, boolean thousandSeparation) {
		index = 0;
		textCharacters = new int[maxCapacity];
		tmpCharacters = new int[maxCapacity];
		this.thousandSeparation = thousandSeparation;
	}

	public CharacterIntArray(String text) {
		index = 0;
		textCharacters = new int[text.length()];
		tmpCharacters = new int[text.length()];
		add(text);
	}

	/**
	 * The second argument is room left after the text, not the total capacity.
	 */
	public CharacterIntArray(String text, int maxCapacity) {
		index = 0;
		textCharacters = new int[text.length() + maxCapacity];
		tmpCharacters = new int[text.length() + maxCapacity];
		add(text);
	}
	
	public void add(CharacterIntArray text) {
		for (int i = 0; i < text.size(); i++) {
			textCharacters[index++] = text.textCharacters[i];
		}
	}

	public void addUnicodeCharacter(int characterNumber) {
		textCharacters[index++] = characterNumber;
	}

	public void add(String text) {
		for (int i = 0; i < text.length(); i++) {
			textCharacters[index++] = StaticHolder.StringFunctions.characterAt(text, i);
		}
	}

	public void setThousandSeparation(boolean thousandSeparation) {
		this.thousandSeparation = thousandSeparation;
	}

	/**
	 * Collects digits in reverse order in tmpCharacters, then writes them forward as character
	 * codes ('0' is 48), after a '-' (45) for a negative number. 0 yields "0".
	 */
	public void add(int number) {

		// Example with separation on: -1234 writes '-', then digits 4,3,2,1 into scratch, and the
		// forward pass puts a comma before the digit where three remain, giving -1,234. For
		// Integer.MIN_VALUE the negation overflows, the first quotient is negative, and only '-'
		// is written.
		if (number < 0) {
			textCharacters[index++] = 45;
			number = -number;
		}
		int tmpPos = 0;
		int remaining = number;
		int quotient;
		int digit;

		while (true) {
			quotient = remaining / 10;
			if (quotient < 0) {
				break;
			}
			digit = (remaining - (quotient * 10)) % 10;
			tmpCharacters[tmpPos] = digit;
			tmpPos++;
			remaining = quotient;
			if (remaining == 0) {
				break;
			}
		}

		for (int i = 0; i < tmpPos; i++) {
			if (thousandSeparation && (tmpPos - i) % 3 == 0 && i != 0) {
				textCharacters[index++] = 44;
			}
			textCharacters[index++] = tmpCharacters[tmpPos - i - 1] + 48;

		}

	}

	public void reset() {
		index = 0;
	}

	public int size() {
		return index;
	}

	public int get(int i) {
		return textCharacters[i];
	}

	/**
	 * Each code is written as a decimal number followed by a comma, trailing comma included.
	 */
	public String asText() {
		String txt = "";

		for (int i = 0; i < index; i++) {
			txt += textCharacters[i] + ",";
		}
		return txt;
	}

	/**
	 * Adds maxWidth minus cia's size copies of character, e.g. width 5 and size 3 give two, and
	 * none when cia is already as wide.
	 */
	public void addAndPadBefore(String character, CharacterIntArray cia, int maxWidth) {
		int w = (maxWidth - cia.size());
		for (int i = 0; i < w; i++) {
			add(character);
		}
		add(cia);
	}

	public void addAndPadAfter(String character, CharacterIntArray cia, int maxWidth) {
		int w = (maxWidth - cia.size());
		add(cia);
		for (int i = 0; i < w; i++) {
			add(character);
		}
	}

	public void addSeveral(int num, String character) {
		for (int i = 0; i < num; i++) {
			add(character);
		}
	}

	public int maxSize() {
		return textCharacters.length;
	}

}
