/*
 * Wraps java.lang.String for the engine. The argument order differs from String's own methods: the
 * substring comes first in getLastIndexOf, and the indices come first in getSubstring.
 */
package com.syrarix.android.gdx;

import java.util.regex.Pattern;

import com.syrarix.engine.adapters.StringFunctionAdapter;

public class StringFunctionAdapterImpl implements StringFunctionAdapter {

	@Override
	public int characterAt(String s, int i) {
		// The char is widened to its UTF-16 code unit.
		return s.charAt(i);
	}

	@Override
	public boolean contains(String s, String part) {
		return s.contains(part);
	}

	@Override
	public int getLastIndexOf(String part, String s) {
		return s.lastIndexOf(part);
	}

	@Override
	public String getSubstring(int start, int end, String s) {
		// end is exclusive, and indices out of range throw.
		return s.substring(start, end);
	}

	@Override
	public String getSubstring(int start, String s) {
		return s.substring(start);
	}

	@Override
	public String removeWhitespaces(String s) {
		return s.replaceAll("\\s", "");
	}

	/**
	 * The separator is literal text, not a pattern.
	 */
	@Override
	public String[] split(String s, String separator) {
		// Quoting makes a separator such as "." or "|" literal, so split("a.b", ".") gives ["a",
		// "b"]; trailing empty parts are dropped, so "a,b,," split at "," gives ["a", "b"].
		return s.split(Pattern.quote(separator));
	}
}
