/*
 * Routes window-button input: direction keys move focus among visible buttons that share a
 * groupName, in the order they were added, and OK, cancel and back fire a button. Firing handles
 * the "window" and "back" actions against the WindowCollection directly. Every other action goes
 * to the game listener, and the button is then reset. Buttons live in one fixed-capacity array
 * filled by add, and all of them use the current focus Flash.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.Flash;

/**
 * The listener of all buttons. Buttons of one group (one menu) share one focus: up and left move
 * it back, down and right forward, stopping at the ends. OK fires the focused button, cancel and
 * back fire the group's back button. Action "window" shows the window named by the parameter,
 * "back" returns to the window shown before; every other action goes to the game, and the button
 * then reads its text again.
 */
public class WindowsFocusGroupCollection implements WindowActionListener {
	public static final String SHOW_WINDOW = "window";
	public static final String BACK = "back";
	/**
	 * Filled from index 0 to size - 1; array order is the focus order that moveFocus and first
	 * walk.
	 */
	private WindowButton[] buttons;
	private int size;
	private WindowActionListener gameListener;
	private WindowCollection windows;
	/**
	 * The focus color each added button receives; setFocusFlashForAll replaces it, so buttons
	 * added later get the new one too.
	 */
	private Flash flash = new Flash(1f, 1f, 0f);

	public WindowsFocusGroupCollection(int capacity, WindowActionListener gameListener, WindowCollection windows) {
		buttons = new WindowButton[capacity];
		this.gameListener = gameListener;
		this.windows = windows;
	}

	/**
	 * Adds a button to the group named by its groupName, in focus order.
	 */
	public void add(WindowButton button) {
		button.setFocusColor(flash);
		// There is no capacity check: adding past the capacity given to the constructor throws
		// ArrayIndexOutOfBoundsException.
		buttons[size++] = button;
	}

	/**
	 * Focuses the first visible button of each group.
	 */
	public void focusFirst() {
		// Every focus is cleared first, so a button that is no longer first in its group loses its
		// old focus.
		for (int i = 0; i < size; i++) {
			buttons[i].setFocus(false);
		}
		for (int i = 0; i < size; i++) {
			// first() rescans from the start for each button; a group with no visible button gets
			// no focus at all.
			if (buttons[i].isVisible() && first(buttons[i].groupName) == buttons[i]) {
				buttons[i].setFocus(true);
			}
		}
	}

	private WindowButton first(String group) {
		for (int i = 0; i < size; i++) {
			if (buttons[i].isVisible() && buttons[i].groupName.equals(group)) {
				return buttons[i];
			}
		}
		return null;
	}

	public void setFocusFlashForAll(Flash flash) {
		this.flash = flash;
		for (int i = 0; i < size; i++) {
			buttons[i].setFocusColor(flash);
		}
	}

	@Override
	public void gotFocused(WindowComponent component) {
		gameListener.gotFocused(component);
	}

	@Override
	public void gotPressed(WindowButton button, int buttonIndex, int controllerIndex) {
		if (buttonIndex == WindowInputHelper.UP || buttonIndex == WindowInputHelper.LEFT) {
			moveFocus(button, -1);
		} else if (buttonIndex == WindowInputHelper.DOWN || buttonIndex == WindowInputHelper.RIGHT) {
			moveFocus(button, 1);
		} else if (buttonIndex == WindowInputHelper.OK) {
			fire(button, controllerIndex);
		} else if (buttonIndex == WindowInputHelper.CANCEL || buttonIndex == WindowInputHelper.BACK) {
			// Fires the first back button in the pressed button's group; if the group has none,
			// the press does nothing.
			for (int i = 0; i < size; i++) {
				if (buttons[i].isBackButton && buttons[i].groupName.equals(button.groupName)) {
					fire(buttons[i], controllerIndex);
					return;
				}
			}
		}
	}

	private void moveFocus(WindowButton button, int step) {
		int index = indexOf(button);
		// Walks away from the button one index at a time, skipping hidden buttons and other
		// groups; at either end of the array the loop ends and focus stays, e.g. UP on a group's
		// first button changes nothing.
		for (int i = index + step; i >= 0 && i < size; i += step) {
			if (buttons[i].isVisible() && buttons[i].groupName.equals(button.groupName)) {
				button.setFocus(false);
				buttons[i].setFocus(true);
				return;
			}
		}
	}

	private int indexOf(WindowButton button) {
		for (int i = 0; i < size; i++) {
			if (buttons[i] == button) {
				return i;
			}
		}
		return -1;
	}

	private void fire(WindowButton button, int controllerIndex) {
		if (SHOW_WINDOW.equals(button.action)) {
			windows.showWindow(button.parameter, true);
		} else if (BACK.equals(button.action)) {
			windows.back();
		} else {
			gameListener.actionFired(button.action, button.parameter, controllerIndex);
			// The action may change what the button's ${...} text reads.
			windows.reset(button);
		}
	}

	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		// Actions arriving here go straight to the game, without the window and back handling that
		// fire applies.
		gameListener.actionFired(action, parameter, controllerIndex);
	}
}
