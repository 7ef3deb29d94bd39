package com.syrarix.games.beaststg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.V2;
import com.syrarix.games.GameStart;

/** BeastSTG as GameStart builds it for the PC, on a real engine with its shipped resources. */
public class BeastSTGTest {
	private TestPlatform platform = new TestPlatform("resources/beaststg/");
	private BeastSTG game = (BeastSTG) new GameStart().start(GameStart.BEAST_STG, GameStart.PC, "", false);
	private Engine engine = new Engine(platform, game);
	private InputAdapterImpl input = platform.inputs[0];

	private void frames(int n) {
		platform.frames(engine, n);
	}

	private void ok() {
		input.fireButton1 = true;
		frames(1);
		input.fireButton1 = false;
		frames(60);
	}

	@Test
	public void startGoesThroughShipMapAndMissionIntoAStageThatFlies() {
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("title"));
		ok();
		ok();
		ok();
		ok();
		assertTrue("playing", platform.played.stream().anyMatch(name -> name.contains("return_to_the_earth") || name.contains("emperor")));
		frames(60);
		float x = game.getPlayerPosInScreenSpace().x;
		input.rightButton = true;
		input.fireButton1 = true;
		frames(10);
		input.rightButton = false;
		input.fireButton1 = false;
		V2 after = game.getPlayerPosInScreenSpace();
		assertTrue("flies right", after.x > x);
		assertTrue("fires", engine.gameObjectManager.getRunningObjects(GameObjectManager.MAIN_BULLET).notEmpty());
	}
}
