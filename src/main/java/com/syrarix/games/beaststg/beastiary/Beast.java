/*
 * Keeps one bestiary entry: its name, icon, a description converted from a colour-formatted string
 * into coloured characters, and the game-object properties plus extra integer that identify which
 * enemies count as this beast. checkIfKilled and checkIfEncountered raise the kill and encounter
 * counters only when both the properties reference and the extra integer match, and the entry
 * counts as unlocked once one kill is recorded. prepareToDraw must run before update or draw. It
 * spawns a showcase enemy and rebuilds the kill-ratio text. draw then places that enemy under the
 * text panel while update keeps its speed at zero.
 */
package com.syrarix.games.beaststg.beastiary;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.windowsystem.NinePatchBackground;

public class Beast {
	private String name;
	private GameObject gameObjectToBeDrawn;
	private Image2D icon;
	private Script script;
	/**
	 * Both counters start at zero, and numKilled alone decides isUnlocked.
	 */
	private int numKilled = 0;
	private int numEncountered = 0;
	private ColoredCharacterIntArray description;
	private GameObjectProperties gameObjectProperties;
	private int animation;
	private int extraInteger;
	private ColoredCharacterIntArray killedVsEncountered;
	
	public Beast(String name, String colorFormatedDescription, GameObjectProperties beetle, Image2D icon, int animation, Script script, int extraInteger) {
		this.name = name;
		this.icon = icon;
		this.script = script;
		this.description = new ColorFormatedText(colorFormatedDescription).getColoredText();
		this.gameObjectProperties = beetle;
		this.animation = animation;
		this.extraInteger = extraInteger;
		// The 21-character buffer is created once and refilled by each prepareToDraw call.
		killedVsEncountered = new ColoredCharacterIntArray(21);
	}
	
	public boolean isUnlocked() {
		return numKilled != 0;
	}
	
	public void prepareToDraw(GameObject gameObject, GameObjectManager gameObjectManager) {
		gameObject.setProperties(gameObjectProperties);
		// The object is screen-relative and parked far left, off to the side, until draw sets its
		// real position.
		gameObject.relative.value = RelativeType.SCREEN;
		gameObject.position.x = -3000.0f;
		gameObject.animationRunnerVariables.animation = animation;
		// The reference returned by addObject is kept, and it is the instance that update and draw
		// change afterwards.
		gameObjectToBeDrawn = gameObjectManager.addObject(GameObjectManager.ENEMY, gameObject, script);
		// The ratio text is rebuilt from the current counters each time the entry is selected, so
		// it shows the counts as of that moment.
		killedVsEncountered.reset();
		killedVsEncountered.add("Kill Ratio ", Font.WHITE);
		killedVsEncountered.add(numKilled, Font.RED);
		killedVsEncountered.add("/", Font.WHITE);
		killedVsEncountered.add(numEncountered, Font.LIGHT_GRAY);
		gameObjectToBeDrawn.movement.speed = 0.0f;
	}
	
	public void update() {	
		// Repeated every frame so the spawned enemy stays where draw puts it.
		gameObjectToBeDrawn.movement.speed = 0.0f;	
	}
	
	public void draw(Font font, Font font16, int x, int y, int width, NinePatchBackground bkg) {
		// The panel starts 8 px left of x and 16 px below y, and is 16 px wider than width. For
		// example, x=16 and width=160 give a panel at x 8 that is 176 wide.
		bkg.draw(x - 8, y + 16, width + 16, 72, 0.8f);
		font16.drawAnchoredText(x, y, name, 2, Font.RED, Font.WHITE, 1.0f, Font.LEFT);
		// width/6 is passed as the wrap length. For example, width 160 gives 26.
		font.drawText(x, y + 24, description, 1, width/6, 1.0f, Font.BLACK);
		font.drawText(x, y + 84 - 12, killedVsEncountered, 1, width/6, 1.0f, Font.BLACK);
		// Centres the enemy on the panel: x=16 and width=160 give 96. It sits 212 px below y.
		gameObjectToBeDrawn.position.x = width / 2 + x;
		gameObjectToBeDrawn.position.y = y + 180 + 32;
	}
	
	public void checkIfKilled(GameObjectProperties gameObjectProperties, int extraInteger) {
		// The properties are compared by reference, not by name, and the extra integer must match
		// too, so variants that share properties can stay separate.
		if (this.gameObjectProperties == gameObjectProperties && this.extraInteger == extraInteger) {
			System.out.println("dead: " + gameObjectProperties.name + " xint: " + extraInteger);
			numKilled++;
		}
	}
	
	public void checkIfEncountered(GameObjectProperties gameObjectProperties, int extraInteger) {
		if (this.gameObjectProperties == gameObjectProperties && this.extraInteger == extraInteger) {
			numEncountered++;
		}
	}

	public boolean isNamed(String name) {
		// The argument must not be null, since equals is called on it.
		return name.equals(this.name);
	}
	
	public String getGameObjectPropertyName() {
		return gameObjectProperties.name;
	}

	public String getName() {
		return name;
	}

	public Image2D getIcon() {
		return icon;
	}
}
