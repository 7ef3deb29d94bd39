/*
 * Variant with FasterPlayer's values (speed 3, jumps 6 and 8, gravity 0.25). It passes a null join
 * text, so its HUD draws nothing while it is inactive.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.script.ScriptCollection;

/**
 * The score rush character, with no join text.
 */
public class ScoreRushPlayer extends BasePlayer {
	public ScoreRushPlayer(Engine engine, PlayerUtil playerUtil, PlayerVariables variables, GameObjectProperties mainProp, String podName, float startX, float v, GameObjectPropertiesCollection gameObjectPropertiesCollection, int playerNumber, ScriptCollection scripts) {
		super(null, engine, playerUtil, variables, mainProp, podName, startX, gameObjectPropertiesCollection, playerNumber, scripts, 3f, 6f, 8f, 0.25f);
	}
}
