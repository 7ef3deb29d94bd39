/*
 * Bundles the platform services the engine needs; StaticHolder copies the maths, resources and
 * string functions from it into static fields.
 */
package com.syrarix.engine.adapters;

/**
 * The platform's services handed to the engine: string functions, resources, maths, input and
 * image creation.
 */
public interface AdapterCollection {
	public StringFunctionAdapter getStringFunctions();
	public Resources getResources();
	public Math getMath();
	public InputAdapter[] getInputs();
	public InputAdapter getInput(int player);
	public Image2DFactory getImage2DFactory();
}
