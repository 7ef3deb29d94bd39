/*
 * Turns the three fields into a short upper-case base-36 string.
 */
package com.syrarix.engine.util;

/**
 * A player's score, character and weapon, encoded as a code the player can note down.
 */
public class PlayerProgress {
	public int score, character, weapon;

	/**
	 * The three values as one base-36 number: score, then character and weapon as one digit each,
	 * followed by a check digit.
	 */
	public String getEncoded() {
		// Score 1, character 2 and weapon 3 give (1 * 36 + 2) * 36 + 3 = 1371, "123" in base 36,
		// plus check digit 1371 % 36 = 3: "1233".
		long code = ((long) score * 36 + character) * 36 + weapon;
		return (Long.toString(code, 36) + Long.toString(code % 36, 36)).toUpperCase();
	}
}
