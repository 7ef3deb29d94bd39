/*
 * Runs a timed stage. init draws a random target tick count, and draw shows progress toward it
 * through the ProgressBar. isStageComplete reports done once the caller's elapsed count equals
 * that target. The constructor fixes the pool of platform specials that getPlatformSpecialTab
 * hands out, and setIcon places this stage's marker on a visible board tile.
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

public class AxeStage implements Stage {
	
	// Fields
	private static final int MULTIPLIER = 300;
	/**
	 * Target length in ticks, set by init and zero until init runs. It is compared by equality, so
	 * the elapsed count passed to isStageComplete must hit this exact value for the stage to end.
	 */
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	
	/**
	 * Axes fill three of the six slots; spider, bat and chest fill one each.
	 */
	private PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[6];
	
	ColorFormatedText title = new ColorFormatedText("Axe Trap");
	ColorFormatedText text  = new ColorFormatedText(  "Avoid the <255,128,0>Axes");
	
	// Draw fields
	private ProgressBar progressBar;
	
	private GameObject boardPieces;
	private Script script;
	
	// Methods
	public AxeStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script, ProgressBar progressBar) {
		// Preset enemy array
		randomPlatformSpecialTab[0] = enemyCollection.axe;
		randomPlatformSpecialTab[1] = enemyCollection.axe;
		randomPlatformSpecialTab[2] = enemyCollection.axe;
		randomPlatformSpecialTab[3] = enemyCollection.spider;
		randomPlatformSpecialTab[4] = enemyCollection.bat;
		randomPlatformSpecialTab[5] = enemyCollection.chest;
		
		// Set boardPieces
		this.progressBar = progressBar;
		this.boardPieces = boardPieces;
		this.script = script;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 8;
			
			// The same boardPieces object is rewritten on every call, so position and animation
			// are set just before it is passed in. The first argument is 0 for a fully opaque tile
			// and 20 otherwise.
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
		// If random() yields a value in [0,1), the factor is 2 or 3. For example, 0.7 * 2 = 1.4
		// truncates to 1, plus 2 gives 3, for a target of 900.
		time = MULTIPLIER * ((int)(StaticHolder.Math.random() * 2) + 2);
	}

	@Override
	public void update(int time) {
		
	}

	@Override
	public void draw(Font bigFont, int time) {
		// Elapsed ticks go first and the target second.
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
