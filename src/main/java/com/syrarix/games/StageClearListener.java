/*
 * Implemented by NormalStageClear and BonusStageClear.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;

/**
 * What happens when a stage is cleared.
 */
public interface StageClearListener {
	public void action(Oscar oscar, Engine engine);
}
