/*
 * Runs the title screen state. init clears game objects, restarts looping music and activates New
 * Game, plus Continue when a save file exists. Each update passes touches to the buttons, advances
 * the title object, and steps a colour fade and a background scroll that draw uses to tint and
 * tile the backdrop. A button press only fills the shared result and sets a flag, and the next
 * update performs the state change.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.animation.InterpolationType;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V3;
import com.syrarix.games.knightslash.KnightSlash;
import com.syrarix.games.knightslash.shop.ButtonActionReceiver;
import com.syrarix.games.knightslash.shop.Buttons;

public class Title implements State, ButtonActionReceiver {

	/**
	 * Length of one background colour fade, in update calls.
	 */
	private static final int FADE_TIME = 60;

	/**
	 * Button ids; they must match the ids given to buttons.add in the constructor.
	 */
	private static final int CONTINUE = 1;
	private static final int NEW_GAME = 0;

	Buttons buttons;

	private InterpolationType interpolation;
	private Image2D backgroundImage;
	private Image2D backgroundFadeImage;
	private SoundAdapter music;

	ColorFormatedText title = new ColorFormatedText("Knight Game!");

	private KnightSlash main;
	private Font largeFont;
	private Font smallFont;
	/**
	 * Set by buttonPressed and consumed at the start of the next update, so the state change comes
	 * one update after the press.
	 */
	private boolean changeState;
	/**
	 * Reused for every transition; buttonPressed resets it before adding entries, so no values
	 * from an earlier press survive.
	 */
	private StateResult result = new StateResult(5);
	private V2 backgroundPosition = new V2();
	private V2 pos = new V2();

	private int fadeTime;

	private V3 rgb = new V3();
	private V3 fromRgb = new V3();
	private V3 deltaRgb = new V3();

	private GameObject titleInit = new GameObject();
	private GameObject titleObject = new GameObject();
	private Script script = new Script();

	public Title(KnightSlash main, Engine engine, Font largeFont, Font smallFont, InterpolationType interpolation) {
		this.main = main;
		this.largeFont = largeFont;
		this.smallFont = smallFont;
		this.interpolation = interpolation;
		music = engine.musicCollection.get("music/Piglet-1.mp3");

		titleInit.setProperties(engine.getGameObjectPropertiesCollection().get("title.g2d"));
		titleInit.position.x = 400;
		titleInit.position.y = 100;
		titleInit.z = 3;
		titleObject.init(0, titleInit, script, 0);

		buttons = new Buttons(engine, 3, smallFont);
		buttons.add(0, "New Game", true);
		buttons.add(1, "Continue", false);

		backgroundImage = engine.imageCollection.getImage("bkg_castle_half.png");
		backgroundFadeImage = engine.imageCollection.getImage("bkg_fade.png");
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		if (changeState) {
			changeState = false;

			// Buttons are deactivated before leaving; init activates them again when this state is
			// entered.
			buttons.deActivateAll();

			stateManager.change(0, result);
		}

		if (inputAdapters[0].isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
			StaticHolder.Resources.showAd(false);

			// The last touch is truncated to int pixel coordinates for the hit test; a hit may
			// call back buttonPressed.
			buttons.pressed((int) inputAdapters[0].getLastTouch().x, (int) inputAdapters[0].getLastTouch().y);
		}

		engine.gameObjectManager.updateSimple(titleObject);

		buttons.update();

		fadeTime++;
		// newFade resets fadeTime to 0 before the multiplier is taken, so m is sampled only for 0
		// to 59.
		if (fadeTime == FADE_TIME) {
			newFade();
		}

		float m = interpolation.getMultiplier(fadeTime,FADE_TIME);

		// Each channel moves from fromRgb toward fromRgb + deltaRgb, scaled by m.
		rgb.x = deltaRgb.x*m + fromRgb.x;
		rgb.y = deltaRgb.y*m + fromRgb.y;
		rgb.z = deltaRgb.z*m + fromRgb.z;

		backgroundPosition.x += 1;
	}

	/**
	 * The fade starts from the current colour, so one fade joins the next without a jump.
	 */
	private void newFade () {
		fadeTime = 0;

		fromRgb.init(rgb);
		// For a random value in 0..1 the target is 0.3 to 1.0, and delta is target minus start;
		// for example, start 0.5 and random 0.5 give target 0.65 and delta 0.15.
		deltaRgb.x = ((float) StaticHolder.Math.random()*0.7f + 0.3f) - fromRgb.x;
		deltaRgb.y = ((float) StaticHolder.Math.random() * 0.7f + 0.3f) - fromRgb.y;
		deltaRgb.z = ((float) StaticHolder.Math.random() * 0.7f + 0.3f) - fromRgb.z;
	}


	@Override
	public void init(Engine engine, StateResult result) {
		engine.gameObjectManager.clearAll();
		engine.musicCollection.stopAll();
		music.play(1, true);

		buttons.activate(NEW_GAME, 400, 200, this);

		if (hasSavedGAME()) {
			// Continue sits 100 pixels below New Game and is activated only when a save file
			// exists.
			buttons.activate(CONTINUE, 400, 300, this);

			StaticHolder.Resources.showAd(true);
		}

		newFade();
	}

	private boolean hasSavedGAME() {
		return main.saveStateHandler.gotSaveFile;
	}

	@Override
	public void draw(Engine engine) {
		// The offset wraps at 800 and is halved, so the shift stays within one 400-pixel tile
		// step; for example, offset 1000 becomes 200, then 100, and the columns land at -100, 300
		// and 700.
		pos.init(backgroundPosition);
		pos.x %= 800;
		pos.x /= 2;

		backgroundImage.draw(-pos.x, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);
		backgroundImage.draw(-pos.x + 400, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);
		backgroundImage.draw(-pos.x + 800, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);

		backgroundImage.draw(-pos.x, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);
		backgroundImage.draw(-pos.x + 400, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);
		backgroundImage.draw(-pos.x + 800, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0, rgb.x, rgb.y, rgb.z, false);

		backgroundFadeImage.draw(0, 0, -backgroundFadeImage.getWidth() / 2, -backgroundFadeImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.01f, 1, 1, 1, false);

		engine.gameObjectManager.drawSimple(titleObject);

		buttons.draw();
	}

	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {

	}

	@Override
	public boolean buttonPressed(int id) {
		// Both branches reset the result, set keys 0 to 2 and raise changeState, and they differ
		// only in the values of keys 1 and 2. Other ids change nothing, and the method always
		// returns false.
		if (id == NEW_GAME) {
			result.reset();
			result.add(1, 1);
			result.add(2, 0);
			result.add(0, 0);
			changeState = true;
		} else if (id == CONTINUE) {
			result.reset();
			result.add(2, 1);
			result.add(1, 0);
			result.add(0, 0);
			changeState = true;
		}

		return false;
	}
}
