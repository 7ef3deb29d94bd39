/*
 * Defines a fixed-length stage that is complete when the caller's time reaches 900, with progress
 * drawn by the shared ProgressBar. It draws no tile icon, has no pickup types and ignores deaths,
 * so its only state is the limit set by init. Its spawn table mixes chests, bats, spiders, a frog
 * and a ladyBug entry.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class ShortTimedStage implements Stage {
	private static final int MULTIPLIER = 300;
	private int time;
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	/**
	 * Chests fill four of the ten slots, bats and spiders two each, and a frog and a ladyBug one
	 * each.
	 */
	private PlatformSpecial randomPlatformSpecialTab[] = new PlatformSpecial[10];
	ColorFormatedText title = new ColorFormatedText("Chamber");
	ColorFormatedText text = new ColorFormatedText("Get to the Door!");
	private ProgressBar progressBar;

	public ShortTimedStage(EnemyAndItemsCollection enemyCollection, ProgressBar progressBar) {
		this.randomPlatformSpecialTab[0] = enemyCollection.chest;
		this.randomPlatformSpecialTab[1] = enemyCollection.chest;
		this.randomPlatformSpecialTab[2] = enemyCollection.chest;
		this.randomPlatformSpecialTab[3] = enemyCollection.chest;
		this.randomPlatformSpecialTab[4] = enemyCollection.bat;
		this.randomPlatformSpecialTab[5] = enemyCollection.bat;
		this.randomPlatformSpecialTab[6] = enemyCollection.frog;
		this.randomPlatformSpecialTab[7] = enemyCollection.ladyBug;
		this.randomPlatformSpecialTab[8] = enemyCollection.spider;
		this.randomPlatformSpecialTab[9] = enemyCollection.spider;
		this.progressBar = progressBar;
	}

	@Override
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {
		// No icon for this one
	}

	@Override
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}

	@Override
	public boolean isStageComplete(int time) {
		// Uses exact equality, so completion is reported only when the caller passes 900 itself.
		return time == this.time;
	}

	@Override
	public void init() {
		// 3 * 300 = 900. In ProgressBar this gives one segment and a bar 144 wide.
		this.time = MULTIPLIER * 3;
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
		// Returns null rather than an empty array, so callers get no pickup types from this stage.
		return null;
	}

	public ColorFormatedText getTitle() {
		return title;
	}

	public ColorFormatedText getText() {
		return text;
	}
}
