/*
 * Runs the Zombie game that GameStart builds on a real Engine over a TestPlatform, one frame at a
 * time, with simulated button presses. Each test then checks which window is shown, what music
 * played, what was saved, where the survivor stands or how many coins the player has. JUnit makes
 * a new instance for each test, so the fields are fresh every time. The coins test rebuilds them
 * after seeding a save, so the save is in place before the game and engine are built.
 */
package com.syrarix.games.zombie;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.games.GameStart;

/** Zombie as GameStart builds it, on a real engine with its shipped resources. */
public class ZombieTest {
	private TestPlatform platform = new TestPlatform("resources/zombie/");
	private Zombie game = (Zombie) new GameStart().start(GameStart.ZOMBIE, GameStart.PC, "", false);
	/**
	 * The engine must come after the platform. Tests set buttons directly on the platform's first
	 * input adapter.
	 */
	private Engine engine = new Engine(platform, game);
	private InputAdapterImpl input = platform.inputs[0];

	private void frames(int n) {
		platform.frames(engine, n);
	}

	/**
	 * Two frames bring up the title, ok confirms its default entry, and 300 frames let the stage
	 * load and run.
	 */
	private void play() {
		frames(2);
		platform.ok(engine);
		frames(300);
	}

	@Test
	public void quittingFromPauseGoesBackToTheTitle() {
		play();
		platform.start(engine);
		assertTrue(engine.windowCollection.isWindowShown("pause"));
		// Fires the game's quit action directly with argument 0, then gives the return to the
		// title 120 frames.
		game.actionFired("game", "quit", 0);
		frames(120);
		assertTrue(engine.windowCollection.isWindowShown("title_no_continue"));
	}

	@Test
	public void aDeathEndsTheGameAndTheTitleOffersToContinueTheStage() {
		play();
		// Kills the survivor directly, then waits 360 + 120 frames for the continue window.
		game.getPlayerObjectForAim(null).dead = true;
		frames(360 + 120);
		assertTrue(engine.windowCollection.isWindowShown("continue_game"));
		assertTrue("the continue point is kept", !platform.saved.isEmpty());
	}

	@Test
	public void aNewGameFromTheTitleWalksTheFirstStreet() {
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("title_no_continue"));
		// Holding fire for one frame picks the title's first entry, and 300 frames later the stage
		// music has started.
		input.fireButton1 = true;
		frames(1);
		input.fireButton1 = false;
		frames(300);
		assertTrue(platform.played.contains("music/stage.mp3"));
		GameObject survivor = game.getPlayerObjectForAim(null);
		float x = survivor.position.x;
		input.rightButton = true;
		frames(20);
		input.rightButton = false;
		assertTrue("walks right", survivor.position.x > x);
	}

	/**
	 * Releases for one frame after each press, so the next press starts from a released button.
	 */
	private void press(Runnable down, Runnable up) {
		down.run();
		frames(1);
		up.run();
		frames(1);
	}

	private int coins() throws Exception {
		java.lang.reflect.Field player = Zombie.class.getDeclaredField("player");
		player.setAccessible(true);
		return ((Player) player.get(game)).coins;
	}

	/** With a save of stage 2 and 500 coins, Continue's shop sells from the 500, and the stage keeps the rest. */
	@Test
	public void continuesShopSpendsTheSavedCoinsAndTheStageKeepsWhatIsLeft() throws Exception {
		platform = new TestPlatform("resources/zombie/");
		// By the assertions below, the value "1,500" comes back as scene stage_1.s2d and 500
		// coins.
		platform.saved.put("zombie_continue", "1,500");
		game = (Zombie) new GameStart().start(GameStart.ZOMBIE, GameStart.PC, "", false);
		engine = new Engine(platform, game);
		input = platform.inputs[0];
		frames(2);
		// With a save present, the title is "title" rather than "title_no_continue".
		assertTrue(engine.windowCollection.isWindowShown("title"));
		press(() -> input.downButton = true, () -> input.downButton = false);
		platform.ok(engine);
		frames(120);
		org.junit.Assert.assertEquals("the shop has the saved coins", 500, coins());
		// One step down is ammo, and buying it takes the coins from 500 to 480.
		press(() -> input.downButton = true, () -> input.downButton = false);
		platform.ok(engine);
		org.junit.Assert.assertEquals("ammo bought", 480, coins());
		press(() -> input.upButton = true, () -> input.upButton = false);
		platform.ok(engine);
		frames(120);
		assertTrue(engine.getSceneName(), engine.getSceneName().equals("stage_1.s2d"));
		org.junit.Assert.assertEquals("the stage keeps what is left", 480, coins());
	}
}
