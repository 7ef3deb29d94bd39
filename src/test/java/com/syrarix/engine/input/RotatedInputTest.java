/*
 * Checks that WindowInputHelper, reading one raw pad, turns directions with the controller
 * rotation and passes other buttons through unchanged. It also checks that InputState records the
 * raw buttons. Each test sets raw fields, then calls update so the helper samples them.
 */
package com.syrarix.engine.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrarix.android.gdx.InputAdapterImpl;

public class RotatedInputTest {

	private final InputAdapterImpl raw = new InputAdapterImpl(0, 0);
	private final WindowInputHelper helper = new WindowInputHelper(raw);

	@Test
	public void directionsTurnWithTheScreen() {
		raw.downButton = true;
		helper.update();

		assertTrue(helper.isPressed(WindowInputHelper.DOWN));
		// There is no update between rotations. The same sampled press reads as another direction
		// under a new rotation: raw DOWN is LEFT under RIGHT and UP under RIGHT_180.
		helper.setControllerRotation(RotatedInput.RIGHT);
		assertTrue(helper.isPressed(WindowInputHelper.LEFT));
		assertFalse(helper.isPressed(WindowInputHelper.DOWN));
		helper.setControllerRotation(RotatedInput.LEFT);
		assertTrue(helper.isPressed(WindowInputHelper.RIGHT));
		helper.setControllerRotation(RotatedInput.RIGHT_180);
		assertTrue(helper.isPressed(WindowInputHelper.UP));
		// Still the first frame of the press, so the turned direction counts as unrepeated.
		assertEquals(WindowInputHelper.UP, helper.getFirstPressedUnrepeatButton());
	}

	@Test
	public void otherButtonsAreNotTurnedAndRepeatOnlyOnce() {
		raw.fireButton1 = true;
		helper.setControllerRotation(RotatedInput.RIGHT);
		helper.update();
		assertTrue(helper.isPressed(WindowInputHelper.OK));
		assertTrue(helper.isPressedUnrepeated(WindowInputHelper.OK));
		// A second update with the button still held keeps it pressed but no longer new, so no
		// button is reported first.
		helper.update();
		assertTrue(helper.isPressed(WindowInputHelper.OK));
		assertFalse(helper.isPressedUnrepeated(WindowInputHelper.OK));
		assertEquals(WindowInputHelper.NONE, helper.getFirstPressedUnrepeatButton());
	}

	@Test
	public void inputStateListsRawChangesEvenWhenRotated() {
		InputState state = new InputState(helper);
		helper.setControllerRotation(RotatedInput.RIGHT);
		raw.leftButton = true;
		helper.update();
		// setState takes the current buttons as the baseline, so a difference taken straight after
		// is empty.
		state.setState();
		assertEquals(0, state.getDifference().getNumDif());

		raw.leftButton = false;
		raw.startButton = true;
		helper.update();
		InputStateDifference dif = state.getDifference();
		// Two raw changes since the baseline, LEFT released and START pressed, in that order. LEFT
		// keeps its raw name though the rotation would turn it.
		assertEquals(2, dif.getNumDif());
		assertEquals(WindowInputHelper.LEFT, dif.getDifferences()[0].name);
		assertFalse(dif.getDifferences()[0].value);
		assertEquals(WindowInputHelper.START, dif.getDifferences()[1].name);
		assertTrue(dif.getDifferences()[1].value);
	}
}
