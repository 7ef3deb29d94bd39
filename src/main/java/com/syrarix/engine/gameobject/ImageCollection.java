/*
 * Caches images by their folder-plus-name path and creates each one through the factory on first
 * request. Later requests for the same path, through either getImage overload, return the same
 * instance.
 */
package com.syrarix.engine.gameobject;

import java.util.HashMap;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;

/**
 * Images by name, loaded once from "images/" or another folder.
 */
public class ImageCollection {
	private Image2DFactory factory;
	private HashMap<String, Image2D> images = new HashMap<String, Image2D>();

	public ImageCollection(Image2DFactory factory) {
		this.factory = factory;
	}

	public Image2D getImage(String name) {
		return getImage(name, "images");
	}

	public Image2D getImage(String name, String folder) {
		String path = folder + "/" + name;
		Image2D image = images.get(path);
		if (image == null) {
			image = factory.create(path);
			images.put(path, image);
		}
		return image;
	}

	/**
	 * Not cached: each call asks the factory again.
	 */
	public Image2D getNullImage() {
		return factory.createNullImage();
	}
}
