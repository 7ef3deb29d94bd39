/*
 * Built by RecordInputContainer.add.
 */
package com.syrarix.engine.input;

/**
 * One recorded button change: at frame time, button took value.
 */
public class TimeButtonInputCombo {
	public int time;
	public int button;
	public boolean value;
}
