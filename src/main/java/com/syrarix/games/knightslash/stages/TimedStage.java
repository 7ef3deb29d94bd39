/*
 * A stage that completes when the running time reaches a target picked at random in init. Each
 * draw passes the current time and that target to the shared progress bar. It places no icon and
 * does not react to deaths.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class TimedStage implements Stage {

	/**
	 * Scale for the target time: the random base of 4..8 is multiplied by this value.
	 */
	public static final int MULTIPLIER = 300;
	
	private CharacterIntArray lengthCia = new CharacterIntArray(10);
	private PlatformSpecial[] randomPlatformSpecialTab = new PlatformSpecial[10];
	private ProgressBar progressBar;
	
	private int time;
	
	ColorFormatedText title;
	ColorFormatedText text;
	
	
	public TimedStage(EnemyAndItemsCollection enemyCollection, ProgressBar progressBar) {
		

		title = new ColorFormatedText("Chamber");
		text = new ColorFormatedText("Get to the door!");
		
		// Ten-slot table: chest takes three slots, and bat, spider and ladyBug two each, with one
		// frog.
		randomPlatformSpecialTab[0] = enemyCollection.bat;
		randomPlatformSpecialTab[1] = enemyCollection.bat;
		randomPlatformSpecialTab[2] = enemyCollection.chest;
		randomPlatformSpecialTab[3] = enemyCollection.chest;
		randomPlatformSpecialTab[4] = enemyCollection.chest;
		randomPlatformSpecialTab[5] = enemyCollection.spider;
		randomPlatformSpecialTab[6] = enemyCollection.frog;
		randomPlatformSpecialTab[7] = enemyCollection.ladyBug;
		randomPlatformSpecialTab[8] = enemyCollection.ladyBug;
		randomPlatformSpecialTab[9] = enemyCollection.spider;

		
		this.progressBar = progressBar;
	}
	
	
	@Override 
	public void setIcon(Engine engine, float x, float y, BoardTile tile) {}
	
	@Override 
	public PlatformSpecial[] getPlatformSpecialTab() {
		return randomPlatformSpecialTab;
	}
	
	@Override 
	public boolean isStageComplete(int time) {
		// Completion needs exact equality, so the stage is complete only on the tick where time
		// equals the target and not on later ones.
		return time == this.time;
	}
	
	@Override 
	public void init() {
		// random() * 5 truncates to 0..4, and adding 4 gives 4..8, so the target is 1200..2400 in
		// steps of 300. For example, 0.7 gives 3, then 7, then 2100.
		time = ((int)(StaticHolder.Math.random() * 5) + 4) * MULTIPLIER; 
	}
	
	
	@Override
	public void update(int time) {}
	
	
	@Override
	public void draw(Font font, int time) {
		// The progress bar receives the elapsed time and the target, so the bar's fill follows
		// their ratio.
		progressBar.draw(time, this.time);
	}


	@Override
	public void registerObjectDead(GameObject gameObject) {}
	
	
	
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
		return text;
	}
	
	
	
}
