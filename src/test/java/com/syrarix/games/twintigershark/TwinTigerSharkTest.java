/*
 * Runs TwinTigerShark, as GameStart builds it for the PC, on an Engine over a TestPlatform. It
 * checks the title menus, the demo, the hiscore tag entry, and a whole run of stages through the
 * loop question to the ending. The fields build a fresh game for each test. Several tests use
 * reflection to reach the game's private player, playerDeadCounter and currentStage, to set score
 * and lives or follow the stage. The long tests set lives to 3 every frame and either mark bosses
 * dead or steer the plane into them, so a run ends within a fixed number of frames.
 */
package com.syrarix.games.twintigershark;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.games.GameStart;

/** TwinTigerShark as GameStart builds it for the PC, on a real engine with its shipped resources. */
public class TwinTigerSharkTest {
	private TestPlatform platform = new TestPlatform("resources/twintigershark/");
	private TwinTigerShark game = (TwinTigerShark) new GameStart().start(GameStart.TWINTIGERSHARK, GameStart.PC, "", false);
	private Engine engine = new Engine(platform, game);
	private InputAdapterImpl input = platform.inputs[0];

	private void frames(int n) {
		platform.frames(engine, n);
	}

	/** One of the game's own fields, readable from the test. */
	private java.lang.reflect.Field field(String name) throws Exception {
		java.lang.reflect.Field field = TwinTigerShark.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Two frames for the title, a confirm, then 400 frames to get into the first stage.
	 */
	private void startPlay() {
		frames(2);
		platform.ok(engine);
		frames(400);
	}

	@Test
	public void quittingFromPauseEndsTheRunAndAQualifyingScoreAsksForATagThenShowsTheList() throws Exception {
		startPlay();
		platform.start(engine);
		assertTrue(engine.windowCollection.isWindowShown("pause"));
		((Player) field("player").get(game)).score = 9999999;
		game.actionFired("game", "quit", 0);
		// Waits up to 2000 frames for the tag entry window.
		for (int i = 0; i < 2000 && !engine.windowCollection.isWindowShown("tag_entry"); i++) {
			frames(1);
		}
		assertTrue("a tag is asked for on the PC", engine.windowCollection.isWindowShown("tag_entry"));
		// Firing the tag_entry action stands in for finishing the tag.
		game.actionFired("game", "tag_entry", 0);
		frames(1);
		assertTrue("the list of the difficulty played, easy by default", engine.windowCollection.isWindowShown("hiscores_easy"));
	}

	@Test
	public void startFromTheTitleOverTheDemoFliesTheFirstStage() {
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("title"));
		// One frame of fire on the title starts a game, even with the demo running. After 400
		// frames no window may still be shown.
		input.fireButton1 = true;
		frames(1);
		input.fireButton1 = false;
		frames(400);
		assertTrue(!engine.windowCollection.isWindowShown());
		GameObject plane = game.getPlayerObjectForAim(null);
		float x = plane.position.x;
		input.rightButton = true;
		input.fireButton1 = true;
		frames(10);
		input.rightButton = false;
		input.fireButton1 = false;
		assertTrue("flies right", plane.position.x > x);
		assertTrue("fires", engine.gameObjectManager.getRunningObjects(GameObjectManager.MAIN_BULLET).notEmpty());
	}

	/**
	 * The demo keeps the last game's score on show. Start pressed in the last frames of the
	 * demo's wait after losing its plane still begins a new game at 0 with every life.
	 */
	@Test
	public void startAsTheDemoRestartsBeginsANewGameAtZero() throws Exception {
		frames(2);
		// Every check below reads this same Player reference, which the restart must reset.
		Player player = (Player) field("player").get(game);
		player.score = 90000;
		java.lang.reflect.Field wait = field("playerDeadCounter");
		// Waits until playerDeadCounter is between 1 and 30, so start lands in the last frames of
		// the demo's wait.
		for (int f = 0; f < 5000 && (wait.getInt(game) == 0 || wait.getInt(game) > 30); f++) {
			frames(1);
		}
		platform.ok(engine);
		frames(400);
		assertTrue(!game.demo);
		org.junit.Assert.assertEquals(0, player.score);
		org.junit.Assert.assertEquals(2, player.lives);
	}

	private void press(Runnable down, Runnable up) {
		down.run();
		frames(1);
		up.run();
		frames(1);
	}

	/** Title, Hiscores, then each difficulty's list, back to the title between them. */
	@Test
	public void eachDifficultysHiscoreListOpensFromTheTitle() {
		frames(2);
		// Three presses of down move the title cursor to Hiscores.
		for (int i = 0; i < 3; i++) {
			press(() -> input.downButton = true, () -> input.downButton = false);
		}
		String[] lists = { "hiscores_easy", "hiscores_hard", "hiscores_insane" };
		for (int i = 0; i < lists.length; i++) {
			platform.ok(engine);
			assertTrue(engine.windowCollection.isWindowShown("hiscores"));
			// A single down in each pass after the first reaches the next list, so the cursor in
			// that window stays where the previous pass left it.
			if (i > 0) press(() -> input.downButton = true, () -> input.downButton = false);
			platform.ok(engine);
			assertTrue(lists[i], engine.windowCollection.isWindowShown(lists[i]));
			// One press of the second fire button must lead back to the title.
			press(() -> input.fireButton2 = true, () -> input.fireButton2 = false);
			assertTrue(engine.windowCollection.isWindowShown("title"));
		}
	}

	/**
	 * Every boss shot down (the test kills each one while the plane flies): both loops' stages
	 * follow each other, "Loop again?" comes after the last, and stopping there shows the ending.
	 */
	@Test
	public void everyStageLeadsToTheLoopQuestionAndTheEnding() throws Exception {
		startPlay();
		Player player = (Player) field("player").get(game);
		int stagesPlayed = 0;
		String scene = "";
		// Lives are reset to 3 every frame, so the run never ends, until the loop question shows
		// or 40000 frames pass.
		for (int f = 0; f < 40000 && !engine.windowCollection.isWindowShown("continue_looping"); f++) {
			player.lives = 3;
			frames(1);
			// Each new scene whose name starts with stage_ counts once; 11 is five stages plus
			// six.
			if (!scene.equals(engine.getSceneName())) {
				scene = engine.getSceneName();
				if (scene.startsWith("stage_")) stagesPlayed++;
			}
			GameObject boss = engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY)
					.getClosest(player.mainPlaneObject, engine.getScene().getCameraPosition(), 0);
			if (f % 60 == 0 && boss != null && player.mainPlaneObject.active && !player.mainPlaneObject.dead) {
				boss.dead = true;
			}
		}
		assertTrue(engine.windowCollection.isWindowShown("continue_looping"));
		org.junit.Assert.assertEquals("five stages, then six", 11, stagesPlayed);
		// Choosing stop_looping must load the ending scene within 1000 frames.
		game.actionFired("game", "stop_looping", 0);
		for (int f = 0; f < 1000 && !engine.getSceneName().equals("ending.s2d"); f++) {
			frames(1);
		}
		assertTrue(engine.getSceneName().equals("ending.s2d"));
	}

	/**
	 * In every stage of both loops the plane flies into the bosses as they come and is lost at
	 * their own height; the restart brings them back, and with them down the stage ends.
	 */
	@Test
	public void aDeathAtTheBossesBringsThemBackInEveryStage() throws Exception {
		startPlay();
		Player player = (Player) field("player").get(game);
		java.lang.reflect.Field stage = field("currentStage");
		// These counts track one stage at a time and are reset whenever currentStage changes.
		int stagesWithBossesBack = 0, deathsInStage = 0, lastStage = -1;
		boolean dead = false, bossesBack = false;
		for (int f = 0; f < 60000 && !engine.windowCollection.isWindowShown("continue_looping"); f++) {
			player.lives = 3;
			frames(1);
			if (stage.getInt(game) != lastStage) {
				lastStage = stage.getInt(game);
				deathsInStage = 0;
				bossesBack = false;
			}
			boolean planeDown = player.mainPlaneObject.dead || !player.mainPlaneObject.active;
			// deathsInStage counts each change from alive to down, not every frame spent down.
			if (planeDown && !dead) deathsInStage++;
			dead = planeDown;
			GameObject boss = engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY)
					.getClosest(player.mainPlaneObject, engine.getScene().getCameraPosition(), 0);
			// The plane is steered only while alive and before its first death in the stage; after
			// that all four directions stay off.
			boolean flyIntoIt = !dead && deathsInStage == 0;
			// Subtracting backgroundPosition puts the boss in the same coordinates as the plane's
			// position, which it is compared with.
			float x = boss == null ? 0 : boss.position.x - game.getBackgroundPosition().x;
			float y = boss == null ? player.mainPlaneObject.position.y : boss.position.y - game.getBackgroundPosition().y;
			// Right of the bullets' columns, up to the boss's height, then across into it.
			boolean atItsHeight = boss != null && Math.abs(player.mainPlaneObject.position.y - y) <= 4;
			// Until the plane is within 4 of the boss's height, the target x is 180.
			if (!atItsHeight) x = 180;
			boolean aside = Math.abs(player.mainPlaneObject.position.x - x) <= 4;
			// Moves up or down only once the plane is within 4 of the target x. The margin of 2
			// keeps it from pressing back and forth around the target.
			input.upButton = flyIntoIt && aside && player.mainPlaneObject.position.y > y + 2;
			input.downButton = flyIntoIt && aside && player.mainPlaneObject.position.y < y - 2;
			input.leftButton = flyIntoIt && player.mainPlaneObject.position.x > x + 2;
			input.rightButton = flyIntoIt && player.mainPlaneObject.position.x < x - 2;
			// After a death, the first frame with a boss in sight counts the stage once. The boss
			// is then marked dead every 60 frames, so the stage can end.
			if (boss != null && !dead && deathsInStage > 0) {
				if (!bossesBack) stagesWithBossesBack++;
				bossesBack = true;
				if (f % 60 == 0) boss.dead = true;
			}
		}
		assertTrue(engine.windowCollection.isWindowShown("continue_looping"));
		org.junit.Assert.assertEquals("the bosses came back after the death in all 11 stages", 11, stagesWithBossesBack);
	}
}
