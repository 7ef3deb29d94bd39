/*
 * The manager passes on the result given to exit, at its next update.
 */
package com.syrarix.games.flowers;

import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * Told when a state machine's state exits it.
 */
public interface AppStateExitListener {
	public void finished(AppStateResult result);
}
