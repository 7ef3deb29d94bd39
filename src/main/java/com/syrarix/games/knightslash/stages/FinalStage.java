/*
 * Runs the last boss stage. init spawns the full dragon at (820, 100) and resets energy to 5 and
 * dragonDead to false. setDragonEnergy lets other code update the energy that draw shows as
 * "energy/5". registerObjectDead marks the dragon dead when a matching enemy object is reported,
 * and isStageComplete returns that flag. setIcon adds the marker without checking tile visibility.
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

public class FinalStage implements Stage {
	
	// Fields
	private boolean dragonDead;
	/**
	 * Used only for display. It is set to 5 by init, changed only through setDragonEnergy, and
	 * never checked for completion.
	 */
	private int energy;
	
	/**
	 * The same mix as DragonStage: three chests, two dragonFire, one spike and one mist.
	 */
	PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[7];
	
	private int[] pickupTypeTab = new int[5];
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	
	ColorFormatedText title = new ColorFormatedText("Dragons Lair");
	ColorFormatedText text  = new ColorFormatedText("Slay the Dragon!");
	
	// Aux fields
	EnemyAndItemsCollection enemyCollection;
	
	// Draw fields
	private GameObject boardPieces;
	private Script script;
	
	// Methods
	public FinalStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script) {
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
		boardPieces.position.x = x;
		boardPieces.position.y = y;
		// There is no isVisible check, so every tile this method is called for gets the marker.
		boardPieces.animationRunnerVariables.animation = 1;
		
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, boardPieces, script);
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
		enemyCollection.dragon.add(820, 100);
		
		// Reset dragon flags and energy
		energy = 5;
		dragonDead = false;
	}

	@Override
	public void update(int time) {
		
	}

	public void setDragonEnergy(int energy) {
		// Stored as given, with no range check. draw shows any value, so 3 appears as "3/5".
		this.energy = energy;
	}

	@Override
	public void draw(Font font, int time) {
		// Draw text of energy
		lengthCia.reset();
		lengthCia.add(energy);
		lengthCia.add("/5");
		font.drawAnchoredText(768, 10, lengthCia, 1, Font.BLACK, Font.WHITE, 1, Font.RIGHT);
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
		// The same test as DragonStage: the object must come from enemies.g2d with extraInteger
		// 10, and a null propertiesName yields false.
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
