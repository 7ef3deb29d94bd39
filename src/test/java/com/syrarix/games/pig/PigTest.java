/*
 * Drives Pig on an Engine over a TestPlatform by touches and single-frame button presses. It
 * checks starting play, pausing, diamonds, scoring, losing and the saved hiscore. It reads what
 * the platform records: the calls made to it (ad shown or hidden, share), its saved key-value
 * store, and which objects are active. setUp builds a new game for each test. The test that seeds
 * a saved hiscore builds the game again afterwards, so the value is there when Pig starts. play()
 * waits 61 frames and then touches the play button.
 */
package com.syrarix.games.pig;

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
import com.syrarix.engine.gameobject.RunningGameObjectCollection;

/** Pig on a real engine with its shipped resources. */
public class PigTest {
	private TestPlatform platform;
	private Pig pig;
	private Engine engine;
	private InputAdapterImpl input;

	@Before
	public void setUp() {
		platform = new TestPlatform("resources/pig/");
		pig = new Pig();
		engine = new Engine(platform, pig);
		input = platform.inputs[0];
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			engine.update();
			engine.draw();
		}
	}

	private void touch(float x, float y) {
		input.touched = true;
		input.touchCoordinates.init(x, y);
		frames(1);
		input.touched = false;
		frames(1);
	}

	/**
	 * Key 6 presses start, 7 presses back, and any other value presses fire. All three flags are
	 * cleared together after one frame.
	 */
	private void press(int key) {
		if (key == 6) input.startButton = true; else if (key == 7) input.backButton = true; else input.fireButton1 = true;
		frames(1);
		input.startButton = input.backButton = input.fireButton1 = false;
		frames(1);
	}

	private RunningGameObjectCollection objects(int type) {
		return engine.gameObjectManager.getRunningObjects(type);
	}

	/**
	 * The probe is placed at the pig's reported x and y 500, and the nearest MAIN object is taken
	 * as the pig.
	 */
	private GameObject thePig() {
		GameObject probe = new GameObject();
		probe.position.init(pig.getPositionX(), 500);
		return objects(GameObjectManager.MAIN).getClosest(probe, engine.getScene().getCameraPosition(), 0);
	}

	private void play() {
		frames(61);
		touch(240, 560);
	}

	@Test
	public void thePlayButtonStartsPlayOnAPlatformAndTheAdHides() {
		// The first call the platform records is the ad being shown.
		assertEquals("ad true", platform.calls.get(0));
		// A touch on the play button before the 61 frames that play() waits creates no main
		// object.
		touch(240, 560);
		assertEquals(0, objects(GameObjectManager.MAIN).getNumberOfActiveObjects());
		play();
		assertEquals("ad false", platform.calls.get(platform.calls.size() - 1));
		GameObject p = thePig();
		frames(100);
		assertTrue(p.gravityRunner.isStanding());
		// Once the pig has landed, its x is exactly 100.
		assertEquals(100, pig.getPositionX(), 0);
		float y = p.position.y;
		frames(30);
		assertTrue("the platform carries the pig up", p.position.y < y);
		assertTrue(pig.getPositionX() > 100);
		float x = pig.getPositionX();
		// 4 is neither 6 nor 7, so this presses fire. Across those two frames the pig gains less
		// than 6, and two more frames put it left of where it was.
		press(4);
		assertTrue("OK turns the pig", pig.getPositionX() < x + 6);
		frames(2);
		assertTrue(pig.getPositionX() < x);
	}

	@Test
	public void startPausesAndStartAgainGoesOn() throws Exception {
		play();
		frames(130);
		press(6);
		float x = pig.getPositionX();
		frames(10);
		// Ten paused frames leave the pig's x exactly unchanged.
		assertEquals(x, pig.getPositionX(), 0);
		press(6);
		frames(1);
		assertTrue(pig.getPositionX() != x);

		// A diamond comes in every 10 s of play (here the wait is skipped) and drifts on at its own
		// speed after a pause.
		java.lang.reflect.Field platforms = Pig.class.getDeclaredField("platforms");
		platforms.setAccessible(true);
		java.lang.reflect.Field diamondCounter = Platforms.class.getDeclaredField("diamondCounter");
		diamondCounter.setAccessible(true);
		// The counter is set so that a single frame brings the diamond in.
		diamondCounter.set(platforms.get(pig), 599);
		frames(1);
		GameObject diamond = objects(5).getClosest(new GameObject(), engine.getScene().getCameraPosition(), 0);
		assertEquals(5, diamond.extraInteger);
		// A pause and a resume must leave the diamond's speed at exactly 0.5.
		press(6);
		press(6);
		assertEquals(0.5f, diamond.movement.speed, 0);
	}

	@Test
	public void aCollectedStarScoresAndARocketEndsTheRunWithoutANewBest() {
		// The hiscore is seeded before a new Pig and Engine are built, replacing the ones from
		// setUp.
		platform.saved.put("hiscore", "5");
		pig = new Pig();
		engine = new Engine(platform, pig);
		play();
		frames(10);
		GameObject star = new GameObject();
		star.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
		star.extraInteger = 2;
		star.position.init(thePig().position.x, thePig().position.y - 20);
		// Stars already in play are counted first. The count is the same one frame after this star
		// is added, so it was collected.
		int rowStars = objects(GameObjectManager.PICKUP).getNumberOfActiveObjects();
		engine.gameObjectManager.addObject(GameObjectManager.PICKUP, star, null);
		frames(1);
		assertEquals(rowStars, objects(GameObjectManager.PICKUP).getNumberOfActiveObjects());
		GameObject rocket = new GameObject();
		rocket.setProperties(engine.getGameObjectPropertiesCollection().get("rocket.g2d"));
		rocket.position.init(thePig().position.x, thePig().position.y - 20);
		engine.gameObjectManager.addObject(GameObjectManager.ENEMY, rocket, null);
		// Two rockets are added at the same place, and one frame later no main object is left.
		engine.gameObjectManager.addObject(GameObjectManager.ENEMY, rocket, null);
		frames(1);
		assertEquals(0, objects(GameObjectManager.MAIN).getNumberOfActiveObjects());
		// The saved best stays "5", and the last call shows the ad again.
		assertEquals("5", platform.saved.get("hiscore"));
		assertEquals("ad true", platform.calls.get(platform.calls.size() - 1));
		frames(61);
		// Without canShare, a touch at the spot the next test uses for sharing starts no new pig.
		touch(240, 560 - 300);
		assertEquals(0, objects(GameObjectManager.MAIN).getNumberOfActiveObjects());
	}

	@Test
	public void aNewBestIsSavedAndOffersSharingWhenThePlatformCan() {
		platform.canShare = true;
		play();
		frames(10);
		GameObject star = new GameObject();
		star.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
		// This run ends with a saved best of "3", as checked below.
		star.extraInteger = 3;
		star.position.init(thePig().position.x, thePig().position.y - 20);
		engine.gameObjectManager.addObject(GameObjectManager.PICKUP, star, null);
		frames(1);
		// An x of 600 puts the pig off the screen, and the next frame ends the run.
		thePig().position.x = 600;
		frames(1);
		assertEquals("walked off the screen", 0, objects(GameObjectManager.MAIN).getNumberOfActiveObjects());
		assertEquals("3", platform.saved.get("hiscore"));
		touch(240, 260);
		// The touch at (240, 260) sends share with exactly this text.
		assertTrue(platform.calls.contains("share New Pig Plummet hiscore: 3!"));
		frames(61);
		touch(240, 560);
		assertEquals(1, objects(GameObjectManager.MAIN).getNumberOfActiveObjects());
	}

	@Test
	public void backQuitsFromTheTitle() {
		assertFalse(pig.shouldQuit());
		// 7 is the back button in press().
		press(7);
		assertTrue(pig.shouldQuit());
	}
}
