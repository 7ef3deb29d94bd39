/*
 * Replays recorded input. load parses text lines of the form time:button=value into
 * TimeButtonInputCombo records, and updatePlayback applies the records for the current time to a
 * button array that the InputAdapter getters read. Callers keep a cursor into the records by
 * passing the value returned by the previous updatePlayback call. Nothing here sets touched or
 * lastTouch, and vibrate does nothing.
 */
package com.syrarix.engine.input;

import com.syrarix.engine.adapters.InputAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.V2;

public class InputPlayBackAdapter implements InputAdapter {
	public boolean[] button;
	public boolean touched;
	public TimeButtonInputCombo[] tbic = null;
	private V2 lastTouch = new V2();
	
	public InputPlayBackAdapter(){
		
	}
	
	public InputPlayBackAdapter(String file){
		this.load(file);
	}
	
	public void load(String file){
		// The button array is recreated on each load, so every button starts released.
		button = new boolean[WindowInputHelper.NUM_BUTTONS];
		String[] lines = this.split(file, "\n");
		tbic = new TimeButtonInputCombo[lines.length];
		for(int i=0; i < lines.length; i++){
			tbic[i] = new TimeButtonInputCombo();
			String[] timeButtonValueTemp = this.split(lines[i], ":");
			// A line without a colon, such as a trailing empty line, is left as a freshly
			// constructed record.
			if(timeButtonValueTemp.length > 1){
				String[] buttonValue = this.split(timeButtonValueTemp[1], "=");
				tbic[i].time = this.parseInt(timeButtonValueTemp[0]);
				tbic[i].button = this.parseInt(buttonValue[0]);
				// Only the exact text true; with its semicolon counts as pressed. For example,
				// 120:4=true; gives time 120 and button 4 pressed, while any other text after =
				// records a release.
				tbic[i].value = "true;".equals(buttonValue[1]);
			}
		}
	}

	private int parseInt(String value) {
		return StaticHolder.Resources.parseIntFromString(value);
	}

	private String[] split(String text, String separator) {
		return StaticHolder.StringFunctions.split(text, separator);
	}
	
	/**
	 * Records must be sorted by time. From the cursor, it applies each consecutive record whose
	 * time equals the given time and returns the index of the first record with a different time
	 * as the next cursor. It returns -1 when the records run out or when -1 is passed in, which
	 * ends playback. For example, with times 5, 5, 9, calling with time 5 from cursor 0 applies
	 * two records and returns 2; a later call with time 6 returns 2 again and applies nothing.
	 */
	public int updatePlayback(int time, int startingPointInTbic){
		if(startingPointInTbic == -1)
			return -1;
		for(int i=startingPointInTbic; i < tbic.length; i++){
			if(tbic[i].time == time){
				int buttonIndex = tbic[i].button;
				boolean value = tbic[i].value;
				button[buttonIndex] = value;
					
			}
			else{
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean getLeftButton() {
		return button[WindowInputHelper.LEFT];
	}

	@Override
	public boolean getRightButton() {
		return button[WindowInputHelper.RIGHT];
	}

	@Override
	public boolean getUpButton() {
		return button[WindowInputHelper.UP];
	}

	@Override
	public boolean getDownButton() {
		return button[WindowInputHelper.DOWN];
	}
	
	@Override
	public boolean getFireButton1() {
		
		return button[WindowInputHelper.FIRE_1];
	}
	
	@Override
	public boolean getFireButton2() {
		return button[WindowInputHelper.FIRE_2];
	}
	
	@Override
	public boolean getFireButton3() {
		return button[WindowInputHelper.FIRE_3];
	}
	
	@Override
	public boolean getFireButton4() {
		return button[WindowInputHelper.FIRE_4];
	}
	
	@Override
	public boolean getFireButton5() {
		return button[WindowInputHelper.FIRE_5];
	}
	
	@Override
	public boolean getFireButton6() {
		return button[WindowInputHelper.FIRE_6];
	}
	
	@Override
	public boolean getFireButton7() {
		return button[WindowInputHelper.FIRE_7];
	}
	
	@Override
	public boolean getFireButton8() {
		return button[WindowInputHelper.FIRE_8];
	}
	
	@Override
	public boolean getStartButton() {
		return button[WindowInputHelper.START];
	}

	@Override
	public boolean getBackButton() {
		
		return button[WindowInputHelper.BACK];
	}
	
	@Override
	public void vibrate(float amount) {
	}
	
	/**
	 * Releases every button but keeps the loaded records. Before load, while button is still null,
	 * it does nothing.
	 */
	public void clear(){
		if(button != null)
			for(int i=0; i < button.length; i++){
				button[i] = false;
			}
	}

	@Override
	public V2 getLastTouch() {
		
		return lastTouch;
	}

	@Override
	public boolean getTouched() {
		return touched;
	}
}
