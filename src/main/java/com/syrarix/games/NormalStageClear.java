/*
 * Ends a regular stage. Unless the game is a trial, it starts the normal transition countdown,
 * stops the current music so the gain music plays alone, and shows the stage-complete window.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;

/**
 * After a boss: the stage-complete window and the gain music, then the next stage. A trial game
 * gets the trial window instead, as at the end of the boss's scroll-in, and no next stage.
 */
public class NormalStageClear implements StageClearListener {
	public void action(Oscar oscar, Engine engine) {
		if (StaticHolder.Resources.isTrialGame("game")) {
			engine.windowCollection.showWindow("trial_game", true);
			return;
		}
		oscar.stageTransitionCounter = Oscar.STAGE_TRANSITION_COUNTER_MAXC;
		engine.musicCollection.stop();
		engine.musicCollection.get(oscar.musicGain).play(1, false);
		engine.windowCollection.showWindow("stage_complete", true);
	}
}
