/*
 * Shows the between-stage map screen: a map sprite whose animation is the stage number, a briefing
 * panel for that stage, and fixed place labels. init restarts the map song and reads the stage
 * index from slot 1 of the incoming result. It then clears all objects, reloads the shared scene
 * and adds the map sprite. update scrolls the shared background, and on an unrepeated OK press it
 * moves to state 4, passing the same result object on. draw uses the stage to pick the briefing
 * text and the panel height, so the stage must be 0 to 6.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.Player;
import com.syrarix.games.beaststg.music.MusicHandler;

public class BeastStageMap implements State {

	private SoundAdapter music;
	private StateResult result = new StateResult(5);
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	/**
	 * Empty script passed to addObject for the map sprite.
	 */
	private Script nullscript = new Script();
	private int stage;

	/**
	 * Both arrays are indexed by stage, 0 to 6. The two longer briefings get 64-pixel panels, and
	 * the rest get 56.
	 */
	private ColoredCharacterIntArray[] stageText = new ColoredCharacterIntArray[7];
	private int[] stageTextHeight = new int[7];
	/**
	 * Its length also centres the header background: 88 - 13*3 = 49 for this 13-character text.
	 */
	String mapText = "Map of Pearls";

	private Font font;
	private Font font16;

	private Player player;

	private CommonBackground commonBackground;

	private NinePatchBackground selectBkg;

	private Image2D hudBkg;

	private GameObject mapObj;

	private MusicHandler musicHandler;
	
	

	public BeastStageMap(Engine engine, Font font, Font font16, 
			final Player player, CommonBackground commonBackground, NinePatchBackground selectBkg, Image2D hudBkg, MusicHandler musicHandler) {
		this.font = font;
		this.font16 = font16;
		this.player = player;
		this.commonBackground = commonBackground;
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;

		stageText[0] = new ColorFormatedText("<255,255,0>Village by the Sea\n\n<255,255,255>Our village was attacked first. We did everything in our power to defend it.").getColoredText();
		stageTextHeight[0] = 56;
		stageText[1] = new ColorFormatedText("<255,255,0>Flying Hive\n\n<255,255,255>The raids on the village kept coming. We decided to attack the source.").getColoredText();
		stageTextHeight[1] = 56;
		stageText[2] = new ColorFormatedText("<255,255,0>The Sands\n\n<255,255,255>Larger forces was on the move. We thought is was a good idea to take the fight to them.").getColoredText();
		stageTextHeight[2] = 64;
		stageText[3] = new ColorFormatedText("<255,255,0>River Delta\n\n<255,255,255>We moved in to their territory and followed the river.").getColoredText();
		stageTextHeight[3] = 56;
		stageText[4] = new ColorFormatedText("<255,255,0>Mountain Pass\n\n<255,255,255>They had been alarmed by our presence. We moved even further into enemy territory.").getColoredText();
		stageTextHeight[4] = 64;
		stageText[5] = new ColorFormatedText("<255,255,0>Akoya\n\n<255,255,255>We decided to hit their capital village.").getColoredText();
		stageTextHeight[5] = 56;
		stageText[6] = new ColorFormatedText("<255,255,0>Mabe\n\n<255,255,255>We couldn't believe it. They'd played us against each other.").getColoredText();
		stageTextHeight[6] = 56;
		
		// The map sprite is built once here and re-added on every init, because init clears all
		// objects first.
		GameObjectProperties props = engine.getGameObjectPropertiesCollection().get("maps.g2d");
		mapObj = new GameObject();
		mapObj.setProperties(props);
		mapObj.relative.value = RelativeType.SCREEN;
		mapObj.position.x = 96;
		mapObj.position.y = 144;
		mapObj.z = 3.9f;
		
		this.musicHandler = musicHandler;
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		// The result passed on is the one init received, so the stage number read there travels
		// with it to state 4.
		if (inputAdapters[0].isPressedUnrepeated(WindowInputHelper.OK)) {
			stateManager.change(4, result);
		}

		commonBackground.update(-0.5f);
	}

	@Override
	public void init(Engine engine, StateResult result) {
		// stop resets currentSong first, so play restarts the map song even when it is already the
		// current one.
		musicHandler.stop();
		musicHandler.play(MusicHandler.MAP_SONG);
		this.result = result;
		// Slot 1 holds the stage index. It picks both the map animation and the briefing text.
		this.stage = result.get(1);
		// Everything is cleared and the scene reloaded before the map sprite is added. If the
		// order were reversed, the sprite would be removed again.
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", gotkto);
		commonBackground.setAtMiddleBottom();
		
		// The map's animation list must be in stage order, because animation n shows stage n.
		mapObj.animationRunnerVariables.animation = stage;
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, mapObj, nullscript);
	}

	@Override
	public void draw(Engine engine) {
		int y = 44;
		hudBkg.draw(88-mapText.length()*3, 39, -hudBkg.getWidth()/2, -hudBkg.getHeight()/2, 0, 1, 1, 0.6f, 1f, 1f, 4, 1, 1, 1, false);
		font.drawAnchoredText(95, y, mapText, 1, Font.RED, Font.WHITE, 1f, Font.CENTERED);
		
		selectBkg.draw(8, 56, 3.8f, 176, 176, 0.8f);
		// The briefing panel starts at y 232 and its height follows the text. The text is drawn 8
		// pixels inside it, at (16, 240).
		selectBkg.draw(8, 232, 3.8f, 176, stageTextHeight[stage], 0.8f);
		font.drawText(16, 240, stageText[stage], 1, 26, 1f, Font.BLACK);

		// These labels sit at fixed map spots and are the same for every stage.
		font.drawText(126, 128, "Akoya", 0, Font.BLACK, Font.DARK_GRAY, 0.5f);
		font.drawText(34, 160, "Keshi", 0, Font.BLACK, Font.DARK_GRAY, 0.5f);
		font.drawText(76, 72, "Mabe", 0, Font.BLACK, Font.DARK_GRAY, 0.5f);

	}

	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {

	}

}
