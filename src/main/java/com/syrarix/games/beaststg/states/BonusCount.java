/*
 * Runs the stage-clear tally, turning pearls, lives, bombs and the mission bonus into score one
 * item at a time. init copies the counts and multiplier from the incoming result and builds an
 * outgoing result with the stage advanced by one. update works in ticks of six frames. Once more
 * than ten ticks have passed, each tick takes one unit from the first non-empty count, in the
 * order pearls, lives, bombs, mission. That unit's value times the multiplier goes to both the
 * player's score and totalBonus. When every count is empty, update clears the player's pearls and
 * starts a countdown before changing state. draw shows the remaining counts each frame.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.Player;

public class BonusCount implements State {

	/**
	 * Per-unit bonus values. The mission bonus has no unit value and uses the amount carried in
	 * the result instead.
	 */
	private static final int BOMBS_VALUE = 800;
	private static final int LIVES_VALUE = 2500;
	private static final int PEARL_VALUE = 500;
	private SoundAdapter pearlSound;
	private int pearls;
	private int missionComplete;
	private int multiplier;
	private int lives;
	private int bombs;
	private int totalBonus;
	
	/**
	 * bonusTimer counts ticks since init and bonusTimer0 counts frames. Because bonusTimer0 is not
	 * reset, the eleventh tick, when counting starts, comes 61 to 66 frames after init.
	 */
	private int bonusTimer;
	private int bonusTimer0;
	private ColoredCharacterIntArray cia = new ColoredCharacterIntArray(30);
	private StateResult result = new StateResult(5);
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	private Font font;
	private Font font16;
	/**
	 * Makes the end step, clearPearls and the countdown start run once per tally. init clears it
	 * for the next stage.
	 */
	private boolean bonusEndCounterStarted;
	private int bonusEndCounter;
	private Player player;
	private CommonBackground commonBackground;

	public BonusCount(Font font, Font font16, SoundAdapter pearlSound, Player player, CommonBackground commonBackground) {
		this.font = font;
		this.font16 = font16;
		this.pearlSound = pearlSound;
		this.player = player;
		this.commonBackground = commonBackground;
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		bonusTimer0++;
		
		// count one bonus item every 6 frames
		if(bonusTimer0%6 == 0) {
			bonusTimer++;
			if(bonusTimer > 10) {
				if(pearls > 0) {
					
					pearls--;
					pearlSound.play(1, false);
					// With multiplier 3, each pearl adds 1500 to the score and to the total.
					player.addScore(PEARL_VALUE * multiplier);
					totalBonus+= PEARL_VALUE * multiplier;
				} else if(lives > 0) {
					
					lives--;
					player.addScore(LIVES_VALUE * multiplier);
					totalBonus+= LIVES_VALUE * multiplier;
				} else if(bombs > 0) {
					
					bombs--;
					player.addScore(BOMBS_VALUE * multiplier);
					totalBonus+= BOMBS_VALUE * multiplier;
				} else if(missionComplete > 0) {

					// The mission bonus is one amount, paid in a single tick and then zeroed.
					player.addScore(missionComplete * multiplier);
					totalBonus+= missionComplete * multiplier;
					missionComplete = 0;
				} else if(!bonusEndCounterStarted) {

					bonusEndCounter = 30;
					bonusEndCounterStarted = true;
					player.clearPearls();
				}

			}

			// The countdown also falls once per tick, in the same tick it is set. So starting from
			// 30, it reaches 0 twenty-nine ticks later, 174 frames on.
			if(bonusEndCounter > 0) {
				bonusEndCounter--;
				// Slot 1 already holds the next stage, so clearing stage 6 gives 7, which leads to
				// state 0. Clearing stage 2 gives 3, which leads to state 6.
				if(bonusEndCounter == 0) {
					// After the last stage (6) the run ends at the title.
					stateManager.change(result.get(1) > 6 ? 0 : 6, result);
				}
			}
		}
	}

	@Override
	public void init(Engine engine, StateResult result) {
		bonusEndCounterStarted = false;
		// The outgoing result gets slot 1 as the next stage, slot 2 set to 0, and slot 0 copied
		// unchanged.
		this.result.reset();
		this.result.add(1, result.get(1)+1);
		this.result.add(2, 0);
		this.result.add(0, result.get(0));
		// Incoming slots 3 to 7 hold the multiplier, pearls, lives, bombs and mission amount.
		this.missionComplete = result.get(7);
		this.pearls = result.get(4);
		this.multiplier = result.get(3);
		this.lives = result.get(5);
		this.bombs = result.get(6);
		bonusTimer = 0;
		totalBonus = 0;
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", gotkto);
		commonBackground.setAtMiddleBottom();
	}
	
	@Override
	public void draw(Engine engine) {
		player.draw(engine);
		font16.drawAnchoredText(96, 80, "Stage Clear", 1, Font.BLUE, Font.WHITE, 1f, Font.CENTERED);

		// The rows show the counts still remaining, so each product shrinks as items are paid. For
		// example, 4 pearls at multiplier 2 reads "Pearls 4 x 2 x 500 = 4000".
		drawBonusRow("Pearls ", pearls, PEARL_VALUE, 120);
		drawBonusRow("Lives ", lives, LIVES_VALUE, 140);
		drawBonusRow("Bombs ", bombs, BOMBS_VALUE, 160);
		drawSimpleBonusRow("Mission ", missionComplete, 180);
		
		cia.reset();
		cia.add("Total", Font.WHITE);
		cia.add(" ", Font.WHITE);
		cia.add(totalBonus, Font.YELLOW);
		font16.drawAnchoredText(96, 210, cia, 1, Font.BLACK, 1f, Font.CENTERED);
	}
	
	
	/**
	 * The mission row has no unit value, so it shows amount times multiplier.
	 */
	private void drawSimpleBonusRow(String title, int value, int y) {
		cia.reset();
		cia.add(title, Font.WHITE);
		cia.add(value, Font.LIGHT_BLUE);
		cia.add(" x ", Font.WHITE);
		cia.add(multiplier, Font.YELLOW);
		cia.add(" = ", Font.WHITE);
		cia.add(multiplier * value, Font.YELLOW);
		font.drawAnchoredText(96, y, cia, 1, Font.BLACK, 1f, Font.CENTERED);
	}
	
	/**
	 * The shared text buffer is reset and refilled for each row before drawing, so rows must be
	 * drawn one at a time.
	 */
	private void drawBonusRow(String title, int num, int value, int y) {
		cia.reset();
		cia.add(title, Font.WHITE);
		cia.add(num, Font.LIGHT_BLUE);
		cia.add(" x ", Font.WHITE);
		cia.add(multiplier, Font.YELLOW);
		cia.add(" x ", Font.WHITE);
		cia.add(value, Font.WHITE);
		cia.add(" = ", Font.WHITE);
		cia.add(multiplier * num * value, Font.YELLOW);
		font.drawAnchoredText(96, y, cia, 1, Font.BLACK, 1f, Font.CENTERED);
	}

	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {

	}

}
