/*
 * Shows the beastiary manager's current entry over the scrolling menu background and pages it with
 * left and right. init decides once whether anything is unlocked. update and draw both read that
 * flag, so with nothing unlocked the paging and the arrows stay off for the whole visit while the
 * screen can still be left.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.NavigationArrowsHandler;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;

/**
 * Browsing the beasts killed so far with left and right; CANCEL or OK returns to the title.
 */
public class Beastiary implements State {
	private BeastiaryManager beastiaryManager;
	private CommonBackground commonBackground;
	private NavigationArrowsHandler arrows;
	/**
	 * Set by init from the manager's unlocked count; while false, left and right are ignored and
	 * no arrows are drawn.
	 */
	private boolean any;

	public Beastiary(Engine engine, BeastiaryManager beastiaryManager, CommonBackground commonBackground, NavigationArrowsHandler arrows) {
		this.beastiaryManager = beastiaryManager;
		this.commonBackground = commonBackground;
		this.arrows = arrows;
	}

	@Override
	public void init(Engine engine, StateResult ignored) {
		commonBackground.show();
		// Browsing needs an unlocked beast; clear selects entry 0 even when it is locked.
		any = beastiaryManager.hasBeastsUnlocked() > 0;
		if (any) {
			beastiaryManager.clear();
			// Going back and then forward again lets the manager's own stepping choose the shown
			// entry instead of leaving the cleared entry 0 selected.
			beastiaryManager.showPrevious();
			beastiaryManager.showNext();
		}
	}

	@Override
	public void update(StateManager manager, Engine engine, WindowInputHelper[] inputs) {
		// Moves the shared view by half a unit per frame; CommonBackground jumps it back to the
		// bottom when y drops below zero.
		commonBackground.update(-0.5f);
		arrows.update();
		if (any) {
			beastiaryManager.update();
			if (inputs[0].isPressedUnrepeated(WindowInputHelper.LEFT)) {
				beastiaryManager.showPrevious();
			} else if (inputs[0].isPressedUnrepeated(WindowInputHelper.RIGHT)) {
				beastiaryManager.showNext();
			}
		}
		// Checked outside the flag, so the screen can always be left; the title state gets a null
		// result.
		if (inputs[0].isPressedUnrepeated(WindowInputHelper.CANCEL) || inputs[0].isPressedUnrepeated(WindowInputHelper.OK)) {
			manager.change(BeastSTG.STATE_TITLE, null);
		}
	}

	/** The manager draws the selected beast, or its "No Creatures Unlocked" panel. */
	@Override
	public void draw(Engine engine) {
		beastiaryManager.draw(16, 40, 160);
		if (any) {
			// Both arrows are shown because paging is allowed in either direction.
			arrows.draw(true, true, 200);
		}
	}

	@Override
	public void actionFired(StateManager manager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
