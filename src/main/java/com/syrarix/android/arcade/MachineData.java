/*
 * Holds one selectable game in the arcade menu: its thumbnail, its name label and the settings
 * needed to start it. The label width is measured once in the constructor, so each draw call can
 * center the name without laying out the text again. When selected, draw makes two frame layers
 * cross-fade with the flash value. createMainApplication builds a fresh GameMain in PC mode from
 * the stored name and size.
 */
package com.syrarix.android.arcade;

import android.os.Bundle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syrarix.android.OuyaGame;
import com.syrarix.android.gdx.FeedbackToNative;
import com.syrarix.android.gdx.GameMain;
import com.syrarix.android.gdx.InAppPurchase;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.games.GameStart;

public class MachineData {
	
	Image2D image;
	String name;
	private BitmapFont font;
	private SpriteBatch spriteBatch;
	private float nameWidth;
	private FeedbackToNative ftnApp;
	private InAppPurchase iapApp;
	private String gameName;
	private int width;
	private int height;
	private Image2D frame;
	private OuyaGame ouyaGame;
	private Bundle savedInstanceState;
	private float flash;

	public MachineData(Bundle _savedInstanceState, OuyaGame _ouyaGame, Image2D _frame, String _name, Image2D _image, BitmapFont _font, SpriteBatch _spriteBatch, FeedbackToNative _ftnApp, InAppPurchase _iapApp, String _gameName, int _width, int _height) {
		this.savedInstanceState = _savedInstanceState;
		this.ouyaGame = _ouyaGame;
		this.name = _name;
		this.image = _image;
		this.spriteBatch = _spriteBatch;
		this.font = _font;
		// Measuring the label once here avoids a text layout every frame; changing the font or
		// name later would leave this width stale.
		GlyphLayout layout = new GlyphLayout(font, _name);
		this.nameWidth = layout.width;
		this.ftnApp = _ftnApp;
		this.iapApp = _iapApp;
		this.gameName = _gameName;
		this.width = _width;
		this.height = _height;
		this.frame = _frame;
	}

	public void draw(float x, float y, float scale, float alpha, boolean isSelected, float flash) {
		image.draw(x, y, 0f, 0f, 0f, 1, 1, alpha, scale,  scale, 1,1,1, 1, false);
		// Unselected names are drawn half-transparent grey; the selected one is switched to opaque
		// white below.
		font.setColor(0.5f, 0.5f, 0.5f, 0.5f);
		if (isSelected){
			font.setColor(1, 1, 1, 1);
			// Two frame layers cross-fade with the flash value
			frame.draw(x, y, 0f, 0f, 0f, 1, 1, alpha*flash, scale,  scale,1,1,1, 1,false,true);
			// With alpha 1 and flash 0.25 the first layer draws at 0.25 and this one at 0.75, so
			// their opacities always add up to alpha.
			frame.draw(x, y, 0f, 0f, 0f, -1, -1, alpha*(1-flash), scale,  scale,1,1,0.5f, 0f, false, true);
		}
		// Centered on x and placed half the scaled image height plus 16 units above y; for an
		// image 100 high at scale 2, that is y + 116.
		font.draw(spriteBatch, name, x- nameWidth/2, y + image.getHeight() / 2 * scale + 16);
	}

	public GameMain createMainApplication() {
		// Every call returns a new instance; the Bundle and OuyaGame held here are not passed to
		// it.
		return new GameMain(gameName, GameStart.PC, "resources/"+gameName, iapApp, ftnApp, width, height, true);
	}
}
