/*
 * Variant with speed 1.5, jump powers 5 and 7 and gravity 0.3, against Player's 2, 6, 8 and 0.25.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.script.ScriptCollection;

/**
 * The human character: slower, with lower and heavier jumps.
 */
public class HumanPlayer extends BasePlayer {
	public HumanPlayer(String joinText, Engine engine, PlayerUtil playerUtil, PlayerVariables variables, GameObjectProperties mainProp, String podName, float startX, float v, GameObjectPropertiesCollection gameObjectPropertiesCollection, int playerNumber, ScriptCollection scripts) {
		super(joinText, engine, playerUtil, variables, mainProp, podName, startX, gameObjectPropertiesCollection, playerNumber, scripts, 1.5f, 5f, 7f, 0.3f);
	}
}
