/*
 * Builds and wires every engine subsystem (input, windows, fonts, audio, scripts, images,
 * animations, backgrounds, particles, obstacles) from one adapter collection and one game
 * callback, then runs one update and one draw per frame. The callback is consulted throughout: it
 * decides whether the game, the player characters and the engine-owned objects advance, and it
 * supplies the camera position and clipping area. Scenes are loaded by file name into fixed-size
 * parallel arrays and cached, so each name is loaded once. When no scene is selected, a built-in
 * empty scene with map index -1 is used instead. update() reports true when the callback asks to
 * quit, after music has been stopped.
 */
package com.syrarix.engine;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.audio.MusicCollection;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.background.BackgroundMapCollection;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.font.FontCollection;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.gameobject.animation.AnimatedObjectCollection;
import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.gameobject.particles.ParticleEffectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.obstacles.ObstacleCollection;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.scene.Scene;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.util.GlobalEvents;
import com.syrarix.engine.transitions.TransitionManager;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowLoaderBinary;

public class Engine{
	/**
	 * Capacity of 500 is passed to the handler. It is cleared at the start of each
	 * engine-controlled update step, then filled by the background update and read by the object
	 * update of the same frame.
	 */
	private ObstacleHandler obstacleHandler = new ObstacleHandler(500);
	private EngineCallback engineCallback;
	private AdapterCollection adapterCollection;
	
	public TransitionManager transitionManager;
	public WindowLoaderBinary windowLoader;
	public WindowInputHelper windowInputHelper0;
	public WindowInputHelper windowInputHelper1;
	public WindowCollection windowCollection;
	public WindowInputHelper[] inputHelpers;
	
	private FontCollection fontCollection;
	public InterpolationCollection interpolationCollection;
	private GlobalEvents globalEvents;
	public GameObjectManager gameObjectManager;
	public SoundEffectCollection soundEffectCollection;
	public MusicCollection musicCollection;
	private ScriptCollection scriptCollection;
	public ImageCollection imageCollection;
	public AnimatedImageCollection animatedImageCollection;
	public BackgroundMapCollection background;
	public AnimatedObjectCollection animatedObjects;
	private GameObjectPropertiesCollection gameObjectPropertiesCollection;
	private BulletPatternSequenceCollection bulletPatternSequenceCollection;
	public ParticleEffectManager particleEffectManager;
	private ObstacleCollection obstacleCollection;
	
	/**
	 * These limits size the scene arrays and the window collection. preloadScene does no bounds
	 * check, so loading a 101st distinct scene name throws ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_NUMBER_OF_SCENES = 100;
	private static final int MAX_NUMBER_OF_WINDOWS = 50;
	private static final int MAX_NUMBER_OF_WINDOWS_IN_STACK = 50;
	
	/**
	 * Parallel to sceneNames: slot i of both arrays describes the same scene. Only slots below
	 * sceneIndex are filled.
	 */
	private Scene[] scenes = new Scene[MAX_NUMBER_OF_SCENES];
	private String[] sceneNames = new String[MAX_NUMBER_OF_SCENES];
	private int sceneIndex = 0;
	/**
	 * Index into scenes of the shown scene. The value -1 selects nullScene, which is the starting
	 * state and the state after setNullScene.
	 */
	private int currentScene = -1;
	/**
	 * Passed to the scene as its frame counter and post-incremented, so the first scene update
	 * gets 0. Engine never resets it when a new scene is shown.
	 */
	private int sceneTime = 0;
	private Scene nullScene;
	/**
	 * Defaults to false, so windows stop updating while a transition runs unless the game turns
	 * this on.
	 */
	private boolean shouldUpdateWindowDuringTransition;
	
	public Engine(AdapterCollection adapterCollection, EngineCallback engineCallback){
		this.engineCallback = engineCallback;
		this.adapterCollection = adapterCollection;
		new StaticHolder(adapterCollection);
		transitionManager = new TransitionManager();
		
		windowLoader = new WindowLoaderBinary();
		// Helper 0 and helper 1 take adapter inputs 0 and 1. update() feeds them to
		// mainCharacterUpdate for players 0 and 1 in that order.
		windowInputHelper0 = new WindowInputHelper(adapterCollection.getInput(0));
		windowInputHelper1 = new WindowInputHelper(adapterCollection.getInput(1));
		windowCollection = new WindowCollection(
				MAX_NUMBER_OF_WINDOWS,
				MAX_NUMBER_OF_WINDOWS_IN_STACK,
				engineCallback, 
				windowInputHelper0,
				windowInputHelper1);
		// Holds the same two helper objects as the fields above, so either reference reaches the
		// same state. This array is what frameUpdate receives.
		inputHelpers = new WindowInputHelper[2];
		inputHelpers[0] = windowInputHelper0;
		inputHelpers[1] = windowInputHelper1;
		
		fontCollection = new FontCollection(adapterCollection.getImage2DFactory());
		
		interpolationCollection = new InterpolationCollection();
		
		globalEvents = new GlobalEvents(engineCallback);
		gameObjectManager = new GameObjectManager(
				globalEvents, 
				engineCallback, 
				interpolationCollection,
				this);
		soundEffectCollection = new SoundEffectCollection(50, adapterCollection.getResources());
		musicCollection = new MusicCollection(10, adapterCollection.getResources());
		
		scriptCollection = new ScriptCollection(adapterCollection, 
				soundEffectCollection, 
				windowCollection, 
				gameObjectManager);
		imageCollection = new ImageCollection(adapterCollection.getImage2DFactory());
		animatedImageCollection = new AnimatedImageCollection(imageCollection);
		background = new BackgroundMapCollection(engineCallback, 
				adapterCollection,
				engineCallback.getScreenSizeInTiles());
		animatedObjects = new AnimatedObjectCollection(adapterCollection.getResources(), 
				animatedImageCollection, 
				soundEffectCollection);
		gameObjectPropertiesCollection = new GameObjectPropertiesCollection(adapterCollection.getResources(), 
				animatedObjects,
				animatedImageCollection,
				scriptCollection);
		bulletPatternSequenceCollection = new BulletPatternSequenceCollection(adapterCollection.getResources());
		// animatedObjects has to exist before gameObjectPropertiesCollection, which takes it in
		// its constructor. The reverse link is therefore set afterwards.
		animatedObjects.setGameObjectPropertiesCollection(gameObjectPropertiesCollection,
				bulletPatternSequenceCollection);
		particleEffectManager = new ParticleEffectManager(30, engineCallback);
		obstacleCollection = new ObstacleCollection(100);
				
		// Used whenever currentScene is -1. It gets no object-init tracker (null), and its map
		// index is forced to -1.
		nullScene = new Scene(adapterCollection,
				background,
				animatedObjects, 
				gameObjectPropertiesCollection, 
				scriptCollection, 
				globalEvents,
				engineCallback,
				null);
		nullScene.mapIndex = -1;
		// Window creation and the engineInitialized notice come last, so the callback sees an
		// engine with every collection already built.
		engineCallback.createWindows(windowCollection, this);

		engineCallback.engineInitialized(this, adapterCollection, gameObjectPropertiesCollection);
	}
	
	public ObstacleHandler getObstacleHandler() {
		return obstacleHandler;
	}

	public GameObjectPropertiesCollection getGameObjectPropertiesCollection() {
		return gameObjectPropertiesCollection;
	}

	/**
	 * Input helpers are polled first in every case, and the quit check runs in every case, even
	 * when frameUpdate returned false.
	 */
	public boolean update(){
		boolean windowUpdate;
		boolean gameUpdate;
		windowInputHelper0.update();
		windowInputHelper1.update();
		
		gameUpdate = true;
		// frameUpdate runs only outside a transition or when the transition allows it. When it is
		// skipped, gameUpdate stays true and the rest of the frame still runs.
		if(!transitionManager.isInTransit() || transitionManager.okToUpdateDuringTransit())
			gameUpdate = engineCallback.frameUpdate(this, inputHelpers);
		
		if(gameUpdate){
			transitionManager.update(this);
			// The non-short-circuit | calls shouldRunShowingWindow on every frame. For example,
			// with a window shown and the callback returning false, characters, the scene and
			// objects do not advance, but music and windows still update.
			windowUpdate = !windowCollection.isWindowShown() | engineCallback.shouldRunShowingWindow();
			musicCollection.update();
			if(windowUpdate){
				if(!transitionManager.isInTransit() || transitionManager.okToUpdateDuringTransit()){
					engineCallback.mainCharacterUpdate(0, inputHelpers[0], this);
					engineCallback.mainCharacterUpdate(1, inputHelpers[1], this);
				}
				if(!transitionManager.isInTransit() || transitionManager.okToUpdateDuringTransit()){
					// Obstacles are rebuilt from scratch each frame, so anything registered by the
					// previous frame is dropped before the background adds this frame's obstacles.
					obstacleHandler.reset();
					
					// The scene's clipping area is refreshed from the callback each frame, before
					// the background, scene and object updates read it.
					getCurrentScene().setClippingArea(engineCallback.getClippingArea());
					
					// When the callback returns false, the background, game objects and particles
					// stay frozen, but the scene update between them still runs.
					if(engineCallback.shouldEngineControlledObjectAndBackgroundBeUpdated()){
						background.update(getCurrentScene().getMap(), engineCallback.getBackgroundPosition(), obstacleHandler, obstacleCollection);
					}
					getCurrentScene().update(gameObjectManager, sceneTime++);
					if(engineCallback.shouldEngineControlledObjectAndBackgroundBeUpdated()){
						gameObjectManager.update(
								obstacleHandler,
								engineCallback.getBackgroundPosition(), 
								getCurrentScene().getCameraSize(), 
								getCurrentScene().getClippingArea(),
								getCurrentScene().getMap());
						particleEffectManager.update();
					}
				}
			}
			// Windows update independently of windowUpdate, so a shown window keeps working even
			// when the world is paused. During a transition they update only if the flag above is
			// set.
			if(!transitionManager.isInTransit() || shouldUpdateWindowDuringTransition)
				windowCollection.update();
		}
		if(engineCallback.shouldQuit()){
			quit();
			return true;
		}
		return false;
	}
	
	private Scene getCurrentScene() {
		if(currentScene == -1)
			return nullScene;
		else
			return scenes[currentScene];
	}

	/**
	 * Calls run in this fixed order every frame: background, objects, particles, game drawing,
	 * windows, press-start screen and the transition last. Background and objects share the camera
	 * position read at the start.
	 */
	public void draw(){
		V2 cameraPosition = engineCallback.getBackgroundPosition();
		background.draw(getCurrentScene().getMap(), getCurrentScene().getTileSetIndex(), cameraPosition);
		gameObjectManager.draw(cameraPosition);
		particleEffectManager.draw();
		engineCallback.draw(this);
		windowCollection.draw(engineCallback, gameObjectManager);
		engineCallback.drawPressStartScreen(this);
		transitionManager.draw();
	}
	
	/**
	 * Linear scan over the loaded names only. equals is called on the argument, so a null filename
	 * throws NullPointerException.
	 */
	private int findSceneByName(String filename){
		for(int i = 0; i < sceneIndex; i++){
			if(filename.equals(sceneNames[i]))
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the cached index if the name was loaded before; in that case the file is not reread
	 * and objectInits is ignored. For example, preloading "a", then "b", then "a" again returns 0,
	 * 1, 0. A new scene is read from "scenes/" plus the name.
	 */
	public int preloadScene(String filename, GameObjectInitsToKeepTrackOf objectInits){
		int index = findSceneByName(filename);
		if(index < 0){
			scenes[sceneIndex] = new Scene(adapterCollection,
					background, 
					animatedObjects, 
					gameObjectPropertiesCollection,
					scriptCollection,
					globalEvents,
					engineCallback,objectInits);
			scenes[sceneIndex].load("scenes/" + filename);
			sceneNames[sceneIndex] = filename;
			index = sceneIndex++;
		}
		return index;
	}
	
	/**
	 * The scene is reset even when it came from the cache, so showing a scene again always starts
	 * it afresh.
	 */
	public int loadAndShowScene(String filename, GameObjectInitsToKeepTrackOf objectInits){
		currentScene = preloadScene(filename, objectInits);
		resetCurrentScene();
		return currentScene;
	}
	
	private void resetCurrentScene(){
		getCurrentScene().reset();
	}

	public FontCollection getFontCollection() {
		return fontCollection;
	}

	public Scene getScene() {
		return getCurrentScene();
	}

	/**
	 * Only valid after a scene has been shown. With the null scene selected (currentScene -1),
	 * this indexes -1 and throws ArrayIndexOutOfBoundsException.
	 */
	public String getSceneName() {
		return sceneNames[currentScene];
	}

	public void quit() {
		musicCollection.stopAll();
	}

	public ScriptCollection getScriptCollection() {
		return scriptCollection;
	}

	/**
	 * The index should come from preloadScene. An unfilled slot holds null, and calling getMap on
	 * it throws NullPointerException.
	 */
	public Map getSceneMap(int index) {
		return scenes[index].getMap();
	}

	public GlobalEvents getGlobalEvents() {
		return globalEvents;
	}
	
	public boolean hasLastHitBy(GameObject obj){
		// The manager's nullObject marks "not hit by anything", so any other reference counts as a
		// real hitter.
		return obj.lastHitBy != gameObjectManager.nullObject;
	}

	public ObstacleCollection getObstacleCollection() {
		return obstacleCollection;
	}

	public void setNullScene() {
		// Switches to the built-in scene without resetting it or changing its camera size.
		this.currentScene = -1;
	}

	public void setShouldUpdateWindowDuringTransition(boolean shouldUpdateWindowDuringTransition) {
		this.shouldUpdateWindowDuringTransition = shouldUpdateWindowDuringTransition;
	}

	public BulletPatternSequenceCollection getBulletPatternSequenceCollection() {
		return this.bulletPatternSequenceCollection;
	}

	/**
	 * Same as setNullScene(), but it also sizes the built-in scene's camera to the given width and
	 * height.
	 */
	public void setNullScene(int playerWidth, int playerHeight) {
		setNullScene();
		nullScene.setCameraSize(playerWidth, playerHeight);
	}
}
