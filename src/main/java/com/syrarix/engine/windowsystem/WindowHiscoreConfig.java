/*
 * Public settings for a hiscore window with their defaults; getButtons builds its back button and
 * an optional upload button and registers them in the focus groups.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2int;

/**
 * How a hiscore list looks, and the buttons under it. The defaults give two rows an entry.
 */
public class WindowHiscoreConfig {
	public String headline = "Hiscores";
	public V2int screenSize = new V2int();
	public String spaceCharacter = " ";
	public boolean showUploadButton;
	public String backButtonText = "Back";
	public String uploadButtonText = "Upload";
	public float ySpacingInCharacters = 3;
	public int generalYpos = 24;
	public int buttonStartYinPixelsPadding = 24;
	public int headlineY = 0;
	public EngineColor flashColor = new EngineColor(1f, 0.5f, 0f);
	public boolean sameRow;

	/**
	 * A back button that shows backWindowName ("" closes the windows) and, when
	 * showUploadButton, an upload button that fires uploadParameter to the game; one focus group
	 * named groupId.
	 */
	public WindowComponent[] getButtons(String groupId, WindowActionListener listener, Font font, String backWindowName, WindowsFocusGroupCollection groups, WindowCollection windows, SoundEffectCollection sounds, String uploadParameter) {
		// Back carries the SHOW_WINDOW action with backWindowName as its parameter.
		WindowButton back = new WindowButton(backButtonText, groups, font, WindowsFocusGroupCollection.SHOW_WINDOW, backWindowName);
		back.isBackButton = true;
		// With upload shown, it comes first in the array and is added to the group before back.
		WindowButton[] buttons = showUploadButton
				? new WindowButton[] { new WindowButton(uploadButtonText, groups, font, "upload", uploadParameter), back }
				: new WindowButton[] { back };
		for (WindowButton b : buttons) {
			// Both buttons get groupId as their group name before being added.
			b.groupName = groupId;
			groups.add(b);
		}
		return buttons;
	}
}
