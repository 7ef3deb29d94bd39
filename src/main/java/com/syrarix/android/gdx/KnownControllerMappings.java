/*
 * Polls a libGDX Controller once per call and copies its state into the boolean fields of one
 * InputAdapterImpl, chosen by player index, using one of three button layouts selected by an int
 * mapping code. checkButtons picks the layout and calls a *X method for each logical button. That
 * method reads the raw button and ORs in d-pad hat directions or stick and trigger axes past a
 * threshold. The matching processKeys* method then writes the result into the adapter field. Every
 * mapped field is rewritten on each call, so releases clear themselves as long as the caller polls
 * every frame.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;

public class KnownControllerMappings {
	/**
	 * Name of the controller that last had a button down during a debug scan; stays "none" until
	 * one is seen.
	 */
	public String lastController = "none";
	/**
	 * Index of the last pressed button found by the debug scan, -1 until any press is seen; it is
	 * never reset on release.
	 */
	public int lastButton = -1;
	/**
	 * Value and index of the last axis the debug scan found outside the ±0.1 dead zone; neither is
	 * reset when the stick returns to rest.
	 */
	public float lastAxisValue;
	public int lastAxis;
	/**
	 * Name of the last non-centre direction of hat 0, left unchanged while the hat is centred.
	 */
	public String lastPovDir;
	private boolean debugPrinting;
	/**
	 * One adapter per player, stored by reference; checkButtons indexes it by player, so a player
	 * at or beyond its length throws ArrayIndexOutOfBoundsException.
	 */
	InputAdapterImpl [] inputAdapters;
	
	//USB gamepad constants
	private static final int USB_GAMEPAD_DOWN = 921;
	private static final int USB_GAMEPAD_LEFT = 922;
	private static final int USB_GAMEPAD_RIGHT = 923;
	private static final int USB_GAMEPAD_UP = 920;
	private static final int USB_GAMEPAD_AXIS_Y = 0;
	private static final int USB_GAMEPAD_AXIS_X = 1;
	private static final int USB_GAMEPAD_BUTTON_A = 1;
	private static final int USB_GAMEPAD_BUTTON_B = 2;
	private static final int USB_GAMEPAD_BUTTON_START = 9;
	private static final int USB_GAMEPAD_BUTTON_SELECT = 8;
	
	//XBOX constants
	private static final int XBOX_STICK_LEFT_X = 1;
	private static final int XBOX_STICK_LEFT_Y = 0;
	private static final int XBOX_DPAD_DOWN = 921;
	private static final int XBOX_DPAD_LEFT = 922;
	private static final int XBOX_DPAD_RIGHT = 923;
	private static final int XBOX_DPAD_UP = 920;
	private static final int XBOX_BUTTON_A = 0;
	private static final int XBOX_BUTTON_B = 1;
	private static final int XBOX_BUTTON_X = 2;
	private static final int XBOX_BUTTON_Y = 3;
	private static final int XBOX_BUTTON_LB = 4;
	private static final int XBOX_BUTTON_RB = 5;
	private static final int XBOX_BUTTON_START = 7;
	private static final int XBOX_BUTTON_BACK = 6;
	private static final int XBOX_LEFT_TRIGGER = 924;
	private static final int XBOX_RIGHT_TRIGGER = 925;
	private static final int XBOX_ON_OUYA_AXIS_LEFT_Y = 7;
	private static final int XBOX_ON_OUYA_AXIS_LEFT_X = 6;
	private static final int XBOX_LEFT_TRIGGER_AXIS = 4;
	private static final int XBOX_RIGHT_TRIGGER_AXIS = 4;
	
	/**
	 * Mapping codes accepted by checkButtons; any other value updates no adapter, and only the
	 * debug scan runs.
	 */
	public static final int OUYA_MAPPING = 0;
	public static final int XBOX_MAPPING = 1;
	public static final int USB_GAMEPAD_MAPPING = 2;
	
	public KnownControllerMappings(InputAdapterImpl [] inputAdapters, boolean debugPrinting) {
		this.inputAdapters = inputAdapters;
		this.debugPrinting = debugPrinting;
	}

	/**
	 * Reads one controller and writes its state into inputAdapters[player] using the layout named
	 * by controllerMap; the debug scan runs first and does not affect which fields are set.
	 */
	public void checkButtons(Controller controller, int controllerMap, int player) {
		boolean action;
		if (debugPrinting) {
			// Debug only: probes indices 0 to 1022 as both buttons and axes, so when several are
			// active in one poll the highest index wins.
			for (int i = 0; i < 1023; i++) {
				action = controller.getButton(i);
				if (action) {
					lastButton = i;
					lastController = controller.getName();
				}
				float v = controller.getAxis(i);
				// Ignores axis noise within ±0.1, e.g. a reading of 0.05 is skipped while -0.4
				// records axis i.
				if (v >= 0.1f || v <= -0.1f) {
					lastAxisValue = controller.getAxis(i);
					lastAxis = i;

				}
			}
			// getPov(0) is read a second time for the name, so the recorded direction comes from
			// that second read.
			if (controller.getPov(0) != PovDirection.center) {
				lastPovDir = controller.getPov(0).name();
			}
		}
			
		// Each logical button writes a different adapter field, so the order of these calls does
		// not change the result.
		if (controllerMap == OUYA_MAPPING) {
				processKeysOuyaX(Ouya.BUTTON_DPAD_LEFT, controller, player);
				processKeysOuyaX(Ouya.BUTTON_DPAD_RIGHT, controller, player);
				processKeysOuyaX(Ouya.BUTTON_DPAD_UP, controller, player);
				processKeysOuyaX(Ouya.BUTTON_DPAD_DOWN, controller, player);
				processKeysOuyaX(Ouya.BUTTON_O, controller, player);
				processKeysOuyaX(Ouya.BUTTON_U, controller, player);
				processKeysOuyaX(Ouya.BUTTON_Y, controller, player);
				processKeysOuyaX(Ouya.BUTTON_A, controller, player);
				processKeysOuyaX(Ouya.BUTTON_L2, controller, player);
				processKeysOuyaX(Ouya.BUTTON_R2, controller, player);
				processKeysOuyaX(Ouya.BUTTON_L1, controller, player);
				processKeysOuyaX(Ouya.BUTTON_R1, controller, player);
		}else if (controllerMap == XBOX_MAPPING) {
			processKeysXboxX(XBOX_BUTTON_START, controller, player);
			processKeysXboxX(XBOX_DPAD_UP, controller, player);
			processKeysXboxX(XBOX_DPAD_DOWN, controller, player);
			processKeysXboxX(XBOX_DPAD_LEFT, controller, player);
			processKeysXboxX(XBOX_DPAD_RIGHT, controller, player);
			processKeysXboxX(XBOX_BUTTON_A, controller, player);
			processKeysXboxX(XBOX_BUTTON_B, controller, player);
			processKeysXboxX(XBOX_BUTTON_X, controller, player);
			processKeysXboxX(XBOX_BUTTON_Y, controller, player);
			processKeysXboxX(XBOX_BUTTON_LB, controller, player);
			processKeysXboxX(XBOX_BUTTON_RB, controller, player);
			processKeysXboxX(XBOX_LEFT_TRIGGER, controller, player);
			processKeysXboxX(XBOX_RIGHT_TRIGGER, controller, player);
	}else if (controllerMap == USB_GAMEPAD_MAPPING) {
		processKeysUSBGamepadX(USB_GAMEPAD_BUTTON_START, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_BUTTON_SELECT, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_BUTTON_A, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_BUTTON_B, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_UP, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_DOWN, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_LEFT, controller, player);
		processKeysUSBGamepadX(USB_GAMEPAD_RIGHT, controller, player);
	}
		
	}
	
	/**
	 * Combines the raw button with a stick axis: a direction counts as pressed once the matching
	 * axis passes ±0.3, e.g. an X-axis reading of 0.5 sets right even while the d-pad button is
	 * up. Non-direction buttons pass through unchanged.
	 */
	private void processKeysUSBGamepadX(int button, Controller controller, int player) {
		boolean action;

		action = controller.getButton(button);
		
		if (button == USB_GAMEPAD_UP) {
			action |= (controller.getAxis(USB_GAMEPAD_AXIS_Y) < -0.3f);
		}
		if (button == USB_GAMEPAD_DOWN) {
			action |= (controller.getAxis(USB_GAMEPAD_AXIS_Y) > 0.3f);
		}
		if (button == USB_GAMEPAD_LEFT) {
			action |= (controller.getAxis(USB_GAMEPAD_AXIS_X) < -0.3f);
		}
		if (button == USB_GAMEPAD_RIGHT) {
			action |= (controller.getAxis(USB_GAMEPAD_AXIS_X) > 0.3f);
		}
		// Called even when action is false, which is how a released button is written back as
		// false.
		processKeysUSBGamepad(button, action, player);
	}

	/**
	 * Stores action in the adapter field matching keyCode; an unmapped code returns false and
	 * changes nothing, and processKeysUSBGamepadX ignores the result.
	 */
	private boolean processKeysUSBGamepad(int keyCode, boolean action,
			int player) {
		boolean handled = true;
		
		if (keyCode == USB_GAMEPAD_BUTTON_START) {
			inputAdapters[player].startButton = action;
		}else if(keyCode == USB_GAMEPAD_BUTTON_SELECT) {
			inputAdapters[player].backButton = action;
		}else if(keyCode == USB_GAMEPAD_BUTTON_A) {
			inputAdapters[player].fireButton1 = action;
		}else if (keyCode == USB_GAMEPAD_BUTTON_B) {
			inputAdapters[player].fireButton2 = action;
		}else if (keyCode == USB_GAMEPAD_UP) {
			inputAdapters[player].upButton = action;
		}else if (keyCode == USB_GAMEPAD_DOWN) {
			inputAdapters[player].downButton = action;
		}else if (keyCode == USB_GAMEPAD_LEFT) {
			inputAdapters[player].leftButton = action;
		}else if (keyCode == USB_GAMEPAD_RIGHT) {
			inputAdapters[player].rightButton = action;
		} else {
			handled = false;
		}
		return handled;
	}
	
	/**
	 * Like the USB variant but also accepts hat 0: each direction counts the three hat states that
	 * contain it, so a diagonal such as northEast sets both up and right. Triggers use a 0.1
	 * threshold, the left on a positive reading of its trigger axis and the right on a negative
	 * reading of its own.
	 */
	private void processKeysXboxX(int button, Controller controller, int player) {
		boolean action;

		action = controller.getButton(button);
		
		if (button == XBOX_DPAD_UP) {
			// == binds tighter than |, so each line ORs in one hat comparison; getPov(0) is read
			// again for every comparison.
			action = action | controller.getPov(0) == PovDirection.north;
			action = action | controller.getPov(0) == PovDirection.northEast;
			action = action | controller.getPov(0) == PovDirection.northWest;
			action = action | (controller.getAxis(XBOX_STICK_LEFT_Y) < -0.3f);
		}
		if (button == XBOX_DPAD_DOWN) {
			action = action | controller.getPov(0) == PovDirection.south;
			action = action | controller.getPov(0) == PovDirection.southEast;
			action = action | controller.getPov(0) == PovDirection.southWest;
			action = action | (controller.getAxis(XBOX_STICK_LEFT_Y) > 0.3f);
		}
		if (button == XBOX_DPAD_LEFT) {
			action = action | controller.getPov(0) == PovDirection.west;
			action = action | controller.getPov(0) == PovDirection.southWest;
			action = action | controller.getPov(0) == PovDirection.northWest;
			action = action | (controller.getAxis(XBOX_STICK_LEFT_X) < -0.3f);
		}
		if (button == XBOX_DPAD_RIGHT) {
			action = action | controller.getPov(0) == PovDirection.east;
			action = action | controller.getPov(0) == PovDirection.northEast;
			action = action | controller.getPov(0) == PovDirection.southEast;
			action = action | (controller.getAxis(XBOX_STICK_LEFT_X) > 0.3f);
		}
		if (button == XBOX_LEFT_TRIGGER) {
			action = action | (controller.getAxis(XBOX_LEFT_TRIGGER_AXIS) > 0.1);
		}
		if (button == XBOX_RIGHT_TRIGGER) {
			action = action | (controller.getAxis(XBOX_RIGHT_TRIGGER_AXIS) < -0.1);
		}
		processKeysXbox(button, action, player);
	}
	
	/**
	 * Maps Xbox codes onto adapter fields: A, B, X and Y go to fire buttons 1 to 4, LB and RB to 5
	 * and 6, the triggers to 7 and 8, and start to startButton; any other code returns false.
	 */
	private boolean processKeysXbox(int keyCode, boolean action,
			int player) {
		boolean handled = true;
		
		if (keyCode == XBOX_DPAD_LEFT) {
			inputAdapters[player].leftButton = action;
		}else if (keyCode == XBOX_DPAD_RIGHT) {
			inputAdapters[player].rightButton = action;
		}else if (keyCode == XBOX_DPAD_UP) {
			inputAdapters[player].upButton = action;
		}else if (keyCode == XBOX_DPAD_DOWN) {
			inputAdapters[player].downButton = action;
		}else if (keyCode == XBOX_BUTTON_A) {
			inputAdapters[player].fireButton1 = action;
		}else if (keyCode == XBOX_BUTTON_B) {
			inputAdapters[player].fireButton2 = action;
		}else if (keyCode == XBOX_BUTTON_X) {
			inputAdapters[player].fireButton3 = action;
		}else if (keyCode == XBOX_BUTTON_Y) {
			inputAdapters[player].fireButton4 = action;
		}else if (keyCode == XBOX_BUTTON_LB) {
			inputAdapters[player].fireButton5 = action;
		}else if (keyCode == XBOX_BUTTON_RB) {
			inputAdapters[player].fireButton6 = action;
		}else if (keyCode == XBOX_LEFT_TRIGGER) {
			inputAdapters[player].fireButton7 = action;
		}else if (keyCode == XBOX_RIGHT_TRIGGER) {
			inputAdapters[player].fireButton8 = action;
		}else if (keyCode == XBOX_BUTTON_START) {
			inputAdapters[player].startButton = action;
		} else {
			handled = false;
		}
		return handled;
	}
	
	/**
	 * Directions fire from either the Ouya stick axes or the XBOX_ON_OUYA axes, both with the ±0.3
	 * threshold, e.g. an Ouya left-Y reading of -0.4 sets up. L1 and R1 also fire when their
	 * trigger axis exceeds 0.1.
	 */
	private void processKeysOuyaX(int button, Controller controller, int player) {
		boolean action;

		action = controller.getButton(button);
		
		if (button == Ouya.BUTTON_DPAD_LEFT) {
			action = action | (controller.getAxis(Ouya.AXIS_LEFT_X) < -0.3);
			action = action | (controller.getAxis(XBOX_ON_OUYA_AXIS_LEFT_X) < -0.3);
		}
		if (button == Ouya.BUTTON_DPAD_RIGHT) {
			action = action | (controller.getAxis(Ouya.AXIS_LEFT_X) > 0.3);
			action = action | (controller.getAxis(XBOX_ON_OUYA_AXIS_LEFT_X) > 0.3);
		}
		if (button == Ouya.BUTTON_DPAD_UP) {
			action = action | (controller.getAxis(Ouya.AXIS_LEFT_Y) < -0.3);
			action = action | (controller.getAxis(XBOX_ON_OUYA_AXIS_LEFT_Y) < -0.3);
		}
		if (button == Ouya.BUTTON_DPAD_DOWN) {
			action = action | (controller.getAxis(Ouya.AXIS_LEFT_Y) > 0.3);
			action = action | (controller.getAxis(XBOX_ON_OUYA_AXIS_LEFT_Y) > 0.3);
		}
		if (button == Ouya.BUTTON_L1) {
			action = action | (controller.getAxis(Ouya.AXIS_LEFT_TRIGGER) > 0.1);
		}
		if (button == Ouya.BUTTON_R1) {
			action = action | (controller.getAxis(Ouya.AXIS_RIGHT_TRIGGER) > 0.1);
		}
		// The combined state is written even when false, so a release clears the field on the next
		// poll.
		processKeysOuya(button, action, player);
	}
	
	/**
	 * Maps Ouya codes: O, A, U and Y go to fire buttons 1 to 4, L2 and R2 to 5 and 6, L1 and R1 to
	 * 7 and 8; this layout sets neither startButton nor backButton.
	 */
	private boolean processKeysOuya(int keyCode, boolean action,
			int player) {
		boolean handled = true;
		
		if (keyCode == Ouya.BUTTON_DPAD_LEFT) {
			inputAdapters[player].leftButton = action;
		}else if (keyCode == Ouya.BUTTON_DPAD_RIGHT) {
			inputAdapters[player].rightButton = action;
		}else if (keyCode == Ouya.BUTTON_DPAD_UP) {
			inputAdapters[player].upButton = action;
		}else if (keyCode == Ouya.BUTTON_DPAD_DOWN) {
			inputAdapters[player].downButton = action;
		}else if (keyCode == Ouya.BUTTON_O) {
			inputAdapters[player].fireButton1 = action;
		}else if (keyCode == Ouya.BUTTON_A) {
			inputAdapters[player].fireButton2 = action;
		}else if (keyCode == Ouya.BUTTON_U) {
			inputAdapters[player].fireButton3 = action;
		}else if (keyCode == Ouya.BUTTON_Y) {
			inputAdapters[player].fireButton4 = action;
		}else if (keyCode == Ouya.BUTTON_L2) {
			inputAdapters[player].fireButton5 = action;
		}else if (keyCode == Ouya.BUTTON_R2) {
			inputAdapters[player].fireButton6 = action;
		}else if (keyCode == Ouya.BUTTON_L1) {
			inputAdapters[player].fireButton7 = action;
		}else if (keyCode == Ouya.BUTTON_R1) {
			inputAdapters[player].fireButton8 = action;
		} else {
			handled = false;
		}
		return handled;
	}
	
}
