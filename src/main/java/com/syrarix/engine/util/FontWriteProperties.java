/*
 * A mutable record of four public int fields with no behaviour.
 */
package com.syrarix.engine.util;

/**
 * The pen position, next text index and column that Font's word drawing hands back.
 */
public class FontWriteProperties {
	public int x, y, textIndex, rowPosition;
}
