/*
 * A stage that is won by killing three spiders. registerObjectDead counts deaths that match a
 * property name and extraInteger value, and isStageComplete compares that count with 3. draw shows
 * three spider markers near the top right and makes one fully opaque for each kill. init must run
 * first, because it resets the count and sets up spiderObject, which update and draw use.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class ThreeSpidersStage implements Stage {

	private int numSpiders;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	/**
	 * Ten-slot table of enemies and items for this stage: spider takes four slots, chest and bat
	 * two each, and ladyBug and frog one each.
	 */
	private PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[10];	

	
		/**
		 * HUD marker object; the same instance is repositioned and drawn three times in each draw
		 * call.
		 */
		GameObject spiderObject = new GameObject();
		private GameObject boardPieces;
		private Engine engine;
		
		ColorFormatedText title;
		ColorFormatedText text;
		
		private Script script;
	
		
	public ThreeSpidersStage(Engine engine, EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script) {

		title = new ColorFormatedText("Spiders");
		text = new ColorFormatedText("Slay <255,128,0>3<255,255,255> Spiders!");
		
		
		randomPlatformSpecialTab[0] = enemyCollection.spider;
		randomPlatformSpecialTab[1] = enemyCollection.spider;
		randomPlatformSpecialTab[2] = enemyCollection.chest;
		randomPlatformSpecialTab[3] = enemyCollection.chest;
		randomPlatformSpecialTab[4] = enemyCollection.bat;
		randomPlatformSpecialTab[5] = enemyCollection.spider;
		randomPlatformSpecialTab[6] = enemyCollection.bat;
		randomPlatformSpecialTab[7] = enemyCollection.ladyBug;
		randomPlatformSpecialTab[8] = enemyCollection.frog;
		randomPlatformSpecialTab[9] = enemyCollection.spider;

		this.script = script;
		this.boardPieces = boardPieces;
		this.engine = engine;
	}
	
	
	@Override 
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {
		
		// Hidden tiles get no icon. The shared boardPieces template has its position and animation
		// overwritten before each add, and it goes on layer 0 when the tile is fully opaque or
		// layer 20 otherwise.
		if (tile.isVisible()) {
			
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 4;

			engine.gameObjectManager.addObject(
					tile.alpha == 1 ? 0 : 20,
					GameObjectManager.NON_INTERACTIVE, 
					boardPieces, script, null);	
			
		}
		
		
		
	}
	
	@Override 
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}
	
	@Override 
	public boolean isStageComplete(int time) {
		// The time argument is ignored. Using >= keeps the stage complete if more than three
		// spiders die.
		return numSpiders >= 3;
	}
	
	
	@Override
	public void init() {
		// The count restarts each time the stage is entered, and the marker uses the same
		// animation index 4 as the board icon.
		numSpiders = 0;
		this.spiderObject.init(0, boardPieces, script, 0);
		spiderObject.animationRunnerVariables.animation = 4;
	}

	@Override
	public void update(int time) {
		engine.gameObjectManager.updateSimple(spiderObject);
	}

	@Override
	public void draw(Font font, int time) {
		
		// Markers sit at x = 760, 710 and 660 with y = 40. With numSpiders equal to 1, only the
		// marker at 760 is opaque and the other two stay at 0.25 alpha.
		for (int i = 0; i < 3; i++) {
			
			spiderObject.alpha =  0.25f;
			
			if (numSpiders > i)
				spiderObject.alpha =  1.0f;
			
			spiderObject.position.x = 760 - i * 50;
			spiderObject.position.y = 40;
			engine.gameObjectManager.drawSimple(spiderObject);
		}
	}

	
	@Override
	public void registerObjectDead(GameObject gameObject) {
		// Putting the constant first in the equals call makes a null propertiesName simply fail
		// the test. Only objects with extraInteger 2 are counted.
		if ("enemies.g2d".equals(gameObject.propertiesName) && gameObject.extraInteger == 2)
			numSpiders++;
		
	}
	
	
	
	
	@Override
	public int[] getPickupTypeTab() {
		// Returns null rather than an empty array.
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
