/*
 * A plain holder with public fields and no checks on the stage number.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.adapters.SoundAdapter;

/**
 * The stage to start next (0 to 3, stage_<n>.s2d) and its music.
 */
public class NextStageConfig {
	public int stage;
	public SoundAdapter music;
}
