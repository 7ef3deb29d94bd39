/*
 * Gathers keyboard, touch and game controller input into two per-player InputAdapterImpl objects.
 * create must run first: it builds both adapters and makes this the libGDX input processor. Keys,
 * the Android back and menu keys, and the first touch pointer feed player 0 only. Up to four
 * controllers sit in slots, each with a mapping id. A controller's first button or axis event
 * claims a free player slot, and checkButtons polls each claimed controller through
 * KnownControllerMappings. Escape raises a quit flag that the caller reads and clears.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;

public class ControllerAndInputHandling implements InputProcessor {

	private KnownControllerMappings knownControllerMappings;
	
	public ControllerAndInputHandling(String devicename, boolean debugPrinting) {
		// -1 marks a player with no controller; the default 0 would wrongly point at controller
		// slot 0.
		usedControllerIndex[0] = -1;
		usedControllerIndex[1] = -1;
		
		// Case-sensitive substring match, so only these lowercase spellings set the flag.
		if (devicename.contains("mojo") || devicename.contains("m.o.j.o")) {
			// Makes getMappingIntByName return 0 for every controller.
			runningOnMojo = true;
		}
		
		// Field initializers have already run, so the array exists, though its entries stay null
		// until create fills them; the shared reference lets KnownControllerMappings see them
		// later.
		knownControllerMappings = new KnownControllerMappings(inputAdapters, debugPrinting);
	}

	/**
	 * Index is the player number, 0 or 1.
	 */
	public InputAdapterImpl[] inputAdapters = new InputAdapterImpl[2];
	public Controller[] controllers = new Controller[4];
	/**
	 * Parallel to controllers: the mapping id from getMappingIntByName for each slot.
	 */
	private int[] controllerMap = new int[4];
	/**
	 * For each player, the index into controllers that it owns, or -1.
	 */
	private int[] usedControllerIndex = new int[2];
	
	private boolean runningOnMojo;

	/**
	 * Touch pixels are divided by these, e.g. x=384 with scaleX 2 gives 192.
	 */
	private float scaleX;
	private float scaleY;

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void addControllerSupport() {
		// Add all connected controllers and add listeners for connect/disconnect events
		int i = 0;
		// Fills slots from 0 in the order the library reports controllers.
		for (Controller currentController: Controllers.getControllers()) {
			System.out.println("Controller: " + currentController.getName());
			controllers[i] = currentController;
			controllerMap[i]= getMappingIntByName(currentController.getName());
			i++;
		}

		Controllers.addListener(new ControllerAdapter() {
			@Override
			public void connected(Controller controller) {
				// Add controller to controllers array
				for (int i=0; i < 4; i++) {
					if (controllers[i] == null) {
						controllers[i] = controller;
						controllerMap[i]= getMappingIntByName(controller.getName());
						break;
					}
				}
			}

			@Override
			public void disconnected(Controller controller) {
				System.out.println("disconnected!");

				// First: remove controller from controllers array
				for (int i=0; i < 4; i++) {
					// Matched by identity; the player owning this slot is freed too, so a new
					// controller can claim it.
					if (controllers[i] == controller) {
						controllers[i] = null;
						removePlayerControllerMap(i);
						break;
					}
				}
			}

			@Override
			public boolean buttonDown (Controller controller, int buttonIndex) {
				boolean result = true;

				// Menu sets start for both players and returns true, marking the event handled;
				// other buttons return false.
				if (buttonIndex == Ouya.BUTTON_MENU) {
					// Map "Menu" button to "Start" for all players
					inputAdapters[0].startButton = true;
					inputAdapters[1].startButton = true;
				} else {
					// All input events can create a mapping between an input and a player
					mapPlayerToController(controller);
					result = false;
				}

				return result;
			}

			@Override
			public boolean axisMoved (Controller controller, int axisIndex, float value) {
				// All input events can create a mapping between an input and a player
				mapPlayerToController(controller);

				return false;
			}

		});

	}
	
	private int getMappingIntByName(String name) {
		// Order matters: on OUYA or mojo every controller gets 0 whatever its name, and "Xbox USB
		// Gamepad" gets 2 because "USB Gamepad" is tested before "xbox". Unknown names give -1.
		if (name.equals("OUYA Game Controller") || Ouya.runningOnOuya || runningOnMojo) return 0;
		if (name.contains("USB Gamepad")) return 2;	
		if (name.toLowerCase().contains("xbox")) return 1;
		return -1;
	}

	public void checkButtons() {
		for (int i = 0; i < 4; i++) {
			if (controllers[i] != null) {
				// Skipped inside for controllers no player has claimed.
				checkButtons(controllers[i], controllerMap[i], i);
			}
		}
	}

	private void checkButtons(Controller controller, int controllerMap, int controllerIndex) {
		
		int playerIndex = convertToPlayerIndex(controllerIndex);
		// -1 means no player has claimed this controller yet, so its buttons are ignored.
		if (playerIndex != -1) knownControllerMappings.checkButtons(controller, controllerMap, playerIndex);
	}

	private void removePlayerControllerMap(int index) {
		for (int i = 0; i < 2; i++) {
			// Only the matching player is cleared; the other keeps its slot and player number.
			if (usedControllerIndex[i] == index) {
				usedControllerIndex[i] = -1;
				return;
			}
		}
	}

	/**
	 * Example: with usedControllerIndex {-1,-1}, an event from slot 2 gives {2,-1}, making it
	 * player 0; then slot 0 gives {2,0}. A third controller gets nothing until one is freed.
	 */
	private void mapPlayerToController(Controller controller) {
		for (int i = 0; i < 4; i++) {
			if (controllers[i] == controller) {
				// If this mapping already exists, bail out
				for (int j = 0; j < 2; j++) {
					if (usedControllerIndex[j] == i)
						return;
				}
				for (int j = 0; j < 2; j++) {
					if (usedControllerIndex[j] == -1) {
						usedControllerIndex[j] = i;
						return;
					}
				}
			}
		}
	}

	private int convertToPlayerIndex(int index) {
		// Reverse lookup from controller slot to player, -1 if unclaimed.
		for (int i = 0; i < 2; i++) {
			if (usedControllerIndex[i] == index)
				return i;
		}
		return -1;
	}

	// InputHandler Stuff
	public void create(float screenWidth, float screenHeight) {
		inputAdapters[0] = new InputAdapterImpl((int)screenWidth, (int)screenHeight);
		inputAdapters[1] = new InputAdapterImpl((int)screenWidth, (int)screenHeight);

        // Catch menu and back buttons
        Gdx.input.setCatchMenuKey(true);
        Gdx.input.setCatchBackKey(true);

		// This object now receives all key and touch events.
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Recorded on key release only.
	 */
	private int lastKeyCode;
	/**
	 * Each flag takes the pressed state, so a release clears it. S and BACK both drive backButton,
	 * A and MENU both drive startButton; whichever event came last wins.
	 */
	private void processKeys(int keycode, boolean down) {
		if (keycode == Keys.DPAD_LEFT) inputAdapters[0].leftButton = down;
		if (keycode == Keys.DPAD_RIGHT) inputAdapters[0].rightButton = down;
		if (keycode == Keys.DPAD_UP) inputAdapters[0].upButton = down;
		if (keycode == Keys.DPAD_DOWN) inputAdapters[0].downButton = down;

		if (keycode == Keys.Z) inputAdapters[0].fireButton1 = down;
		if (keycode == Keys.C) inputAdapters[0].fireButton2 = down;
		if (keycode == Keys.X) inputAdapters[0].fireButton3 = down;
		if (keycode == Keys.V) inputAdapters[0].fireButton4 = down;
		if (keycode == Keys.B) inputAdapters[0].fireButton5 = down;
		if (keycode == Keys.N) inputAdapters[0].fireButton6 = down;
		if (keycode == Keys.D) inputAdapters[0].fireButton7 = down;
		if (keycode == Keys.F) inputAdapters[0].fireButton8 = down;
		if (keycode == Keys.A) inputAdapters[0].startButton = down;
		if (keycode == Keys.S) inputAdapters[0].backButton = down;


        // Map Android's "back" button to the "back" button
        if (keycode == Keys.BACK) {
            inputAdapters[0].backButton = down;
        }

        // Map Android's "menu" button to "start" button
        if (keycode == Keys.MENU) {
            inputAdapters[0].startButton = down;
        }

        if (keycode == 131) { // Escape requests quitting, unless waiting for its release

		// While waitForEscUp is set, presses are ignored until Escape is released, so a key still
		// held from before does not quit at once.
		if (waitForEscUp) {
			if (!down) {
				waitForEscUp=false;
			}
		} else if (down) {
			shouldQuit = true;
		}

        }

	}

	private boolean shouldQuit;
	public boolean waitForEscUp;
	public boolean getShouldQuit() {
		return shouldQuit;
	}

	@Override
	public boolean keyDown(int keycode) {
		processKeys(keycode, true);
		// True marks every key event as handled.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		lastKeyCode = keycode;
		processKeys(keycode, false);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {

		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer counts; extra fingers are ignored.
		if (pointer == 0) {
			inputAdapters[0].touched = true;
			inputAdapters[0].touchCoordinates.x = x/scaleX;
			inputAdapters[0].touchCoordinates.y = y/scaleY;
		}


		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer == 0) {
			// The release position is stored as well, so the last touch point stays readable.
			inputAdapters[0].touched = false;
			inputAdapters[0].touchCoordinates.x = x/scaleX;
			inputAdapters[0].touchCoordinates.y = y/scaleY;
		}

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// A drag keeps touched true and moves the stored point.
		return touchDown(x, y, pointer, 0);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	/**
	 * Start can be latched for both players by a controller's menu button, so both are cleared
	 * here.
	 */
	public void clearStartButtons() {
		inputAdapters[0].startButton = false;
		inputAdapters[1].startButton = false;
	}

	public void clearShouldQuit() {
		shouldQuit = false;
	}

	/**
	 * These return the last input values held by KnownControllerMappings; only the keycode is
	 * tracked in this class.
	 */
	public String getLastController() {
	    return knownControllerMappings.lastController;
	}

	public int getLastButton() {
        return knownControllerMappings.lastButton;
	}

	public int getLastAxis() {
        return knownControllerMappings.lastAxis;
	}

	public float getLastAxisValue() {
        return knownControllerMappings.lastAxisValue;
    }

	public int getLastKeycode() {
		return lastKeyCode;
    }

	public String getLastPovDir() {
        return knownControllerMappings.lastPovDir;
	}

}
