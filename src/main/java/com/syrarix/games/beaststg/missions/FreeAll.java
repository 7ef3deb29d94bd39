package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled when every cage that came was broken.
 */
public class FreeAll extends Mission {
	public FreeAll(Beast beast, int fulfillmentValue) {
		super(beast, fulfillmentValue);
	}

	protected String getVerb() { return "Free all"; }
	protected String describe() { return "Break every " + beast.getName() + " to free the wingmates."; }
	/**
	 * No cages seen means not fulfilled, and 2 broken of 3 created is not fulfilled either.
	 */
	public boolean isFulfilled() { return created > 0 && killed == created; }
}
