/*
 * Implements the engine callback that runs this game. engineInitialized loads images, music and
 * template objects, builds Platforms and MainPig, then enters the title state. changeState
 * rebuilds the on-screen objects and music for the title, play and share screens. frameUpdate
 * routes touch and key input by state, and during play drives Platforms.update and MainPig.update.
 * Engine-reported collisions either kill the pig (rockets) or collect a star, while draw paints
 * the background, floating scores and the score line; the template objects are reconfigured right
 * before each addObject call, so every spawn depends on the fields set just before it.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;

public class Pig implements EngineCallback {
   
   // In-game objects handled by pig.
   private Platforms platforms;
   /**
    * Receives score, hiscore, death and per-frame movement; Platforms reads its x through
    * getPositionX.
    */
   private MainPig mainPig;
   /**
    * Updated in frameUpdate in every state, drawn in draw, and handed to mainPig.starPickedUp so a
    * collected star can show its points.
    */
   private FloatingScoreHandler floatingScoreHandler;
   
   // Game state.
   public static final int STATE_TITLE = 0;
   public static final int STATE_PLAY = 1;
   public static final int STATE_GAMEOVER = 2;
   public static final int STATE_FACEBOOK = 3;
   /**
    * Assigned only at the end of changeState, after the new screen's objects and music are in
    * place.
    */
   private int state = STATE_TITLE;
   /**
    * Toggled only by pauseOrUnpauseGame during play; it also freezes engine-driven updates through
    * shouldEngineControlledObjectAndBackgroundBeUpdated.
    */
   private boolean paused;
   /**
    * Overlay spawned when pausing and deactivated on resume;
    * shouldEngineControlledObjectAndBackgroundBeUpdated animates it by hand while paused.
    */
   private GameObject pauseObject;
   
   private Engine engine;
   
   // Background data.
   private Image2D bkg;
   private Image2D glow;
   /**
    * These three are returned by their getters as the same instances and are not changed in this
    * class.
    */
   private V2 backgroundPosition = new V2();
   private V4 clippingArea = new V4();
   private V2 screenSizeInTiles = new V2();
   
   // Font.
   private Font font;
   
   // Buttons.
   private static final float TITLE_Y = 260;
   private static final float PLAY_BUTTON_Y = 560;
   /**
    * Template for the 16 particles spawned per collected star; gravity is switched on in
    * engineInitialized.
    */
   GameObject starExplosionInit = new GameObject();
   private Script script;
   private GameObject titleInit = new GameObject();
   private GameObject buttonsInit = new GameObject();
   private boolean shouldQuitB;
   /**
    * Handles to spawned buttons, compared in touchButtonPressed, which treats null as never
    * pressed.
    */
   private GameObject facebookButton = null;
   private GameObject playButton = null;
   private GameObject soundButton = null;
   /**
    * Empty script given to static screen objects such as titles, buttons and the pause overlay.
    */
   private Script nullScript = new Script();
   
   private SoundAdapter ingameMusic;
   private SoundAdapter hiscoreMusic;
   
   public Pig() {
   }
   
   
   @Override
   public void createWindows(WindowCollection windows, Engine engine) {
   }

   @Override
   public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection g2dPropertiesCollection) {
      this.engine = engine;
      this.floatingScoreHandler = new FloatingScoreHandler();
      
      this.bkg = engine.imageCollection.getImage("bkg.png");
      this.glow = engine.imageCollection.getImage("star_halo.png");
      
      // Objects positioned later at x 240 sit midway across the 480 width passed here.
      this.engine.setNullScene(480, 800);
      
      buttonsInit.setProperties(engine.getGameObjectPropertiesCollection().get("buttons.g2d"));
      titleInit.setProperties(engine.getGameObjectPropertiesCollection().get("title.g2d"));
      
      this.platforms = new Platforms(engine, this);
      // The Platforms constructor already spawns the three starting platforms, so pausing here
      // keeps them still and stops spawning until play begins.
      this.platforms.pause(true);
      this.mainPig = new MainPig(engine, platforms);
      this.font = engine.getFontCollection().getFont("cutie_font.png");

      // Init star explosion (of one piece) init object.
      starExplosionInit.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
      starExplosionInit.autoClipPadding = 8;
      starExplosionInit.gravityRunner.active = true;
      script = engine.getScriptCollection().get("starexpl.txt");
      
      ingameMusic = engine.musicCollection.get("music/PigletInGame.mp3");
      hiscoreMusic = engine.musicCollection.get("music/PigHiscore.mp3");
      
      // Must come last, since the title state uses the templates, platforms and music loaded
      // above.
      this.changeState(Pig.STATE_TITLE);
   }
   
   /**
    * The title and share branches explode every tracked platform into particles (explodeAll then
    * re-adds the starting ones) and pause them, whereas the play branch clears every engine object
    * before re-initialising the pig and platforms. State is switched only after the branch has
    * built its screen.
    */
   public void changeState(int newState) {
      if (newState == Pig.STATE_TITLE) {
         StaticHolder.Resources.showAd(true);
         this.platforms.explodeAll();
         this.platforms.pause(true);
         titleInit.position.x = 240;
         titleInit.position.y = TITLE_Y;
         titleInit.animationRunnerVariables.animation = 0;
         engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, titleInit, nullScript);
         buttonsInit.animationRunnerVariables.animation = 0;
         buttonsInit.position.x = 240;
         buttonsInit.position.y = PLAY_BUTTON_Y;
         playButton = engine.gameObjectManager.addObject(60, GameObjectManager.NON_INTERACTIVE, buttonsInit, nullScript, null);
         // Stopping all music first leaves only the hiscore track looping.
         engine.musicCollection.stopAll();
         hiscoreMusic.play(1, true);
      }
      if (newState == Pig.STATE_PLAY) {
         StaticHolder.Resources.showAd(false);
         engine.gameObjectManager.clearAll();
         mainPig.init();
         platforms.init();
         this.platforms.pause(false);
         engine.musicCollection.stopAll();
         ingameMusic.play(1, true);
      }
      if (newState == Pig.STATE_FACEBOOK) {
         StaticHolder.Resources.showAd(true);
         this.platforms.explodeAll();
         this.platforms.pause(true);
         titleInit.position.x = 240;
         // The title sits 60 higher on the share screen to make room for the share button at y
         // 260.
         titleInit.position.y = TITLE_Y - 60;
         titleInit.animationRunnerVariables.animation = 1;
         engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, titleInit, nullScript);
         
         // Without sharing support no share button is spawned and facebookButton is left as it
         // was; frameUpdate checks canShareToFacebook again before sharing.
         if (StaticHolder.Resources.canShareToFacebook()) {
            buttonsInit.animationRunnerVariables.animation = 1;
            buttonsInit.position.x = 240;
            buttonsInit.position.y = PLAY_BUTTON_Y - 300;
            facebookButton = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, buttonsInit, nullScript);
         }
         
         // Animation 1 was just used for the share button, so the template is reset to the play
         // button's animation and position.
         buttonsInit.animationRunnerVariables.animation = 0;
         buttonsInit.position.x = 240;
         buttonsInit.position.y = PLAY_BUTTON_Y;
         playButton = engine.gameObjectManager.addObject(60, GameObjectManager.NON_INTERACTIVE, buttonsInit, nullScript, null);         
         engine.musicCollection.stopAll();
         hiscoreMusic.play(1, true);
      }
      state = newState;
   }

   @Override
   public boolean emitterCreated(
         int zIndex,
         GameObject createdObject, 
         Script createdScript, 
         GameObjectManager gameObjectManager, 
         Engine engine,
         GameObject emitter) {
      return false;
   }

   @Override
   public GameObject emitterWillCreate(Engine engine,
         GameObject createdGameObjectCopy, GameObject emitter) {
      return null;
   }

   @Override
   public boolean emitterWillCreateBulletPattern(
         BulletPatternInitVariables bulletPatternInitVariables) {
      return false;
   }

   @Override
   public void objectCreated(GameObject gameObject, GameObject emitter, Engine engine) {
      
   }

   @Override
   public boolean collisionOccurred(GameObject playerGameObject,
         GameObject bulletOrEnemyGameObject, Engine engine) {
      // Object kinds are told apart by the name of their properties file: a rocket kills the pig
      // and a star is collected.
      if ("rocket.g2d".equals(bulletOrEnemyGameObject.propertiesName)) {
         mainPig.dead(this);
      }
      if ("star.g2d".equals(bulletOrEnemyGameObject.propertiesName)) {
         collisionWithStar(bulletOrEnemyGameObject);
      }
      return false;
   }

   /**
    * Also called by Platforms when a star is tapped. Deactivating the star first means
    * touchButtonPressed, which requires active, no longer accepts it.
    */
   public void collisionWithStar(GameObject bulletOrEnemyGameObject) {
      bulletOrEnemyGameObject.active = false;
      createStarExplosions(engine, bulletOrEnemyGameObject);
      mainPig.starPickedUp(bulletOrEnemyGameObject, floatingScoreHandler);
   }

   private void createStarExplosions(Engine engine, GameObject bulletOrEnemyGameObject) {
      // Sixteen particles per star, each randomised again before its addObject call.
      for (int i = 0; i < 16; i++) {
         initStarExplosion(bulletOrEnemyGameObject.position);
         engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, starExplosionInit, script);
      }
   }

   private void initStarExplosion(V2 position) {
      starExplosionInit.position.init(position);
      // Offsets fall in [-32, 32) on x and, after the 16 shift up, in [-48, 16) on y. A random
      // value of 0.5 for both gives the star's own x and a point 16 above it.
      starExplosionInit.position.x += -32 + (float)StaticHolder.Math.random() * 64;
      starExplosionInit.position.y -= 16;
      starExplosionInit.position.y += -32 + (float)StaticHolder.Math.random() * 64;
      starExplosionInit.movement.angle = (float)StaticHolder.Math.random() * 360;
      // Speed falls in [0, 5), angle in [0, 360) and scale in [0.25, 0.65); for example, a random
      // value of 0.5 gives a scale of 0.45.
      starExplosionInit.movement.speed = (float)StaticHolder.Math.random() * 5;
      float size = 0.25f + (float)StaticHolder.Math.random() * 0.4f;
      starExplosionInit.scale.x = size;
      starExplosionInit.scale.y = size;
   }

   /**
    * Places the template at the given position with no motion and at half scale.
    */
   private void initStarExplosionForFun(V2 position) {
      starExplosionInit.position.init(position);
      starExplosionInit.movement.angle = 0;
      starExplosionInit.movement.speed = 0;
      starExplosionInit.scale.x = 0.5f;
      starExplosionInit.scale.y = 0.5f;
   }

   @Override
   public void objectDead(GameObject go, Engine e) {
   }

   @Override
   public void draw(Engine engine) {
      
      
      bkg.draw(
            0, 0, 
            -bkg.getWidth()/2, -bkg.getHeight()/2, 
            0, 
            1, 1, 
            1f, 1f, 1f, 
            0, 
            1, 1, 1, false);
      
      glow.draw(240, 64, 0, 0, 0, 1, 1, 1f, 1f, 0.55f, 3, 0, 0, 0, false);
      
      floatingScoreHandler.draw(font);
      
      {
         score.reset();
         score.add(mainPig.getScore(), Font.WHITE);
         score.add("/", Font.LIGHT_GRAY);
         score.add(mainPig.getHiscore(), Font.LIGHT_GRAY);
         font.drawAnchoredText(
            240, 44,
            score, 1, 
            Font.BLACK, 1f, 
            2);
      }
   }
   
   /**
    * Holds up to 20 coloured characters for the score line built in draw.
    */
   ColoredCharacterIntArray score = new ColoredCharacterIntArray(20);

   @Override
   public void drawPressStartScreen(Engine engine) {
   }

   @Override
   public boolean shouldQuit() {
      // Set when back is pressed on the title or share screen.
      return shouldQuitB;
   }

   @Override
   public boolean willDrawLayer(BackgroundLayerData layerInitValues) {
      return false;
   }

   @Override
   public ColoredCharacterIntArray getText(String key) {
      return null;
   }

   @Override
   public V2 getScreenSizeInTiles() {
      return screenSizeInTiles;
   }

   @Override
   public void removed(GameObject gameObject, Engine engine) {
   }

   @Override
   public V2 getPlayerPosInScreenSpace() {
      return null;
   }


   @Override
   public Script getBulletPatternScript(int patternId) {
      return null;
   }

   @Override
   public GameObject getBulletPatternGameObject(int patternId, float cosToUseForAim, float sinToUseForAim) {
      return null;
   }

   @Override
   public GameObject getPlayerObjectForAim(GameObject aimingBulletPattern) {
      return null;
   }

   @Override
   public void energyDecrease(int[] sumDecreases) {
   }

   @Override
   public V2 getBackgroundPosition() {
      return backgroundPosition;
   }
   
   @Override
   public V4 getClippingArea() {
      return clippingArea;
   }

   @Override
   public boolean shouldRunShowingWindow() {
      return false;
   }

   @Override
   public void fireBulletPattern(int bulletPatternIndex, GameObject bulletPatternScriptOwner) {
   }

   @Override
   public void mainCharacterUpdate(int playerId, WindowInputHelper inputAdapter, Engine engine) {
   }

   @Override
   public boolean frameUpdate(Engine engine, WindowInputHelper[] inputData) {
      // Floating scores keep moving in every state, including while paused.
      floatingScoreHandler.update();
      if (this.state == STATE_FACEBOOK) {
         // The share text embeds the current hiscore twice, once in each of the first two strings.
         if (touchButtonPressed(inputData[0], facebookButton) && StaticHolder.Resources.canShareToFacebook()) {
            StaticHolder.Resources.shareToFacebook("New Pig Plummet hiscore: "+mainPig.getHiscore()+"!", "I got a new hiscore on Pig Plummet! My new record is "+mainPig.getHiscore()+"!", "");
         }
         if (touchButtonPressed(inputData[0], playButton)) {
            // changeState to play clears all objects, so the buttons stored in playButton and
            // facebookButton stop being active.
            changeState(Pig.STATE_PLAY);
         }
         // Back/escape key quits.
         if (inputData[0].isPressedUnrepeated(WindowInputHelper.BACK)) {
            shouldQuitB = true;
         }
      } else if (state == STATE_TITLE) {
         if (touchButtonPressed(inputData[0], playButton)) {
            changeState(Pig.STATE_PLAY);
         }
         if (inputData[0].isPressedUnrepeated(WindowInputHelper.BACK)) {
            shouldQuitB = true;
         }
      } else if (state == STATE_PLAY) {
         // Menu key toggles pause.
         if (inputData[0].isPressedUnrepeated(WindowInputHelper.START)) {
           pauseOrUnpauseGame();
         }
         if (inputData[0].isPressedUnrepeated(WindowInputHelper.BACK) && paused) {
            pauseOrUnpauseGame();
         }
         // Called even while paused; Platforms.update then does nothing because pauseOrUnpauseGame
         // keeps Platforms' own paused flag in step with this one.
         platforms.update(inputData[0]);
         if (!paused) {
            mainPig.update(inputData[0], this);
         }
      }
      return true;
   }
   
   /**
    * Returns true only for a non-null, active object whose delay is at most zero, when the screen
    * was touched this frame without repeat and the touch lies inside the unrotated collision area
    * for the object's current animation. Platforms uses it for any tracked object, not just
    * buttons.
    */
   public boolean touchButtonPressed(WindowInputHelper input, GameObject playButton) {
      boolean pressed = false;
      if (playButton != null && playButton.active && playButton.delay <= 0) {
         // 14 is the touch input.
         if (input.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
            V2 touch = input.getLastTouch();
            int animation = playButton.animationRunnerVariables.animation;
            if (playButton.collisionAreas[animation].checkIfPointInsideUnrotated(playButton, touch)) {
               pressed = true;
            }
         }
      }
      return pressed;
   }
   
   /**
    * Flips the pause flag and mirrors it into Platforms. Pausing spawns the title template with
    * animation 2 as an overlay, and resuming deactivates that overlay.
    */
   private void pauseOrUnpauseGame() {
      paused = !paused;
      this.platforms.pause(paused);
      if (paused) {
         titleInit.position.x = 240;
         titleInit.position.y = TITLE_Y;
         titleInit.animationRunnerVariables.animation = 2;
         pauseObject = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, titleInit, nullScript);
      } else {
         if (pauseObject != null) {
            pauseObject.active = false;
         }
      }
   }

   /**
    * While paused the engine stops updating objects and background, so the pause overlay's
    * animation is advanced here by hand. This relies on pauseObject being set whenever paused is
    * true, which pauseOrUnpauseGame ensures.
    */
   @Override
   public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
      if (paused) {
         pauseObject.animatedObject.update(pauseObject.animationRunnerVariables);
      }
      return !paused;
   }
   
   /**
    * Read by Platforms to choose the side a diamond enters from.
    */
   public float getPositionX() {
      return mainPig.getPositionX();
   }
}
