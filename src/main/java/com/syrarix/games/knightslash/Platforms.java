/*
 * Spawns the level's platforms in groups ahead of the scrolling view. The constructor fills
 * StageLooks sets with fixed platform combos. init lays two opening groups at x -80 and 400. After
 * that, update adds one group 880 ahead each time the background x reaches a new multiple of 480.
 * A regular group takes its height from the previous one, clamped to 160..420, and gets a random
 * special from the current Stage.
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;
import com.syrarix.games.knightslash.stages.Stage;

public class Platforms {
	
	public static final int OUTSIDE = 0;
	public static final int CASTLE = 1;
	
	private StageLooks stageStartAndClearLooks;
	private StageLooks stoneAndOutsideStage;
	private StageLooks castleStage;
	
	private StageLooks currentStageLooks;
	private StageLooks stageLooks[];
	private Script platformScriptUp;
	private Script platformScriptDown;
	private PlatformSpecial random;
	private float lastPosY;
	/**
	 * Number of coming spawns that use the flat stage-clear combo at height 400; setStageClear
	 * sets it to 2.
	 */
	private int stageClear;
	private float lastX;
	
	PlatformSpecial randomPlatformSpecialTab[];

	private PlatformSpecial emptySpecial;
	
	public Platforms(Engine engine, PlatformSpecial emptySpecial) {
		
		stageLooks = new StageLooks[10];
		
		platformScriptUp = engine.getScriptCollection().get("platform_up.txt");
		platformScriptDown = engine.getScriptCollection().get("platform_down.txt");
		
		this.emptySpecial = emptySpecial;
		
		Image2D bkgFade = engine.imageCollection.getImage("bkg_fade.png");
		stageStartAndClearLooks = new StageLooks(engine.imageCollection.getImage("bkg_castle_half.png"), bkgFade, engine, true);
		stageStartAndClearLooks.addCombo(3, 4, 6, 0);
		stageStartAndClearLooks.addCombo(3, 6, 4, 0);
		
		stoneAndOutsideStage = new StageLooks(engine.imageCollection.getImage("bkg.png"), bkgFade, engine, false);
		
		stoneAndOutsideStage.addCombo(0, 5, 1, 1);
		stoneAndOutsideStage.addCombo(0, 5, 8, 2);
		stoneAndOutsideStage.addCombo(1, 5, 0, 2);
		// setOffset and setScript act on the combo added last, so each call must follow its
		// addCombo; here it shifts (1, 5, 0, 2).
		stoneAndOutsideStage.setOffset(0, 40, 40);
		stoneAndOutsideStage.addCombo(5, 1, 5, 2);
		stoneAndOutsideStage.addCombo(5, 7, 1, 1);
		stoneAndOutsideStage.addCombo(7, 7, 7, 1);
		stoneAndOutsideStage.addCombo(7, 7, 7, 1);

		stoneAndOutsideStage.setOffset(0, -40, 0);
		stoneAndOutsideStage.addCombo(7, 7, 7, 1);
		
		stoneAndOutsideStage.setOffset(0, -40, -40);
		stoneAndOutsideStage.addCombo(5, 8, 1, 2);
		stoneAndOutsideStage.addCombo(5, 10, 11, 2);
		
		// Random picks skip this set's last combo, (5, 10, 11, 2) at index 9, which only init
		// places, and heights stay level.
		stoneAndOutsideStage.setAsIntroStage();
		
		castleStage = new StageLooks(engine.imageCollection.getImage("bkg_castle_half.png"), bkgFade, engine, true);
		
		castleStage.addCombo(2, 4, 3, 1);
		castleStage.addCombo(3, 4, 2, 2);
		
		castleStage.addCombo(2, 4, 2, 1);
		castleStage.addCombo(3, 4, 2, 2);
		
		castleStage.setOffset(0, 40, 0);

		castleStage.addCombo(4, 2, 4, 2);
		
		castleStage.setOffset(0, 20, 40);
		castleStage.addCombo(7, 7, 7, 2);
		castleStage.addCombo(7, 7, 7, 1);
		
		castleStage.setOffset(0, -40, -40);
		castleStage.addCombo(7, 9, 7, 0);
		
		// This goes to combo (7, 9, 7, 0); the three calls after the next addCombo all target (9,
		// 9, 9, 1).
		castleStage.setScript(1, platformScriptUp);
		castleStage.addCombo(9, 9, 9, 1);	

		castleStage.setScript(0, platformScriptDown);
		castleStage.setScript(1, platformScriptUp);
		castleStage.setScript(2, platformScriptDown);
		
		stageLooks[0] = stoneAndOutsideStage;
		stageLooks[1] = castleStage;
		
		setCurrentStageLooks(0);
	}
	
	public void setCurrentStageLooks(int currentStage) {
		currentStageLooks = stageLooks[currentStage];
		currentStageLooks.init();
	}
	
	public void setCurrentStage(Stage currentStage) {
		randomPlatformSpecialTab = currentStage.getPlatformSpecialTab();
	}
	
	public void update(V2 backgroundPosition) {
	
		// Fires only when x lands exactly on a multiple of 480; at x 960 a group goes to 960 + 880
		// = 1840.
		if (backgroundPosition.x % 480 == 0 && lastX != backgroundPosition.x) {
			lastX = backgroundPosition.x;

			if (stageClear > 0) {
				stageClear--;
				stageStartAndClearLooks.add(0, ((int)backgroundPosition.x + 800) + 80, 400, emptySpecial, false);
			} else {
				int posy = currentStageLooks.getNextY(lastPosY);
				
				// From 400, a +80 or +160 step gives 480 or 560, and both are cut to 420.
				if (posy > 420) {
					posy = 420;
				}
				if (posy < 160) {
					posy = 160;
				}
				
				int rnd = (int)(StaticHolder.Math.random() * randomPlatformSpecialTab.length); 
				random = randomPlatformSpecialTab[rnd];
				// add returns the requested y, so the next height chains from this one.
				lastPosY = currentStageLooks.add(((int)backgroundPosition.x + 800) + 80, posy, random, true);
			}
		}
	}
	
	public void draw(V2 backgroundPosition) {
		currentStageLooks.draw(backgroundPosition);
	}

	public void init(int currentStageLooks, Stage currentStage) {
		// Reset to -1 so an update at x 0 still spawns at 880, which is 480 past the second
		// opening group.
		lastX = -1;
		setCurrentStageLooks(currentStageLooks);
		setCurrentStage(currentStage);
		// The parameter shadows the field, which is reached through this; index 0 puts the intro
		// set's last combo at 400.
		if (currentStageLooks == 0) {
			int x = -80;
			this.currentStageLooks.add(0, x, 400, emptySpecial, false);
			x += 480;
			this.currentStageLooks.add(9, x, 400, emptySpecial, false);
			
		} else {
			int x = -80;
			stageStartAndClearLooks.add(1, x, 400, emptySpecial, false);
			x += 480;
			this.currentStageLooks.add(0, x, 400, emptySpecial, false);
		}

		lastPosY = 400;
		stageClear = 0;

	}

	public int setStageClear(V2 backgroundPosition) {
		stageClear = 2;
		// Distance to the next multiple of 480: at x 1000, 1000 % 480 = 40 gives 440, and exactly
		// on a boundary gives 480.
		return 480 - (int)(backgroundPosition.x % 480);
	}

}
