/*
 * Keeps a pool of maxActive floating texts. activate copies a registered text or a score into the
 * least-used slot, handle moves each live text up and counts it down, and draw fades it by the
 * frames it has left.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.CharacterIntArray;

/**
 * Short texts that rise from where something happened and fade, at most maxActive at once.
 */
public class EventTextHandler {
	private static final int FRAMES = 60;
	private String[] texts;
	private CharacterIntArray[] shown;
	private float[] x, y;
	private int[] frames;

	public EventTextHandler(int numTexts, int maxActive) {
		texts = new String[numTexts];
		shown = new CharacterIntArray[maxActive];
		x = new float[maxActive];
		y = new float[maxActive];
		frames = new int[maxActive];
		for (int i = 0; i < maxActive; i++) {
			shown[i] = new CharacterIntArray(20);
		}
	}

	public void addText(int id, String text) {
		texts[id] = text;
	}

	private CharacterIntArray slot(float screenX, float screenY) {
		// Takes the slot with the fewest frames left: a free one at 0 if there is one, otherwise
		// the one nearest to fading; ties go to the lowest index.
		int slot = 0;
		for (int i = 1; i < frames.length; i++) {
			if (frames[i] < frames[slot]) {
				slot = i;
			}
		}
		x[slot] = screenX;
		y[slot] = screenY;
		frames[slot] = FRAMES;
		shown[slot].reset();
		return shown[slot];
	}

	public void activate(Engine engine, int textId, float screenX, float screenY) {
		slot(screenX, screenY).add(texts[textId]);
	}

	public void activate(Engine engine, float screenX, float screenY, int score) {
		slot(screenX, screenY).add(score);
	}

	public void handle(Engine engine) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] > 0) {
				frames[i]--;
				// Over its 60 frames a text rises 30 pixels.
				y[i] -= 0.5f;
			}
		}
	}

	public void draw(Engine engine) {
		Font font = engine.getFontCollection().getFont("font.png");
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] > 0) {
				// Alpha is frames / 60: 1 when new, 0.5 after 30 frames.
				font.drawAnchoredText((int) x[i], (int) y[i], shown[i], 1, Font.BLACK, Font.YELLOW, frames[i] / (float) FRAMES, Font.CENTERED);
			}
		}
	}
}
