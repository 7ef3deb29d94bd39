/*
 * Sequential binary reading for the engine, implemented by StreamImpl; reads must follow the order
 * in which the values were written.
 */
package com.syrarix.engine.adapters;

/**
 * A sequential reader of a binary resource: big-endian 4-byte ints and floats, and strings as
 * DataInputStream.readUTF reads them.
 */
public interface Stream {
	public int readInt();
	public float readFloat();
	public String readString();
	public void close();
}
