package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled when the special beast is killed before it is born.
 */
public class StopSpecialEnemyX extends Mission {
	public StopSpecialEnemyX(Beast beast, int fulfillmentValue) {
		super(beast, fulfillmentValue);
	}

	protected String getVerb() { return "Stop"; }
	protected String describe() { return "Kill " + beast.getName() + " before the birth."; }
	/**
	 * Any recorded kill of an object with the beast's properties name counts.
	 */
	public boolean isFulfilled() { return killed > 0; }
}
