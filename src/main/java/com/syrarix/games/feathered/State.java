/*
 * The methods split setup, per-frame logic and drawing, plus a flag about running while a window
 * is shown.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * One of the game's screens: the title or play.
 */
public interface State {
	public void init(Engine engine);
	public void frameUpdate(Engine engine, WindowInputHelper[] inputs);
	public void draw(Engine engine);
	/** True keeps the world running behind a shown window. */
	public boolean shouldRunShowingWindow();
}
