/*
 * Runs a menu of machines and, once one is chosen, a whole game inside the same libGDX
 * application. create loads the menu's images, one MachineData per GAMES entry and the menu's key
 * handler; OK calls start, which builds that machine's GameMain, makes this its quit listener and
 * creates it. While running is set, render, resize, pause, resume and dispose go to the game, and
 * gameQuit disposes it and gives input back to the menu.
 */
package com.syrarix.android.arcade;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.syrarix.android.OuyaGame;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.gdx.Image2DImpl;
import com.syrarix.android.gdx.ImagesToDraw;
import com.syrarix.android.gdx.QuitGameListener;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.V2int;

/**
 * The arcade: a row of machines, one per game, on a 1280x720 menu. Left and right choose, OK
 * (Z, A, Enter or the pad's centre) starts the chosen game, and the menu comes back when it
 * quits. Its own images are resources/arcade/frame.png and resources/arcade/<game>.png.
 */
public class OuyaArcade implements ApplicationListener, QuitGameListener {
	/** The machines: GameStart names with each game's own screen size. */
	public static final String[] GAMES = { "oscar", "oscar2", "kng", "feathered", "zombie", "flowers", "darkflowers",
			"twintigershark", "beaststg", "pig", "knightslash" };
	/**
	 * Width and height per game, matched to GAMES by index, so both arrays must have the same
	 * length; create reads SIZES[i] for every GAMES index.
	 */
	public static final int[][] SIZES = { { 352, 192 }, { 352, 192 }, { 352, 192 }, { 352, 192 }, { 480, 270 },
			{ 352, 192 }, { 352, 192 }, { 192, 352 }, { 192, 352 }, { 480, 800 }, { 800, 480 } };

	private AndroidApplication activity;
	/**
	 * Kept because create runs later and passes it to every MachineData.
	 */
	private Bundle savedInstanceState;
	OuyaGame platform;
	MachineData[] machines;
	/**
	 * The key handler keeps it from 0 to machines.length - 1, with no wrap-around.
	 */
	int selected;
	/**
	 * Null while the menu shows, and the chosen game's GameMain otherwise.
	 */
	GameMain running;
	private SpriteBatch batch;
	private BitmapFont font;
	private OrthographicCamera camera;
	/**
	 * Two queues of the menu's draw requests, each holding up to 100; additive is drawn with
	 * GL_ONE, GL_ONE blending after images.
	 */
	private ImagesToDraw images, additive;
	private InputAdapter menuInput;
	/**
	 * Counts menu frames only, because render returns before it while a game runs; it drives the
	 * selected machine's pulse.
	 */
	private int time;

	public OuyaArcade(AndroidApplication activity, String[] consumables, String version) {
		this.activity = activity;
		V2int menuSize = new V2int();
		menuSize.x = 1280;
		menuSize.y = 720;
		// The consumables become the Store's purchasables, and the menu runs at 1280x720.
		platform = new OuyaGame("arcade", activity, menuSize, consumables, version);
	}

	public void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		// libGDX calls create afterwards, which is why savedInstanceState is stored first.
		activity.initialize(this, new AndroidApplicationConfiguration());
	}

	public void onDestroy() {
		platform.onDestroy();
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		// The flipped font and the y-down camera put (0, 0) at the top left of the 1280x720 menu.
		font = new BitmapFont(true);
		camera = new OrthographicCamera();
		camera.setToOrtho(true, 1280, 720);
		images = new ImagesToDraw(batch, 100);
		additive = new ImagesToDraw(batch, 100);
		// One frame image is shared by all machines.
		Image2D frame = new Image2DImpl("arcade/frame.png", images, additive);
		machines = new MachineData[GAMES.length];
		for (int i = 0; i < GAMES.length; i++) {
			machines[i] = new MachineData(savedInstanceState, platform, frame, GAMES[i],
					new Image2DImpl("arcade/" + GAMES[i] + ".png", images, additive), font, batch, platform, platform,
					GAMES[i], SIZES[i][0], SIZES[i][1]);
		}
		menuInput = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.DPAD_LEFT && selected > 0) {
					selected--;
				} else if (keycode == Keys.DPAD_RIGHT && selected < machines.length - 1) {
					selected++;
				} else if (keycode == Keys.Z || keycode == Keys.A || keycode == Keys.ENTER || keycode == Keys.DPAD_CENTER) {
					start();
				}
				// Every key is consumed, whether handled or not.
				return true;
			}
		};
		Gdx.input.setInputProcessor(menuInput);
	}

	private void start() {
		running = machines[selected].createMainApplication();
		// Set before create so that the game's quit comes back to gameQuit rather than ending the
		// application.
		running.setQuitListener(this);
		// The game is not registered with libGDX, so its create, like its other lifecycle calls,
		// comes only from this class.
		running.create();
	}

	@Override
	public void gameQuit() {
		running.dispose();
		running = null;
		// Gdx.input holds one processor at a time and the game may have installed its own, so the
		// menu's handler is put back.
		Gdx.input.setInputProcessor(menuInput);
	}

	@Override
	public void render() {
		if (running != null) {
			running.render();
			return;
		}
		time++;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		images.clear();
		additive.clear();
		batch.begin();
		for (int i = 0; i < machines.length; i++) {
			boolean isSelected = i == selected;
			// The selected machine sits at x 640 and the others 280 apart: with selected 3,
			// machine 5 is at 640 + 2 * 280 = 1200. The last argument is (sin(time / 10) + 1) / 2,
			// which swings between 0 and 1 about every 63 frames.
			machines[i].draw(640 + (i - selected) * 280, 300, isSelected ? 1 : 0.6f, isSelected ? 1 : 0.6f, isSelected,
					(float) (Math.sin(time / 10.0) + 1) / 2);
		}
		images.draw();
		// SpriteBatch flushes on each blend change, so the normal queue is drawn with alpha
		// blending before the additive queue is drawn with GL_ONE, GL_ONE; the standard blend is
		// then restored for the next frame.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
		additive.draw();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		// The menu keeps its fixed 1280x720 camera, so only a running game is told of a new size.
		if (running != null) {
			running.resize(width, height);
		}
	}

	@Override
	public void pause() {
		if (running != null) {
			running.pause();
		}
	}

	@Override
	public void resume() {
		if (running != null) {
			running.resume();
		}
	}

	@Override
	public void dispose() {
		if (running != null) {
			running.dispose();
		}
		batch.dispose();
	}
}
