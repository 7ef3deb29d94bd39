/*
 * Runs a collection stage that ends when a key pickup is reported. registerObjectDead sets
 * keyFound for a matching pickup, and isStageComplete returns it. The stage keeps its own
 * keyObject, built from the board-piece template in init, advanced in update and drawn in draw as
 * a top-right indicator that stays faded until the key is found. The first flag, fixed at
 * construction, swaps in a different specials pool and an intro text. The stored engine serves
 * update and draw, which receive no engine parameter.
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

public class KeyStage implements Stage {
	
	// Fields
	private boolean keyFound;

	/**
	 * In both versions of the pool, the key fills slots 8 and 9, two of ten.
	 */
	PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[10];
	/**
	 * Indicator object owned by this stage, separate from the markers placed by setIcon.
	 */
	private GameObject keyObject = new GameObject();
	
	ColorFormatedText title = new ColorFormatedText("Key");
	ColorFormatedText text  = new ColorFormatedText(  "Find a <255,128,0>Key!");
	ColorFormatedText textFirst  = new ColorFormatedText("Find the <255,128,0>Key<255,255,255> to the Castle!");

	// Draw fields
	private GameObject boardPieces;
	private Script script;
	private boolean first;
	private Engine engine;
	
	// Methods
	public KeyStage(Engine engine, EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script, boolean first) {
		this.boardPieces = boardPieces;
		this.script = script;
		
		// Preset enemy array
		randomPlatformSpecialTab[0] = enemyCollection.bat;
		randomPlatformSpecialTab[1] = enemyCollection.frog;
		randomPlatformSpecialTab[2] = enemyCollection.bat;
		randomPlatformSpecialTab[3] = enemyCollection.chest;
		randomPlatformSpecialTab[4] = enemyCollection.chest;
		randomPlatformSpecialTab[5] = enemyCollection.chest;
		randomPlatformSpecialTab[6] = enemyCollection.spider;
		randomPlatformSpecialTab[7] = enemyCollection.ladyBug;
		randomPlatformSpecialTab[8] = enemyCollection.key;
		randomPlatformSpecialTab[9] = enemyCollection.key;

		this.first = first;
		// Overwrites every slot set above. The first pool drops the bats and spider in favour of
		// nullSpecial, two ladybugs, a fourth chest and a frog.
		if (first) {
			randomPlatformSpecialTab[0] = enemyCollection.nullSpecial;
			randomPlatformSpecialTab[1] = enemyCollection.ladyBug;
			randomPlatformSpecialTab[2] = enemyCollection.ladyBug;
			randomPlatformSpecialTab[3] = enemyCollection.chest;
			randomPlatformSpecialTab[4] = enemyCollection.chest;
			randomPlatformSpecialTab[5] = enemyCollection.chest;
			randomPlatformSpecialTab[6] = enemyCollection.chest;
			randomPlatformSpecialTab[7] = enemyCollection.frog;
			randomPlatformSpecialTab[8] = enemyCollection.key;
			randomPlatformSpecialTab[9] = enemyCollection.key;
		}
		
		this.engine = engine;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 2;
			
			engine.gameObjectManager.addObject(boardTile.alpha == 1 ? 0 : 20, GameObjectManager.NON_INTERACTIVE, boardPieces, script, null);
		}
	}
	
	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int time) {
		return keyFound;
	}

	@Override
	public void init() {
		keyFound = false;
		// keyObject is rebuilt from boardPieces and script on each init. Animation 2 then gives it
		// the same frames as the board icon.
		keyObject.init(0, boardPieces, script, 0);
		keyObject.animationRunnerVariables.animation = 2;
	}	
	
	@Override
	public void update(int time) {
		// Reads the engine field because update receives no engine parameter.
		engine.gameObjectManager.updateSimple(keyObject);
	}

	@Override
	public void draw(Font font, int time) {
		// Alpha is reset to 0.25 every frame and raised to 1 once the key is found. The position
		// is fixed at (760, 40) just before drawing.
		keyObject.alpha = 0.25f;
		if (keyFound){
			keyObject.alpha = 1;
		}
		keyObject.position.x = 760;
		keyObject.position.y = 40;
		engine.gameObjectManager.drawSimple(keyObject);
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
		// Only an object from pickups.g2d whose extraInteger is 3 counts as the key. The
		// literal-first equals makes a null propertiesName fail the test.
		if (("pickups.g2d".equals(gameObject.propertiesName)) && (gameObject.extraInteger == 3)) {
			keyFound = true;
		}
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
		// A stage built with first set shows the longer castle text; otherwise it shows the short
		// one.
		return first ? textFirst : text;
	}
}
