/*
 * Holds a fixed array of components and forwards show, update, input and draw to each in array
 * order. Its width and height matter only for centred components.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * Components drawn at the window's origin; a centred component gets the window's centre on that
 * axis instead.
 */
public class Window {
	protected int x, y, width, height;
	protected WindowComponent[] components;

	public Window(int x, int y, WindowComponent component) {
		// Width and height 0 make a centred component's centre equal the window's x and y.
		this(x, y, 0, 0, new WindowComponent[] { component });
	}

	public Window(int x, int y, int width, int height, WindowComponent[] components) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.components = components;
	}

	/**
	 * Makes the components visible and resolves their texts.
	 */
	public void show(EngineCallback engineCallback) {
		for (WindowComponent c : components) {
			// Visible first, then reset resolves texts before any draw.
			c.setVisible(true);
			c.reset(engineCallback);
		}
	}

	public void update() {
		for (WindowComponent c : components) {
			c.update();
		}
	}

	/**
	 * Offers the input to the components in turn until one takes it.
	 */
	public boolean checkForInputAction(WindowInputHelper input, WindowInputHelper secondaryInput) {
		for (WindowComponent c : components) {
			if (c.checkForInputAction(input, secondaryInput)) {
				return true;
			}
		}
		return false;
	}

	public void draw(EngineCallback engineCallback, GameObjectManager gameObjectManager, float alpha) {
		for (WindowComponent c : components) {
			// Example: x 40 and width 200 give a centred x of 140; integer division rounds odd
			// widths down.
			c.draw(c.isCenteredX() ? x + width / 2 : x, c.isCenteredY() ? y + height / 2 : y, alpha, engineCallback, gameObjectManager);
		}
	}
}
