/*
 * The static setup runs once per class: it installs a headless Gdx whose GL and audio are proxies
 * that log every call to the shared calls list, and it captures whichever input processor the code
 * registers. Tests start a game, step render frames, and poll conditions for up to 3000 frames.
 * They then assert on shown windows, active object counts, input adapter flags, or counts of
 * recorded GL and audio calls in one frame.
 */
package com.syrarix.android.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.syrarix.desktop.DesktopStart;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObjectManager;

/**
 * Each game as a user starts it: GameStart's name through the real GameMain on the headless
 * backend, driven frame by frame, with keys and touches given to the input processor that the
 * platform registers. GL and audio are recording stand-ins.
 */
public class GameMainTest {
	/**
	 * Shared by every proxy and never cleared on its own; tests that count calls clear it right
	 * before the frame they measure.
	 */
	private static final List<String> calls = new ArrayList<>();
	/**
	 * Set by the overriding setInputProcessor, so it holds the most recently registered processor;
	 * OuyaArcadeTest reads it too.
	 */
	public static InputProcessor processor;
	private GameMain main;

	/** Answers as a working driver would and records every call. */
	@SuppressWarnings("unchecked")
	private static <T> T recorder(Class<T> type) {
		// Logs each call as its name plus Arrays.toString of its arguments, such as
		// "setVolume[0.25]", which the volume test matches exactly. Music and sounds come back as
		// further recorders, so their calls are logged as well.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			calls.add(name + (args == null ? "" : java.util.Arrays.toString(args)));
			if (name.equals("newMusic")) return recorder(Music.class);
			if (name.equals("newSound")) return recorder(Sound.class);
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			// Shader and program status queries get 1 written into the caller's buffer, so
			// compiling and linking report success.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> r = method.getReturnType();
			// Create and gen calls return handle 1, so callers get a nonzero object id; all other
			// int queries return 0.
			if (r == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
			if (r == long.class) return 0L;
			if (r == float.class) return 0f;
			if (r == boolean.class) return false;
			return r == String.class ? "" : null;
		});
	}

	@BeforeClass
	public static void headless() {
		System.setProperty("saves", "target/saves");
		// Created first because the GL, audio and input globals below overwrite what it installs.
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = recorder(GL20.class);
		Gdx.audio = recorder(Audio.class);
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor(InputProcessor p) {
				processor = p;
			}
		};
	}

	private void start(String game) {
		main = DesktopStart.gameMain(game, new DesktopStart());
		main.create();
		frames(2);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			main.render();
		}
	}

	private void until(String what, BooleanSupplier condition) {
		// Stops at the first frame where the condition holds, or after 3000 frames, then checks
		// once more, so a condition that never holds fails with the what message.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			main.render();
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * Press and release each get their own frame, so code that polls per frame sees the key down
	 * for one frame.
	 */
	private void key(int keycode) {
		processor.keyDown(keycode);
		frames(1);
		processor.keyUp(keycode);
		frames(1);
	}

	private void touch(int x, int y) {
		processor.touchDown(x, y, 0, 0);
		frames(1);
		processor.touchUp(x, y, 0, 0);
		frames(1);
	}

	private boolean shown(String window) {
		return main.engine.windowCollection.isWindowShown(window);
	}

	private int objects(int type) {
		return main.engine.gameObjectManager.getRunningObjects(type).getNumberOfActiveObjects();
	}

	/** From the first window, Z (OK) until the player's object is in play. */
	private void fromWindowIntoPlay(String game, String firstWindow, int presses) {
		start(game);
		until(game + " shows " + firstWindow, () -> shown(firstWindow));
		frames(60);
		for (int i = 0; i < presses; i++) {
			key(Keys.Z);
			frames(120);
		}
		// In play means at least one MAIN object is active and no window is shown.
		until(game + " is in play", () -> objects(GameObjectManager.MAIN) > 0 && !main.engine.windowCollection.isWindowShown());
	}

	@Test
	public void oscarAndOscar2GoFromTheTitleIntoPlay() {
		fromWindowIntoPlay("oscar", "title_screen", 2);
		fromWindowIntoPlay("oscar2", "title_screen", 2);
	}

	@Test
	public void featheredGoesFromTheTitleIntoPlay() {
		fromWindowIntoPlay("feathered", "title", 1);
	}

	@Test
	public void zombieGoesFromTheTitleIntoPlay() {
		fromWindowIntoPlay("zombie", "title_no_continue", 1);
	}

	@Test
	public void flowersAndDarkflowersGoFromTheTitleIntoPlay() {
		fromWindowIntoPlay("flowers", "title", 1);
		fromWindowIntoPlay("darkflowers", "title", 1);
	}

	@Test
	public void twintigersharkGoesFromTheTitleOverItsDemoIntoPlay() {
		fromWindowIntoPlay("twintigershark", "title", 1);
	}

	@Test
	public void beaststgGoesFromTheTitleThroughShipMapAndMissionIntoPlay() {
		fromWindowIntoPlay("beaststg", "title", 4);
	}

	@Test
	public void pigStartsPlayOnATouchOfPlay() {
		start("pig");
		assertEquals(0, objects(GameObjectManager.MAIN));
		frames(60);
		touch(240, 560);
		assertEquals(1, objects(GameObjectManager.MAIN));
	}

	@Test
	public void knightslashGoesFromItsSplashAndTitleOntoTheBoard() {
		start("knightslash");
		frames(300);
		// Counts NON_INTERACTIVE objects: there are none on the title, and the first one after the
		// touch marks the board.
		assertEquals("the title has no objects", 0, objects(GameObjectManager.NON_INTERACTIVE));
		touch(400, 200);
		until("the board's cursor", () -> objects(GameObjectManager.NON_INTERACTIVE) > 0);
	}

	@Test
	public void kngWaitsOnItsPressStartTextUntilStart() {
		// Built directly rather than through DesktopStart.gameMain, so the instance initializer
		// sets pressStartScreen before create runs.
		main = new GameMain("kng", com.syrarix.games.GameStart.PC, "resources/kng", new DesktopStart(), new DesktopStart(), 352, 192, true) {
			{
				pressStartScreen = true;
			}
		};
		main.create();
		frames(2);
		// Counts glBindTexture calls in one frame. The same count on the next frame shows the text
		// is still drawn, and one bind fewer after A shows its texture is no longer drawn.
		int withText = drawnTextures();
		assertEquals("the text stays", withText, drawnTextures());
		key(Keys.A);
		assertEquals("the text's texture is gone", withText - 1, drawnTextures());
	}

	private int drawnTextures() {
		calls.clear();
		frames(1);
		return (int) calls.stream().filter(c -> c.startsWith("glBindTexture")).count();
	}

	@Test
	public void keysAndTouchesReachPlayerOneAndMenuIsAStartForOneFrame() {
		start("pig");
		InputAdapterImpl one = ((ControllerAndInputHandling) processor).inputAdapters[0];
		processor.keyDown(Keys.Z);
		processor.keyDown(Keys.LEFT);
		assertTrue(one.fireButton1 && one.leftButton);
		processor.keyUp(Keys.Z);
		assertFalse(one.fireButton1);
		processor.touchDown(100, 200, 0, 0);
		assertTrue(one.touched);
		assertEquals(100, one.touchCoordinates.x, 0);
		assertEquals(200, one.touchCoordinates.y, 0);
		processor.touchUp(100, 200, 0, 0);
		assertFalse(one.touched);
		processor.keyDown(Keys.MENU);
		assertTrue(one.startButton);
		// MENU sets startButton, and a single rendered frame must clear it.
		frames(1);
		assertFalse("start lasts one frame", one.startButton);
	}

	private long viewportsInAFrame() {
		calls.clear();
		frames(1);
		return calls.stream().filter(c -> c.startsWith("glViewport")).count();
	}

	@Test
	public void anUprightGameOnAWideScreenGetsTheWallpaperFrameUnlessTurnedOffOrRotated() {
		start("twintigershark");
		// Baseline glViewport count with the wallpaper frame. Turning the wallpaper off or
		// rotating by 90 each drops one viewport, and restoring both brings back the baseline.
		long withFrame = viewportsInAFrame();
		StaticHolder.Resources.setWallPaper(1);
		assertEquals("no whole-screen pass for the frame", withFrame - 1, viewportsInAFrame());
		StaticHolder.Resources.setWallPaper(0);
		StaticHolder.Resources.setScreenRotation(90);
		assertEquals("rotated (tate), the game fills the screen", withFrame - 1, viewportsInAFrame());
		StaticHolder.Resources.setScreenRotation(0);
		assertEquals(withFrame, viewportsInAFrame());
	}

	@Test
	public void volumesReachThePlayingMusicAndTheNextSounds() {
		start("pig");
		calls.clear();
		StaticHolder.Resources.setVolume(false, 0.25f);
		assertTrue(calls.contains("setVolume[0.25]"));
		StaticHolder.Resources.setVolume(true, 0.5f);
		// Checked on a sound loaded after setVolume and played at volume 1; the recorded play call
		// must carry 0.5.
		StaticHolder.Resources.loadSound("sounds/any.wav").play(1, false);
		assertTrue(calls.contains("play[0.5]"));
	}

	@Test
	public void anUnpaidGameIsATrialAndBuyingFails() {
		start("pig");
		assertTrue(StaticHolder.Resources.isTrialGame("game"));
		assertFalse(StaticHolder.Resources.buyGame(0, "game"));
		assertTrue(StaticHolder.Resources.isTrialGame("game"));
	}
}
