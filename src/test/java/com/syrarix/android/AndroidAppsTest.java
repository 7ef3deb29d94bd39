/*
 * Robolectric tests that build the three Android activities and check what each one launches: the
 * GameMain's game name, resource folder and platform, and a GLSurfaceView in the window. Further
 * tests cover the phone app's ad banner toggling, hiscore and string storage through OuyaGame, the
 * store reporting nothing bought until its record is set, and hiscore upload to a local
 * HttpServer, both on success and against a closed port. Reflection reads private GameMain fields,
 * and the main looper is idled so that work posted to it runs.
 */
package com.syrarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.syrarix.android.arcade.Arcade;
import com.syrarix.android.arcade.OuyaArcade;
import com.syrarix.android.beast.Beast;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.gdx.HiscorePoster;
import com.syrarix.android.twintigershark.mobile.TwinTigerSharkActivity;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.games.GameStart;

/** The three Android apps under Robolectric, the Android host here; GL never runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidAppsTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidAppsTest {
	/** There is no EGL here to ask for OpenGL ES 2.0, so the GL view is built without asking. */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	/**
	 * Walks from the runtime class up through its superclasses, since getDeclaredField sees only a
	 * class's own fields. The first match wins, so a subclass field hides a same-named one above
	 * it.
	 */
	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Depth-first search of the view tree: true if the view itself or any descendant is an
	 * instance of type.
	 */
	private static boolean holds(View view, Class<?> type) {
		if (type.isInstance(view)) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), type)) return true;
			}
		}
		return false;
	}

	/**
	 * The listener is cast to GameMain, so an app with any other listener type fails here with
	 * ClassCastException.
	 */
	private static void assertShowsGame(AndroidApplication app, String game, int platform) throws Exception {
		GameMain main = (GameMain) app.getApplicationListener();
		assertEquals(game, field(main, "game"));
		assertEquals("resources/" + game, field(main, "resourceDir"));
		assertEquals(platform, field(main, "platform"));
		assertTrue("the game's view is on screen", holds(app.getWindow().getDecorView(), android.opengl.GLSurfaceView.class));
	}

	@Test
	public void beastShowsBeaststgAsAConsoleGame() throws Exception {
		assertShowsGame(Robolectric.buildActivity(Beast.class).setup().get(), GameStart.BEAST_STG, GameStart.OUYA);
	}

	@Test
	public void theArcadeShowsItsMenu() {
		Arcade arcade = Robolectric.buildActivity(Arcade.class).setup().get();
		assertTrue(arcade.getApplicationListener() instanceof OuyaArcade);
		assertTrue(holds(arcade.getWindow().getDecorView(), android.opengl.GLSurfaceView.class));
	}

	@Test
	public void thePhoneAppShowsTwintigersharkWithABannerThatTheGameHides() throws Exception {
		TwinTigerSharkActivity phone = Robolectric.buildActivity(TwinTigerSharkActivity.class).setup().get();
		assertShowsGame(phone, GameStart.TWINTIGERSHARK, GameStart.MOBILE);
		assertTrue(holds(phone.getWindow().getDecorView(), AdView.class));
		phone.showAd(false);
		// Idles the main looper so that any work showAd posted there runs before the visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, phone.getAdView().getVisibility());
		phone.showAd(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, phone.getAdView().getVisibility());
	}

	/**
	 * Builds entries with scores 1000, 2000 and so on, times 60, 61 and so on, and stages "0", "1"
	 * and so on. The second entry, "bob" in the storage test, therefore has score 2000 and time
	 * 61.
	 */
	private static HiscoreEntry[] table(String... tags) {
		HiscoreEntry[] t = new HiscoreEntry[tags.length];
		for (int i = 0; i < tags.length; i++) {
			t[i] = new HiscoreEntry();
			t[i].tag = tags[i];
			t[i].score = 1000 * (i + 1);
			t[i].time = 60 + i;
			t[i].stage = "" + i;
			t[i].difficulty = "Hard";
		}
		return t;
	}

	@Test
	public void hiscoresAndStringsKeepInLocalStorageAndAFirstRunLoadsNone() {
		Robolectric.buildActivity(Beast.class).setup();
		OuyaGame game = new OuyaGame("beaststg", null, null, new String[] { "beast-donate-299" }, "2.0");
		HiscoreEntry[] loaded = table("x", "y");
		// loaded starts as x and y; the later load overwrites those entries in place.
		assertFalse("nothing stored yet", game.loadHiscores(loaded, "list"));
		game.saveHiscores(table("ann", "bob"), "list");
		assertTrue(game.loadHiscores(loaded, "list"));
		assertEquals("bob", loaded[1].tag);
		assertEquals(2000, loaded[1].score);
		assertEquals(61, loaded[1].time);
		assertEquals("Hard", loaded[1].difficulty);
		game.saveString("7;8", "profile");
		assertEquals("7;8", game.loadString("profile"));
		// A key never saved loads as an empty string rather than null.
		assertEquals("", game.loadString("missing"));
		assertEquals("2.0", game.getVersion());
	}

	@Test
	public void theConsoleStoreAnswersUnpaid() {
		OuyaGame game = new OuyaGame("beaststg", null, null, new String[] { "beast-donate-299" }, "1.0");
		assertFalse(game.buy("beast-donate-299"));
		assertFalse(game.hasBought("beast-donate-299"));
		// hasBought("*") follows the store's record: false before setBought and true after it.
		assertFalse(game.hasBought("*"));
		game.store.setBought("beast-donate-299");
		assertTrue(game.hasBought("*"));
	}

	@Test
	public void anUploadPostsItsQueryAndSuccessOpensTheHiscorePageWhileFailureAlerts() throws Exception {
		TwinTigerSharkActivity phone = Robolectric.buildActivity(TwinTigerSharkActivity.class).setup().get();
		Game game = (Game) field(((GameMain) phone.getApplicationListener()), "feedback");
		// Capacity one holds the single expected query, and poll waits up to ten seconds for it.
		BlockingQueue<String> queries = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/register", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			// A length of -1 tells HttpServer that the response has no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			game.hiscorePoster = new HiscorePoster("http://127.0.0.1:" + server.getAddress().getPort() + "/register", "android");
			HiscoreEntry entry = table("ann")[0];
			assertTrue(game.uploadHiscore(entry, "_hard"));
			String query = queries.poll(10, TimeUnit.SECONDS);
			assertNotNull(query);
			assertTrue(query, query.startsWith("g=tts_hard&p=android&u=ann&s=1000&t=false"));
			Intent page = null;
			// Tries up to 100 times, 50 ms apart, idling the main looper each time so that a
			// started activity can show up.
			for (int i = 0; i < 100 && page == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				page = shadowOf(phone).getNextStartedActivity();
				Thread.sleep(50);
			}
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString().contains("u=ann&g=tts_hard"));
		} finally {
			server.stop(0);
		}

		int closedPort;
		// Binds a socket and closes it at once, giving a port nothing listens on, so the second
		// upload fails to connect.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		game.hiscorePoster = new HiscorePoster("http://127.0.0.1:" + closedPort + "/register", "android");
		game.uploadHiscore(table("bob")[0], "_hard");
		// The same polling as above, this time waiting for the failure's alert dialog.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("the failure is shown", ShadowAlertDialog.getLatestAlertDialog());
	}
}
