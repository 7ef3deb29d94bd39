/*
 * Checks CharacterIntArray's number formatting and padding, the string adapter's literal splitting
 * and search, and the clamping in BoxedFactor.
 */
package com.syrarix.engine.util;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.syrarix.android.gdx.StringFunctionAdapterImpl;
import com.syrarix.engine.adapters.StaticHolder;

public class TextFormattingTest {

	@BeforeClass
	public static void platform() {
		// StaticHolder is static, so setting it once in @BeforeClass covers every test in the
		// class.
		StaticHolder.StringFunctions = new StringFunctionAdapterImpl();
	}

	/**
	 * Each int is one character code, cast back to char.
	 */
	private static String text(CharacterIntArray cia) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < cia.size(); i++) {
			s.append((char) cia.get(i));
		}
		return s.toString();
	}

	@Test
	public void numbersWithSignAndThousandSeparators() {
		CharacterIntArray cia = new CharacterIntArray(20, true);
		cia.add(1234567);
		assertEquals("1,234,567", text(cia));
		// reset empties the array, so each case starts from nothing.
		cia.reset();
		cia.add(-15);
		assertEquals("-15", text(cia));
		cia.reset();
		cia.add(-5);
		cia.add(" ");
		cia.add(0);
		assertEquals("-5 0", text(cia));
	}

	@Test
	public void paddingFillsToTheWidth() {
		CharacterIntArray score = new CharacterIntArray(10);
		score.add(42);
		CharacterIntArray padded = new CharacterIntArray(10);
		// "42" is two characters wide, so four "0"s go before it to reach a width of 6.
		padded.addAndPadBefore("0", score, 6);
		assertEquals("000042", text(padded));
	}

	@Test
	public void splitTakesItsSeparatorLiterally() {
		StringFunctionAdapterImpl f = new StringFunctionAdapterImpl();
		// In String.split these are regex metacharacters, and split(".") would give no parts; the
		// adapter gives a, b and c.
		assertEquals(3, f.split("a.b.c", ".").length);
		assertEquals("b", f.split("a|b", "|")[1]);
		// Needle first, text second: in a\b\c the backslashes sit at 1 and 3, so the last is 3.
		assertEquals(3, f.getLastIndexOf("\\", "a\\b\\c"));
		assertEquals("ab", f.removeWhitespaces(" a\tb\n"));
	}

	@Test
	public void boxedFactorIsClampedBetweenItsEnds() {
		BoxedFactor f = new BoxedFactor();
		assertEquals(0f, f.getFactor(240, 60, 0), 0);
		assertEquals(0.5f, f.getFactor(30, 60, 0), 1e-6);
		assertEquals(1f, f.getFactor(-5, 60, 0), 0);
	}
}
