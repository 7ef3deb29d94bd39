/*
 * Plain settings for aiming, with the target and aim types held as int constants.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.gameobject.RunningGameObjectCollection;

/**
 * How an object aims: the target type and the aim types, used as int values.
 */
public class Aim {
	public static final int TARGET_TYPE_CLOSEST_OBJECT = 0;

	public static final int TYPE_FACING = 0;
	public static final int TYPE_MOVEMENT = 1;
	public static final int TYPE_MOVEMENT_FACING = 2;

	public boolean active;
	/**
	 * targetType takes a TARGET_TYPE_ constant and type a TYPE_ constant.
	 */
	public int targetType, type;
	/** Degrees turned per frame at most; 0 turns at once. */
	public float turnSpeed;
	/** Only targets within this distance count; 0 for any distance. */
	public float range;
	public RunningGameObjectCollection targets;
}
