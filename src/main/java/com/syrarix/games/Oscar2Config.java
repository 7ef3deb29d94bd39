/*
 * Changes only the save name and the first stage; music and windows come from Oscar1Config.
 */
package com.syrarix.games;

/**
 * Version 2: the campaign from STAGE_TWO_A to STAGE_TWO_D, its own save name.
 */
public class Oscar2Config extends Oscar1Config {
	public String getSaveName() { return "oscar2_hiscores"; }
	public int getFirstStage() { return Oscar.STAGE_TWO_A; }
}
