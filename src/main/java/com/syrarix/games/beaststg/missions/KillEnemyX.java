package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled once one of the beast is killed.
 */
public class KillEnemyX extends Mission {
	public KillEnemyX(Beast beast, int fullfillmentValue) {
		super(beast, fullfillmentValue);
	}

	protected String getVerb() { return "Kill"; }
	protected String describe() { return "Kill at least one " + beast.getName() + "."; }
	public boolean isFullfilled() { return killed > 0; }
}
