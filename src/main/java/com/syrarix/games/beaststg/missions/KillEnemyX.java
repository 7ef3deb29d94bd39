package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled once one of the beast is killed.
 */
public class KillEnemyX extends Mission {
	public KillEnemyX(Beast beast, int fulfillmentValue) {
		super(beast, fulfillmentValue);
	}

	protected String getVerb() { return "Kill"; }
	protected String describe() { return "Kill at least one " + beast.getName() + "."; }
	/**
	 * One kill is enough, however many came.
	 */
	public boolean isFulfilled() { return killed > 0; }
}
