/*
 * Writes messages to the libGDX log at error level under the tag "syrarix"; Gdx.app must already
 * be set by a running application.
 */
package com.syrarix.android;

import com.badlogic.gdx.Gdx;

/**
 * The platform's log.
 */
public class RegisterLogger {
	public static void log(String message) {
		Gdx.app.error("syrarix", message);
	}
}
