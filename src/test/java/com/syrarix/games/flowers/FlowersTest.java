/*
 * Runs the two flower games, as GameStart builds them for the PC, on an Engine over a
 * TestPlatform. It checks that each reaches its title, starts, and lets the florist walk, and that
 * the game pauses and exits, keeps the donate window up with nothing bought, moves from stage to
 * stage and records the good ending's hiscore. startAndWalk is the shared setup: it builds a new
 * platform, game and engine for the named game, waits for the title, confirms it, and checks that
 * the florist walks right. Later tests go on from there, following the scene by name and reaching
 * the game's private florist field.
 */
package com.syrarix.games.flowers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.games.GameStart;

/** Both flower games as GameStart builds them for the PC, on a real engine with their shipped resources. */
public class FlowersTest {
	private TestPlatform platform;
	private EngineCallback game;
	private Engine engine;
	private InputAdapterImpl input;

	private void frames(int n) {
		platform.frames(engine, n);
	}

	private void ok() {
		platform.ok(engine);
	}

	private void startAndWalk(String name) {
		platform = new TestPlatform("resources/" + name + "/");
		game = new GameStart().start(name, GameStart.PC, "", false);
		engine = new Engine(platform, game);
		input = platform.inputs[0];
		// The title can take a varying number of frames to appear. The loop stops as soon as it
		// shows, and the next line fails only if it never did.
		for (int i = 0; i < 3000 && !engine.windowCollection.isWindowShown("title"); i++) {
			frames(1);
		}
		assertTrue("the title", engine.windowCollection.isWindowShown("title"));
		frames(60);
		ok();
		// The florist is expected to be active in the first stage 600 frames after the confirm.
		frames(600);
		GameObject florist = game.getPlayerObjectForAim(null);
		assertTrue("in the first stage", florist != null && florist.active);
		float x = florist.position.x;
		input.rightButton = true;
		frames(20);
		input.rightButton = false;
		assertTrue("walks right", florist.position.x > x);
	}

	@Test
	public void pauseAndExitLeadBackToTheTitle() {
		startAndWalk(GameStart.FLOWERS);
		platform.start(engine);
		assertTrue(engine.windowCollection.isWindowShown("pause"));
		((Flowers) game).actionFired("game", "exit_game", 0);
		for (int i = 0; i < 600 && !engine.windowCollection.isWindowShown("title"); i++) {
			frames(1);
		}
		assertTrue(engine.windowCollection.isWindowShown("title"));
	}

	@Test
	public void anUnpaidDonationIsNotThanked() {
		platform = new TestPlatform("resources/flowers/");
		game = new GameStart().start(GameStart.FLOWERS, GameStart.PC, "", false);
		engine = new Engine(platform, game);
		for (int i = 0; i < 3000 && !engine.windowCollection.isWindowShown("title"); i++) {
			frames(1);
		}
		frames(60);
		// The window is opened directly, with no purchase made on the platform, and it must still
		// be up 10 frames later.
		engine.windowCollection.showWindow("donate", true);
		frames(10);
		assertTrue("no thanks while nothing is bought", engine.windowCollection.isWindowShown("donate"));
	}

	@Test
	public void proSeedStartsFromTheTitleAndTheFloristWalks() {
		startAndWalk(GameStart.FLOWERS);
	}

	@Test
	public void darkSeedStartsFromTheTitleAndTheFloristWalks() {
		startAndWalk(GameStart.DARK_SEED);
	}

	/** The loaded scene's name; "" while the null scene (a map or results screen) is up. */
	private String scene() {
		// Only this exception is caught, so any other failure in getSceneName still ends the test.
		try {
			return engine.getSceneName();
		} catch (ArrayIndexOutOfBoundsException nullScene) {
			return "";
		}
	}

	/** The first stage's key opens its door, and walking on to the stage's end leads to the next stage. */
	@Test
	public void theKeyOpensTheDoorAndTheStagesEndLeadsToTheNextStage() {
		startAndWalk(GameStart.FLOWERS);
		GameObject florist = game.getPlayerObjectForAim(null);
		input.rightButton = true;
		// Right is held for up to 4000 frames, until the scene is no longer stage_0.
		for (int i = 0; i < 4000 && scene().equals("stage_0.s2d"); i++) {
			frames(1);
		}
		input.rightButton = false;
		assertTrue("past the door at x 640", florist.position.x > 2000);
		// Between stages, one confirm every 30 frames, up to 60 times, clicks through whatever
		// screens come before stage_1.
		for (int i = 0; i < 60 && !scene().equals("stage_1.s2d"); i++) {
			frames(30);
			ok();
		}
		assertTrue(scene(), scene().equals("stage_1.s2d"));
	}

	/**
	 * The florist at the top of stage 7 gets the good ending's 500,000: a record, which the title
	 * then shows as a new hiscore.
	 */
	@Test
	public void theGoodEndingRecordsItsScore() throws Exception {
		startAndWalk(GameStart.FLOWERS);
		// The florist field is private, so reflection is used to read it and set its stage to 7.
		java.lang.reflect.Field field = Flowers.class.getDeclaredField("florist");
		field.setAccessible(true);
		((Florist) field.get(game)).stage = 7;
		game.getPlayerObjectForAim(null).position.y = 50;
		// A confirm every 30 frames passes the ending's screens. The loop stops when the title
		// scene loads, or after 6000 frames.
		for (int i = 0; i < 6000 && !scene().equals("title.s2d"); i++) {
			frames(1);
			if (i % 30 == 0) ok();
		}
		assertTrue("the title shows the new hiscore", engine.windowCollection.isWindowShown("hiscore"));
	}
}
