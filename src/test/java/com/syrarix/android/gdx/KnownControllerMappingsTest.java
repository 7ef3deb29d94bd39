/*
 * Checks that KnownControllerMappings turns a controller's raw buttons, axes and hat into the
 * button flags of one InputAdapterImpl. The flags go to the entry of the players array that is
 * picked by the index passed to checkButtons. FakeController stands in for hardware: each test
 * fills its button set, axis map and hat, then calls checkButtons with one of the mapping
 * constants and reads the flags back. JUnit builds a new instance for every test, so players and
 * controller start empty each time.
 */
package com.syrarix.android.gdx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.math.Vector3;

public class KnownControllerMappingsTest {

	/** A controller whose buttons, axes and hat the test sets. */
	static class FakeController implements Controller {
		/**
		 * Indices the test marks as held; getButton reports membership, so any index never added
		 * reads as released.
		 */
		Set<Integer> buttons = new HashSet<>();
		HashMap<Integer, Float> axes = new HashMap<>();
		PovDirection pov = PovDirection.center;

		public boolean getButton(int i) { return buttons.contains(i); }
		/**
		 * An axis never put reads 0, the centre, so each test only sets the axes it pushes.
		 */
		public float getAxis(int i) { return axes.getOrDefault(i, 0f); }
		public PovDirection getPov(int i) { return pov; }
		public boolean getSliderX(int i) { return false; }
		public boolean getSliderY(int i) { return false; }
		public Vector3 getAccelerometer(int i) { return null; }
		public void setAccelerometerSensitivity(float s) { }
		public String getName() { return "fake"; }
		public void addListener(ControllerListener l) { }
		public void removeListener(ControllerListener l) { }
	}

	/**
	 * Two players, so the tests can show that input reaches only the index given to checkButtons.
	 */
	private final InputAdapterImpl[] players = { new InputAdapterImpl(0, 0), new InputAdapterImpl(0, 0) };
	private final KnownControllerMappings mappings = new KnownControllerMappings(players, false);
	private final FakeController controller = new FakeController();

	@Test
	public void xboxButtonsHatAndTriggersReachTheGivenPlayer() {
		controller.buttons.add(0); // A
		controller.buttons.add(7); // start
		controller.pov = PovDirection.northEast;
		controller.axes.put(4, -0.5f); // right trigger
		// Player index 1, so every flag below is read from players[1], and players[0] must stay
		// untouched.
		mappings.checkButtons(controller, KnownControllerMappings.XBOX_MAPPING, 1);

		InputAdapterImpl p = players[1];
		// A northEast hat sets both up and right, and the right trigger at -0.5 is expected to set
		// fire button 8.
		assertTrue(p.getFireButton1() && p.getStartButton() && p.getUpButton() && p.getRightButton() && p.getFireButton8());
		assertFalse(p.getLeftButton() || p.getDownButton() || p.getFireButton7());
		assertFalse(players[0].getFireButton1());

		// Everything released and checked again: this shows checkButtons clears flags it set
		// earlier instead of only ever setting them.
		controller.buttons.clear();
		controller.pov = PovDirection.center;
		mappings.checkButtons(controller, KnownControllerMappings.XBOX_MAPPING, 1);
		assertFalse(p.getFireButton1() || p.getUpButton() || p.getStartButton());
	}

	@Test
	public void usbGamepadStickPastThresholdCountsAsDirection() {
		controller.axes.put(0, -0.5f); // up
		controller.axes.put(1, 0.2f); // within the dead zone
		controller.buttons.add(8); // select
		mappings.checkButtons(controller, KnownControllerMappings.USB_GAMEPAD_MAPPING, 0);
		assertTrue(players[0].getUpButton() && players[0].getBackButton());
		// Axis 1 at 0.2 sets neither of its directions, while -0.5 on axis 0 was enough for up.
		assertFalse(players[0].getRightButton() || players[0].getDownButton());
	}

	@Test
	public void ouyaFaceButtonsAndTriggerAxes() {
		controller.buttons.add(Ouya.BUTTON_O);
		controller.axes.put(Ouya.AXIS_RIGHT_TRIGGER, 0.5f);
		// With the Ouya mapping, a push of 0.4 on the left stick is already taken as left.
		controller.axes.put(Ouya.AXIS_LEFT_X, -0.4f);
		mappings.checkButtons(controller, KnownControllerMappings.OUYA_MAPPING, 0);
		assertTrue(players[0].getFireButton1() && players[0].getFireButton8() && players[0].getLeftButton());
		assertFalse(players[0].getFireButton2());
	}

	@Test
	public void unknownMappingLeavesEveryButton() {
		players[0].fireButton1 = true;
		controller.buttons.add(0);
		// Mapping 7 matches none of the constants, so the flag set by hand stays set and the held
		// button 0 sets nothing new.
		mappings.checkButtons(controller, 7, 0);
		assertTrue(players[0].getFireButton1());
		assertFalse(players[0].getFireButton2());
	}
}
