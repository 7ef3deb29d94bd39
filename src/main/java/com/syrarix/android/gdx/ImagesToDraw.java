/*
 * Queues a frame's sprite draws so that they can be drawn in z order. add copies its arguments
 * into the next preallocated Entry, draw sorts the queued entries and passes each to
 * SpriteBatch.draw with its tint, and clear empties the queue for the next frame.
 */
package com.syrarix.android.gdx;

import java.util.Arrays;
import java.util.Comparator;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One frame's draw requests, drawn sorted by z, lowest first; requests with the same z keep their
 * order. The caller begins and ends the batch. Requests past the capacity are dropped.
 */
public class ImagesToDraw {

	/**
	 * Holds every SpriteBatch.draw argument plus z and the tint; entries are reused across frames.
	 */
	private static class Entry {
		Texture tex;
		float x, y, z, originX, originY, width, height, scaleX, scaleY, rotation, r, g, b, a;
		int srcX, srcY, srcW, srcH;
		boolean flipX, flipY;
	}

	private static final Comparator<Entry> BY_Z = new Comparator<Entry>() {
		@Override
		public int compare(Entry e1, Entry e2) {
			return Float.compare(e1.z, e2.z);
		}
	};

	private SpriteBatch batch;
	private Entry[] entries;
	private int size;

	public ImagesToDraw(SpriteBatch batch, int capacity) {
		this.batch = batch;
		// All entries are created up front, so add allocates nothing.
		entries = new Entry[capacity];
		for (int i = 0; i < capacity; i++) {
			entries[i] = new Entry();
		}
	}

	public void add(Texture tex, float x, float y, float z, float originX, float originY, float width, float height, int srcX, int srcY, int srcW, int srcH, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY, float r, float g, float b, float a) {
		// A full queue ignores the request.
		if (size == entries.length) {
			return;
		}
		Entry e = entries[size++];
		e.tex = tex;
		e.x = x;
		e.y = y;
		e.z = z;
		e.originX = originX;
		e.originY = originY;
		e.width = width;
		e.height = height;
		e.srcX = srcX;
		e.srcY = srcY;
		e.srcW = srcW;
		e.srcH = srcH;
		e.scaleX = scaleX;
		e.scaleY = scaleY;
		e.rotation = rotation;
		e.flipX = flipX;
		e.flipY = flipY;
		e.r = r;
		e.g = g;
		e.b = b;
		e.a = a;
	}

	public void clear() {
		// Old entries are overwritten by later adds rather than freed.
		size = 0;
	}

	public void draw() {
		// Arrays.sort on objects is stable.
		Arrays.sort(entries, 0, size, BY_Z);
		for (int i = 0; i < size; i++) {
			Entry e = entries[i];
			// Each entry's tint is set on the batch just before its draw.
			batch.setColor(e.r, e.g, e.b, e.a);
			batch.draw(e.tex, e.x, e.y, e.originX, e.originY, e.width, e.height, e.scaleX, e.scaleY, e.rotation, e.srcX, e.srcY, e.srcW, e.srcH, e.flipX, e.flipY);
		}
	}
}
