/*
 * Runs a timed stage with a wider range and a text counter instead of a bar. init sets a target of
 * 4 to 8 units of 300 ticks, draw writes elapsed and target units as "a/b" at the top right, and
 * isStageComplete fires when the elapsed count equals the target exactly. setIcon stores the door
 * marker on visible tiles. Title, text and the pickup table are null.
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

public class DoorStage implements Stage {
		
	// Fields
	private static final int MULTIPLIER = 300;
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	
	/**
	 * Ten slots: two nullSpecial, three chests, three frogs and two spiders.
	 */
	PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[10];
	
	private GameObject boardPieces;
	private Script script;
	
	// Methods
	public DoorStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script) {
		this.boardPieces = boardPieces;
		this.script = script;
		
		randomPlatformSpecialTab[0] = enemyCollection.nullSpecial;
		randomPlatformSpecialTab[1] = enemyCollection.nullSpecial;
		
		randomPlatformSpecialTab[2] = enemyCollection.chest;
		randomPlatformSpecialTab[3] = enemyCollection.chest;
		randomPlatformSpecialTab[4] = enemyCollection.chest;
		
		randomPlatformSpecialTab[5] = enemyCollection.spider;
		randomPlatformSpecialTab[6] = enemyCollection.frog;
		randomPlatformSpecialTab[7] = enemyCollection.frog;
		randomPlatformSpecialTab[8] = enemyCollection.frog;
		randomPlatformSpecialTab[9] = enemyCollection.spider;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 5;
			
			// As in CrownStage, the created object is kept on the tile through
			// setBoardPieceObject.
			boardTile.setBoardPieceObject(engine.gameObjectManager.addObject(boardTile.alpha == 1 ? 0 : 20, GameObjectManager.NON_INTERACTIVE, boardPieces, script, null));
		}
	}
	
	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int time) {
		return time == this.time;
	}

	@Override
	public void init() {
		// Given random() in [0,1), (int)(random() * 5) is 0 to 4, so the factor runs from 4 to 8
		// and the target from 1200 to 2400. For example, 0.5 gives 2 + 4 = 6, for 1800.
		time = MULTIPLIER * ((int)(StaticHolder.Math.random() * 5) + 4);
	}

	@Override
	public void update(int time) {
		
	}

	@Override
	public void draw(Font font, int time) {
		// The buffer is cleared each frame before the counter is rebuilt. Integer division rounds
		// down, so 750 elapsed of an 1800 target shows "2/6".
		lengthCia.reset();
		lengthCia.add(time / MULTIPLIER);
		lengthCia.add("/");
		lengthCia.add(this.time / MULTIPLIER); 
		// Anchored at x 768, y 10 and aligned right, so the counter's right edge stays fixed as
		// digits are added.
		font.drawAnchoredText(768, 10, lengthCia, 1, Font.BLACK, Font.WHITE, 1, Font.RIGHT);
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
		return null;
	}

	@Override
	public ColorFormatedText getText() {
		return null;
	}
}
