/*
 * Supplies only a board marker. setIcon adds the icon for a visible tile and hands the created
 * object to that tile. Every other Stage method is empty or returns null or false, so this stage
 * offers no specials, pickups, title or text and never reports itself complete.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class CrownStage implements Stage {
		
	// Fields
	private GameObject boardPieces;
	private Script script;
	
	// Methods
	public CrownStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script) {
		this.boardPieces = boardPieces;
		this.script = script;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 12;
			
			// The object returned by addObject is stored on the tile, so the tile keeps a
			// reference to its marker. The first argument is 0 for an opaque tile and 20
			// otherwise.
			boardTile.setBoardPieceObject(engine.gameObjectManager.addObject(boardTile.alpha == 1 ? 0 : 20, GameObjectManager.NON_INTERACTIVE, boardPieces, script, null));
		}
	}
	
	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return null;
	}

	@Override
	public boolean isStageComplete(int time) {
		// Returning false means this check never ends the stage, whatever time is passed.
		return false;
	}

	@Override
	public void init() {	
		
	}

	@Override
	public void update(int time) {
		
	}

	@Override
	public void draw(Font bigFont, int time) {
		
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
