/*
 * Drives OuyaArcade's menu on the headless backend set up by GameMainTest.headless, sending keys
 * straight to the input processor the arcade registered. It checks that the selection stops at
 * both ends, that Z starts the chosen machine's game, and that the quit key clears running and
 * hands the keys back to the menu.
 */
package com.syrarix.android.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.syrarix.android.gdx.GameMainTest;
import com.syrarix.games.pig.Pig;

/** The arcade's menu on the headless backend, as GameMainTest runs games. */
public class OuyaArcadeTest {
	@BeforeClass
	public static void headless() {
		GameMainTest.headless();
	}

	@Test
	public void theMenuChoosesAMachineStartsItsGameAndComesBackWhenItQuits() {
		OuyaArcade arcade = new OuyaArcade(null, new String[] { "xseed-donate-99" }, "1.0");
		arcade.create();
		arcade.render();
		// Kept so the test can later check that quitting restores this same processor.
		InputProcessor menu = GameMainTest.processor;
		menu.keyDown(Keys.DPAD_LEFT);
		assertEquals("no machine left of the first", 0, arcade.selected);
		// Twelve right presses must leave the selection on the last index rather than wrapping
		// around.
		for (int i = 0; i < 12; i++) {
			menu.keyDown(Keys.DPAD_RIGHT);
		}
		assertEquals("none right of the last", OuyaArcade.GAMES.length - 1, arcade.selected);
		menu.keyDown(Keys.DPAD_LEFT);
		assertEquals("pig", OuyaArcade.GAMES[arcade.selected]);
		arcade.render();

		menu.keyDown(Keys.Z);
		assertTrue(arcade.running.getGame() instanceof Pig);
		for (int i = 0; i < 10; i++) {
			arcade.render();
		}
		// The platform's quit key is code 131, which libGDX 1.9.14 names F1.
		GameMainTest.processor.keyDown(Keys.F1);
		arcade.render();
		assertNull("the game quit", arcade.running);
		assertSame("the menu has the keys again", menu, GameMainTest.processor);
		arcade.render();
	}
}
