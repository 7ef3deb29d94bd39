/*
 * Stands in for the device under the engine: one object serves as adapter collection, resource
 * loader and image factory, so every getter hands back this or one of its own fields. Reads go
 * first to the files map, which write, text, animatedObject and gameObject fill, and only then to
 * the class path under dir, so a test can replace any single shipped file. Everything the engine
 * does outwards lands in public lists and maps that a test reads after driving frames. Tests press
 * buttons by setting fields on the inputs array. Construction also sets StaticHolder's maths,
 * string and resource statics, so static engine code sees the last platform built.
 */
package com.syrarix.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.android.gdx.MathAdapterImpl;
import com.syrarix.android.gdx.StreamImpl;
import com.syrarix.android.gdx.StringFunctionAdapterImpl;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;
import com.syrarix.engine.adapters.InputAdapter;
import com.syrarix.engine.adapters.Math;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.adapters.StringFunctionAdapter;
import com.syrarix.engine.util.HiscoreEntry;

/**
 * The platform for engine and game tests: files written by the test and kept in memory, else a
 * game's shipped files from the class path; images that count their draws; the real maths, string
 * and stream adapters; two players' inputs; saved strings, ads and sharing recorded.
 */
public class TestPlatform implements AdapterCollection, Resources, Image2DFactory {
	/**
	 * Keyed by the name the engine asks for, e.g. "windows/menu.w2d". An entry here shadows the
	 * class path file of the same name, and putting a name again replaces its bytes.
	 */
	public final HashMap<String, byte[]> files = new HashMap<>();
	/**
	 * Index 0 and 1 are the two players, and getInput with any other index throws
	 * ArrayIndexOutOfBoundsException. Tests set the button fields directly, and the engine sees
	 * them on its next update.
	 */
	public final InputAdapterImpl[] inputs = { new InputAdapterImpl(0, 0), new InputAdapterImpl(0, 0) };
	/**
	 * One entry per draw call, holding the name the image was created with, so repeated draws
	 * repeat the name.
	 */
	public final List<String> drawn = new ArrayList<>();
	/**
	 * Every play call appends, so a sound played three times appears three times; playing below
	 * holds each name at most once.
	 */
	public final List<String> played = new ArrayList<>();
	/** What was started and not stopped since. */
	public final List<String> playing = new ArrayList<>();
	/**
	 * Each upload adds the entry's tag joined directly to the file name, with no separator between
	 * them.
	 */
	public final List<String> uploads = new ArrayList<>();
	public final List<String> calls = new ArrayList<>();
	/**
	 * Filled by saveString under its key. loadString of an absent key gives the empty string.
	 */
	public final HashMap<String, String> saved = new HashMap<>();
	/**
	 * Returned as is by the share check; false until a test sets it.
	 */
	public boolean canShare;
	private final String dir;
	private final MathAdapterImpl math = new MathAdapterImpl();
	private final StringFunctionAdapterImpl strings = new StringFunctionAdapterImpl();

	/** Runs frames as the platform does: an update, then a draw. */
	public void frames(Engine engine, int n) {
		for (int i = 0; i < n; i++) {
			engine.update();
			engine.draw();
		}
	}

	/** A press and release of OK on pad 0. */
	public void ok(Engine engine) {
		inputs[0].fireButton1 = true;
		frames(engine, 1);
		inputs[0].fireButton1 = false;
		frames(engine, 1);
	}

	/** A press and release of START on pad 0. */
	public void start(Engine engine) {
		inputs[0].startButton = true;
		frames(engine, 1);
		inputs[0].startButton = false;
		frames(engine, 1);
	}

	/**
	 * With no folder, create skips the file lookup and every image gets a default size, while
	 * other reads go to files and then to the class path root.
	 */
	public TestPlatform() {
		this("");
	}

	/** Files not written by the test come from the class path folder dir, e.g. "resources/pig/". */
	public TestPlatform(String dir) {
		this.dir = dir;
		// Static engine code reaches the platform through these, so building a second platform
		// redirects them for every engine still alive.
		StaticHolder.Math = math;
		StaticHolder.StringFunctions = strings;
		StaticHolder.Resources = this;
	}

	/** Writes a binary file as the stream reads it: Integer, Float, Boolean (as 1/0) and String. */
	public void write(String name, Object... values) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// DataOutputStream writes big-endian, and writeUTF puts a two-byte length before the
			// text.
			DataOutputStream out = new DataOutputStream(bytes);
			for (Object v : values) {
				// Integers, Floats and Booleans each take four bytes, a Boolean as the int 1 or 0.
				// Anything else is cast to String, so a Long or Double fails with
				// ClassCastException.
				if (v instanceof Integer) out.writeInt((Integer) v);
				else if (v instanceof Float) out.writeFloat((Float) v);
				else if (v instanceof Boolean) out.writeInt((Boolean) v ? 1 : 0);
				else out.writeUTF((String) v);
			}
			files.put(name, bytes.toByteArray());
		} catch (IOException e) {
			// Writes to a ByteArrayOutputStream do not fail, and wrapping the exception keeps
			// write free of a throws clause.
			throw new RuntimeException(e);
		}
	}

	public void text(String name, String text) {
		// Encoded with the default charset, the same one loadTextFileAsString decodes with, so
		// text round-trips through the two.
		files.put(name, text.getBytes());
	}

	/** Shipped images have their PNG's size; others 16 x 16, fonts 580 x 40. */
	public Image2D create(final String resource) {
		// With no folder or no resource name, 24 zero bytes are used, so both size reads below
		// give 0 and the defaults apply. Otherwise the whole file is read, from files or the class
		// path, and a missing one throws.
		final java.nio.ByteBuffer png = java.nio.ByteBuffer.wrap(dir.isEmpty() || resource.isEmpty() ? new byte[24] : file(resource));
		// Bytes 16 to 19 and 20 to 23 of a PNG hold its width and height, big-endian as ByteBuffer
		// reads by default. A zero or negative value falls back: with no folder,
		// create("fonts/font.png") gives 580 wide and create("box.png") 16.
		final int width = png.getInt(16) > 0 ? png.getInt(16) : resource.startsWith("fonts/") ? 580 : 16;
		final int height = png.getInt(20) > 0 ? png.getInt(20) : resource.startsWith("fonts/") ? 40 : 16;
		// Every draw overload only records the name and nothing is rendered, so tests assert on
		// drawn rather than on pixels.
		return new Image2D() {
			public void update() {}
			public int getWidth() { return width; }
			public int getHeight() { return height; }
			public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) { drawn.add(resource); }
			public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a, float rot) { drawn.add(resource); }
			public void draw(float x, float y, float z, int w, int h, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) { drawn.add(resource); }
			public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean hit) { drawn.add(resource); }
			public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean hit, boolean additive) { drawn.add(resource); }
		};
	}

	/**
	 * The empty name always takes the zero-byte path in create, so this image is 16 x 16 and its
	 * draws record the empty string.
	 */
	public Image2D createNullImage() { return create(""); }
	public StringFunctionAdapter getStringFunctions() { return strings; }
	public Resources getResources() { return this; }
	public Math getMath() { return math; }
	public InputAdapter[] getInputs() { return inputs; }
	public InputAdapter getInput(int player) { return inputs[player]; }
	public Image2DFactory getImage2DFactory() { return this; }

	/**
	 * Files written by the test win. Otherwise the class path is read on every call, with no
	 * caching, and a name absent from both throws IllegalArgumentException naming the full path.
	 */
	private byte[] file(String filename) {
		byte[] data = files.get(filename);
		if (data == null) {
			try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(dir + filename)) {
				if (in == null) throw new IllegalArgumentException("no file " + dir + filename);
				data = in.readAllBytes();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return data;
	}

	public Stream startStream(String filename) {
		return new StreamImpl(filename, new ByteArrayInputStream(file(filename)));
	}

	public String[] loadScript(String filename) {
		List<String> rows = new ArrayList<>();
		// Splitting on \n and then trimming also drops a trailing \r, so CRLF files read the same.
		// Rows that are blank or start with # after trimming are left out.
		for (String row : loadTextFileAsString(filename).split("\n")) {
			if (!row.trim().isEmpty() && !row.trim().startsWith("#")) rows.add(row.trim());
		}
		return rows.toArray(new String[0]);
	}

	public String loadTextFileAsString(String filename) { return new String(file(filename)); }
	/**
	 * Sounds and music share one recorder, so tests cannot tell them apart in played.
	 */
	public SoundAdapter loadSound(final String filename) { return loadMusic(filename); }
	public SoundAdapter loadMusic(final String filename) {
		return new SoundAdapter() {
			// times and loop are ignored; only the name is recorded.
			public void play(int times, boolean loop) {
				played.add(filename);
				if (!playing.contains(filename)) playing.add(filename);
			}
			public void stop() { playing.remove(filename); }
		};
	}
	/**
	 * Always reports success.
	 */
	public boolean uploadHiscore(HiscoreEntry entry, String filename) { uploads.add(entry.tag + filename); return true; }
	public String getUsername(int i) { return "player" + i; }
	/** As on the platform, text that is no number reads 0. */
	public int parseIntFromString(String x) { try { return Integer.parseInt(x.trim()); } catch (Exception e) { return 0; } }
	/**
	 * Unlike parseIntFromString, these two throw NumberFormatException on text that is no number.
	 */
	public float parseFloatFromString(String x) { return Float.parseFloat(x.trim()); }
	public long parseLongFromString(String x) { return Long.parseLong(x.trim()); }
	/**
	 * Keeps everything before the last dot, so "pig.png" gives "pig.txt"; a name with no dot
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getPropertyFilename(String name) { return name.substring(0, name.lastIndexOf('.')) + ".txt"; }
	/**
	 * Cuts at the last "_a" and puts it back, so "pig_a12" gives "pig_a".
	 */
	public String getAnimationFilename(String name) { return name.substring(0, name.lastIndexOf("_a")) + "_a"; }
	public void setVolume(boolean isSound, float volume) {}
	public Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry, String host, String path) { return null; }
	public boolean loadHiscores(HiscoreEntry[] hiscoreEntries, String filename) { return false; }
	public boolean saveHiscores(HiscoreEntry[] hiscoreEntries, String filename) { return false; }
	public void showAd(boolean show) { calls.add("ad " + show); }
	public boolean buyGame(int price, String freeGameLink) { return false; }
	/**
	 * Every game runs as a trial and buyGame above always fails, so purchase paths always take
	 * their failure branch.
	 */
	public boolean isTrialGame(String string) { return true; }
	public boolean canShareToFacebook() { return canShare; }
	public void shareToFacebook(String message, String imagename, String link) { calls.add("share " + message); }
	public void saveString(String value, String key) { saved.put(key, value); }
	public boolean wasParseError() { return false; }
	public String loadString(String key) { return saved.getOrDefault(key, ""); }
	public void changeScreenSize(boolean changeSize) {}
	/** Column-major, data[column][row], as the platform reads comma-separated rows. */
	public String[][] loadTextDataFileAsString(String filename) {
		// Uses loadScript's filtering, so comment and blank rows never become columns.
		String[] rows = loadScript(filename);
		int cols = 1;
		// The widest row sets the column count, at least 1. String.split drops trailing empty
		// fields, so "a,b," counts as 2.
		for (String row : rows) cols = java.lang.Math.max(cols, row.split(",").length);
		// Rows with fewer fields leave null in the missing cells: rows "a,b" and "c" give data[0]
		// = {a, c} and data[1] = {b, null}.
		String[][] data = new String[cols][rows.length];
		for (int j = 0; j < rows.length; j++) {
			String[] fields = rows[j].split(",");
			for (int i = 0; i < fields.length; i++) data[i][j] = fields[i];
		}
		return data;
	}
	public void setScreenRotation(float radians) {}
	public void setWallPaper(int legacySelected) {}
	public String getVersion() { return "test"; }

	/** An animated object of one looping animation: one joint showing the image, then the end marker. */
	public void animatedObject(String name, String image, Object... emitters) {
		// Two frame blocks follow the three opening values. Each block starts with frame * 10, so
		// 0 and then 10, and lists the same single joint.
		List<Object> v = new ArrayList<>(List.of(1, 0, 2));
		for (int frame = 0; frame < 2; frame++) {
			v.addAll(List.of(frame * 10, "", 0, "root", image, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f, 0, 0f, 0f, 1, 1, 1f, 0));
			// Each emitter takes nine values, so the count is the given values divided by 9, e.g.
			// 18 values give 2. Only the first frame carries emitters; the second writes a count
			// of 0.
			v.add(frame == 0 ? emitters.length / 9 : 0);
			if (frame == 0) v.addAll(List.of(emitters));
			// A closing 0 ends each frame block.
			v.add(0);
		}
		// Goes through write, so the boxed types of the literals decide the encoding: 0f as a
		// float, 0 and 1 as ints, true as the int 1.
		write("animatedobjects/" + name, v.toArray());
	}

	/** A .g2d of a type, with its animated object, energy and one 16 x 16 collision area. */
	public void gameObject(String name, int type, String animatedObject, String script, boolean gravity, int energy) {
		// The values go out in this order as write encodes them; only name, type, animatedObject,
		// script, gravity and energy vary between calls.
		write("gameobjects/" + name, type, animatedObject, script, "", -1, gravity, 0, 0, 0, 0, false, energy, 10, 3, 0, false, false,
				1, true, 0f, 0f, 16f, 16f);
	}
}
