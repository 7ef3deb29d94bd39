/*
 * Holds one visual theme: a background image and up to 20 platform combos. Setup calls addCombo,
 * then setOffset or setScript on the combo just added. At run time add picks a random combo and
 * places it, getNextY gives the next height, and draw paints the background, tiled and tinted when
 * it scrolls.
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

public class StageLooks {
	
	/**
	 * More than 20 addCombo calls run off the combos array.
	 */
	private static final int MAX_NUM_COMBOS = 20;
	
	private Engine engine;
	
	private Image2D backgroundFadeImage;
	
	private Image2D backgroundImage;
	private PlatformCombo[] combos;
	private int comboIndex;
	private int lastComboNumber;
	private GameObject platformInit;
	private Script script;
	boolean intro;
	private float red;
	private float green;
	private float blue;
	
	private boolean scrollingBkg;
	
	V2 pos;
	
	public StageLooks(Image2D backgroundImage, Image2D backgroundFadeImage, Engine engine, boolean scrollingBkg) {
		
		combos = new PlatformCombo[MAX_NUM_COMBOS];
		comboIndex = 0;
		// One platform template and one default Script, shared by every combo placement from this
		// set.
		platformInit = new GameObject();
		script = new Script();
		pos = new V2();
		
		this.scrollingBkg = scrollingBkg;
		this.backgroundImage = backgroundImage;
		this.engine = engine;
		this.backgroundFadeImage = backgroundFadeImage;
		platformInit.setProperties(engine.getGameObjectPropertiesCollection().get("platforms.g2d"));
		platformInit.autoClipPadding = 320;
		
	}
	
	public void setAsIntroStage() {
		intro = true;
	}
	
	public void init() {
		// With a random value from 0 to 1, scaling by 0.7 and adding 0.3 puts each channel between
		// 0.3 and 1.0; only the scrolling background uses the tint.
		red = (float)(StaticHolder.Math.random() * 0.7f) + 0.3f;
		green = (float)(StaticHolder.Math.random() * 0.7f) + 0.3f;
		blue = (float)(StaticHolder.Math.random() * 0.7f) + 0.3f;

	}
	
	public void addCombo(int platform0, int platform1, int platform2, int pickupAndEnemyPosition) {
		combos[comboIndex++] = new PlatformCombo(platform0, platform1, platform2, pickupAndEnemyPosition);
	}
	
	public void setOffset(float offset0, float offset1, float offset2) {
		// Works on the last added combo, so a call before any addCombo reads index -1.
		combos[comboIndex - 1].setYOffset(0, offset0);
		combos[comboIndex - 1].setYOffset(1, offset1);
		combos[comboIndex - 1].setYOffset(2, offset2);
	}
	
	public void setScript(int index, Script script) {
		combos[comboIndex - 1].setScriptFor(index, script);
	}
	
	public int add(int x, int y, PlatformSpecial special, boolean removable) {
		// Get a random number to select a combo; intro stages never pick the last combo
		int comboNumber = (int)(StaticHolder.Math.random() * comboIndex);
		
		if (intro) {
			comboNumber = (int)(StaticHolder.Math.random() * (comboIndex - 1));
		}
		
		// Kept for addFirstInLastComboOnly; the overload taking a combo number leaves it alone.
		lastComboNumber = comboNumber;
		
		return add(comboNumber, x, y, special, removable);
	}
	
	public void draw(V2 backgroundPosition) {
		
		if (scrollingBkg) {
			pos.init(backgroundPosition);
			// Half-speed parallax: x 1000 gives 1000 % 800 = 200, halved to 100, so tiles sit at
			// -100, 300 and 700 in rows at y 0 and 240.
			pos.x = pos.x % 800;
			pos.x = pos.x / 2;
			

			// Background
			
			backgroundImage.draw(-pos.x, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			backgroundImage.draw(-pos.x + 400, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			backgroundImage.draw(-pos.x + 800, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			
			backgroundImage.draw(-pos.x, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			backgroundImage.draw(-pos.x + 400, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			backgroundImage.draw(-pos.x + 800, 240, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, red, green, blue, false);
			
			
			// Drawn after both rows so the fade lies over the tiles.
			backgroundFadeImage.draw(0, 0, -backgroundFadeImage.getWidth() / 2, -backgroundFadeImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.01f, 1f, 1f, 1f, false);
			
		} else {
			backgroundImage.draw(0, 0, -backgroundImage.getWidth() / 2, -backgroundImage.getHeight() / 2, 0, 1, 1, 1, 1, 1, 0.0f, 1f, 1f, 1f, false);
		}
	}
	
	public int add(int comboNumber, int x, int y, PlatformSpecial special, boolean removable) {
		combos[comboNumber].add(x, y, engine, platformInit, script, special, removable);
		// Returns y unchanged, so callers chain heights from the requested y and not from any
		// combo offset.
		return y;
	}
	
	public void addFirstInLastComboOnly(int x, int y) {
		combos[lastComboNumber].addFirst(x, y, engine, platformInit, script);
	}
	
	/**
	 * From 400 the four outcomes are 320, 400, 480 and 560; Platforms clamps them to 160..420.
	 */
	public int getNextY(float lastPosY) {
		// Calculate next Y value: intro keeps the height, otherwise step of -80, 0, +80 or +160
		return intro ? (int)lastPosY : (int)lastPosY - 80 + (int)((float)StaticHolder.Math.random() * 4) * 80;
	}

}
