/*
 * Runs one game in a desktop window through LWJGL3: main looks up the game's screen size, picks a
 * window size, builds GameMain with a DesktopStart as its host and hands both to
 * Lwjgl3Application. The host then answers GameMain's calls: purchases always come back unpaid,
 * hiscores and strings are stored as text files under a saves folder, and uploads go through
 * HiscorePoster only when the hiscore.url property is set, with the result logged through success
 * or fail. changeScreenSize keeps the window size when it goes to full screen, so that it can
 * return to it later.
 */
package com.syrarix.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.syrarix.android.arcade.OuyaArcade;
import com.syrarix.android.gdx.FeedbackToNative;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.gdx.HiscorePoster;
import com.syrarix.android.gdx.HiscorePosterListener;
import com.syrarix.android.gdx.InAppPurchase;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.games.GameStart;

/**
 * The desktop host: starts a game by its GameStart name in a window, with the real GameMain built
 * as the arcade builds it. Purchases stay unpaid; hiscores and strings are kept in local files.
 * Run: mvn -q test-compile exec:java -Dexec.args=pig (the pom sets the main class).
 */
public class DesktopStart implements InAppPurchase, FeedbackToNative, HiscorePosterListener {
	/** The window's size before full screen. */
	private int[] windowSize;

	/** Each game's own screen size, as the arcade knows it. */
	public static int[] screenSize(String game) {
		// The game's position in OuyaArcade.GAMES picks its entry in SIZES; a name not in GAMES
		// gives index -1 and the array access throws.
		return OuyaArcade.SIZES[java.util.Arrays.asList(OuyaArcade.GAMES).indexOf(game)];
	}

	/** Pig is played by touch alone (its title and play read touches only): it runs as a portrait game. */
	public static boolean portraitTouch(String game) {
		return game.equals("pig");
	}

	public static GameMain gameMain(String game, DesktopStart host) {
		int[] size = screenSize(game);
		// The one host fills two of GameMain's parameters, so a single object serves both of those
		// roles.
		return new GameMain(game, GameStart.PC, "resources/" + game, host, host, size[0], size[1], true,
				portraitTouch(game));
	}

	public static void main(String[] args) {
		// args[0] is the game name; run without an argument, main throws before any window opens.
		int[] size = screenSize(args[0]);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(args[0]);
		// The games count frames: they are built for 60 a second.
		config.setForegroundFPS(60);
		config.setIdleFPS(60);
		// A portrait touch game fills a window of its own size; another upright game is shown as on
		// a TV, framed in a 1280x720 screen, as GameMain expects.
		if (portraitTouch(args[0])) {
			config.setWindowedMode(size[0], size[1]);
		} else if (size[0] < size[1]) {
			// An upright game that is not the portrait touch game, for example 360x640, still gets
			// a landscape 1280x720 window.
			config.setWindowedMode(1280, 720);
		} else {
			// A landscape game is shown at twice its size: for example, 640x360 becomes a 1280x720
			// window.
			config.setWindowedMode(size[0] * 2, size[1] * 2);
		}
		// A new host per run, so windowSize starts null until the first switch to full screen.
		new Lwjgl3Application(gameMain(args[0], new DesktopStart()), config);
	}

	public boolean buy(String item) {
		return false;
	}

	public boolean hasBought(String item) {
		return false;
	}

	/** Full screen on the monitor's own mode, or back to the window size the game started with. */
	public void changeScreenSize(boolean toFullscreen) {
		if (toFullscreen) {
			// The size is read before the switch, since in full screen Gdx.graphics reports the
			// monitor's size instead.
			windowSize = new int[] { Gdx.graphics.getWidth(), Gdx.graphics.getHeight() };
			Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
		} else if (windowSize != null) {
			Gdx.graphics.setWindowedMode(windowSize[0], windowSize[1]);
		}
	}

	public String getUserName(int index) {
		// Every player index gets the same system user name, and "Guest" when the user.name
		// property is absent.
		return System.getProperty("user.name", "Guest");
	}

	public void controllersUnsupported() {
	}

	public void controllerConnected() {
	}

	/** One line per entry: tag, score, time, stage and difficulty. */
	public void saveHiscores(HiscoreEntry[] table, String store) {
		// For example, tag ACE with score 1200, time 95, stage 3 and difficulty hard gives the
		// line "ACE;1200;95;3;hard".
		StringBuilder all = new StringBuilder();
		for (HiscoreEntry e : table) {
			all.append(e.tag).append(';').append(e.score).append(';').append(e.time).append(';').append(e.stage)
					.append(';').append(e.difficulty).append('\n');
		}
		// Each save rewrites the whole table, since saveString overwrites the file.
		saveString(all.toString(), store);
	}

	public boolean loadHiscores(HiscoreEntry[] table, String store) {
		String data = loadString(store);
		String[] rows = data.split("\n");
		// A missing file reads as "", and "".split gives one empty row, so without the isEmpty
		// check a one-entry table would try to parse it. With fewer rows than entries the table is
		// left as it was; extra rows are ignored.
		if (data.isEmpty() || rows.length < table.length) {
			return false;
		}
		for (int i = 0; i < table.length; i++) {
			// Limit -1 keeps trailing empty fields, so an empty difficulty still gives f[4] rather
			// than a shorter array.
			String[] f = rows[i].split(";", -1);
			table[i].tag = f[0];
			table[i].score = Integer.parseInt(f[1]);
			table[i].time = Integer.parseInt(f[2]);
			table[i].stage = f[3];
			table[i].difficulty = f[4];
			// Called only after all five fields are set, with the row's index.
			table[i].createText(i);
		}
		return true;
	}

	/** To the server the hiscore.url property names. */
	public boolean uploadHiscore(HiscoreEntry entry, String store) {
		String url = System.getProperty("hiscore.url");
		// Without the property it returns false and sends nothing; with it, the poster reports
		// back through success or fail on this host.
		return url != null && new HiscorePoster(url, "pc").post(entry, store, false, getVersion(), this);
	}

	/**
	 * The file for a store, in the folder the saves property names (saves/ by default): an absolute
	 * folder as given, a relative one under the working directory.
	 */
	private static FileHandle file(String store) {
		String path = System.getProperty("saves", "saves") + "/" + store + ".txt";
		// With saves=/data/s and store hi this gives the absolute /data/s/hi.txt; the default
		// gives saves/hi.txt under local storage.
		return new java.io.File(path).isAbsolute() ? Gdx.files.absolute(path) : Gdx.files.local(path);
	}

	public String loadString(String store) {
		// A store never saved reads as an empty string, which loadHiscores takes as no table.
		return file(store).exists() ? file(store).readString() : "";
	}

	public void saveString(String data, String store) {
		// false overwrites the file instead of appending to it.
		file(store).writeString(data, false);
	}

	public String getVersion() {
		return "desktop";
	}

	public void success(String playerTag, String gameNamePlusHighscoreName) {
		Gdx.app.log("hiscore", "uploaded " + playerTag + " " + gameNamePlusHighscoreName);
	}

	public void fail() {
		Gdx.app.log("hiscore", "upload failed");
	}
}
