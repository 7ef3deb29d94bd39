/*
 * Constructing one copies the collection's maths, resources and string functions into public
 * static fields, so any later construction replaces them for the whole process.
 */
package com.syrarix.engine.adapters;

/**
 * Global access to the platform's maths, resources and string functions, filled when the engine
 * is created.
 */
public class StaticHolder {
	public static Math Math;
	public static Resources Resources;
	public static StringFunctionAdapter StringFunctions;

	public StaticHolder(AdapterCollection adapterCollection) {
		Math = adapterCollection.getMath();
		Resources = adapterCollection.getResources();
		StringFunctions = adapterCollection.getStringFunctions();
	}
}
