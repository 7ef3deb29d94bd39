package com.syrarix.games.beaststg.missions;

import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * Fulfilled when every cage that came was broken.
 */
public class FreeAll extends Mission {
	public FreeAll(Beast beast, int fullfillmentValue) {
		super(beast, fullfillmentValue);
	}

	protected String getVerb() { return "Free all"; }
	protected String describe() { return "Break every " + beast.getName() + " to free the wingmates."; }
	public boolean isFullfilled() { return created > 0 && killed == created; }
}
