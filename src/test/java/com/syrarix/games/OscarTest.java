/*
 * Plays Oscar and Oscar 2 end to end from their class path resources, counting frames instead of
 * time. Each step presses a pad button or fires a game action directly, then runs enough frames
 * for windows and scenes to change. It then asserts on shown windows, scene names and positions.
 * Because TestPlatform reports a trial game and every purchase fails, the tests cover the trial's
 * exits and the boss that ends it. Boss tests move the background and pilot forward and cut the
 * boss's energy, so the trial end comes in far fewer frames than real play takes.
 */
package com.syrarix.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;

/** Oscar as GameStart builds it for the PC, on a real engine with its shipped resources. */
public class OscarTest {
	private TestPlatform platform;
	private Engine engine;
	/**
	 * Kept as the callback type. The tests cast it to Oscar, which needs GameStart to return an
	 * Oscar for "oscar".
	 */
	private com.syrarix.engine.gameadapters.EngineCallback game;
	private InputAdapterImpl input;

	private void start(String name) {
		// With this folder, every read not written by a test comes from the game's shipped files,
		// and images get their PNG's size.
		platform = new TestPlatform("resources/" + name + "/");
		game = new GameStart().start(name, GameStart.PC, "", false);
		engine = new Engine(platform, game);
		input = platform.inputs[0];
		// Two frames, so an update and a draw have run before any assertion.
		frames(2);
	}

	private void frames(int n) {
		platform.frames(engine, n);
	}

	private void ok() {
		platform.ok(engine);
	}

	private GameObject player() {
		// The main object closest to the camera is taken as the pilot.
		return engine.gameObjectManager.getRunningObjects(GameObjectManager.MAIN)
				.getClosest(new GameObject(), engine.getScene().getCameraPosition(), 0);
	}

	/** Title, pilot select, then the first stage where the pilot walks. */
	private void walkIntoTheFirstStage(String name) {
		start(name);
		assertTrue(engine.windowCollection.isWindowShown("title_screen"));
		ok();
		// 120 frames let the title give way to the pilot select, and 600 more let the stage load.
		frames(120);
		assertTrue(engine.windowCollection.isWindowShown("character_select"));
		ok();
		frames(600);
		GameObject pilot = player();
		assertTrue("a pilot is in the stage", pilot != null);
		float x = pilot.position.x;
		// Held for 20 frames, then released; the x must have grown.
		input.rightButton = true;
		frames(20);
		input.rightButton = false;
		assertTrue("walks right", pilot.position.x > x);
	}

	@Test
	public void oscarGoesFromTheTitleToAWalkingPilot() {
		walkIntoTheFirstStage("oscar");
	}

	@Test
	public void oscar2GoesFromTheTitleToAWalkingPilot() {
		walkIntoTheFirstStage("oscar2");
	}

	/** With the dash ability, a double tap to the left dashes, and a wall stops it as it stops a walk. */
	@Test
	public void aDashLeftStopsAtAWall() throws Exception {
		walkIntoTheFirstStage("oscar");
		frames(60);
		GameObject pilot = player();
		// Looks through Oscar's own fields for the player variables that control this pilot,
		// whatever the field names, and sets their ability type to 2.
		for (java.lang.reflect.Field f : Oscar.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.get(game) instanceof PlayerVariables p && p.mainGubbe == pilot) p.abilityType = 2;
		}
		com.syrarix.engine.background.Map map = engine.getScene().getMap();
		int wall = map.tileProperties.length;
		// One more tile property, 4, is appended at index wall, and the column below is filled
		// with wall + 1.
		map.tileProperties = java.util.Arrays.copyOf(map.tileProperties, wall + 1);
		map.tileProperties[wall] = 4;
		// Three tile columns left of the pilot's: x 200 with 16-wide tiles is column 12, so the
		// wall is column 9 and spans 144 to 160.
		int column = (int) (pilot.position.x / map.tileWidth) - 3;
		for (int y = 0; y < map.heightInTiles; y++) {
			map.map[map.standingLayer][column][y] = wall + 1;
		}
		float x = pilot.position.x;
		// Each tap is one frame held and two released, so the game sees two separate left presses
		// in quick succession.
		for (int tap = 0; tap < 2; tap++) {
			input.leftButton = true;
			frames(1);
			input.leftButton = false;
			frames(2);
		}
		frames(40);
		assertTrue("it dashed", pilot.position.x < x - 20);
		// The pilot must end at or right of the wall's right edge, (column + 1) * tileWidth, which
		// is 160 in the example above.
		assertTrue("the wall stopped it", pilot.position.x >= (column + 1) * map.tileWidth);
	}

	private static String text(com.syrarix.engine.util.ColoredCharacterIntArray t) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < t.size(); i++) s.append((char) t.get(i));
		return s.toString();
	}

	@Test
	public void theTrialOffersThePurchaseOnExitAndAFailedPurchaseSaysSo() {
		start("oscar");
		Oscar oscar = (Oscar) game;
		// Actions are fired on the game directly, without pressing menu buttons.
		oscar.actionFired("game", "exit_game", 0);
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("trial_game_2"));
		assertFalse(oscar.shouldQuit());
		// TestPlatform.buyGame always returns false, so this takes the failure path.
		oscar.actionFired("game", "buy_game", 0);
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("failed_to_buy"));
		assertFalse(oscar.shouldQuit());
		ok();
		assertTrue("OK leads back", engine.windowCollection.isWindowShown("trial_game_2"));
		// Only the second exit action quits.
		oscar.actionFired("game", "exit_game2", 0);
		frames(2);
		assertTrue(oscar.shouldQuit());
	}

	/**
	 * At the boss the trial window opens; whichever of its buttons a trial player takes, firing all
	 * along, play goes back to the title and the next stage never loads. A failed Buy says so.
	 */
	@Test
	public void theTrialEndsAtTheBossWhateverThePlayerPresses() {
		// Choice 0 takes the first button, Buy, which fails on this platform. Choice 1 moves down
		// one and takes the next button.
		for (int choice = 0; choice < 2; choice++) {
			walkIntoTheFirstStage("oscar");
			// The first stage's name, used to check that the scene never moves on to another
			// stage.
			String stage = engine.getSceneName();
			((Oscar) game).backgroundPosition.x = 900;
			// Moving the background and pilot forward brings the boss on within the 900-frame
			// limit.
			player().position.x = 1000;
			for (int i = 0; i < 900 && !engine.windowCollection.isWindowShown("trial_game"); i++) {
				frames(1);
			}
			assertTrue(engine.windowCollection.isWindowShown("trial_game"));
			for (int i = 0; i < choice; i++) {
				input.downButton = true;
				frames(1);
				input.downButton = false;
				frames(1);
			}
			ok();
			frames(1);
			if (choice == 0) {
				assertTrue("a failed Buy says so", engine.windowCollection.isWindowShown("failed_to_buy"));
			}
			// Fire is held two frames and released two, so it is pressed anew every four frames,
			// and each frame's scene must be the stage or the title.
			for (int i = 0; i < 900; i++) {
				input.fireButton3 = i % 4 < 2;
				frames(1);
				String scene = engine.getSceneName();
				assertTrue(scene, scene.equals(stage) || scene.equals("intro.s2d"));
			}
			// After the 900 frames, play must be on the title scene.
			assertTrue(engine.getSceneName().equals("intro.s2d"));
		}
	}

	/** Scrolls to stage A's boss, leaves it one shot of energy and puts the pilot before it. */
	private GameObject bossOneShotAway() {
		((Oscar) game).backgroundPosition.x = 900;
		GameObject boss = null;
		// Runs frames until the closest running enemy appears.
		while (boss == null) {
			frames(1);
			boss = engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY).getClosest(player(), engine.getScene().getCameraPosition(), 0);
		}
		boss.energy = 1;
		// The pilot is set 60 to the left of the boss, at its height.
		player().position.init(boss.position.x - 60, boss.position.y);
		return boss;
	}

	/** Menu, the trial window's second button, goes to the title. */
	private void menuFromTheTrialWindow() {
		input.downButton = true;
		frames(1);
		input.downButton = false;
		// Down moves to the second button, which ok then presses over two frames.
		ok();
		frames(120);
		assertTrue(engine.getSceneName().equals("intro.s2d"));
	}

	/** A boss shot down as soon as it shows ends the trial as well: its window, never stage B. */
	@Test
	public void aBossShotDownAtOnceStillEndsTheTrial() {
		walkIntoTheFirstStage("oscar");
		String stage = engine.getSceneName();
		GameObject boss = bossOneShotAway();
		// Fires until the boss's energy is 0 or less.
		for (int i = 0; boss.energy > 0; i++) {
			input.fireButton3 = i % 4 < 2;
			frames(1);
		}
		input.fireButton3 = false;
		// For 900 frames the scene must stay on the first stage, never the next one.
		for (int i = 0; i < 900; i++) {
			frames(1);
			assertTrue(engine.getSceneName(), engine.getSceneName().equals(stage));
		}
		assertTrue(engine.windowCollection.isWindowShown("trial_game"));
		menuFromTheTrialWindow();
	}

	/**
	 * A boss shot down just before the trial window leaves its stage clear pending, and a failed
	 * Buy on the title a purchase recheck; neither reaches the next game, which plays stage A on.
	 */
	@Test
	public void aNewGameStartsAtTheFirstStageWhateverTheLastOneLeftPending() {
		walkIntoTheFirstStage("oscar");
		String stage = engine.getSceneName();
		GameObject boss = bossOneShotAway();
		// Fires until the trial window shows; the boss must be down by then.
		for (int i = 0; !engine.windowCollection.isWindowShown("trial_game"); i++) {
			input.fireButton3 = i % 4 < 2;
			frames(1);
		}
		input.fireButton3 = false;
		assertTrue("the boss is down", boss.energy <= 0);
		menuFromTheTrialWindow();
		Oscar oscar = (Oscar) game;
		// The purchase fails on this platform, and OK dismisses the failure window back to the
		// title screen.
		oscar.actionFired("game", "buy_game", 0);
		frames(2);
		ok();
		assertTrue(engine.windowCollection.isWindowShown("title_screen"));
		// A new game: OK on the title, 120 frames, OK at pilot select, then 900 frames, after
		// which the scene must still be the first stage.
		ok();
		frames(120);
		ok();
		frames(900);
		assertTrue(engine.getSceneName(), engine.getSceneName().equals(stage));
	}

	@Test
	public void scoresGoToTheirOwnHiscoreList() {
		start("oscar");
		Oscar oscar = (Oscar) game;
		// Index 1 goes to the ${place_1} list and index 0 to ${place_1_sr}, as the three checks
		// below require.
		oscar.addToHiscore(1, 987654, engine, 0);
		oscar.addToHiscore(0, 876543, engine, 1);
		assertTrue(text(oscar.getText("${place_1}")).contains("987654"));
		assertTrue(text(oscar.getText("${place_1_sr}")).contains("876543"));
		assertFalse(text(oscar.getText("${place_1}")).contains("876543"));
	}
}
