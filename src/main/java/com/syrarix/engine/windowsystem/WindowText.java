/*
 * Shows a line of text that may carry colour tags, optionally over a background, inside a window.
 * Fixed text is parsed once into coloured characters. Text containing ${ is instead fetched from
 * the engine callback on each reset, which must run before the first draw. It takes no input and
 * has no children.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;

/**
 * Normal text in the window system.
 */
public class WindowText implements WindowComponent {
	
	public ColoredCharacterIntArray text;
	/**
	 * Null until reset runs; it is what draw renders.
	 */
	private ColoredCharacterIntArray finalText;
	public boolean bold;
	private V2 size;
	private V2 position;
	public Font font;
	public int shadowOffset;
	public EngineColor color;
	public EngineColor shadowColor;
	public WindowBackground background;
	private boolean visible;
	private boolean centeredX;
	private boolean centeredY;
	private ColorCollection colors;
	public String colorAsText;
	public String shadowColorAsText;
	public String textName;
	private boolean textFromCallback;

	public WindowText(String text, 
		   	  		  Font font, 
		   	  		  boolean bold,
		   	  		  ColorCollection colors) {
		this.visible = true;
		this.textFromCallback = false;
		this.font = font;
		// Inline colour tags are parsed once here, while textName keeps the raw string as the
		// callback key.
		this.text = new ColorFormatedText(text, true).getColoredText();
		this.bold = bold;
		this.colors = colors;
		this.textName = text;
		this.position = new V2();
		this.size = new V2();
		// A ${ anywhere in the string switches the text to callback mode, overriding the false set
		// above.
		textFromCallback = StaticHolder.StringFunctions.contains(text, "${");
	}
	
	@Override
	public void update() {
	}
	
	@Override
	public void draw(int x, int y, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if (visible) {
			//draw background
			if (background != null) {
				// The background always uses the stored position, even when the text itself is
				// centred.
				background.draw((int) position.x + x, (int) position.y + y, (int) size.x, (int) size.y, alpha);				
			}
			
			int xx = x;
			int yy = y;
			
			if (centeredX) {
				// Horizontal centring uses the character count times the font's character width,
				// e.g. 10 characters at width 8 shift left by 40; vertical centring uses the set
				// height instead.
				xx -= (finalText.size() * font.characterWidth) / 2;
			}
			else {
				xx += (int) position.x;
			}
			
			if (centeredY) {
				yy -= (int) (size.y / 2.0f);
			}
			else {
				yy += (int) position.y;
			}
			
			// size.x is passed in whole characters: 160 pixels at 8 per character gives 20.
			font.drawText(xx,
		   				  yy, 
		   				  finalText,
		   				  this.shadowOffset,
		   				  (int) size.x / font.characterWidth, 
		   				  bold,
		   				  alpha,
		   				  shadowColor);
		}
	}

	@Override
	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
	}

	@Override
	public void setBackground(WindowBackground background) {
		this.background = background;
	}

	@Override
	public void setSize(int w, int h) {
		size.x = w;
		size.y = h;
	}

	@Override
	public boolean isCenteredX() {
		return centeredX;
	}

	@Override
	public boolean isCenteredY() {
		return centeredY;
	}

	@Override
	public boolean checkForInputAction(WindowInputHelper input, WindowInputHelper secondaryInput) {
		// Never consumes input.
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setFocus(boolean focus) {
	}

	@Override
	public V2 getPosition() {
		return position;
	}

	@Override
	public V2 getSize() {
		return size;
	}

	@Override
	public void setCenteredX(boolean c) {
		this.centeredX = c;
	}

	@Override
	public void setCenteredY(boolean c) {
		this.centeredY = c;	
	}

	@Override
	public WindowComponent[] getChildren() {
		return null;
	}

	@Override
	public void reset(EngineCallback engineCallback) {
		// Only the text itself is refreshed here; the size keeps whatever setSize stored.
		if (textFromCallback) {
			finalText = engineCallback.getText(textName);
		}
		else {
			finalText = text;
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
	
	public void setColorFromText(String color) {
		// Looks the color up by name and keeps the name alongside it. Characters without an inline
		// color tag take it.
		this.color = colors.get(color);
		this.colorAsText = color;
		// Builds a new array, so finalText keeps the old colours until the next reset picks up
		// text; callback-driven text is not recoloured here.
		ColoredCharacterIntArray colored = new ColoredCharacterIntArray(text.maxSize());
		for (int i = 0; i < text.size(); i++) {
			colored.addUnicodeCharacter(text.get(i), text.getColor(i) == Font.WHITE ? this.color : text.getColor(i));
		}
		text = colored;
	}
	
	public void setShadowColorFromText(String shadowColor) {
		this.shadowColor = colors.get(shadowColor);
		this.shadowColorAsText = shadowColor;
	}
	
	public void setShadowOffset(int shadowOffset) {
		this.shadowOffset = shadowOffset;
	}

}
