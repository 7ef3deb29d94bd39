/*
 * Reads a resource's values in order through a buffered DataInputStream. On an IOException it
 * prints the path and error to standard output and returns a default, so the caller keeps reading.
 */
package com.syrarix.android.gdx;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.syrarix.engine.adapters.Stream;

/**
 * Reads a binary resource as DataInputStream does: big-endian 4-byte ints and floats, strings as
 * readUTF. A read error is reported with the file's path and gives 0 or an empty string.
 */
public class StreamImpl implements Stream {
	private String path;
	private DataInputStream in;

	public StreamImpl(String path, InputStream inputStream) {
		this.path = path;
		// Buffering lets the many 4-byte reads come from memory instead of going to the underlying
		// stream each time.
		this.in = new DataInputStream(new BufferedInputStream(inputStream));
	}

	@Override
	public int readInt() {
		try {
			// Reading past the end throws EOFException, which is an IOException, so a short file
			// yields zeros.
			return in.readInt();
		} catch (IOException e) {
			failed(e);
			return 0;
		}
	}

	@Override
	public float readFloat() {
		try {
			return in.readFloat();
		} catch (IOException e) {
			failed(e);
			return 0;
		}
	}

	@Override
	public String readString() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			failed(e);
			return "";
		}
	}

	@Override
	public void close() {
		try {
			// Closing also closes the wrapped streams, the given one included.
			in.close();
		} catch (IOException e) {
			failed(e);
		}
	}

	private void failed(IOException e) {
		System.out.println("Error reading " + path + ": " + e);
	}
}
