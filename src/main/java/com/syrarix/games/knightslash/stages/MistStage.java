/*
 * Defines a stage that is won by lasting until a time limit picked at random in init, while its
 * spawn table leans heavily toward mist. init sets the limit, draw passes it and the caller's time
 * to the shared ProgressBar, and isStageComplete compares the caller's time against it. setIcon
 * marks visible board tiles with animation 10 of the shared board-piece object. It counts no
 * deaths and offers no pickup types.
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

public class MistStage implements Stage {
	private static final int MULTIPLIER = 300;
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	/**
	 * Four of the six slots hold mist, one holds a bat and one a chest.
	 */
	private PlatformSpecial randomPlatformSpecialTab[] = new PlatformSpecial[6];
	ColorFormatedText title = new ColorFormatedText("Poison Mist");
	ColorFormatedText text = new ColorFormatedText("Push the <255,0,255>Mist<255,255,255> away");
	private GameObject boardPieces;
	private Script script;
	private ProgressBar progressBar;

	public MistStage(EnemyAndItemsCollection enemyCollection, GameObject boardPieces, Script script,
			ProgressBar progressBar) {
		this.randomPlatformSpecialTab[0] = enemyCollection.mist;
		this.randomPlatformSpecialTab[1] = enemyCollection.mist;
		this.randomPlatformSpecialTab[2] = enemyCollection.mist;
		this.randomPlatformSpecialTab[3] = enemyCollection.mist;
		this.randomPlatformSpecialTab[4] = enemyCollection.bat;
		this.randomPlatformSpecialTab[5] = enemyCollection.chest;
		this.boardPieces = boardPieces;
		this.script = script;
		this.progressBar = progressBar;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {
		if (tile.isVisible()) {
			boardPieces.position.x = x;
			boardPieces.position.y = y;
			boardPieces.animationRunnerVariables.animation = 10;
			// The single shared boardPieces object is repositioned before each call. The first
			// argument is 0 for a fully opaque tile (alpha exactly 1) and 20 otherwise.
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
		// limit set by init.
		return time == this.time;
	}

	@Override
	public void init() {
		// random() * 2 truncates to 0 or 1, giving a limit of 2 * 300 = 600 or 3 * 300 = 900.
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
