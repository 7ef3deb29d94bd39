/*
 * String operations the engine asks of the platform; the argument order differs between methods
 * and from java.lang.String.
 */
package com.syrarix.engine.adapters;

public interface StringFunctionAdapter {
	/** The character code at index i. */
	public int characterAt(String s, int i);
	public boolean contains(String s, String part);
	/** The last index of part in s, or -1. */
	public int getLastIndexOf(String part, String s);
	/**
	 * end is exclusive.
	 */
	public String getSubstring(int start, int end, String s);
	public String getSubstring(int start, String s);
	/**
	 * Removes every whitespace character, including those inside the text.
	 */
	public String removeWhitespaces(String s);
	/** Splits s at each literal separator. */
	public String[] split(String s, String separator);
}
