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
		java.lang.reflect.Field player = TwinTigerShark.class.getDeclaredField("player");
		player.setAccessible(true);
		((Player) player.get(game)).score = 9999999;
		game.actionFired("game", "quit", 0);
		for (int i = 0; i < 2000 && !engine.windowCollection.isWindowShown("tag_entry"); i++) {
			frames(1);
		}
		assertTrue("a tag is asked for on the PC", engine.windowCollection.isWindowShown("tag_entry"));
		game.actionFired("game", "tag_entry", 0);
		frames(1);
		assertTrue("the list of the difficulty played, easy by default", engine.windowCollection.isWindowShown("hiscores_easy"));
	}

	@Test
	public void startFromTheTitleOverTheDemoFliesTheFirstStage() {
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("title"));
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
}
