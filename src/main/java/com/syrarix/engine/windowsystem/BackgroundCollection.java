/*
 * Caches backgrounds by image file name in a HashMap so loaders can share one instance per file.
 */
package com.syrarix.engine.windowsystem;

import java.util.HashMap;

/**
 * Window backgrounds by file name, shared between window files.
 */
public class BackgroundCollection {
	private HashMap<String, WindowBackground> backgrounds;

	public BackgroundCollection(int capacity) {
		backgrounds = new HashMap<String, WindowBackground>(capacity);
	}

	public void add(String filename, WindowBackground background) {
		// put replaces any background already stored under the name.
		backgrounds.put(filename, background);
	}

	/**
	 * null for a file name never added.
	 */
	public WindowBackground get(String filename) {
		return backgrounds.get(filename);
	}
}
