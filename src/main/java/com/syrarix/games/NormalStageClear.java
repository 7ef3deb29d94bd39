package com.syrarix.games;

import com.syrarix.engine.Engine;

/**
 * After a boss: the stage-complete window and the gain music, then the next stage.
 */
public class NormalStageClear implements StageClearListener {
	public void action(Oscar oscar, Engine engine) {
		oscar.stageTransitionCounter = Oscar.STAGE_TRANSITION_COUNTER_MAXC;
		engine.musicCollection.stop();
		engine.musicCollection.get(oscar.musicGain).play(1, false);
		engine.windowCollection.showWindow("stage_complete", true);
	}
}
