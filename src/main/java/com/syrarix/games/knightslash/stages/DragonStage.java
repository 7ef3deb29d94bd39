/*
 * Runs a boss stage that ends on a kill rather than a timer. init spawns a small dragon at (820,
 * 100) and clears dragonDead. registerObjectDead sets the flag when the reported object matches
 * the dragon's properties, and isStageComplete returns that flag. The constructor fixes a
 * seven-entry specials pool and a five-entry pickup type table. setIcon adds the marker on visible
 * tiles using the short addObject form.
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

public class DragonStage implements Stage {
	
	// Fields
	private boolean dragonDead;
	
	/**
	 * Three chests, two dragonFire, one spike and one mist.
	 */
	PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[7];

	/**
	 * Types 2 and 4 appear twice each and type 1 once. getPickupTypeTab returns this array itself.
	 */
	private int[] pickupTypeTab = new int[5];
	
	ColorFormatedText title = new ColorFormatedText("Weak Dragon");
	ColorFormatedText text  = new ColorFormatedText("Slay the Dragon!");

	// Aux fields
	EnemyAndItemsCollection enemyCollection;
	
	// Draw fields
	private GameObject boardPieces;
	private Script script;
	
	// Methods
	public DragonStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script) {
		this.boardPieces = boardPieces;
		this.script = script;
		
		// Preset enemy array
		randomPlatformSpecialTab[0] = enemyCollection.chest;
		randomPlatformSpecialTab[1] = enemyCollection.chest;
		randomPlatformSpecialTab[2] = enemyCollection.chest;
		randomPlatformSpecialTab[3] = enemyCollection.spike;
		randomPlatformSpecialTab[4] = enemyCollection.mist;
		randomPlatformSpecialTab[5] = enemyCollection.dragonFire;
		randomPlatformSpecialTab[6] = enemyCollection.dragonFire;
	
		// Preset pickupTypeTab
		pickupTypeTab[0] = 2;
		pickupTypeTab[1] = 2;
		pickupTypeTab[2] = 4;
		pickupTypeTab[3] = 4;
		pickupTypeTab[4] = 1;
		
		// Auxiliary fields
		this.enemyCollection = enemyCollection;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile boardTile) {
		if (boardTile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 11;
			
			// Uses the three-argument addObject, so unlike most stages no alpha-based first value
			// is passed.
			engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, boardPieces, script);
		}
	}
	
	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int time) {
		return dragonDead;
	}

	@Override
	public void init() {
		// Add a dragon
		enemyCollection.smallDragon.add(820, 100);
		
		// Reset dragon flag
		dragonDead = false;
	}

	@Override
	public void update(int time) {
		
	}

	/**
	 * The body is empty, so an energy value passed here has no effect in this stage.
	 */
	public void setDragonEnergy(int energy) {
		
	}

	@Override
	public void draw(Font bigFont, int time) {
		
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
		// The literal comes first, so a null propertiesName gives false. Only an object from
		// enemies.g2d whose extraInteger is 10 counts as the dragon.
		if ("enemies.g2d".equals(gameObject.propertiesName) && gameObject.extraInteger == 10)
			dragonDead = true;
	}

	@Override
	public int[] getPickupTypeTab() {
		return pickupTypeTab;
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
