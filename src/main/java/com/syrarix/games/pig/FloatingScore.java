/*
 * Shows a rising, fading "+score" label for 60 update calls, then marks itself inactive so it can
 * be reused.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.CharacterIntArray;

public class FloatingScore {

	private static final int COUNTER_MAX = 60;
	private float x;
	private float y;
	private int counter;

	public boolean active;

	public CharacterIntArray cia = new CharacterIntArray(5);
	private int score;
	public float alpha = 1;

	public void init (float x, float y, int score) {
		this.active = true;
		this.x = x;
		this.y = y;
		counter = COUNTER_MAX;
		alpha = 1;
		this.score = score;
	}

	public void update () {
		counter--;
		if (counter == 0) {
			active = false;
		}

		// Each update moves it up 2 pixels and removes 1/60 of its opacity, so alpha nears 0 as
		// counter reaches 0.
		y -= 2;
		alpha -= 1.f / (COUNTER_MAX*1.f);
	}

	public void draw (Font font) {
		cia.reset();
		cia.add("+");
		cia.add(score);
		font.drawText((int)x, (int)y, cia, 1, Font.BLACK, Font.WHITE, alpha);
	}
}
