/*
 * Keeps three wagon templates. For each train engine passed to createTrain, it adds them to the
 * enemy group in a column behind that engine. Each wagon starts with the engine's movement and
 * relative type, so the wagons move with it.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;

/**
 * A train: behind its engine come two first-class wagons and a gun wagon, moving as the engine
 * moves.
 */
public class TrainHandling {
	private static final int WAGON_LENGTH = 48;
	private GameObject[] wagons = { new GameObject(), new GameObject(), new GameObject() };

	public TrainHandling(Engine engine) {
		wagons[0].setProperties(engine.getGameObjectPropertiesCollection().get("train_wagon_1.g2d"));
		wagons[1].setProperties(engine.getGameObjectPropertiesCollection().get("train_wagon_1.g2d"));
		wagons[2].setProperties(engine.getGameObjectPropertiesCollection().get("train_wagon_2.g2d"));
	}

	/** The length of the wagons behind the engine. */
	public int getTrainHeight() {
		// Three wagons of 48 give 144.
		return wagons.length * WAGON_LENGTH;
	}

	public void createTrain(Engine engine, GameObject trainEngine) {
		for (int i = 0; i < wagons.length; i++) {
			// The wagons sit 48, 96 and 144 below the engine's y.
			wagons[i].position.init(trainEngine.position.x, trainEngine.position.y + (i + 1) * WAGON_LENGTH);
			wagons[i].movement.init(trainEngine.movement);
			wagons[i].relative.value = trainEngine.relative.value;
			engine.gameObjectManager.addObject(GameObjectManager.ENEMY, wagons[i], null);
		}
	}
}
