/*
 * Runs a timed stage with a brick-heavy pool of specials. init picks a target of 2 or 3 units of
 * 300 ticks, draw hands the elapsed and target ticks to the ProgressBar, and isStageComplete fires
 * when the elapsed count equals the target. setIcon drops the stage marker on visible tiles, and
 * the constructor fixes the pool returned by getPlatformSpecialTab.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class CrumbleStage implements Stage {
	
	// Fields
	private static final int MULTIPLIER = 300;
	
	/**
	 * Target ticks from init, zero before init runs. The stage completes only on an exact match,
	 * so a count that skips past this value never ends it.
	 */
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	
	/**
	 * Bricks take three of the six slots; ladybug, bat and chest take one each.
	 */
	private PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[6];
	
	ColorFormatedText title = new ColorFormatedText("Collapsing Ceiling");
	ColorFormatedText text  = new ColorFormatedText("Beware of the <255,128,0>Bricks");

	// Draw fields
	private GameObject boardPieces;
	private Script script;
	private ProgressBar progressBar;
	
	// Methods
	public CrumbleStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script, ProgressBar progressBar) {
		// Preset enemy array
		randomPlatformSpecialTab[0] = enemyCollection.brick;
		randomPlatformSpecialTab[1] = enemyCollection.brick;
		randomPlatformSpecialTab[2] = enemyCollection.brick;
		randomPlatformSpecialTab[3] = enemyCollection.ladyBug;
		randomPlatformSpecialTab[4] = enemyCollection.bat;
		randomPlatformSpecialTab[5] = enemyCollection.chest;
	
		// Set boardPieces
		this.boardPieces = boardPieces;
		this.script = script;
		this.progressBar = progressBar;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 9;
			
			// boardPieces is reused for every tile, so its position and animation are overwritten
			// just before the call. The first argument is 0 for a fully opaque tile and 20
			// otherwise.
			engine.gameObjectManager.addObject(boardTile.alpha == 1 ? 0 : 20, GameObjectManager.NON_INTERACTIVE, boardPieces, script, null);
		}
	}
	
	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int amountOfTimeInStage) {
		return amountOfTimeInStage == time;
	}

	@Override
	public void init() {			
		// Given random() in [0,1), (int)(random() * 2) is 0 or 1, so the factor is 2 or 3. For
		// example, 0.3 gives 0 + 2 = 2, for a target of 600.
		time = MULTIPLIER * ((int)(StaticHolder.Math.random() * 2) + 2);
	}

	@Override
	public void update(int time) {
		
	}

	@Override
	public void draw(Font font, int time) {
		// Elapsed ticks go first and the target second, matching AxeStage.
		progressBar.draw(time, this.time);
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
		
	}

	@Override
	public int[] getPickupTypeTab() {
		return null;
	}
	
	@Override
	public ColorFormatedText getTitle() {
		return title;
	}
	
	@Override
	public ColorFormatedText getText() {
		return text;
	}
}
