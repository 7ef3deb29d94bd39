package com.syrarix.engine.util;

/**
 * How an object aims: the target type and the aim types, used as int values.
 */
public class Aim {
	public static final int TARGET_TYPE_CLOSEST_OBJECT = 0;

	public static final int TYPE_FACING = 0;
	public static final int TYPE_MOVEMENT = 1;
	public static final int TYPE_MOVEMENT_FACING = 2;

	public boolean active;
}
