/*
 * A single button with a fixed id and label. init shows it at a centre point with a receiver, and
 * deActivate hides it. update advances the slide-in by one frame up to SLIDE, and draw computes
 * the current left edge from that count.
 */
package com.syrarix.games.knightslash.shop;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.animation.InterpolationType;
import com.syrarix.engine.windowsystem.NinePatchBackground;

/**
 * A board button that slides in from the right edge when shown; a touch on it tells its
 * receiver.
 */
public class KnightButton {
	private static final int WIDTH = 96, HEIGHT = 56, SLIDE = 30;
	private int id;
	private String label;
	private NinePatchBackground bkg;
	private Font font;
	private InterpolationType easing;
	private int x, y, shown;
	private boolean active;
	private ButtonActionReceiver receiver;

	public KnightButton(int id, String label, Image2D ninePatch, Font font, InterpolationType easing) {
		this.id = id;
		this.label = label;
		bkg = new NinePatchBackground(ninePatch, "", 1);
		this.font = font;
		this.easing = easing;
	}

	/** Shows the button centred on (x, y). */
	public void init(int x, int y, ButtonActionReceiver receiver) {
		this.x = x;
		this.y = y;
		this.receiver = receiver;
		active = true;
		shown = 0;
	}

	public boolean isActive() {
		return active;
	}

	public boolean checkAction(int touchX, int touchY) {
		// The hit box is the resting place, not the sliding one, so a touch counts during the
		// slide. The receiver is asked only about a touch inside an active button.
		return active && Math.abs(touchX - x) <= WIDTH / 2 && Math.abs(touchY - y) <= HEIGHT / 2 && receiver.buttonPressed(id);
	}

	public void deActivate() {
		active = false;
	}

	public void update() {
		if (active && shown < SLIDE) {
			shown++;
		}
	}

	public void draw() {
		if (active) {
			// With multiplier 0 the left edge is x - 48 + (848 - x) = 848, past x 800; with
			// multiplier 1 it is x - 48, the resting place.
			int left = (int) (x - WIDTH / 2 + (1 - easing.getMultiplier(shown, SLIDE)) * (800 - x + WIDTH));
			bkg.draw(left, y - HEIGHT / 2, 4.6f, WIDTH, HEIGHT, 1);
			font.drawAnchoredText(left + WIDTH / 2, y - font.drawHeight / 2, label, 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
		}
	}
}
