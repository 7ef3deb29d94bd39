/*
 * Runs the title screen: over the scrolling shared background, the title image drops in from
 * above, its shadow closes in, and it swings back and forth a few times, with a high-score line at
 * the top. init resets the animation values, keeps the title song if it is already playing,
 * reloads the shared scene and shows the "title" window. Menu choices in that window arrive
 * through actionFired as parameter strings. start and beastiary change to states 2 and 5, and exit
 * sets a flag on the game object. The rotation options set input and screen rotation and save both
 * settings.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.RotatedInput;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.music.MusicHandler;

public class Title implements State {

	private BeastSTG beastSTG;
	private Font font;
	/**
	 * Moves between -1 and 1 and is passed to both title draws.
	 */
	private float rotateScale;
	private float rotateDir = 0.01f;
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	private ColoredCharacterIntArray tmpHiscoreText = new ColoredCharacterIntArray(20);
	private ColoredCharacterIntArray tmpCopyright = new ColoredCharacterIntArray("Alex Example, 2014, v0.12");
	private ColoredCharacterIntArray tmpCopyright2 = new ColorFormatedText("All Music by <255,255,128>Neon-Drizzle!").getColoredText();
	
	private CommonBackground commonBackground;
	private Image2D titleImage;

	/**
	 * Offset of the shadow copy from the image. It starts at 64 and falls by 0.8 per frame until
	 * it is no longer above 2, about 78 frames, ending near 1.6.
	 */
	private float shadowY;
	
	/**
	 * Vertical offset from the resting place. It starts at -226 and rises by 2 per frame, reaching
	 * 0 after 113 frames.
	 */
	private float y;

	/**
	 * Swings left. Each time rotateScale hits 1, one swing is used up.
	 */
	private int turns;

	private ColoredCharacterIntArray pressStartTextCIA;

	private ColoredCharacterIntArray pressFireTextCIA;

	private MusicHandler musicHandler;

	public Title(BeastSTG beastSTG, Font font, Engine e, CommonBackground commonBackground, MusicHandler musicHandler) {
		this.beastSTG = beastSTG;
		this.font = font;
		this.commonBackground = commonBackground;
		titleImage = e.imageCollection.getImage("title.png");
		
		String pressStartText = "<255,255,0>Fire Button 1<255,255,255> to Play";
		ColorFormatedText txt = new ColorFormatedText(pressStartText);
		this.pressStartTextCIA = txt.getColoredText();
		
		String pressFireText = "<255,255,0>Fire Button 2<255,255,255> for <255,128,128>Beastiary";
		ColorFormatedText txt1 = new ColorFormatedText(pressFireText);
		this.pressFireTextCIA = txt1.getColoredText();
		
		this.musicHandler = musicHandler;
	}

	/**
	 * Rebuilt from the static tmpHiscore on every init, so a changed value shows the next time the
	 * title opens.
	 */
	private void createHiscoreText() {
		tmpHiscoreText.reset();
		tmpHiscoreText.add("Hi Score: ", Font.LIGHT_GRAY);
		
		tmpHiscoreText.add(tmpHiscore, Font.ORANGE);
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] windowInputHelpers) {
		commonBackground.update(-0.5f);

		// flip the title back and forth, damping each full turn
		if (turns > 0) {
			// Starting from init's values, the scale goes from 1 to -1 in about ten frames at step
			// 0.2, then back up. At 1 the step is reversed and cut to three quarters: 0.2, then
			// 0.15, then 0.1125. After three hits on 1 the turns run out and the scale rests at 1.
			rotateScale += rotateDir;
			if (rotateScale < -1f) {
				rotateScale = -1f;
				rotateDir *= -1f;
			}
			if (rotateScale > 1f) {
				rotateScale = 1f;
				rotateDir *= -0.75f;
				turns--;
			}
		}
		
		if (y < 0) {
			y+=2f;
		}
		if (shadowY > 2) {
			shadowY-=0.8f;
		}
	}

	@Override
	public void init(Engine engine, StateResult result) {
		// When the title song is already current, stopUnless leaves it running and play then does
		// nothing. Otherwise the old song stops and the title song starts from the top.
		musicHandler.stopUnless(MusicHandler.TITLE_SONG);
		musicHandler.play(MusicHandler.TITLE_SONG);
		createHiscoreText();
		turns = 3;
		rotateScale = 1;
		rotateDir = -0.2f;
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", gotkto);
		// Set after loadAndShowScene, since it changes the map of the scene that call has just
		// loaded.
		engine.getScene().getMap().layerProperties[3].positionMultiplicatorX = 1f;
		commonBackground.setAtMiddleBottom();
		
		// Start values for the drop-in: 226 pixels above the rest position, with the shadow 64
		// pixels away.
		y = -226;
		shadowY = 64;

		engine.windowCollection.showWindow("title", true);
		
	}

	@Override
	public void draw(Engine engine) {

		// The shadow copy is drawn first, offset by shadowY on both axes, and the image is drawn
		// over it. Both draws also take y*2, which becomes 0 once the drop finishes.
		titleImage.draw(96+shadowY, 110+shadowY+y, 0, 0, y*2, 1, 1, 0.2f, 1f, rotateScale, 4f, 0, 0, 0, false);
		titleImage.draw(96, 110+y, 0, 0, y*2, 1, 1, 1f, 1f, rotateScale, 4f, 1, 1, 1, false);
		font.drawAnchoredText(96, 16, tmpHiscoreText, 1, Font.DARK_RED, 1f, Font.CENTERED);
	}

	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
		// start and beastiary pass a null result to states 2 and 5.
		if("start".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
			stateManager.change(2, null);
		} else if("beastiary".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
			stateManager.change(5, null);
		} else if("exit".equals(parameter)) {
			beastSTG.exit = true;
		} else if("no_rotation_screen".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(0f);
			StaticHolder.Resources.saveString("0", "rotation");
			StaticHolder.Resources.saveString("false", "control_rotation");
		} else if("90_rotation_screen".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(270f);
			StaticHolder.Resources.saveString("90", "rotation");
			StaticHolder.Resources.saveString("false", "control_rotation");
		} else if("270_rotation_screen".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.NONE);
			StaticHolder.Resources.setScreenRotation(90f);
			StaticHolder.Resources.saveString("270", "rotation");
			StaticHolder.Resources.saveString("false", "control_rotation");
		} else if("90_rotation_screen_controls".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.LEFT);
			StaticHolder.Resources.setScreenRotation(270f);
			StaticHolder.Resources.saveString("90", "rotation");
			StaticHolder.Resources.saveString("true", "control_rotation");
		} else if("270_rotation_screen_controls".equals(parameter)) {
			engine.windowInputHelper0.setControllerRotation(RotatedInput.RIGHT);
			StaticHolder.Resources.setScreenRotation(90f);
			StaticHolder.Resources.saveString("270", "rotation");
			StaticHolder.Resources.saveString("true", "control_rotation");
		}
	}

	/**
	 * Static value read by createHiscoreText on each init.
	 */
	public static int tmpHiscore = 12000;

}
