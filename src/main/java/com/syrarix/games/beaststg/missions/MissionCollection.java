/*
 * current starts at 0 and setCurrent takes any index; getCurrentMission throws for an index
 * outside the array.
 */
package com.syrarix.games.beaststg.missions;

/**
 * A stage's missions; the first is current until another is set.
 */
public class MissionCollection {
	private Mission[] missions;
	private int current;

	public MissionCollection(Mission[] missions) {
		this.missions = missions;
	}

	public Mission[] getMissions() {
		return missions;
	}

	public Mission getCurrentMission() {
		return missions[current];
	}

	public void setCurrent(int index) {
		current = index;
	}
}
