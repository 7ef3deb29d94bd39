/*
 * Reuses the intro machinery with animation 3, other music and its own lines. It overrides init so
 * the title receives the result handed in by the previous state instead of the intro's empty one.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.games.flowers.AppStateManager;

/**
 * The good ending: its lines over the intro animation, then the title with the game's result, so
 * that a record shows the hiscore.
 */
public class AppStateEnding1 extends AppStateIntro {
	public AppStateEnding1(Engine engine) {
		super(engine, 3, "music/hero_theme_kevin_macleod_gainsound.mp3");
		texts.add(180, Font.YELLOW, "The mother plant is gone.");
		texts.add(150, Font.WHITE, "The spores wither away.");
		texts.add(60, Font.WHITE, "");
		texts.add(180, Font.YELLOW, "Pro S.E.E.D. saved the planet!");
	}

	@Override
	public void init(Engine engine, AppStateResult last, AppStateManager parent) {
		super.init(engine, last, parent);
		// This must come after super.init. leaving() returns this field, so the data the finished
		// game passed in reaches the title unchanged.
		result = last;
	}
}
