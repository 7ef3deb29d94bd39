/*
 * Checks the press-start screen of Knight and Grail: with the flag on, font.png is drawn every
 * frame until start is pressed, and with the flag off it is never drawn. textDrawnInAFrame clears
 * the drawn list and then runs one update and draw, so each call looks at exactly one frame.
 */
package com.syrarix.games.kng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.games.GameStart;

/** Knight and Grail as GameStart builds it, on a real engine with its shipped resources. */
public class KnightAndGrailTest {
	private TestPlatform platform = new TestPlatform("resources/kng/");

	private boolean textDrawnInAFrame(Engine engine) {
		platform.drawn.clear();
		engine.update();
		engine.draw();
		return platform.drawn.stream().anyMatch(name -> name.endsWith("font.png"));
	}

	@Test
	public void thePressStartTextShowsUntilStartIsPressed() {
		// The last argument turns the press-start screen on; the second test passes false.
		Engine engine = new Engine(platform, new GameStart().start(GameStart.KNG, 0, "Press Start", true));
		assertTrue(textDrawnInAFrame(engine));
		assertTrue(textDrawnInAFrame(engine));
		platform.inputs[0].startButton = true;
		// Start is held for one update with no draw, and released before the frame that is
		// checked.
		engine.update();
		platform.inputs[0].startButton = false;
		assertFalse(textDrawnInAFrame(engine));
	}

	@Test
	public void withoutThePressStartScreenNothingWaitsForStart() {
		Engine engine = new Engine(platform, new GameStart().start(GameStart.KNG, 0, "Press Start", false));
		assertFalse(textDrawnInAFrame(engine));
	}
}
