/*
 * Keeps a ship index of 0 or 1, moved with left and right. draw shows the matching player type's
 * HUD ship and name in a panel over the scrolling menu background. On OK one reused result is
 * refilled with the ship, stage 0 and a reset flag of 1 before changing to the map state. init
 * puts the index back to 0 on every entry.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.NavigationArrowsHandler;
import com.syrarix.games.beaststg.Player;
import com.syrarix.games.beaststg.PlayerType;

/**
 * Choosing the blue or the red ship with left and right; OK goes to the map of stage 0, CANCEL
 * back to the title.
 */
public class ShipSelect implements State {
	/**
	 * Indexed by ship, so it needs one entry per selectable ship, in the same order as the choice
	 * made in draw.
	 */
	private static final String[] NAMES = { "Blue: spread shot", "Red: wide shot" };
	private CommonBackground commonBackground;
	private Player player;
	private Font font, font16;
	private NinePatchBackground selectBkg;
	private Image2D hudBkg;
	private NavigationArrowsHandler arrows;
	/**
	 * Room for the three entries added on OK; the same object is reused on every confirm.
	 */
	private StateResult result = new StateResult(3);
	private int ship;

	public ShipSelect(CommonBackground commonBackground, Engine engine, Player player, Font font, Font font16, NinePatchBackground selectBkg, Image2D hudBkg, NavigationArrowsHandler arrows) {
		this.commonBackground = commonBackground;
		this.player = player;
		this.font = font;
		this.font16 = font16;
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;
		this.arrows = arrows;
	}

	@Override
	public void init(Engine engine, StateResult ignored) {
		commonBackground.show();
		ship = 0;
	}

	@Override
	public void update(StateManager manager, Engine engine, WindowInputHelper[] inputs) {
		commonBackground.update(-0.5f);
		arrows.update();
		if (inputs[0].isPressedUnrepeated(WindowInputHelper.LEFT) && ship > 0) {
			ship--;
		} else if (inputs[0].isPressedUnrepeated(WindowInputHelper.RIGHT) && ship < 1) {
			ship++;
		} else if (inputs[0].isPressedUnrepeated(WindowInputHelper.OK)) {
			// Reset before adding, so entries from an earlier confirm do not stay in the reused
			// result.
			result.reset();
			result.add(BeastSTG.RESULT_SHIP, ship);
			result.add(BeastSTG.RESULT_STAGE, 0);
			result.add(BeastSTG.RESULT_RESET, 1);
			manager.change(BeastSTG.STATE_MAP, result);
		} else if (inputs[0].isPressedUnrepeated(WindowInputHelper.CANCEL)) {
			manager.change(BeastSTG.STATE_TITLE, null);
		}
	}

	@Override
	public void draw(Engine engine) {
		// Index 0 is blue and 1 red, matching NAMES.
		PlayerType type = ship == 0 ? player.playerTypeBlue : player.playerTypeRed;
		hudBkg.draw(64, 39, -hudBkg.getWidth() / 2, -hudBkg.getHeight() / 2, 0, 1, 1, 0.6f, 1, 1, 4, 1, 1, 1, false);
		font.drawAnchoredText(96, 44, "Select Ship", 1, Font.RED, Font.WHITE, 1, Font.CENTERED);
		selectBkg.draw(8, 96, 3.8f, 176, 128, 0.8f);
		type.getHudShip().draw(96, 144, 0, 0, 0, 1, 1, 1, 2, 2, 4, 1, 1, 1, false);
		font16.drawAnchoredText(96, 192, NAMES[ship], 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
		// The left arrow shows only while ship 0 is not selected and the right only while ship 1
		// is not, mirroring the bounds in update.
		arrows.draw(ship > 0, ship < 1, 152);
	}

	@Override
	public void actionFired(StateManager manager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
