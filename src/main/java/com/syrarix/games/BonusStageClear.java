/*
 * Starts Oscar's bonus transition countdown and shows the stage-complete window, leaving the music
 * alone.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;

/**
 * After a gold star: the stage-complete window, then the next stage.
 */
public class BonusStageClear implements StageClearListener {
	public void action(Oscar oscar, Engine engine) {
		oscar.stageTransitionCounter = Oscar.STAGE_BONUS_TRANSITION_COUNTER_MAXC;
		engine.windowCollection.showWindow("stage_complete", true);
	}
}
