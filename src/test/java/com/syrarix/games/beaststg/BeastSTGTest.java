/*
 * Drives BeastSTG one frame at a time on an Engine over a TestPlatform. It checks the menus,
 * flight in a stage, what follows a boss, the warning music, pausing and the Beastiary, using what
 * the platform records: songs started (played), songs now playing, and images drawn. JUnit makes a
 * new instance for each test, so the field initialisers build a fresh game and engine every time.
 * play() is the shared way in: it confirms four menus from the title and leaves the stage running
 * before each test adds its own input or objects.
 */
package com.syrarix.games.beaststg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.util.V2;
import com.syrarix.games.GameStart;

/** BeastSTG as GameStart builds it for the PC, on a real engine with its shipped resources. */
public class BeastSTGTest {
	/**
	 * The map screen's song. Counting how many times it is in played tells a new map visit apart
	 * from the one made before the stage.
	 */
	private static final String MAP_SONG = "music/cyrf_decommissioned_reactor.mp3";
	private TestPlatform platform = new TestPlatform("resources/beaststg/");
	private BeastSTG game = (BeastSTG) new GameStart().start(GameStart.BEAST_STG, GameStart.PC, "", false);
	private Engine engine = new Engine(platform, game);
	private InputAdapterImpl input = platform.inputs[0];

	private void frames(int n) {
		platform.frames(engine, n);
	}

	private void ok() {
		platform.ok(engine);
		// Each confirm is followed by 60 frames, so the next window is up before the next confirm
		// or check.
		frames(60);
	}

	/** Title, ship, map and mission, then the first stage. */
	private void play() {
		frames(2);
		assertTrue(engine.windowCollection.isWindowShown("title"));
		ok();
		ok();
		ok();
		ok();
		// The check accepts either of two stage songs, so it holds whichever one the first stage
		// starts.
		assertTrue("a stage's song plays", platform.played.stream().anyMatch(name -> name.contains("hornet") || name.contains("disposal_point")));
		frames(60);
	}

	@Test
	public void startGoesThroughShipMapAndMissionIntoAStageThatFlies() {
		play();
		float x = game.getPlayerPosInScreenSpace().x;
		// Right and fire are held for exactly 10 frames and released before the position is read
		// again.
		input.rightButton = true;
		input.fireButton1 = true;
		frames(10);
		input.rightButton = false;
		input.fireButton1 = false;
		V2 after = game.getPlayerPosInScreenSpace();
		assertTrue("flies right", after.x > x);
		assertTrue("fires", engine.gameObjectManager.getRunningObjects(GameObjectManager.MAIN_BULLET).notEmpty());
	}

	@Test
	public void aFallenBossLeadsThroughTheBonusCountBackToTheMap() {
		play();
		// Visits are counted before the boss falls, so the loop below waits for exactly one more.
		int mapVisits = Collections.frequency(platform.played, MAP_SONG);
		GameObject boss = new GameObject();
		boss.setProperties(engine.getGameObjectPropertiesCollection().get("boss_1.g2d"));
		boss.position.init(96, 80);
		// The boss is marked dead as it is added, so the test never has to shoot it down.
		engine.gameObjectManager.addObject(GameObjectManager.ENEMY, boss, null).dead = true;
		// The loop runs up to 3000 frames and stops as soon as the map song starts again. The
		// assertion then tells a timeout apart from a return to the map.
		for (int i = 0; i < 3000 && Collections.frequency(platform.played, MAP_SONG) == mapVisits; i++) {
			frames(1);
		}
		assertEquals("the map again", mapVisits + 1, Collections.frequency(platform.played, MAP_SONG));
	}

	/** Each warning of a stage stops the music and starts the boss song, a second warning too. */
	@Test
	public void everyWarningPlaysTheBossSong() {
		play();
		GameObject warning = new GameObject();
		warning.setProperties(engine.getGameObjectPropertiesCollection().get("warning_sign.g2d"));
		for (int i = 0; i < 2; i++) {
			// The same warning template is added twice, one frame apart. After each one, the boss
			// song must be the only music playing, so a second warning leaves no other track
			// running.
			engine.gameObjectManager.addObject(4, warning, null);
			frames(1);
			assertEquals(List.of("music/cyrf_emperor's_attack.mp3"), platform.playing.stream().filter(name -> name.startsWith("music/")).toList());
		}
	}

	@Test
	public void quittingFromPauseGoesBackToTheTitle() {
		play();
		platform.start(engine);
		assertTrue(engine.windowCollection.isWindowShown("pause"));
		// The quit action is fired straight on the game, as the pause menu would fire it, instead
		// of moving through that menu.
		game.actionFired("game", "quit", 0);
		frames(120);
		assertTrue(engine.windowCollection.isWindowShown("title"));
	}

	/** On a first run the title's Beastiary shows the manager's "No Creatures Unlocked" panel. */
	@Test
	public void theBeastiaryShowsItsPanelWithNoBeastUnlocked() {
		frames(2);
		// One press of down moves the title cursor off the first entry before the confirm.
		input.downButton = true;
		frames(1);
		input.downButton = false;
		ok();
		// Clearing drawn just before a single frame means the check sees only that frame's images.
		platform.drawn.clear();
		frames(1);
		assertTrue(platform.drawn.stream().anyMatch(name -> name.contains("ms_9p")));
	}
}
