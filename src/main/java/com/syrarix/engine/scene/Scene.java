/*
 * Reads a scene description from a resource stream, registers its map and tileset with the
 * background collection, and builds one GameObjectInit per placed object. Each update call tests
 * every init that is not yet activated against a camera window widened by a margin, and spawns a
 * GameObject into the manager once the init falls inside it. load must run before update. reset
 * clears activation flags so objects can spawn again, except the ones the optional tracker chooses
 * to keep. One GameObject field is refilled for every spawn before it is passed to addObject.
 */
package com.syrarix.engine.scene;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.background.BackgroundMapCollection;
import com.syrarix.engine.background.LayerProperties;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.GravityRunner;
import com.syrarix.engine.gameobject.animation.AnimatedObjectCollection;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.util.GlobalEvents;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;

public class Scene {
	public int mapIndex;
	private int tileSetIndex;
	/**
	 * Starts as an empty array, so update and reset loop zero times if load has not run.
	 */
	private GameObjectInit[] gameObjectInits = new GameObjectInit[0];
	private AdapterCollection adapterCollection;
	private BackgroundMapCollection background;
	private AnimatedObjectCollection animatedObjects;
	private GameObjectPropertiesCollection gameObjectPropertiesCollection;
	private ScriptCollection scriptCollection;
	/**
	 * This single instance is reused for every spawn, and addGameObjectToWorld overwrites its
	 * fields each time before handing it to the manager.
	 */
	private GameObject go = new GameObject();
	private V2 cameraSize = new V2();
	private int cameraMaxSpeed;
	public GlobalEvents globalEvents;
	/**
	 * Scratch vectors that each isTimeToActivate call overwrites instead of allocating new ones.
	 */
	private V2 tmpCameraPos = new V2();
	private V2 tmpCameraSize = new V2();
	private V4 clippingArea = new V4();
	private EngineCallback engineCallback;
	
	/**
	 * Stays null when no tracker filter was given to the constructor; reset then re-arms every
	 * init.
	 */
	private TrackedGameObjectInits trackedGameObjectInits = null;
	private GameObjectInitsToKeepTrackOf gameObjectInitsToKeepTrackOf;
	
	public Scene(AdapterCollection adapterCollection, BackgroundMapCollection background,
			AnimatedObjectCollection animatedObjects, GameObjectPropertiesCollection gameObjectPropertiesCollection, ScriptCollection scriptCollection,
			GlobalEvents globalEvents,
			EngineCallback engineCallback, GameObjectInitsToKeepTrackOf gameObjectInitsToKeepTrackOf) {
		this.adapterCollection = adapterCollection;
		this.background = background;
		this.animatedObjects = animatedObjects;		
		this.gameObjectPropertiesCollection = gameObjectPropertiesCollection;
		this.scriptCollection = scriptCollection;
		this.globalEvents = globalEvents;
		this.engineCallback = engineCallback;
		this.gameObjectInitsToKeepTrackOf = gameObjectInitsToKeepTrackOf;
	}
	
	/**
	 * The stream is read strictly in sequence, so the order of reads below must match the file
	 * layout field by field.
	 */
	public void load(String filename) {
		String bMap;
		String bTileset;
		int numLayers;
		LayerProperties[] layerProperties;
		int numObjects;
		GameObjectInit goi;
		GameObjectProperties gop;
		int hasNoGameObject;
		String goName;
		int numObjectsToKeepTrackOf = 0;		
		
		Stream stream = adapterCollection.getResources().startStream(filename);
		
		bMap = stream.readString();
		bTileset = stream.readString();
		// skipped, not used here
		stream.readInt();
		stream.readInt();
		cameraSize.x = stream.readInt();
		cameraSize.y = stream.readInt();
		stream.readString(); // skipped, not used here
		cameraMaxSpeed = stream.readInt();
		
		// Both names are resolved under the maps/ folder; the returned indices are what getMap and
		// getTileSetIndex later use.
		mapIndex = background.addMap("maps/"+bMap);
		tileSetIndex = background.addTileset("maps/"+bTileset);
		
		numLayers = stream.readInt();
		layerProperties = new LayerProperties[numLayers];
		// The array is handed to the map before the loop fills it; the loop writes its entries
		// into that same array object.
		background.getMap(mapIndex).setLayerProperties(layerProperties);
		for (int i=0; i<numLayers; i++) {
			layerProperties[i] = new LayerProperties();
			layerProperties[i].z = stream.readFloat();
			layerProperties[i].positionMultiplicatorX = stream.readFloat();
			// Only one multiplier is stored per layer, so the Y factor always equals the X factor.
			layerProperties[i].positionMultiplicatorY = layerProperties[i].positionMultiplicatorX;
		}
		
		numObjects = stream.readInt();
		gameObjectInits = new GameObjectInit[numObjects];
		for (int i=0; i<numObjects; i++) {
			hasNoGameObject = stream.readInt();
			goi = new GameObjectInit();
			goName = stream.readString();
			// A flag value of 1 builds bare non-interactive properties around an animated object
			// of that name; any other value looks the name up as a properties file and records it
			// as gameObjectFilename.
			if (hasNoGameObject == 1) {
				gop = new GameObjectProperties();
				gop.type = GameObjectManager.NON_INTERACTIVE;
				gop.animatedObject = animatedObjects.add(goName);
			} else {
				gop = gameObjectPropertiesCollection.get(goName);
				goi.gameObjectFilename = goName;
			}
			gop.name = goName;
			goi.gameObjectProperties = gop;
			// Booleans are stored as ints, where only 1 means true.
			goi.mirroredX = stream.readInt() == 1;
			goi.mirroredY = stream.readInt() == 1;
			goi.scriptFilename = stream.readString();
			goi.script = scriptCollection.get(goi.scriptFilename);
			goi.startPosition.x = stream.readFloat();
			goi.startPosition.y = stream.readFloat();
			goi.activationType = stream.readInt();
			goi.activationTime = stream.readInt();
			goi.activationPadding = stream.readFloat();
			goi.activationCameraSide = stream.readInt();
			goi.direction = stream.readFloat();
			goi.speed = stream.readFloat();
			goi.rotation = stream.readFloat();
			goi.animation = stream.readInt();
			goi.relativeToScreen = stream.readInt() == 1;
			goi.extraInteger = stream.readInt();
			
			gameObjectInits[i] = goi;
			
			// This first pass only counts the tracked inits, so the tracker can be sized before
			// the second pass fills it.
			if (gameObjectInitsToKeepTrackOf != null) {
				if (gameObjectInitsToKeepTrackOf.shouldTrack(goi.gameObjectFilename)) {
					numObjectsToKeepTrackOf++;
				}
			}
		}
		
		if (gameObjectInitsToKeepTrackOf != null) {
			trackedGameObjectInits = new TrackedGameObjectInits(numObjectsToKeepTrackOf);
			for (int i=0; i<numObjects; i++) {
				if (gameObjectInitsToKeepTrackOf.shouldTrack(gameObjectInits[i].gameObjectFilename)) {
					trackedGameObjectInits.add(i);
					// The stored index is the init's position in gameObjectInits, the same index
					// that reset later passes to shouldReset.
					gameObjectInits[i].destroyedOrPickedUpTrackerIndex = i;
					gameObjectInits[i].destroyedOrPickedUpTracker = trackedGameObjectInits;
				}
			}
		}
		
		stream.close();
	}

	/**
	 * An init is activated at most once, until reset clears its flag.
	 */
	public void update(GameObjectManager gameObjectManager, int time) {
		for (int i=0; i<gameObjectInits.length; i++) {
			if (!gameObjectInits[i].activated && isTimeToActivate(time, gameObjectInits[i])) {
				gameObjectInits[i].activated = true;
				addGameObjectToWorld(gameObjectInits[i], gameObjectManager);
			}
		}
	}

	private boolean isTimeToActivate(int time, GameObjectInit gameObjectInit) {
		// The margin is padding plus the camera's max speed, applied on every side. Example:
		// padding 16 and max speed 8 give 24; with the camera at x=100 and width 320 the window
		// runs from 76 to 444, with both ends excluded.
		float maxSpeedX = gameObjectInit.activationPadding + cameraMaxSpeed;
		float maxSpeedY = maxSpeedX;
		
		tmpCameraPos.x = engineCallback.getBackgroundPosition().x - maxSpeedX;
		tmpCameraPos.y = engineCallback.getBackgroundPosition().y - maxSpeedY;
		tmpCameraSize.x = cameraSize.x + maxSpeedX * 2;
		tmpCameraSize.y = cameraSize.y + maxSpeedY * 2;
		
		// Each axis must lie strictly inside the widened window unless its check is disabled. The
		// side mask then picks which edges count: bit 1 left, bit 2 right, bit 4 top, bit 8
		// bottom, and 15 accepts any position. Example: mask 1, padding 16, camera x=100, start
		// x=80 gives 80+16=96 <= 100, so it passes. A mask of 0 never passes.
		return ((gameObjectInit.startPosition.x > tmpCameraPos.x && gameObjectInit.startPosition.x < tmpCameraPos.x + tmpCameraSize.x) || xCheckDisabled)
				&&
			   ((gameObjectInit.startPosition.y > tmpCameraPos.y && gameObjectInit.startPosition.y < tmpCameraPos.y + tmpCameraSize.y) || yCheckDisabled)
				&&
			   (
				gameObjectInit.activationCameraSide == 15 ||
				(((gameObjectInit.activationCameraSide & 1) != 0)&& gameObjectInit.startPosition.x + gameObjectInit.activationPadding <= engineCallback.getBackgroundPosition().x) ||
				(((gameObjectInit.activationCameraSide & 2) != 0)&& gameObjectInit.startPosition.x - gameObjectInit.activationPadding >= engineCallback.getBackgroundPosition().x + cameraSize.x) ||
				(((gameObjectInit.activationCameraSide & 4) != 0)&& gameObjectInit.startPosition.y + gameObjectInit.activationPadding <= engineCallback.getBackgroundPosition().y) ||
				(((gameObjectInit.activationCameraSide & 8) != 0)&& gameObjectInit.startPosition.y - gameObjectInit.activationPadding >= engineCallback.getBackgroundPosition().y + cameraSize.y)
				);
	}
	
	private void addGameObjectToWorld(GameObjectInit gameObjectInit, GameObjectManager gameObjectManager) {
		// The type is read up front and passed to addObject as its category.
		int type = gameObjectInit.gameObjectProperties.type;
		go.relative.value = RelativeType.WORLD;
		go.position.x = gameObjectInit.startPosition.x;
		go.position.y = gameObjectInit.startPosition.y;
		// Screen-relative objects have the camera position subtracted. Example: start x=500 with
		// the camera at 420 gives a screen x of 80.
		if (gameObjectInit.relativeToScreen) {
			go.relative.value = RelativeType.SCREEN;
			go.position.x = gameObjectInit.startPosition.x - engineCallback.getBackgroundPosition().x;
			go.position.y = gameObjectInit.startPosition.y - engineCallback.getBackgroundPosition().y;
		}
		go.gravityRunner.active = gameObjectInit.gameObjectProperties.gravity;
		go.gravityRunner.fallAnimation = gameObjectInit.gameObjectProperties.fallAnimation;
		go.gravityRunner.idleAnimation = gameObjectInit.gameObjectProperties.idleAnimation;
		go.gravityRunner.jumpAnimation = gameObjectInit.gameObjectProperties.jumpAnimation;
		go.gravityRunner.impactAction = gameObjectInit.gameObjectProperties.impactAction;
		go.gravity = GravityRunner.GRAVITY;
		go.jumpGravitySubtractor = GravityRunner.GRAVITY;
		// Simple background collision is enabled only when bkgCollisionActive is set and gravity
		// is off.
		go.simpleBackgroundCollisionAction = gameObjectInit.gameObjectProperties.bkgCollisionActive && !gameObjectInit.gameObjectProperties.gravity;
		go.deadAnimation = gameObjectInit.gameObjectProperties.deadAnimation;
		go.deadScript = gameObjectInit.gameObjectProperties.deadScript;
		go.setAnimatedObject(gameObjectInit.gameObjectProperties.animatedObject);
		go.propertiesName = gameObjectInit.gameObjectProperties.name;
		go.properties = gameObjectInit.gameObjectProperties;
		go.objectType = gameObjectInit.gameObjectProperties.type;
		go.shadowActive = gameObjectInit.gameObjectProperties.shadowActive;
		go.shadowImage = gameObjectInit.gameObjectProperties.shadowImage;
		go.backgroundLayerForShadow = gameObjectInit.gameObjectProperties.backgroundLayerForShadow;
		go.shadowZ = gameObjectInit.gameObjectProperties.shadowZ;
		go.shadowX = gameObjectInit.gameObjectProperties.shadowX;
		go.shadowY = gameObjectInit.gameObjectProperties.shadowY;
		go.shadowAlpha = gameObjectInit.gameObjectProperties.shadowAlpha;
		go.shadowScale.init(gameObjectInit.gameObjectProperties.shadowScale);
		go.shadowColor.set(gameObjectInit.gameObjectProperties.shadowColor);
		go.obstacleArea = gameObjectInit.gameObjectProperties.obstacleArea;
		go.obstacleCollisionActive = gameObjectInit.gameObjectProperties.obstacleCollisionActive;
		// Mirror flags become a -1 or 1 factor per axis.
		go.mirrored.x = gameObjectInit.mirroredX ? -1f : 1f;
		go.mirrored.y = gameObjectInit.mirroredY ? -1f : 1f;
		go.energy = gameObjectInit.gameObjectProperties.energy;
		go.score = gameObjectInit.gameObjectProperties.score;
		// Sprite collision is on only when spriteCollisionType equals 3; every other value turns
		// it off.
		go.collisionActive = gameObjectInit.gameObjectProperties.spriteCollisionType == 3;
		go.collisionAreas = gameObjectInit.gameObjectProperties.collisionAreas;
		go.collisionWith = gameObjectInit.gameObjectProperties.collidesWith;
		go.collisionStandable = gameObjectInit.gameObjectProperties.elevator;
		go.movement.speed = gameObjectInit.speed;
		go.movement.angle = gameObjectInit.direction;
		go.rotation = gameObjectInit.rotation;
		go.scale.x = 1f;
		go.scale.y = 1f;
		go.autoClipPoint.x = 0f;
		go.autoClipPoint.y = 0f;
		go.autoClip = gameObjectInit.gameObjectProperties.autoClip;
		// Uses the same padding-plus-max-speed margin as the activation window.
		go.autoClipPadding = gameObjectInit.activationPadding + cameraMaxSpeed;
		go.extraInteger = gameObjectInit.extraInteger;
						
		// Copies the tracker link set during load; it stays at the init's default when the object
		// is not tracked.
		go.destroyedOrPickedUpTracker = gameObjectInit.destroyedOrPickedUpTracker;
		go.destroyedOrPickedUpTrackerIndex = gameObjectInit.destroyedOrPickedUpTrackerIndex;
		
		go.animationRunnerVariables.animation = gameObjectInit.animation;
		
		gameObjectManager.addObject(type, go, gameObjectInit.script);
	}
	
	/**
	 * Returns the vector from engineCallback directly; no copy is made here.
	 */
	public V2 getCameraPosition() {
		return engineCallback.getBackgroundPosition();
	}
	
	public V2 getCameraSize() {
		// Returns the internal vector itself, so a caller that writes to it changes the size used
		// by the activation test.
		return cameraSize;
	}

	public V2 getBackgroundSize() {
		return getMap().getBackgroundSize();
	}

	/**
	 * With a tracker, only the indices that shouldReset approves are re-armed; without one, every
	 * init is. The global events are reset in both cases.
	 */
	public void reset() {
		for (int i=0; i<gameObjectInits.length; i++) {
			if (trackedGameObjectInits != null) {
				if (trackedGameObjectInits.shouldReset(i)) {
					gameObjectInits[i].activated = false;
				}
			} else {
				gameObjectInits[i].activated = false;
			}
		}
		globalEvents.reset();
	}

	public Map getMap() {
		return background.getMap(mapIndex);
	}

	/**
	 * Registers the new tileset and switches the index to it; mapIndex is left unchanged.
	 */
	public void setTileSet(String tileSet) {
		tileSetIndex = background.addTileset("maps/"+tileSet);
	}
	public int getTileSetIndex() {
		return tileSetIndex;
	}

	/**
	 * Copies each component, so later changes to newValue do not affect the stored area.
	 */
	public void setClippingArea(V4 newValue) {
		clippingArea.x0 = newValue.x0;
		clippingArea.y0 = newValue.y0;
		clippingArea.x1 = newValue.x1;
		clippingArea.y1 = newValue.y1;
	}
	
	public V4 getClippingArea() {
		return clippingArea;
	}
	
	/**
	 * Both flags start false; setting one true drops that axis from the window test, while the
	 * side-mask test still applies.
	 */
	private boolean xCheckDisabled;
	private boolean yCheckDisabled;
	public void setXCheckDisabled(boolean value) {
		xCheckDisabled = value;
	}
	public void setYCheckDisabled(boolean value) {
		yCheckDisabled = value;
	}

	/**
	 * Replaces the camera size read in load, which changes the activation window on the next
	 * update.
	 */
	public void setCameraSize(int w, int h) {
		cameraSize.x = w;
		cameraSize.y = h;
	}
}
