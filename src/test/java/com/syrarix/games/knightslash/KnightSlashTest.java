/*
 * Plays KnightSlash by touch on an Engine over a TestPlatform. Each test gets a fresh platform,
 * game and engine and advances frames with its own update-then-draw loop. Screens are recognised
 * by the music the platform reports as started. enterFirstStage goes from the splash to the first
 * stage; tests then place enemies, pickups or coins directly and check lives, coins, keys and
 * active objects. until() waits on a condition for up to 1000 frames and fails with its label.
 */
package com.syrarix.games.knightslash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.RunningGameObjectCollection;
import com.syrarix.games.knightslash.states.SlashGame;

/** KnightSlash on a real engine with its shipped resources. */
public class KnightSlashTest {
	private TestPlatform platform;
	private KnightSlash game;
	private Engine engine;
	private InputAdapterImpl input;

	@Before
	public void setUp() {
		platform = new TestPlatform("resources/knightslash/");
		game = new KnightSlash();
		engine = new Engine(platform, game);
		input = platform.inputs[0];
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			engine.update();
			engine.draw();
		}
	}

	/**
	 * Stops early once the condition holds. The final assertion then tells success apart from a
	 * timeout after 1000 frames.
	 */
	private void until(String what, BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * A touch is one frame held at the coordinates, then one frame released.
	 */
	private void touch(float x, float y) {
		input.touched = true;
		input.touchCoordinates.init(x, y);
		frames(1);
		input.touched = false;
		frames(1);
	}

	private RunningGameObjectCollection objects(int type) {
		return engine.gameObjectManager.getRunningObjects(type);
	}

	/**
	 * The probe stays at its default position, and the MAIN object nearest it is taken as the
	 * knight.
	 */
	private GameObject knight() {
		GameObject probe = new GameObject();
		return objects(GameObjectManager.MAIN).getClosest(probe, engine.getScene().getCameraPosition(), 0);
	}

	/** Splash, title, New Game, then the key tile next to the start. */
	private void enterFirstStage() {
		until("the title plays its music", () -> platform.played.contains("music/Piglet-1.mp3"));
		frames(30);
		touch(400, 200);
		until("the board plays its music", () -> platform.played.contains("music/KnightSlashMenu.mp3"));
		frames(30);
		// The sums come to the screen point (146, 342).
		touch(78 + 68, 70 + 4 * 68);
		until("the stage starts", () -> platform.played.contains("music/KnightSlashIngame1.mp3"));
	}

	@Test
	public void aNewGameRidesIntoTheFirstStageWhereTheKnightRunsJumpsAndSlashes() {
		enterFirstStage();
		frames(120);
		GameObject knight = knight();
		assertTrue("lands on the first platforms", knight.gravityRunner.isStanding());
		float x = knight.position.x;
		frames(10);
		// Ten frames move the knight exactly 40, or 4 per frame, with no tolerance.
		assertEquals("runs with the scroll", x + 40, knight.position.x, 0);
		// A touch at x 100 must make the knight jump, and a touch at x 700 must put out exactly
		// one main bullet.
		touch(100, 300);
		assertTrue(knight.gravityRunner.isJumping());
		touch(700, 300);
		assertEquals(1, objects(GameObjectManager.MAIN_BULLET).getNumberOfActiveObjects());
		frames(20);
		// Twenty frames later no main bullet is left.
		assertEquals("the swing is short", 0, objects(GameObjectManager.MAIN_BULLET).getNumberOfActiveObjects());
	}

	@Test
	public void aChestIsWalkedThroughAndSlashedOpenButAFrogFellsTheKnight() {
		enterFirstStage();
		frames(120);
		GameObject knight = knight();
		GameObject enemy = new GameObject();
		enemy.setProperties(engine.getGameObjectPropertiesCollection().get("enemies.g2d"));
		// extraInteger picks the kind of enemy from the SlashGame constants. The same template is
		// used again below for the frog.
		enemy.extraInteger = SlashGame.OBJECT_CHEST;
		// The chest is 56 right of the knight and 32 up. After two frames the knight must still be
		// active, so running into the chest does not hurt.
		enemy.position.init(knight.position.x + 56, knight.position.y - 32);
		GameObject chest = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, enemy, null);
		frames(2);
		assertTrue(knight.active);
		touch(700, 300);
		// The slash touch makes the chest object returned by addObject inactive.
		assertFalse("the chest broke", chest.active);
		frames(2);
		assertTrue("its loot falls out", objects(GameObjectManager.PICKUP).getNumberOfActiveObjects() > 0);
		// The loot is random: a heart picked up during the frog's frames would add a life.
		objects(GameObjectManager.PICKUP).clear();

		SlashGame slashGame = game.getSlashGame();
		int lives = slashGame.getLives();
		enemy.extraInteger = SlashGame.OBJECT_FROG;
		// With the frog kind and a place 20 above the knight, the hit comes within two frames and
		// costs exactly one life.
		enemy.position.init(knight.position.x, knight.position.y - 20);
		engine.gameObjectManager.addObject(GameObjectManager.ENEMY, enemy, null);
		frames(2);
		assertFalse(knight.active);
		assertEquals(lives - 1, slashGame.getLives());
		// The knight is back on the board once the menu song's latest start comes after the stage
		// song's latest start.
		until("back to the board", () -> platform.played.lastIndexOf("music/KnightSlashMenu.mp3")
				> platform.played.lastIndexOf("music/KnightSlashIngame1.mp3"));
		frames(40);
		GameObject probe = new GameObject();
		probe.position.init(400, 240);
		GameObject piece = objects(GameObjectManager.NON_INTERACTIVE).getClosest(probe, engine.getScene().getCameraPosition(), 0);
		// The screen x equals the object's x only if the background offset no longer shifts the
		// board's pieces.
		float x = piece.getScreenSpacePosition(game.getBackgroundPosition()).x;
		assertEquals("the board's pieces stand where the board places them, after a stage too", piece.position.x, x, 0);
	}

	/** The ruby stage clears on its third gem, also when a fourth comes in the same frame. */
	@Test
	public void gemsPickedUpTogetherClearTheRubyStage() throws Exception {
		enterFirstStage();
		frames(120);
		SlashGame slashGame = game.getSlashGame();
		// These SlashGame fields are private, and reflection reaches them to make the ruby stage
		// current without playing up to it.
		java.lang.reflect.Field stages = SlashGame.class.getDeclaredField("stages");
		java.lang.reflect.Field currentStage = SlashGame.class.getDeclaredField("currentStage");
		java.lang.reflect.Field stageClearCounter = SlashGame.class.getDeclaredField("stageClearCounter");
		stages.setAccessible(true);
		currentStage.setAccessible(true);
		stageClearCounter.setAccessible(true);
		com.syrarix.games.knightslash.stages.Stage ruby = ((com.syrarix.games.knightslash.stages.Stages) stages.get(slashGame))
				.getStage(com.syrarix.games.knightslash.stages.Stages.RUBY);
		// The ruby stage is initialised before it is made current.
		ruby.init();
		currentStage.set(slashGame, ruby);
		GameObject knight = knight();
		GameObject gem = new GameObject();
		gem.setProperties(engine.getGameObjectPropertiesCollection().get("pickups.g2d"));
		gem.extraInteger = 4;
		gem.position.init(knight.position.x, knight.position.y - 20);
		// Four gems are added at the same place before any frame runs, so all of them are picked
		// up within the same frames.
		for (int i = 0; i < 4; i++) {
			engine.gameObjectManager.addObject(GameObjectManager.PICKUP, gem, null);
		}
		frames(3);
		// A stageClearCounter above 0 shows that the clear has begun.
		assertTrue("the stage clears", (int) stageClearCounter.get(slashGame) > 0);
	}

	@Test
	public void theShopSellsWhatTheCoinsCoverAndBackClosesItThenLeavesTheBoard() {
		until("the title plays its music", () -> platform.played.contains("music/Piglet-1.mp3"));
		frames(30);
		touch(400, 200);
		until("the board plays its music", () -> platform.played.contains("music/KnightSlashMenu.mp3"));
		frames(40);
		SlashGame slashGame = game.getSlashGame();
		// With 120 coins, the touch at (400, 150) buys one key and leaves 70.
		slashGame.setCoins(120);
		touch(744, 24);
		touch(400, 150);
		assertEquals(1, slashGame.getKeys());
		assertEquals(70, slashGame.getCoins());
		touch(400, 290);
		// At 70 coins the touch at (400, 290) buys nothing and the coins stay the same.
		assertFalse("gold armour costs 300", slashGame.getKnightBoy().hasGoldBody);
		assertEquals(70, slashGame.getCoins());
		slashGame.setCoins(300);
		// With exactly 300 coins, the touch at (400, 360) buys the gold sword and leaves 0.
		touch(400, 360);
		assertTrue(slashGame.getKnightBoy().hasGoldSword);
		assertEquals(0, slashGame.getCoins());

		// One frame of back closes the shop, so the same touch at (400, 150) no longer buys a key.
		input.backButton = true;
		frames(1);
		input.backButton = false;
		frames(1);
		touch(400, 150);
		assertEquals("the shop closed", 1, slashGame.getKeys());
		// The title song is counted before the second back, so the wait is for a new start of that
		// song.
		int titles = java.util.Collections.frequency(platform.played, "music/Piglet-1.mp3");
		input.backButton = true;
		frames(1);
		input.backButton = false;
		until("back on the title", () -> java.util.Collections.frequency(platform.played, "music/Piglet-1.mp3") > titles);
		frames(40);
		assertFalse(game.shouldQuit());
		// A single frame of back on the title is enough to set shouldQuit.
		input.backButton = true;
		frames(1);
		assertTrue("back quits from the title", game.shouldQuit());
	}
}
