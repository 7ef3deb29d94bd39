/*
 * Exercises FeatheredOrbs on an Engine over a TestPlatform, stepping it with its own
 * update-then-draw loop. A button is pressed by setting an input flag for one frame and clearing
 * it for the next. setUp builds a fresh platform, game and engine for each test and runs one frame
 * so the title is up; start() confirms the title and waits for the playing state. Tests then read
 * the game's state, player object and backgroundPosition directly. One test writes a bullet script
 * into the platform and then has the pattern collection look it up by that name.
 */
package com.syrarix.games.feathered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;

/** FeatheredOrbs on a real engine with its shipped resources. */
public class FeatheredOrbsTest {
	private TestPlatform platform;
	private FeatheredOrbs game;
	private Engine engine;
	private InputAdapterImpl input;

	@Before
	public void setUp() {
		platform = new TestPlatform("resources/feathered/");
		game = new FeatheredOrbs("", false);
		engine = new Engine(platform, game);
		input = platform.inputs[0];
		// start() asserts that the title is shown, which needs this first frame.
		frames(1);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			engine.update();
			engine.draw();
		}
	}

	/**
	 * The press and the release each get a frame, so a later press of the same button begins from
	 * a released state.
	 */
	private void press(Runnable down, Runnable up) {
		down.run();
		frames(1);
		up.run();
		frames(1);
	}

	private void ok() {
		press(() -> input.fireButton1 = true, () -> input.fireButton1 = false);
	}

	private void start() {
		assertTrue(engine.windowCollection.isWindowShown("title"));
		ok();
		// Gives the game 121 frames to leave the title before start() asserts the playing state.
		frames(121);
		assertTrue(game.state == game.playingState);
	}

	@Test
	public void stageOneFliesFiresAndScrolls() {
		start();
		GameObject ship = game.player.getPlayerObject();
		float x = ship.position.x;
		input.rightButton = true;
		input.fireButton1 = true;
		frames(10);
		input.rightButton = false;
		input.fireButton1 = false;
		// Ten frames of held right move the ship exactly 20, or 2 per frame, with fire held as
		// well.
		assertEquals(x + 20, ship.position.x, 0.01);
		// The main bullet nearest the ship is taken as the shot just fired, and its position is
		// then followed for five frames.
		GameObject shot = engine.gameObjectManager.getRunningObjects(GameObjectManager.MAIN_BULLET)
				.getClosest(ship, engine.getScene().getCameraPosition(), 0);
		float shotX = shot.position.x;
		frames(5);
		// In 5 frames the shot must move more than 20 and end more than 40 to the right of the
		// ship.
		assertTrue("the shot flies away from the ship", shot.position.x > shotX + 20 && shot.position.x > ship.position.x + 40);
		// The background has not scrolled during the first 10 frames of play; 240 frames later it
		// has.
		assertEquals(0, game.backgroundPosition.x, 0);
		frames(240);
		assertTrue(game.backgroundPosition.x > 0);

		// A pattern's fourth bullet type starts where the pattern is on the screen, as the others do.
		platform.write("bulletscripts/fourth.b2s", 1, 3, 1, 0f, 0f, 0f, 0f, 0f, 0f, 0, 60);
		GameObject medal = new GameObject();
		medal.setProperties(engine.getGameObjectPropertiesCollection().get("medal.g2d"));
		// The medal is placed 300 to the right of the background position, so its screen x is 300.
		// The bullet's screen x is then expected within 8 of that.
		medal.position.init(game.backgroundPosition.x + 300, 100);
		BulletPatternInitVariables pattern = new BulletPatternInitVariables();
		// The pattern's owner is the object that addObject returns, not the medal template. The
		// same object serves as the probe for the nearest enemy bullet below.
		pattern.gameObject = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, medal, null);
		pattern.position.init(medal.position);
		pattern.bulletPatternSequence = engine.getBulletPatternSequenceCollection().get("fourth.b2s");
		engine.gameObjectManager.emitBulletPattern(pattern, false);
		frames(1);
		GameObject bullet = engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY_BULLET)
				.getClosest(pattern.gameObject, engine.getScene().getCameraPosition(), 0);
		assertEquals(300, bullet.getScreenSpacePosition(game.backgroundPosition).x, 8);
	}

	@Test
	public void pauseStopsTheScrollAndQuitLeadsBackToTheTitle() {
		start();
		frames(250);
		// Start is pressed after 250 frames of play, once the background is moving, so a stop in
		// the scroll can be seen.
		press(() -> input.startButton = true, () -> input.startButton = false);
		assertTrue(engine.windowCollection.isWindowShown("pause_window"));
		float x = game.backgroundPosition.x;
		frames(10);
		// Ten paused frames leave the background's x exactly unchanged.
		assertEquals(x, game.backgroundPosition.x, 0);
		// Down then OK picks the entry below the first in the pause window. The game must then be
		// back in the title state within 61 frames.
		press(() -> input.downButton = true, () -> input.downButton = false);
		ok();
		frames(61);
		assertTrue(game.state == game.titleState);
		assertTrue(engine.windowCollection.isWindowShown("title"));
	}

	@Test
	public void losingEveryLifeEndsTheRunAtTheTitle() {
		start();
		// Four losses in a row: after each of the first three a new, live ship must be active, and
		// the fourth starts gameOverCounter.
		for (int life = 0; life < 4; life++) {
			GameObject ship = game.player.getPlayerObject();
			// Setting dead directly stands in for whatever hit the ship, with no enemy needed.
			ship.dead = true;
			frames(1);
			if (life < 3) {
				assertTrue("a new ship", game.player.getPlayerObject().active && !game.player.getPlayerObject().dead);
			}
		}
		assertTrue(game.gameOverCounter > 0);
		// The run must reach the title state within 301 frames of the last loss.
		frames(180 + 121);
		assertTrue(game.state == game.titleState);
	}

	@Test
	public void theOptionsChangeTheirLabels() {
		// The option labels are read by expanding placeholders through getText. Each action
		// toggles its label once from the default.
		assertEquals("Screen Size: Framed", text(game.getText("${screen_size}")));
		game.actionFired("game", "screen_size", 0);
		assertEquals("Screen Size: Fullscreen", text(game.getText("${screen_size}")));
		game.actionFired("game", "rotate_controls", 0);
		assertEquals("Control Rotation: Right", text(game.getText("${rotate_controls}")));
		// The quit action only sets shouldQuit here, which is checked both before and after it.
		assertFalse(game.shouldQuit());
		game.actionFired("game", "quit", 0);
		assertTrue(game.shouldQuit());
	}

	/**
	 * Casts each stored int to a char, which keeps its low 16 bits, and joins them into a plain
	 * string for assertEquals.
	 */
	private static String text(com.syrarix.engine.util.ColoredCharacterIntArray t) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < t.size(); i++) s.append((char) t.get(i));
		return s.toString();
	}
}
