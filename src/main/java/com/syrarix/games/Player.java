/*
 * Variant with speed 2, jump powers 6 and 8 and gravity 0.25; FasterPlayer and ScoreRushPlayer
 * differ only in a speed of 3.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.script.ScriptCollection;

/**
 * The campaign's first character.
 */
public class Player extends BasePlayer {
	public Player(String joinText, Engine engine, PlayerUtil playerUtil, PlayerVariables variables, GameObjectProperties mainProp, String podName, float startX, float v, GameObjectPropertiesCollection gameObjectPropertiesCollection, int playerNumber, ScriptCollection scripts) {
		super(joinText, engine, playerUtil, variables, mainProp, podName, startX, gameObjectPropertiesCollection, playerNumber, scripts, 2f, 6f, 8f, 0.25f);
	}
}
