/*
 * Implements a clickable window button whose label is either fixed text or, when it contains ${,
 * text fetched from the engine callback on reset. draw places the background and label, either
 * centred on the given point or offset by the stored position, and records the drawn top-left
 * corner. checkForInputAction then hit-tests touches against that corner and the size, and
 * forwards presses to the listener. reset must run before draw, and setFocusColor must run before
 * the button is focused and updated.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.V2;

/**
 * Manages buttons in the windows, be it simple images or text.
 */
public class WindowButton implements WindowComponent {

	public Font font;
	public String labelName;
	public ColoredCharacterIntArray label;

	public String action;
	public String parameter;

	private V2 position;
	private V2 size;

	private V2 textPosition;
	private V2 textSize;

	public WindowBackground background;

	private boolean inputFocused;
	private boolean visible;

	private WindowActionListener listener;
	private boolean centeredX;
	private boolean centeredY;
	/**
	 * Top-left corner from the latest draw, used by isTouchOnText; both are 0 until the button has
	 * been drawn.
	 */
	private int touchTextX0;
	private int touchTextY0;
	public boolean isBackButton;
	public String groupName;
	private boolean textFromCallback;
	/**
	 * Null until reset runs; draw passes it to the font.
	 */
	private ColoredCharacterIntArray finalText;
	private Flash focusColor;

	public WindowButton(String label, 
						WindowActionListener listener, 
						Font font,
						String action,
						String parameter) {
		this.visible = true;
		this.inputFocused = false;
		this.position = new V2();
		this.size = new V2();
		this.textPosition = new V2();
		this.textSize = new V2();
		this.listener = listener;
		this.font = font;
		this.labelName = label;
		this.label = new ColoredCharacterIntArray(label.length());
		this.label.add(label, Font.WHITE);
		// Both the button size and the text size start at the label's font size; setSize later
		// enlarges only the button.
		size.x = font.getWidth(label);
		size.y = font.getHeight(label);
		textSize.x = size.x;
		textSize.y = size.y;
		
		this.action = action;
		this.parameter = parameter;
		
		isBackButton = false;
		// Only these three spellings mark a back button.
		if ("BACK".equals(label) || "back".equals(label) || "Back".equals(label)) {
			isBackButton = true;
		}
		
		textFromCallback = StaticHolder.StringFunctions.contains(label, "${");
	}

	@Override
	public void update() {
		if (visible) {
			if (inputFocused) {
				focusColor.update();
			}
		}
	}

	@Override
	public void draw(int x, int y, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if (visible) {
			int xx = x;
			int yy = y;
			int txx = x;
			int tyy = y;

			if (centeredX) {
				// When centred, x is the button's centre and the stored position is ignored.
				xx -= (int) (size.x / 2.0f);
				txx -= (int) (textSize.x / 2.0f);
			}
			else {
				xx += (int) position.x;
				txx += (int) textPosition.x;
			}

			if (centeredY) {
				yy -= (int) (size.y / 2.0f);
				tyy -= (int) (textSize.y / 2.0f);
			}
			else {
				yy += (int) position.y;
				tyy += (int) textPosition.y;
			}

			if (background != null) {
				background.draw(xx, yy, (int) size.x, (int) size.y, alpha);	
			}
			
			if (inputFocused) {
				font.drawText(txx, tyy, finalText, 3, focusColor.getColor(), alpha);
			}
			else {
				font.drawText(txx, tyy, finalText, 1, Font.BLACK, alpha);
			}
			touchTextX0 = xx;
			touchTextY0 = yy;
		}
	}

	@Override
	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
		
		textPosition.x = x;
		textPosition.y = y;
	}

	@Override
	public void setBackground(WindowBackground background) {
		this.background = background;
	}

	@Override
	public void setSize(int w, int h) {
		// Pads the button evenly around its label: a label 40 wide and w = 60 give paddingX 10, so
		// the text keeps the old position and the button starts 10 pixels left of it. Call it
		// after setPosition, since it reads and shifts position.
		int paddingX = (w - (int) size.x) / 2;
		int paddingY = (h - (int) size.y) / 2;
		
		textPosition.x = position.x;
		textPosition.y = position.y;
		
		position.x -= paddingX;
		position.y -= paddingY;
		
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
		// True means the button consumed the input; hidden, unfocused or untouched buttons report
		// false.
		boolean result = true;
		
		if (!visible) {
			result = false;
		}
		else {
			int firstButton = input.getFirstPressedUnrepeatButton();
			int secondButton = secondaryInput.getFirstPressedUnrepeatButton();
			// A touch on the button is reported as OK.
			if (input.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
				if (isTouchOnText(input.getLastTouch())) {
					listener.gotPressed(this, WindowInputHelper.OK, 0);
					// Clears the touch so it is not handled again.
					input.setButtonUnrepeat(WindowInputHelper.SCREEN_TOUCH, false);
				}
				else {
					result = false;
				}
			}
			else if (!inputFocused) {
				result = false;
			}
			else if (firstButton != -1) {
				listener.gotPressed(this, firstButton, 0);
			}
			else if (secondButton != -1) {
				listener.gotPressed(this, secondButton, 1);
			}
			else {
				result = false;
			}
		}
		
		return result;
	}

	/**
	 * Checks if the given touch position is on the text or button image.
	 * Not just the text...
	 * 
	 * @param touchPos position of touch
	 * @return true if on button
	 */
	private boolean isTouchOnText(V2 touchPos) {
		return touchPos.x >= touchTextX0 &&
			   touchPos.x < touchTextX0 + size.x &&
			   touchPos.y >= touchTextY0 &&
			   touchPos.y < touchTextY0 + size.y;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;		
	}

	@Override
	public void setFocus(boolean focus) {
		inputFocused = focus;
		// The listener is notified both on gaining and on losing focus.
		listener.gotFocused(this);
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
		if (textFromCallback) {
			finalText = engineCallback.getText(labelName);
			// Callback text replaces the size, so a size set earlier by setSize is overwritten
			// with the text's width and the font's height for an empty string.
			size.x = font.getWidth(finalText.getCharacterIntArray());
			size.y = font.getHeight("");
		}
		else {
			finalText = label;
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
	
	public void setFocusColor(Flash color) {
		this.focusColor = color;
	}
}
