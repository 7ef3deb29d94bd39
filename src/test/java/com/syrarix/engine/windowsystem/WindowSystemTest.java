/*
 * Drives the window system through a real Engine on a TestPlatform, pressing buttons on the
 * platform's pads and reading the game's recorded action events. setUp writes a two-window menu
 * file into the platform's memory and loads it into a focus-group collection. It then shows the
 * title, so each test starts with focus on Start. press holds a button for one update and releases
 * it on the next, so every press is one fresh edge. Other tests build windows by hand to reach
 * texts, tag entry and hiscore lists directly.
 */
package com.syrarix.engine.windowsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;
import com.syrarix.engine.Engine;
import com.syrarix.engine.TestGame;
import com.syrarix.engine.TestPlatform;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreList;

public class WindowSystemTest {
	private TestPlatform platform;
	private TestGame game;
	private Engine engine;
	private WindowCollection windows;
	private WindowsFocusGroupCollection groups;

	/**
	 * Sixteen values per button; only the label, action, parameter, focus group and back flag
	 * vary.
	 */
	private static Object[] button(String label, String action, String parameter, String group, boolean back) {
		return new Object[] { 1, label, "font.png", 0, 0, 0, 0, true, false, 0, "", 0f, action, parameter, group, back };
	}

	@Before
	public void setUp() {
		// With no folder, menu.w2d is read from the files map and every image is 16 x 16.
		platform = new TestPlatform();
		game = new TestGame();
		engine = new Engine(platform, game);
		windows = engine.windowCollection;
		groups = new WindowsFocusGroupCollection(10, game, windows);
		// The title window's values, followed by its three buttons, then the options window's
		// values and its two buttons.
		List<Object> w2d = new ArrayList<>(List.of(2, "title", 0, 0, 160, 160, 4, 0, "Hello ${name}", "font.png", 0, 0, 160, 0, true, false, 1, "box.png", 1f, 0, "yellow", "black", 1));
		w2d.addAll(List.of(button("Start", "game", "start_game", "title", false)));
		w2d.addAll(List.of(button("Options", "window", "options", "title", false)));
		w2d.addAll(List.of(button("Quit", "game", "quit", "title", false)));
		w2d.addAll(List.of("options", 0, 0, 160, 160, 2));
		w2d.addAll(List.of(button("Back", "back", "", "options", true)));
		w2d.addAll(List.of(button("Volume", "game", "volume", "options", false)));
		// Written into memory before the load, so the loader finds it without any class path file.
		platform.write("windows/menu.w2d", w2d.toArray());
		engine.windowLoader.load("windows/menu.w2d", groups, windows, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, new BackgroundCollection(10), engine.soundEffectCollection);
		// Focus goes to the first button, Start, before the title is shown.
		groups.focusFirst();
		windows.showWindow("title", false);
		// One update puts the shown window in place before the first press.
		engine.update();
	}

	private void press(int player, String button) {
		InputAdapterImpl in = platform.inputs[player];
		set(in, button, true);
		// The pressed update and the released update give one press edge; no draw runs between
		// them.
		engine.update();
		set(in, button, false);
		engine.update();
	}

	private static void set(InputAdapterImpl in, String button, boolean value) {
		switch (button) {
		case "up": in.upButton = value; break;
		case "down": in.downButton = value; break;
		case "right": in.rightButton = value; break;
		case "ok": in.fireButton1 = value; break;
		// Every other name, such as "cancel", maps to fireButton2.
		default: in.fireButton2 = value;
		}
	}

	@Test
	public void focusMovesAndOkFiresTheGamesActionWithItsParameter() {
		press(0, "down");
		press(0, "down");
		press(0, "up");
		press(0, "up");
		// Down twice, then up twice, ends back on Start. Player 1's OK puts controller index 1 at
		// the end of the event.
		press(1, "ok");
		// Events from the second one on are kept, and only action events are compared.
		assertEquals(List.of("action game start_game 1"), game.events.subList(1, game.events.size()).stream().filter(e -> e.startsWith("action")).toList());
		game.events.clear();
		// Up on the first button keeps focus there, so OK fires Start again, now from player 0.
		press(0, "up");
		press(0, "ok");
		assertEquals(List.of("action game start_game 0"), game.events);
	}

	@Test
	public void aButtonOpensItsWindowWithoutActingInItAndBackReturns() {
		press(0, "down");
		// OK on Options opens that window, and the same press does not also fire the first button
		// in it.
		press(0, "ok");
		assertTrue(windows.isWindowShown("options"));
		// Down moves from Back to Volume.
		press(0, "down");
		press(0, "ok");
		assertTrue(game.events.contains("action game volume 0"));
		// Goes back to the title with focus still on Options, so the next OK reopens the options
		// window.
		press(0, "cancel");
		assertTrue(windows.isWindowShown("title"));
		press(0, "ok");
		assertTrue(windows.isWindowShown("options"));
		// An empty name hides every window.
		windows.showWindow("", false);
		assertFalse(windows.isWindowShown());
		windows.showWindow("options", true);
		windows.back();
		assertFalse("back from a window over none leaves none", windows.isWindowShown());
	}

	/** After its action, a ${...} button shows what the game now gives (feathered's options). */
	@Test
	public void aFiredButtonShowsTheTextTheGameNowGives() {
		// A one-element array so the anonymous class can change it, since a captured local must be
		// effectively final.
		String[] setting = { "Framed" };
		TestGame options = new TestGame() {
			public ColoredCharacterIntArray getText(String key) { return new ColoredCharacterIntArray("Size: " + setting[0]); }
			public void actionFired(String action, String parameter, int controllerIndex) { setting[0] = "Full screen"; }
		};
		Engine engine = new Engine(platform, options);
		WindowsFocusGroupCollection group = new WindowsFocusGroupCollection(1, options, engine.windowCollection);
		WindowButton size = new WindowButton("${screen_size}", group, engine.getFontCollection().getFont("font.png"), "game", "screen_size");
		size.groupName = "options";
		group.add(size);
		engine.windowCollection.add("options", new Window(0, 0, size));
		group.focusFirst();
		engine.windowCollection.showWindow("options", false);
		// The width while the text reads "Size: Framed", 12 characters.
		float framed = size.getSize().x;
		group.gotPressed(size, WindowInputHelper.OK, 0);
		// After the action the text reads "Size: Full screen", 17 characters, and the assertion
		// expects the width to grow by 17/12.
		assertEquals(framed * 17 / 12, size.getSize().x, 0.01);
	}

	@Test
	public void windowTextsResolveTheirKeysAndDrawInTheirColour() {
		// Drawn names carry their folders: fonts/ for the font and images/ for the window
		// background.
		engine.draw();
		assertTrue(platform.drawn.contains("fonts/font.png"));
		assertTrue(platform.drawn.contains("images/box.png"));
		// The [255,0,0] markup is not part of the text, so 'c' is character 2 and takes red, with
		// 255 read as 1f.
		WindowText text = new WindowText("ab[255,0,0]c", engine.getFontCollection().getFont("font.png"), false, new ColorCollection());
		text.setColorFromText("yellow");
		assertEquals(Font.YELLOW, text.text.getColor(0));
		assertEquals(1f, text.text.getColor(2).r, 0);
		assertEquals(0f, text.text.getColor(2).g, 0);
	}

	@Test
	public void aTagIsEnteredLetterByLetterIntoTheHiscores() {
		Font font = engine.getFontCollection().getFont("font.png");
		WindowEnterTag tag = new WindowEnterTag(platform.create("marker.png"), game, 160, 160, "tag_entry", font, font);
		windows.add("tag_entry", tag);
		windows.showWindow("tag_entry", true);
		engine.update();
		press(0, "right");
		press(0, "ok");
		press(0, "ok");
		press(0, "cancel");
		for (int i = 0; i < 5; i++) {
			press(0, "down");
		}
		press(0, "ok");
		// OK on the finished tag fires enter_tag, with the window's name as the parameter.
		assertTrue(game.events.contains("action enter_tag tag_entry 0"));
		HiscoreList list = new HiscoreList(3, "");
		// Adding the tag to a fresh list and reading it back checks the entered text: the key
		// sequence above gives "B".
		list.add(500, tag.getTagText(), 1);
		assertEquals("B", list.getList()[0].tag);

		// Showing the window again with false clears the entered tag.
		windows.showWindow("tag_entry", false);
		assertEquals("", tag.getTagText());
	}

	@Test
	public void theHiscoreListsButtonsUploadAndGoBack() {
		WindowHiscoreConfig conf = new WindowHiscoreConfig();
		conf.screenSize.x = 160;
		conf.screenSize.y = 160;
		conf.showUploadButton = true;
		Font font = engine.getFontCollection().getFont("font.png");
		HiscoreList list = new HiscoreList(5, "");
		list.add(100, "AAA", 1);
		WindowHiscoreList hiscores = new WindowHiscoreList(conf, font, list, font, font);
		// The buttons lead back to the title window and fire upload_hiscores as their parameter.
		hiscores.addButtons(conf.getButtons("0", game, font, "title", groups, windows, engine.soundEffectCollection, "upload_hiscores"));
		windows.add("hiscores", new Window(0, 60, hiscores));
		// Focus is set again because the hiscore buttons joined groups after setUp had focused it.
		groups.focusFirst();
		windows.showWindow("hiscores", true);
		engine.update();
		// Focus starts on the upload button, so this OK fires the upload action.
		press(0, "ok");
		assertTrue(game.events.contains("action upload upload_hiscores 0"));
		engine.draw();
		// Down moves to the next button, which returns to the title.
		press(0, "down");
		press(0, "ok");
		assertTrue(windows.isWindowShown("title"));
	}
}
