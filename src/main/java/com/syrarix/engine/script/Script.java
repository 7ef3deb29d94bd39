/*
 * ScriptCollection fills lines; ScriptRunner walks them by kind code.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

/**
 * A parsed script: its lines in order. A new Script has none and does nothing.
 */
public class Script {
	static final int OPERATION = 0, WAIT = 1, GOTO = 2, END = 3, COMMAND = 4;
	/**
	 * The operation codes are positions in ScriptCollection's word list, so the two orders must
	 * match.
	 */
	static final int SET = 0, ADD = 1, SUB = 2, MUL = 3, ADD_RANDOM = 4, GET = 5;

	static class Line {
		int kind, operation, number;
		Property property, target;
		ValueInterface value;
		ScriptCommand command;
	}

	Line[] lines = new Line[0];
}
