/*
 * Counts, by properties name, how many of one beast were created and killed; subclasses turn the
 * counts into a verdict and give the headline verb and the description. Headline and text are
 * built on first request and then kept, and clear resets only the counts.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.beastiary.Beast;

/**
 * A stage mission about one beast: it counts how many of it were created and killed.
 */
public abstract class Mission {
	protected Beast beast;
	private int fulfillmentValue;
	protected int created, killed;
	private ColoredCharacterIntArray headline;
	private ColoredCharacterIntArray text;

	public Mission(Beast beast, int fulfillmentValue) {
		this.beast = beast;
		this.fulfillmentValue = fulfillmentValue;
	}

	/** The mission's headline word, e.g. "Kill". */
	protected abstract String getVerb();

	/** What the player must do, in words. */
	protected abstract String describe();

	public abstract boolean isFulfilled();

	public Image2D getMissionIcon() {
		return beast.getIcon();
	}

	public ColoredCharacterIntArray getMissionHeadline() {
		if (headline == null) {
			headline = new ColoredCharacterIntArray(getVerb() + " " + beast.getName());
		}
		return headline;
	}

	public ColoredCharacterIntArray getMissionText() {
		if (text == null) {
			// The text is the description followed by " Reward: " and the value, e.g. " Reward:
			// 100".
			String words = describe() + " Reward: " + fulfillmentValue;
			text = new ColoredCharacterIntArray(words.length());
			text.add(words, Font.WHITE);
		}
		return text;
	}

	public void missionObjectCreated(String propertiesName, MissionManager missionManager) {
		// Other properties names are ignored, so every mission can be told about every object.
		if (propertiesName.equals(beast.getGameObjectPropertyName())) {
			created++;
		}
	}

	public void missionObjectKilled(String propertiesName, MissionManager missionManager) {
		if (propertiesName.equals(beast.getGameObjectPropertyName())) {
			killed++;
		}
	}

	public int getFulfillmentValue() {
		return fulfillmentValue;
	}

	public void clear() {
		created = 0;
		killed = 0;
	}
}
