/*
 * Reads the stage from the incoming result and passes it to the mission manager. The player then
 * moves a linear selection index over a grid of MISSIONS_PER_ROW columns, and draw hands that
 * index to the manager. On OK the mission is made active and the same result object goes on to the
 * playing state. Every move is bounds-checked, so the index stays from 0 to the mission count less
 * one.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.missions.MissionManager;

/**
 * Choosing one of the stage's missions on its grid; OK starts the stage with it.
 */
public class MissionSelect implements State {
	private Font font, font16;
	private MissionManager missionManager;
	private CommonBackground commonBackground;
	/**
	 * Kept from init and handed on unchanged, so whatever the earlier state put in it reaches the
	 * playing state.
	 */
	private StateResult result;
	private int selected;

	public MissionSelect(Engine engine, Font font, Font font16, MissionManager missionManager, CommonBackground commonBackground) {
		this.font = font;
		this.font16 = font16;
		this.missionManager = missionManager;
		this.commonBackground = commonBackground;
	}

	@Override
	public void init(Engine engine, StateResult result) {
		this.result = result;
		// A null result would fail here, so whichever state changes to this one must pass a result
		// holding the stage.
		missionManager.setCurrentRunningStage(result.get(BeastSTG.RESULT_STAGE));
		commonBackground.show();
		selected = 0;
	}

	@Override
	public void update(StateManager manager, Engine engine, WindowInputHelper[] inputs) {
		commonBackground.update(-0.5f);
		missionManager.update();
		WindowInputHelper in = inputs[0];
		int row = MissionManager.MISSIONS_PER_ROW;
		// Only one input is taken per frame, tested in the order left, right, up, down, OK.
		if (in.isPressedUnrepeated(WindowInputHelper.LEFT) && selected > 0) {
			selected--;
		} else if (in.isPressedUnrepeated(WindowInputHelper.RIGHT) && selected < missionManager.getNumberOfMissions() - 1) {
			// The index is linear, so right past a row's last mission continues on the first of
			// the next row.
			selected++;
		} else if (in.isPressedUnrepeated(WindowInputHelper.UP) && selected >= row) {
			selected -= row;
		} else if (in.isPressedUnrepeated(WindowInputHelper.DOWN) && selected + row < missionManager.getNumberOfMissions()) {
			selected += row;
		} else if (in.isPressedUnrepeated(WindowInputHelper.OK)) {
			missionManager.setActive(selected);
			manager.change(BeastSTG.STATE_PLAYING, result);
		}
	}

	@Override
	public void draw(Engine engine) {
		missionManager.draw(0, 0, font, font16, selected);
	}

	@Override
	public void actionFired(StateManager manager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
