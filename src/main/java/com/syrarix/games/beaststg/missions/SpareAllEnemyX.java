package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled while none of the beast has been killed.
 */
public class SpareAllEnemyX extends Mission {
	public SpareAllEnemyX(Beast beast, int fulfillmentValue) {
		super(beast, fulfillmentValue);
	}

	protected String getVerb() { return "Spare"; }
	protected String describe() { return "Do not kill any " + beast.getName() + "."; }
	/**
	 * True even if the beast never came; after one kill it stays false until clear.
	 */
	public boolean isFulfilled() { return killed == 0; }
}
