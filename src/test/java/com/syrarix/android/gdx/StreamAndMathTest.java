/*
 * Checks two low-level pieces: that StreamImpl reads back big-endian ints, floats and
 * length-prefixed strings as DataOutputStream writes them, and that the engine's V2 angle math
 * works once StaticHolder.Math holds a MathAdapterImpl. The stream test also pins what happens on
 * a read past the end.
 */
package com.syrarix.android.gdx;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.V2;

public class StreamAndMathTest {

	@Test
	public void streamReadsBigEndianIntsFloatsAndStrings() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(-70000);
		out.writeFloat(2.5f);
		out.writeUTF("level1.map");
		out.writeUTF("");
		out.close();

		// writeUTF puts a two-byte length before the text, so readString must read that same
		// layout, and the empty string is written as a zero length.
		StreamImpl in = new StreamImpl("test", new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(-70000, in.readInt());
		assertEquals(2.5f, in.readFloat(), 0);
		assertEquals("level1.map", in.readString());
		assertEquals("", in.readString());
		// past the end: no exception reaches the engine
		assertEquals(0, in.readInt());
		in.close();
	}

	@Test
	public void anglesAreDegreesWithNinetyDownTheScreen() {
		// Set before any V2 call, as the rotations and angles below go through this static
		// adapter.
		StaticHolder.Math = new MathAdapterImpl();
		V2 v = new V2(1f, 0f);
		// Rotating (1, 0) by 90 degrees gives (0, 1): positive y, which the test name calls down
		// the screen.
		v.rotate(90);
		assertEquals(0f, v.x, 1e-5);
		assertEquals(1f, v.y, 1e-5);
		assertEquals(90f, v.getAngle(), 1e-4);
		assertEquals(180f, new V2(-2f, 0f).getAngle(), 1e-4);
		// A 3-4-5 triangle: size is the vector's length, 5.
		assertEquals(5f, new V2(3f, 4f).size(), 1e-6);
	}
}
