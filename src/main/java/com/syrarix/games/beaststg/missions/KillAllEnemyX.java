package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled when every one of the beast that came was killed.
 */
public class KillAllEnemyX extends Mission {
	public KillAllEnemyX(Beast beast, int fulfillmentValue) {
		super(beast, fulfillmentValue);
	}

	protected String getVerb() { return "Kill all"; }
	protected String describe() { return "Kill every " + beast.getName() + " you meet."; }
	/**
	 * If the beast never came, this is false; 4 killed of 5 created is false too.
	 */
	public boolean isFulfilled() { return created > 0 && killed == created; }
}
