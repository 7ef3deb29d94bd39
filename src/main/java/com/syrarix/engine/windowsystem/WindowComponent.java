/*
 * Window calls these in a fixed pattern: setVisible(true) and reset on show, update each frame,
 * checkForInputAction until one returns true, then draw. WindowLoaderBinary sets position,
 * centring and background on each, and size only when the file gives a non-zero width or height.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;

/**
 * A part of a window: text, a button or a hiscore list.
 */
public interface WindowComponent {
	public void update();
	/** (x, y) is the window's origin, or its centre on an axis where the component is centred. */
	public void draw(int x, int y, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager);
	public void setPosition(int x, int y);
	public void setSize(int w, int h);
	public V2 getPosition();
	public V2 getSize();
	/**
	 * WindowLoaderBinary passes null for a component without a background.
	 */
	public void setBackground(WindowBackground background);
	public void setVisible(boolean visible);
	public boolean isVisible();
	public void setFocus(boolean focus);
	public boolean isCenteredX();
	public boolean isCenteredY();
	public void setCenteredX(boolean c);
	public void setCenteredY(boolean c);
	/** True when the component took the input. */
	public boolean checkForInputAction(WindowInputHelper input, WindowInputHelper secondaryInput);
	public WindowComponent[] getChildren();
	/** Resolves ${...} texts through the game; runs before the first draw. */
	public void reset(EngineCallback engineCallback);
}
