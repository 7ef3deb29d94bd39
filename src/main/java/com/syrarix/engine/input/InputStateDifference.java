/*
 * Compares two button arrays index by index and lists each changed button with its new value. The
 * list is a fixed pool of Difference objects. Only the first getNumDif entries are valid, and the
 * next update overwrites them.
 */
package com.syrarix.engine.input;

/**
 * The buttons whose state differs between two button arrays. The same object is reused on every
 * update.
 */
public class InputStateDifference {

	public static class Difference {
		public int name;
		public boolean value;
	}

	private Difference[] differences;
	private int numDif;

	public InputStateDifference(int numButtons) {
		differences = new Difference[numButtons];
		for (int i = 0; i < numButtons; i++) {
			differences[i] = new Difference();
		}
	}

	public void update(boolean[] previous, boolean[] current) {
		numDif = 0;
		// previous may not be longer than current or than the numButtons given to the constructor.
		for (int i = 0; i < previous.length; i++) {
			if (previous[i] != current[i]) {
				differences[numDif].name = i;
				differences[numDif++].value = current[i];
			}
		}
	}

	public int getNumDif() {
		return numDif;
	}

	public Difference[] getDifferences() {
		return differences;
	}
}
