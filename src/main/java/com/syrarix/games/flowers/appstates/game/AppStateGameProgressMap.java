/*
 * Shows progress between stages. init keeps the incoming result, reads its zero-based stage and
 * clears the engine's scene and objects. draw paints eight numbered markers coloured done, current
 * or ahead, plus the next stage's number. After WAIT frames, or on an OK press, the same result
 * object is passed unchanged to the playing state. Objects are cleared again in done, so the next
 * state starts empty.
 */
package com.syrarix.games.flowers.appstates.game;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.appstates.AppState;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * The map between stages: the stages done and the next, until a while has passed or OK is
 * pressed; then the stage is played with the same stage and strider values.
 */
public class AppStateGameProgressMap implements AppState {
	/**
	 * STAGES is the number of markers drawn; WAIT is the frame count before the map moves on by
	 * itself.
	 */
	private static final int STAGES = 8, WAIT = 180;
	private Font font;
	private V2 backgroundPosition = new V2();
	private AppStateResult result;
	private int stage, counter;

	public AppStateGameProgressMap(Engine engine) {
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public void init(Engine engine, AppStateResult last, AppStateManager parent) {
		// last must not be null here, unlike the first state's init: its stage is read at once.
		result = last;
		// stage is zero-based: 0 means none are done, marker 1 is yellow and the text reads "Next:
		// stage 1".
		stage = last.get("stage");
		counter = 0;
		engine.setNullScene();
		engine.gameObjectManager.clearAll();
	}

	@Override
	public boolean frameUpdate(AppStateManager parent, Engine engine, WindowInputHelper[] inputs) {
		// The pre-increment with == fires once, on the 180th frameUpdate after init.
		if (++counter == WAIT) {
			parent.next("playing", 30, result);
		}
		return true;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager parent, int player, WindowInputHelper input, Engine engine) {
		if (input.isPressedUnrepeated(WindowInputHelper.OK)) {
			parent.next("playing", 30, result);
		}
	}

	@Override
	public void draw() {
		for (int i = 0; i < STAGES; i++) {
			// Markers sit 32 px apart from x 64, so eight span x 64 to 288. With stage 2, markers
			// 1 and 2 are green, 3 is yellow and 4 to 8 are dark grey.
			font.drawAnchoredText(64 + 32 * i, 96, "" + (i + 1), 1, Font.BLACK, i < stage ? Font.GREEN : i == stage ? Font.YELLOW : Font.DARK_GRAY, 1, Font.CENTERED);
		}
		// Adding one turns the zero-based index into the number shown.
		font.drawAnchoredText(176, 120, "Next: stage " + (stage + 1), 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
	}

	@Override
	public V2 getBackgroundPosition() {
		return backgroundPosition;
	}

	@Override
	public void done(Engine engine) {
		engine.gameObjectManager.clearAll();
	}

	@Override
	public boolean emitterCreated(int type, GameObject created, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		return false;
	}

	@Override
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		return false;
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String placeholder) {
		return null;
	}
}
