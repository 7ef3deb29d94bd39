/*
 * Controls the player pig. init spawns it as a MAIN game object at a fixed start, and update keeps
 * it still for a countdown, then walks it sideways and flips its direction on input. dead removes
 * it and picks the next Pig state by comparing the score with the stored best.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;

public class MainPig {

	private static final float PIG_INIT_X = 100;
	public static final float PIG_INIT_Y = 600;
	/**
	 * Number of update calls the pig waits before it starts walking.
	 */
	private static final int PIG_STILL_TIMER_INIT = 120;

	private Script script = new Script();
	/**
	 * Null until init and again after dead(). update, getPositionX and dead() check for null.
	 */
	private GameObject mainPigObject = null;
	private GameObject mainPigInit = new GameObject();
	private int pigStillTimer;
	private float pigXDir = 3;

	private Engine engine;

	private Platforms platforms;

	private int stars;
	private int bestStars;

	public MainPig(Engine engine, Platforms platforms) {
		this.engine = engine;
		this.platforms = platforms;

		mainPigInit.setProperties(engine.getGameObjectPropertiesCollection().get("pig.g2d"));

		// An empty string counts as no stored best and leaves bestStars at 0.
		String hiscore = StaticHolder.Resources.loadString("hiscore");
		if (!"".equals(hiscore)) {
			bestStars = StaticHolder.Resources.parseIntFromString(hiscore);
		}
	}
	
	public void init () {
		stars = 0;

		pigStillTimer = PIG_STILL_TIMER_INIT;
		pigXDir = 3;
		mainPigInit.position.x = PIG_INIT_X;
		mainPigInit.position.y = PIG_INIT_Y;
		mainPigInit.animationRunnerVariables.animation = 2;
		mainPigObject = engine.gameObjectManager.addObject(GameObjectManager.MAIN, mainPigInit, script);
	}

	public void update (WindowInputHelper inputAdapters, Pig pig) {
		if (mainPigObject != null) {
			if (pigStillTimer == 0) {
				mainPigObject.position.x += pigXDir;

				if (inputAdapters.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)
						|| inputAdapters.isPressedUnrepeated(WindowInputHelper.FIRE_1)) {
					// A press flips walking direction and sprite facing, unless Platforms reports
					// that the same press landed on an object.
					if (!platforms.lastPressWasOnObject) {
						pigXDir *= -1;
						mainPigObject.mirrored.x *= -1;
					}
				}
			} else {
				mainPigObject.animationRunnerVariables.setAnimation(2);

				pigStillTimer--;

				// Animation switches from 2 to 0 on the last countdown frame, and movement begins
				// on the next update.
				if (pigStillTimer == 0) {
					mainPigObject.animationRunnerVariables.setAnimation(0);
				}
			}

			// Going more than 50 pixels outside the 480 by 800 area on any side ends the run; for
			// example, x above 530.
			float padding = 50;
			if (mainPigObject.position.y < -padding
				|| mainPigObject.position.y > 800 + padding
				|| mainPigObject.position.x > 480 + padding
				|| mainPigObject.position.x < -padding) {

				dead(pig);
			}
		}
	}

	public void starPickedUp (GameObject go, FloatingScoreHandler floatingScoreHandler) {
		// Each star adds its extraInteger and shows that value 40 pixels above the star.
		stars += go.extraInteger;

		floatingScoreHandler.add(go.position.x, go.position.y - 40, go.extraInteger);
	}


	public int getScore() {
		return stars;
	}

	public int getHiscore() {
		return bestStars;
	}

	public float getPositionX() {
		return mainPigObject != null ? mainPigObject.position.x : 0;
	}

	public void dead(Pig pig) {
		// A second hit in the same frame finds the pig already gone.
		if (mainPigObject == null) return;
		mainPigObject.active = false;
		mainPigObject = null;

		// A new best is saved under the key the constructor reads and leads to state 3; otherwise
		// the next state is 0.
		if (stars > bestStars) {
			bestStars = stars;

			pig.changeState(3);

			StaticHolder.Resources.saveString("" + bestStars, "hiscore");
		} else {
			pig.changeState(0);
		}
	}

}
