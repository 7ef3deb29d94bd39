/*
 * Renders a hiscore table with the buttons beneath it. Each entry takes two lines, the 1-based
 * position and tag, then stage and difficulty, with the score right-aligned on either line;
 * selected entries flash with a thicker shadow. The constructor derives the row spacing and the
 * point where the buttons begin from the config and the number of entries. addButtons stacks the
 * buttons from that point and stores them as children. draw, update, reset and checkForInputAction
 * all walk the children, so addButtons must be called before any of them.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.HiscoreList;
import com.syrarix.engine.util.V2;

/**
 * Draws a hiscore list with a headline and buttons below it.
 */
public class WindowHiscoreList implements WindowComponent {

	private Flash flashColor;
	private int y;
	private int x;
	private int ySpacing;
	private int buttonYStart;
	private int buttonSpacingY;
	private EngineColor color;
	private Font font;
	private Font headLineFont;
	private HiscoreEntry[] hiscoreList;
	private WindowHiscoreConfig config;
	private int shadowSize;
	private boolean visible;
	private CharacterIntArray score;
	private ColoredCharacterIntArray posAndTag;
	private CharacterIntArray stageAndDiff;
	private WindowComponent[] children;
	
	/** Creates a hiscore list with the given fonts.
	 * 
	 * @param headLineFont font to draw the headline
	 * @param hiscoreList filled hiscore list
	 * @param font font for the rest
	 */
	public WindowHiscoreList(WindowHiscoreConfig config, 
							 Font headLineFont, 
							 HiscoreList hiscoreList, 
							 Font font,
							 Font buttonFont) {
		
		flashColor = new Flash(1.0f, 0.5f, 0.0f);
		// Text buffers that are cleared and refilled for every row on each draw.
		score = new CharacterIntArray(10);
		posAndTag = new ColoredCharacterIntArray(30);
		stageAndDiff = new CharacterIntArray(50);
		
		this.config = config;
		this.font = font;
		this.headLineFont = headLineFont;
		this.hiscoreList = hiscoreList.getList();

		shadowSize = 1;
		flashColor.set(config.flashColor);
		int numCharactersWidth = 30;
		// Left edge of a 30-character-wide block centred on screen: screen 320 and character width
		// 8 give (320 - 240) / 2 = 40; only the children's x uses it.
		x = (config.screenSize.x - font.characterWidth * numCharactersWidth) / 2;				
		ySpacing = (int) (font.characterHeight * config.ySpacingInCharacters);

		// Buttons start below the last row: padding 20, spacing 24, 10 entries and a headline at
		// 16 give 20 + 240 + 16 = 276.
		buttonYStart = config.buttonStartYinPixelsPadding + 
					   ySpacing * hiscoreList.size() +
					   config.headlineY;
		
		score.setThousandSeparation(true);
		buttonSpacingY = buttonFont.characterHeight;
	}

	@Override
	public void draw(int x, int y, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if (visible) {
			// draw list headline
			headLineFont.drawAnchoredText(config.screenSize.x / 2, this.y + y + config.headlineY, 
										  config.headline, 
										  1,
										  Font.BLACK,
										  Font.WHITE, 
										  alpha,
										  Font.CENTERED);
			for (int i = 0; i < hiscoreList.length; i++) {
				// Any nonzero selectedProperty marks the entry as selected.
				if (hiscoreList[i].selectedProperty != 0) {
					color = flashColor.getColor();
					shadowSize = 3;
				}					
				else {
					// shadowSize is shared across rows, so it is set back to 1 for each unselected
					// entry.
					color = Font.BLACK;
					shadowSize = 1;
				}
					
				posAndTag.reset();
				stageAndDiff.reset();
				
				score.reset();
				score.add(hiscoreList[i].score);
				// The position is the 1-based rank in light blue, followed by the separator and
				// the tag.
				posAndTag.add(i + 1, Font.LIGHT_BLUE);				
				posAndTag.add(config.spaceCharacter, Font.WHITE);
				posAndTag.add(hiscoreList[i].tag, Font.WHITE);
				stageAndDiff.add(hiscoreList[i].stage);
				stageAndDiff.addSeveral(2, config.spaceCharacter);
				stageAndDiff.add(hiscoreList[i].difficulty);

				// draw position, tag
				font.drawText(6,
						 this.y + config.generalYpos + y + ySpacing * i,
						 posAndTag,
						 shadowSize,
						 color,
						 alpha);

				// draw stage and difficulty
				font.drawText(18,
							  this.y + config.generalYpos + y + font.characterHeight + ySpacing * i,
							  stageAndDiff,
							  shadowSize,
							  color,
							  Font.ORANGE,
							  alpha);

				// draw score
				font.drawAnchoredText(config.screenSize.x - 8,
									  this.y + config.generalYpos + y + (config.sameRow ? 0 : font.characterHeight) + ySpacing * i,
									  score,
									  shadowSize,
									  color,
									  Font.YELLOW,
									  alpha,
									  Font.RIGHT);
			}
			
			// Children marked centred are drawn at the screen's centre on that axis; the others
			// are drawn at the list's offset plus the given origin.
			for (int i = 0; i < children.length; i++) {
				int xx = x + this.x;
				int yy = y + this.y;
				if (children[i].isCenteredX()) {
					xx = config.screenSize.x / 2;
				}
				if (children[i].isCenteredY()) {
					yy = config.screenSize.y / 2;
				}
				children[i].draw(xx, yy, alpha, engineCallback, gameObjectManager);
			}
		}
	}

	/**
	 * The position, size, background, focus and centring setters are ignored, and the matching
	 * getters return null or false.
	 */
	@Override
	public void setPosition(int x, int y) {}

	@Override
	public void setSize(int w, int h) {}

	@Override
	public void setBackground(WindowBackground background) {}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setFocus(boolean focus) {}

	@Override
	public void update() {
		flashColor.update();
		for (int i = 0; i < children.length; i++) {
			children[i].update();
		}
	}

	@Override
	public V2 getPosition() {
		return null;
	}

	@Override
	public V2 getSize() {
		return null;
	}

	@Override
	public boolean isCenteredX() {
		return false;
	}

	@Override
	public boolean isCenteredY() {
		return false;
	}

	@Override
	public void setCenteredX(boolean c) {}

	@Override
	public void setCenteredY(boolean c) {}

	@Override
	public boolean checkForInputAction(WindowInputHelper input, WindowInputHelper secondaryInput) {
		// Returns true whenever visible, whether or not a child acted. The first child that acts
		// takes the input.
		boolean result = true;
		
		if (!visible) {
			result = false;
		}
		else {
			for (int i = 0; i < children.length; i++) {
				if (children[i].checkForInputAction(input, secondaryInput)) {
					break;
				}
			}
		}
		
		return result;
	}

	@Override
	public WindowComponent[] getChildren() {
		return children;
	}

	@Override
	public void reset(EngineCallback engineCallback) {
		for (int i = 0; i < children.length; i++) {
			children[i].reset(engineCallback);
		}
	}
	@Override
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Replaces any earlier children; button i sits at buttonYStart + buttonSpacingY * i and is
	 * centred horizontally, e.g. a start of 276 with a 16-pixel font gives 276, 292, 308.
	 */
	public void addButtons(WindowComponent[] buttons) {
		this.children = buttons;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPosition(0, buttonYStart + buttonSpacingY * i);
			buttons[i].setCenteredX(true);
		}
	}
}
