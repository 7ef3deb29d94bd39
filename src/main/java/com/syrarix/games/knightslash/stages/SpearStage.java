/*
 * Defines a timed spear-trap stage that is won by lasting until a limit chosen at random in init.
 * draw passes that limit and the caller's time to the shared ProgressBar, and isStageComplete
 * compares the two for equality. setIcon marks visible tiles with animation 7 of the shared
 * board-piece object. It counts no deaths and offers no pickup types.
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

public class SpearStage implements Stage {
	private static final int MULTIPLIER = 300;
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	/**
	 * Spears fill three of the six slots, chests two, and one slot holds nullSpecial.
	 */
	private PlatformSpecial randomPlatformSpecialTab[] = new PlatformSpecial[6];
	ColorFormatedText title = new ColorFormatedText("Spear Trap");
	ColorFormatedText text = new ColorFormatedText("Beware of the <255,128,0>Spears!");
	private ProgressBar progressBar;
	private GameObject boardPieces;
	private Script script;

	public SpearStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script,
			ProgressBar progressBar) {
		this.randomPlatformSpecialTab[0] = enemyCollection.spear;
		this.randomPlatformSpecialTab[1] = enemyCollection.spear;
		this.randomPlatformSpecialTab[2] = enemyCollection.spear;
		this.randomPlatformSpecialTab[3] = enemyCollection.chest;
		this.randomPlatformSpecialTab[4] = enemyCollection.nullSpecial;
		this.randomPlatformSpecialTab[5] = enemyCollection.chest;
		this.progressBar = progressBar;
		this.boardPieces = boardPieces;
		this.script = script;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {
		if (tile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 7;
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
		// Uses equality rather than >=, so this is true only when the caller passes exactly the
		// chosen limit.
		return time == this.time;
	}

	@Override
	public void init() {
		// random() * 2 truncates to 0 or 1, giving a limit of 600 or 900.
		this.time = ((int) (StaticHolder.Math.random() * 2) + 2) * MULTIPLIER;
	}

	@Override
	public void update(int time) {
	}

	@Override
	public void draw(Font font, int time) {
		progressBar.draw(time, this.time);
	}

	@Override
	public void registerObjectDead(GameObject gameObject) {
	}

	@Override
	public int[] getPickupTypeTab() {
		// No pickup types for this stage, so callers get null here.
		return null;
	}

	public ColorFormatedText getTitle() {
		return title;
	}

	public ColorFormatedText getText() {
		return text;
	}
}
