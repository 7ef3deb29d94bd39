/*
 * Owns every running game object, split into six RunningGameObjectCollections indexed by the type
 * constants. Each update registers enemies as obstacles and counts down delayed smart bombs. It
 * then runs the collision pairs, updates every collection, advances the bullet pattern slots and
 * optionally z-sorts. Emitters feed it through emitObject and emitBulletPattern, and the
 * BulletPatternSequenceRunner calls back into fire to spawn enemy bullets. Delayed smart bombs and
 * bullet patterns live in fixed pools of 10 and 20 slots, and a request that finds no free slot is
 * dropped without notice.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceRunner;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceVariables;
import com.syrarix.engine.gameobject.bulletscript.FireCallBack;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.GlobalEvents;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.util.ZSortStrategy;

public class GameObjectManager implements FireCallBack {
	/**
	 * These values are also the indices into runningGameObjects. getTotalNumberOfActiveObjects
	 * assumes exactly the six values 0 to 5.
	 */
	public static final int ENEMY = 0;
	public static final int ENEMY_BULLET = 1;
	public static final int MAIN = 2;
	public static final int MAIN_BULLET = 3;
	public static final int NON_INTERACTIVE = 4;
	public static final int PICKUP = 5;

	public static final int BOTH_BULLETS_AND_OBJECTS = 0;
	public static final int ONLY_BULLETS = 1;
	public static final int ONLY_OBJECTS = 2;

	public static final int NUM_PATTERNS = 20;

	public static final int NUM_DELAYED_SMARTBOMBS = 10;
	/**
	 * A slot counts as free while its delay is 0.
	 */
	private DelayedSmartBomb[] delayedSmartBombs = new DelayedSmartBomb[NUM_DELAYED_SMARTBOMBS];
	private GameObjectUpdater updater = new GameObjectUpdater();
	private BulletPatternSequenceRunner bulletPatternSequenceRunner = new BulletPatternSequenceRunner();
	private BulletPatternSequenceVariables[] bulletPatternSequenceVariables = new BulletPatternSequenceVariables[NUM_PATTERNS];
	public FrameInterpolator frameInterpolator;
	public EngineCallback engineCallback;
	public GameObject nullObject = new GameObject();
	/**
	 * Passed as the last checkCollision argument for the main against enemy-bullet pair only. The
	 * other pairs pass true.
	 */
	private boolean enemyBulletRotationOnCollisionArea = false;
	private ZSortStrategy zSortStrategy;
	private ScriptRunner runner;
	private RunningGameObjectCollection[] runningGameObjects;
	private Engine engine;
	private int globalId;
	/**
	 * Scratch object reused by fire.
	 */
	GameObject tmpObject;

	public GameObjectManager(GlobalEvents globalEvents, EngineCallback engineCallback,	InterpolationCollection interpolationCollection, Engine engine) {
		frameInterpolator = new FrameInterpolator(interpolationCollection);
		this.engineCallback = engineCallback;

		for (int i=0; i < NUM_DELAYED_SMARTBOMBS; i++) {
			delayedSmartBombs[i] = new DelayedSmartBomb();
		}
		
		runner = new ScriptRunner(globalEvents);
		// Size 6 matches the type constants. ENEMY and PICKUP use the collection's default
		// capacity, and the others get explicit caps of 20, 100, 900 and 500.
		runningGameObjects = new RunningGameObjectCollection[6];

		runningGameObjects[ENEMY] = new RunningGameObjectCollection(this,engine);
		runningGameObjects[MAIN] = new RunningGameObjectCollection(this,engine, 20);
		runningGameObjects[MAIN_BULLET] = new RunningGameObjectCollection(this,engine, 100);
		runningGameObjects[NON_INTERACTIVE] = new RunningGameObjectCollection(this,engine, 900);
		runningGameObjects[PICKUP] = new RunningGameObjectCollection(this,engine);

		runningGameObjects[ENEMY_BULLET] = new RunningGameObjectCollection(this,engine, 500);
		
		//allocate buffers for bullet pattern handling
		for (int i = 0; i < NUM_PATTERNS; i++) {
			bulletPatternSequenceVariables[i] = new BulletPatternSequenceVariables();
			bulletPatternSequenceVariables[i].active = false;
		}
		this.engine = engine;
	}

	public void setObjectLimit(int objectType, int max) {
		runningGameObjects[objectType].setMax(max);
	}
	
	public void setEnemyBulletRotationOnCollisionArea(boolean b) {
		enemyBulletRotationOnCollisionArea = b;
	}
		
	/**
	 * Stamps objectType onto the object before adding it, and records nullObject as creator.
	 */
	public GameObject addDelayedObject(int delay, int objectType, GameObject gameObject, Script script) { 
		gameObject.objectType = objectType;
		return addObject(delay,gameObject,runningGameObjects[objectType] , script, nullObject);
	}

	public GameObject addObject(int objectType, GameObject gameObject, Script script) { 
		gameObject.objectType = objectType;
		return addObject(0,gameObject,runningGameObjects[objectType] , script, nullObject);
	}

	public GameObject addObject(int delay, int objectType, GameObject gameObject, Script script, GameObject createdBy) {
		gameObject.objectType = objectType;
		return addObject(delay, gameObject,runningGameObjects[objectType] , script, createdBy);
	}
	
	private GameObject addObject(int delay, GameObject gameObject, RunningGameObjectCollection objects, Script script, GameObject createdBy) {
		return objects.addObject(delay, gameObject, script, createdBy);
	}

	/**
	 * Per-frame order: enemy obstacles are registered, then delayed bombs tick, then the four hit
	 * tests run before any collection moves. After that every collection updates, then all 20
	 * pattern slots, active or not, are passed to the runner.
	 */
	public void update(ObstacleHandler obstacleHandler, V2 cameraPosition, V2 cameraSize, V4 clippingArea, Map map) {		
		//register the enemy objects as obstacles
		runningGameObjects[GameObjectManager.ENEMY].addObstacles(cameraPosition,obstacleHandler);

		updateDelayedSmartBombs();
		
		//hitTest
		runningGameObjects[ENEMY].checkCollision(runningGameObjects[MAIN_BULLET], cameraPosition, cameraSize, false, true);
		runningGameObjects[MAIN].checkCollision(runningGameObjects[PICKUP], cameraPosition, cameraSize, true, true);
		runningGameObjects[MAIN].checkCollision(runningGameObjects[ENEMY], cameraPosition, cameraSize, false, true);
		runningGameObjects[MAIN].checkCollision(runningGameObjects[ENEMY_BULLET], cameraPosition, cameraSize, false, enemyBulletRotationOnCollisionArea);
		
		for (int i = 0; i < runningGameObjects.length; i++) {
			runningGameObjects[i].update(runner, updater, cameraPosition, cameraSize, clippingArea, map, obstacleHandler, engine.getScriptCollection());
		}
		
		for (int i=0; i < NUM_PATTERNS; i++) {
			// The aim target is requested per slot from the gameObject stored in that slot.
			bulletPatternSequenceRunner.update(this, bulletPatternSequenceVariables[i], engineCallback.getBackgroundPosition(), engineCallback.getPlayerObjectForAim(bulletPatternSequenceVariables[i].gameObject));
		}

		// Sorting only happens after activateZSort has received a non-null strategy.
		if (zSortStrategy != null) {
			sortObjects(cameraPosition);
		}
	}

	private void sortObjects(V2 cameraPosition) {
		sortObjects(runningGameObjects[MAIN], cameraPosition);
		sortObjects(runningGameObjects[ENEMY], cameraPosition);
		sortObjects(runningGameObjects[MAIN_BULLET], cameraPosition);
		sortObjects(runningGameObjects[NON_INTERACTIVE], cameraPosition);
		sortObjects(runningGameObjects[ENEMY_BULLET], cameraPosition);
		sortObjects(runningGameObjects[PICKUP], cameraPosition);
	}
	
	private void sortObjects(RunningGameObjectCollection collection, V2 cameraPosition) {
		for (int i = 0; i < runningGameObjects.length; i++) {
			collection.setZBasedOnStrategy(zSortStrategy, cameraPosition);
		}
	}

	public void draw(V2 cameraPosition) {
		//draw so that: first enemies, then pickups, main, main bullets, non-interactive objects and finally enemy bullets
		float z = 0.1f;
		runningGameObjects[ENEMY].draw(frameInterpolator, cameraPosition, z);
		if (zSortStrategy==null) z+=0.1f;
		
		runningGameObjects[PICKUP].draw(frameInterpolator, cameraPosition, z);
		if (zSortStrategy==null) z+=0.1f;
		
		runningGameObjects[MAIN].draw(frameInterpolator, cameraPosition, z);
		if (zSortStrategy==null) z+=0.1f;
		
		runningGameObjects[MAIN_BULLET].draw(frameInterpolator, cameraPosition, z);
		if (zSortStrategy==null) z+=0.1f;
		
		runningGameObjects[NON_INTERACTIVE].draw(frameInterpolator, cameraPosition, z);
		if (zSortStrategy==null) z+=0.1f;
		
		runningGameObjects[ENEMY_BULLET].draw(frameInterpolator, cameraPosition, z);
	}

	/**
	 * A screen-relative creator's spawn position is shifted by the background position into world
	 * space. For example, (100, 50) with the background at (0, 2000) becomes (100, 2050). The
	 * callback may substitute its own object. If emitterCreated returns true, the callback has
	 * handled it and the manager does not add it.
	 */
	public void emitObject(int objectType, GameObject gameObject,Script script, GameObject createdBy) {
		if (createdBy.relative.value == RelativeType.SCREEN) {
			gameObject.position.x += engineCallback.getBackgroundPosition().x;
			gameObject.position.y += engineCallback.getBackgroundPosition().y;
		}
		gameObject.relative.value = RelativeType.WORLD;
		
		go = engineCallback.emitterWillCreate(engine, gameObject, createdBy);
		if (go == null) {// allow developer to create object, return null if you don't fancy doing so
			go = gameObject;
		}
		
		if (!engineCallback.emitterCreated(objectType, go, script, this, engine, createdBy)) {
			addObject(0,objectType, go, script, createdBy);
		}
	}
	/**
	 * Field rather than local; it holds the object from the latest emitObject call.
	 */
	GameObject go;
	
	/**
	 * Clears the object collections only. Pattern slots and pending smart bombs are left as they
	 * are.
	 */
	public void clearAll() {
		for (int i = 0; i < runningGameObjects.length; i++) {
			runningGameObjects[i].clear();
		}
	}

	public RunningGameObjectCollection getRunningObjects(int objectType) {
		return runningGameObjects[objectType];
	}

	public void smartBomb(int hits, int objectType, GameObject gameObject, boolean evenUncollidables) {
		runningGameObjects[objectType].smartBomb(hits, gameObject, evenUncollidables);
	}
		
	/**
	 * A delay of 0 applies at once, and any other delay is queued.
	 */
	public void smartBombArea(int delay, int hits, GameObject gameObjectWithArea, int objectType, GameObject gameObject, boolean evenUncollidables,V2 cameraPosition) {
		if (delay == 0) {
			runningGameObjects[objectType].smartBombArea(engineCallback,hits, gameObjectWithArea, gameObject, evenUncollidables,cameraPosition);
		} else {
			addSmartBombDelayed(delay, hits, gameObjectWithArea, objectType, gameObject,evenUncollidables,cameraPosition);
		}
	}
	
	/**
	 * Takes the first slot whose delay is 0. If all ten are pending, the bomb is dropped.
	 */
	private void addSmartBombDelayed(int delay, int hits, GameObject gameObjectWithArea, int objectType, GameObject byGameObject, boolean evenUncollidables, V2 cameraPosition) {
		for (int i=0; i < NUM_DELAYED_SMARTBOMBS; i++) {
			if (delayedSmartBombs[i].delay == 0) {
				delayedSmartBombs[i].set(delay,hits, gameObjectWithArea, objectType, byGameObject,evenUncollidables,cameraPosition);
				break;
			}
		}
	}
	
	/**
	 * A bomb queued with delay 3 is decremented on the next three updates and goes off during the
	 * third, when it reaches 0.
	 */
	private void updateDelayedSmartBombs() {
		for (int i=0; i < NUM_DELAYED_SMARTBOMBS; i++) {
			if (delayedSmartBombs[i].delay>0) {
				delayedSmartBombs[i].delay--;
				if (delayedSmartBombs[i].delay == 0) {
					runningGameObjects[delayedSmartBombs[i].objectType].smartBombArea(engineCallback, delayedSmartBombs[i].hits, delayedSmartBombs[i].gameObjectWithArea, delayedSmartBombs[i].byGameObject, delayedSmartBombs[i].evenUncollidables, delayedSmartBombs[i].cameraPosition);
				}
			}
		}
	}

	public Engine getEngine() {
		return engine;
	}

	/**
	 * Uses the first inactive slot. If all NUM_PATTERNS slots are active, the pattern is not
	 * started.
	 */
	public void addBulletPatternSequence(	BulletPatternInitVariables bulletPatternInitVariables,boolean repeat) {
		for (int i=0; i < NUM_PATTERNS; i++) {
			if (!bulletPatternSequenceVariables[i].active) {
				bulletPatternSequenceRunner.init(bulletPatternInitVariables, bulletPatternSequenceVariables[i], repeat);
				break;
			}
		}
	}

	/**
	 * The callback can veto with false. The position ends up relative to the creator. For example,
	 * world (300, 2100) with the background at (0, 2000) gives screen (300, 100). If the creator
	 * is on screen at (280, 90), the result is the offset (20, 10).
	 */
	public void emitBulletPattern(BulletPatternInitVariables bulletPatternInitVariables, boolean repeat) {
		if (engineCallback.emitterWillCreateBulletPattern(bulletPatternInitVariables)) {
			if (bulletPatternInitVariables.gameObject.relative.value == RelativeType.WORLD) {
				bulletPatternInitVariables.position.x -= engineCallback.getBackgroundPosition().x;
				bulletPatternInitVariables.position.y -= engineCallback.getBackgroundPosition().y;
			}
			bulletPatternInitVariables.position.sub(bulletPatternInitVariables.gameObject.getScreenSpacePosition(engineCallback.getBackgroundPosition()));
			addBulletPatternSequence(bulletPatternInitVariables, repeat);
		}
	}

	@Override
	public void fire(int type, float dir, float speed, float acc, float x, float y) {
		tmpObject = engineCallback.getBulletPatternGameObject(type, x, y);
		if (tmpObject!=null) {
			tmpObject.movement.angle = dir-90;
			tmpObject.movement.speed = speed;
			tmpObject.rotation = dir-90;
			tmpObject.movement.acceleration = acc;
			addObject(ENEMY_BULLET, tmpObject, engineCallback.getBulletPatternScript(type));
		}
	}

	public void clearBulletPatterns() {
		for (int i=0; i < NUM_PATTERNS; i++) {
			if (bulletPatternSequenceVariables[i].active) {
				bulletPatternSequenceVariables[i].active = false;
			}
		}		
	}
	
	/**
	 * Post-increment, so ids start at 0 and each call returns a new one.
	 */
	public int getGameObjectId() {
		return globalId++;
	}

	public void activateZSort(ZSortStrategy zSortStrategy) {
		this.zSortStrategy = zSortStrategy;
	}
	
	GameObject tmp = new GameObject();
	private V2 nulloffset = new V2();
	
	/**
	 * Treats (x, y) as a screen-space point and lets aimAt point the shared tmp object at the
	 * player. It returns the angle aimAt leaves in movement.angle. Because tmp is shared, calls
	 * must not overlap.
	 */
	public float getAngleToClosestMainScreenSpace(float x, float y) {
		tmp.position.x = x;
		tmp.position.y = y;
		tmp.relative.value = RelativeType.SCREEN;
		tmp.aimAt(engineCallback.getPlayerObjectForAim(tmp) , engineCallback.getBackgroundPosition(), nulloffset);
		return tmp.movement.angle;
	}

	public boolean hasFreeSpots(int objectType, int numSpotsDesired) {
		return runningGameObjects[objectType].hasFreeSpots(numSpotsDesired);
	}

	/**
	 * counts needs at least 6 entries; counts[i] receives the count for type i.
	 */
	public int getTotalNumberOfActiveObjects(int[] counts) {
		// Returns the sum of the six per-type counts written into counts.
		int total = 0;
		for (int i=0; i < 6; i++) {
			counts[i] = runningGameObjects[i].getNumberOfActiveObjects();
			total += counts[i];
		}
		return total;
	}

	public boolean canDrawShadow(LayerList backgroundLayerForShadow, float x, float y) {
		return backgroundLayerForShadow.canDrawShadow(engine.getScene().getMap(), x, y);
	}

	/**
	 * A running standable object, other than self, whose top lies at most band above the world
	 * point (x, y) and whose area spans x; null if none.
	 */
	GameObject getStandableAt(float x, float y, float band, V2 camera, GameObject self) {
		// Scans in index order (ENEMY, ENEMY_BULLET, MAIN, MAIN_BULLET, NON_INTERACTIVE, PICKUP),
		// and the first match wins.
		for (int i = 0; i < runningGameObjects.length; i++) {
			GameObject go = runningGameObjects[i].getStandableAt(x, y, band, camera, self);
			if (go != null) {
				return go;
			}
		}
		return null;
	}

	/**
	 * The world y of the top of a standable object's collision area.
	 */
	float getTopOf(GameObject go, V2 camera) {
		return RunningGameObjectCollection.top(go, camera);
	}

	/**
	 * Advances only the object's animation, without scripts, movement or collection handling.
	 */
	public void updateSimple(GameObject gameObject) {
		gameObject.animatedObject.update(gameObject.animationRunnerVariables);
	}
	
	/**
	 * Never modified, and passed as the camera position so drawSimple draws the object at its own
	 * coordinates with z 0.
	 */
	private V2 nullPosition = new V2();
	public void drawSimple(GameObject gameObject) {
		gameObject.draw(frameInterpolator,nullPosition,0,this);
	}
}
