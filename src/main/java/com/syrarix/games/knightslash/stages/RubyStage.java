/*
 * Defines a stage won by collecting three gems. registerObjectDead counts each dead pickup of type
 * 4, isStageComplete checks that count, and draw shows three gem icons lit according to it. init
 * resets the count and prepares rubyObject, a private icon that update and draw pass straight to
 * the manager's simple calls. setIcon marks visible tiles with animation 6, the same animation the
 * icon uses.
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

public class RubyStage implements Stage {
	// Collect 3 rubies
	private int numRubies;

	/**
	 * Chests take four of the ten slots, and bats, frogs and spiders take two each.
	 */
	PlatformSpecial randomPlatformSpecialTab[] = new PlatformSpecial[10];
	/**
	 * Two of the five entries are 4, which is the only type registerObjectDead counts.
	 */
	private int[] pickupTypeTab = new int[5];
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	GameObject rubyObject = new GameObject();
	ColorFormatedText title = new ColorFormatedText("Gems");
	ColorFormatedText text = new ColorFormatedText("Collect <255,128,0>3<255,255,255> Gems");
	private GameObject boardPieces;
	private Script script;
	private Engine engine;

	public RubyStage(Engine engine, EnemyAndItemsCollection enemyCollection,
			GameObject boardPieces, Script script) {
		this.boardPieces = boardPieces;
		this.script = script;
		this.randomPlatformSpecialTab[0] = enemyCollection.chest;
		this.randomPlatformSpecialTab[1] = enemyCollection.chest;
		this.randomPlatformSpecialTab[2] = enemyCollection.chest;
		this.randomPlatformSpecialTab[3] = enemyCollection.chest;
		this.randomPlatformSpecialTab[4] = enemyCollection.bat;
		this.randomPlatformSpecialTab[5] = enemyCollection.bat;
		this.randomPlatformSpecialTab[6] = enemyCollection.frog;
		this.randomPlatformSpecialTab[7] = enemyCollection.frog;
		this.randomPlatformSpecialTab[8] = enemyCollection.spider;
		this.randomPlatformSpecialTab[9] = enemyCollection.spider;
		this.pickupTypeTab[0] = 0;
		this.pickupTypeTab[1] = 0;
		this.pickupTypeTab[2] = 2;
		this.pickupTypeTab[3] = 4;
		this.pickupTypeTab[4] = 4;
		this.engine = engine;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {
		if (tile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 6;
			// The shared boardPieces object is repositioned before each call. The first argument
			// is 0 for a fully opaque tile and 20 otherwise.
			engine.gameObjectManager.addObject(tile.alpha == 1 ? 0 : 20, GameObjectManager.NON_INTERACTIVE,
					boardPieces, script, null);
		}
	}

	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int time) {
		// Three or more, as two gems can be counted in one update.
		return this.numRubies >= 3;
	}

	@Override
	public void init() {
		this.numRubies = 0;
		// Sets up rubyObject from boardPieces and the script so update and draw have an
		// initialised object to work on.
		rubyObject.init(0, boardPieces, script, 0);
		rubyObject.animationRunnerVariables.animation = 6;
	}

	@Override
	public void update(int time) {
		// Advances only the HUD icon; gem counting happens in registerObjectDead.
		engine.gameObjectManager.updateSimple(rubyObject);
	}

	@Override
	public void draw(Font font, int time) {
		for (int i = 0; i < 3; i++) {
			// Each of the three slots starts dim at 0.25 alpha and is lit once numRubies exceeds
			// its index. With two gems, the slots at x = 760 and 710 are lit and the one at 660
			// stays dim.
			rubyObject.alpha = 0.25f;
			if (this.numRubies > i) {
				rubyObject.alpha = 1;
			}
			rubyObject.position.x = 760 - i * 50;
			rubyObject.position.y = 40;
			engine.gameObjectManager.drawSimple(rubyObject);
		}
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
		// Calling equals on the literal means a null propertiesName is simply skipped rather than
		// throwing. Objects that are not pickups, or whose extraInteger is not 4, are ignored.
		if ("pickups.g2d".equals(gameObject.propertiesName)) {
			if (gameObject.extraInteger == 4) {
				this.numRubies++;
			}
		}
	}

	@Override
	public int[] getPickupTypeTab() {
		return this.pickupTypeTab;
	}

	public ColorFormatedText getTitle() {
		return title;
	}

	public ColorFormatedText getText() {
		return text;
	}
}
