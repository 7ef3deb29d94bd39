/*
 * Contract shared by the game's stages. Each stage supplies spawn and pickup tables, marks board
 * tiles, draws its own HUD, reports completion from the caller's time, and may count object
 * deaths. init resets a stage's state.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.states.BoardTile;

public interface Stage {
	public void setIcon(Engine engine, float x, float y, BoardTile tile);

	public PlatformSpecial[] getPlatformSpecialTab();
	
	/**
	 * Implementations shown may return null here when a stage has no pickup types.
	 */
	public int[] getPickupTypeTab();

	public boolean isStageComplete(int time);

	public void init();
	
	public void update(int time);

	public void draw(Font font, int time);

	public void registerObjectDead(GameObject gameObject);
	
	public ColorFormatedText getTitle();
	
	public ColorFormatedText getText();
}
