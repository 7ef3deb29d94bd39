/*
 * Keeps windows in a name-indexed array and a bounded stack of window names. showWindow switches
 * the current window and may push the old name; back pops and shows it without pushing. update
 * ticks the current window and checks its input, except in the update right after a window was
 * shown from outside that input check.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * The game's windows by name, one shown at a time. Showing a window with push set remembers the
 * one it replaces, or that none was shown, so that back returns to it.
 */
public class WindowCollection {
	private String[] names;
	private Window[] windows;
	private int size;
	private String[] stack;
	private int stackSize;
	private EngineCallback engineCallback;
	private WindowInputHelper input0, input1;
	private Window current;
	private String currentName = "";
	private boolean updating;
	private boolean skipInput;

	public WindowCollection(int maxWindows, int maxStack, EngineCallback engineCallback, WindowInputHelper input0, WindowInputHelper input1) {
		names = new String[maxWindows];
		windows = new Window[maxWindows];
		stack = new String[maxStack];
		this.engineCallback = engineCallback;
		this.input0 = input0;
		this.input1 = input1;
	}

	/**
	 * A later window under the same name replaces the earlier.
	 */
	public void add(String name, Window window) {
		// More distinct names than maxWindows throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < size; i++) {
			if (names[i].equals(name)) {
				windows[i] = window;
				return;
			}
		}
		names[size] = name;
		windows[size++] = window;
	}

	private Window get(String name) {
		for (int i = 0; i < size; i++) {
			if (names[i].equals(name)) {
				return windows[i];
			}
		}
		return null;
	}

	/**
	 * Shows the named window; "" or an unknown name hides the windows. The press that opened a
	 * window does not also act in it.
	 */
	public void showWindow(String name, boolean push) {
		Window window = get(name);
		// Hiding while nothing is shown pushes nothing; otherwise the old name, "" when none was
		// shown, is pushed.
		if (push && (current != null || window != null)) {
			if (stackSize == stack.length) {
				// When the stack is full the oldest name is dropped so the newest fits.
				System.arraycopy(stack, 1, stack, 0, stack.length - 1);
				stackSize--;
			}
			stack[stackSize++] = currentName;
		}
		current = window;
		currentName = current == null ? "" : name;
		if (current != null) {
			current.show(engineCallback);
		}
		// Shown from outside update's input check, the next update skips input so the opening
		// press is not read in the new window; inside it, no skip is needed.
		skipInput = !updating;
	}

	/**
	 * Shows the window that the last pushing showWindow replaced, or hides the windows.
	 */
	public void back() {
		showWindow(stackSize > 0 ? stack[--stackSize] : "", false);
	}

	/** Reads a component's text from the game again. */
	public void reset(WindowComponent component) {
		component.reset(engineCallback);
	}

	public void clearStack() {
		stackSize = 0;
	}

	public boolean isWindowShown() {
		return current != null;
	}

	public boolean isWindowShown(String name) {
		return current != null && currentName.equals(name);
	}

	public String getCurrentWindowName() {
		return currentName;
	}

	public void update() {
		if (current != null) {
			current.update();
			if (!skipInput) {
				updating = true;
				// The call goes to the window that was current before it, so a window shown from
				// within is not checked until the next update.
				current.checkForInputAction(input0, input1);
				updating = false;
			}
		}
		skipInput = false;
	}

	public void draw(EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if (current != null) {
			current.draw(engineCallback, gameObjectManager, 1);
		}
	}
}
