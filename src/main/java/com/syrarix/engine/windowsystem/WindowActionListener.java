package com.syrarix.engine.windowsystem;

/**
 * Hears what happens in windows.
 */
public interface WindowActionListener {
	/** A component gained or lost focus. */
	public void gotFocused(WindowComponent component);
	/** A button took a press: the lowest newly pressed button index, and the controller. */
	public void gotPressed(WindowButton button, int buttonIndex, int controllerIndex);
	/** A button's action fired. */
	public void actionFired(String action, String parameter, int controllerIndex);
}
