/*
 * Keeps a snapshot of a WindowInputHelper's raw button array so that getDifference can later
 * compare the snapshot with the live values. setState or setButton must run before getDifference
 * for the comparison to reflect a change.
 */
package com.syrarix.engine.input;

public class InputState {
	private WindowInputHelper input;
	public boolean[] buttons;
	private InputStateDifference inputStateDifference;
	
	public InputState(WindowInputHelper input){
		this.input = input;
		buttons = new boolean[WindowInputHelper.NUM_BUTTONS];
		this.inputStateDifference = new InputStateDifference(WindowInputHelper.NUM_BUTTONS);
	}

	/**
	 * Stores the raw button states that getDifference compares with, before controller rotation.
	 */
	public void setState() {
		for(int i=0; i < buttons.length; i++)
			setButton(i);
	}
	
	public InputStateDifference getDifference() {
		// Passes the snapshot first and the live array second.
		inputStateDifference.update(buttons, input.button);
		return inputStateDifference;
	}
	
	public void setButton(int i){
		buttons[i] = input.button[i];
	}
	
	
}
