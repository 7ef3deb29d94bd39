/*
 * Spawns and tracks the platforms, stars, diamonds and rockets that enter at y 900. The 50 latest
 * spawns are kept in a ring buffer that pause, explodeAll and the tap check walk through. Pig
 * calls update every play frame; it counts frames to add a platform row every distance frames
 * (sometimes with a second platform), a diamond every 600 frames, and after 1800 frames a rocket
 * every 700. Pig also owns the pause and explodeAll calls and receives star collections.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

public class Platforms {
   /**
    * Written at objectsIndex % 50, so older entries are overwritten and only the 50 most recent
    * spawns can be paused, exploded or tapped.
    */
   private GameObject[] objects = new GameObject[50];
   /**
    * At 60 frames per second this is 10800 frames before rows may lose their second platform.
    */
   private static final int TIME_IN_SECONDS_BEFORE_SINGLE_PLATFORMS = 180;
   /**
    * That is 1800 frames, or 30 seconds of unpaused play.
    */
   private static final int TIME_BEFORE_ROCKETS_APPEAR = 60 * 30;
   private GameObject platform1Init = new GameObject();
   /**
    * Column of the previous row; add() reads it so two rows in a row do not use the same column.
    */
   private int lastPos0;
   private int lastPos1;
   /**
    * Platform animation indices picked at random for new rows; init also uses index 5.
    */
   private int[] platformList = new int[] {0,1,2,3,4};
   /**
    * Seven columns spaced 80 apart across the 480 width.
    */
   private float[] x = new float[] {0, 80, 160, 240, 320, 400, 480};
   /**
    * Each entry equals x[(i + 2) % 7], so the second platform sits two columns right of the first,
    * wrapping around: i = 5 gives x[0] = 0.
    */
   private float[] xSecond = new float[] {160, 240, 320, 400, 480, 0, 80};
   /**
    * Gap in frames between platform rows, indexed by timer / 10800, so each entry lasts three
    * minutes of play; the last entry holds after them. Values grow from 128 to 320 and never
    * decrease, which the == check in update relies on.
    */
   private int[] distance = new int[] {128, 128, 128, 128, 160, 160, 160, 160, 192, 192, 192, 192, 224, 224, 224, 224, 256, 256, 256, 256, 288, 288, 288, 288, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320};
   /**
    * Frames since the last row. init starts it at 127, so the first row appears on the first
    * update frame, when it reaches 128.
    */
   private int next;
   /**
    * Frames of unpaused play since init, used for difficulty steps and single-platform rows.
    */
   private int timer;
   private int diamondCounter;
   private GameObject starInit = new GameObject();
   private GameObject starExplosionInit = new GameObject();
   private Script script = new Script();
   private Pig pig;
   private Engine engine;
   /**
    * Entry height for rows; it is below the 800 height given to the scene.
    */
   private static final float ENTER_Y = 900;
   private GameObject rocketInit = new GameObject();
   private Script rocketScript;
   private Script diamondScript;
   private Script starScript;
   
   /**
    * Not reset by init or explodeAll; only its value modulo 50 picks a slot.
    */
   private int objectsIndex = 0;
   
   private boolean paused;
   private int rocketCounter;
   /**
    * Public flag reset each update frame and set when a tap collected a star.
    */
   public boolean lastPressWasOnObject;
   private int lastSecondPos1;
   private int lastSecondPos0;

   /**
    * Loads all templates and scripts, then calls init, which spawns the starting platforms; Pig
    * pauses them right after.
    */
   public Platforms(Engine engine, Pig pig) {
      this.pig = pig;
      this.engine = engine;
      
      // Rockets
      rocketInit.setProperties(engine.getGameObjectPropertiesCollection().get("rocket.g2d"));
      rocketInit.autoClipPadding = 256;
      rocketInit.position.x = 240;
      rocketInit.position.y = 880;
      
      starExplosionInit.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
      starExplosionInit.autoClipPadding = 8;
      starExplosionInit.gravityRunner.active = true;
      
      this.rocketScript = engine.getScriptCollection().get("rocket.txt");
      this.diamondScript = engine.getScriptCollection().get("diamond.txt");
      this.starScript = engine.getScriptCollection().get("starexpl.txt");
      
      platform1Init.setProperties(engine.getGameObjectPropertiesCollection().get("platform1.g2d"));
      platform1Init.movement.angle = 90;
      platform1Init.movement.speed = 1;
      platform1Init.autoClipPadding = 64;
      
      starInit.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
      starInit.movement.angle = 90;
      starInit.movement.speed = 1;
      starInit.animationRunnerVariables.animation = 0;
      starInit.autoClipPadding = 64;      
      
      this.init();
   }

   /**
    * Adds three platforms at y 600 and resets every counter. It does not clear objects, which
    * explodeAll does before calling it.
    */
   public void init() {
      add(0, 600, 0);
      add(160, 600, 1);
      add(440, 600, 5);
      
      lastSecondPos1 = -1;
      lastSecondPos0 = -1;
      lastPos0 = -1;
      lastPos1 = -1;
      next = 127;
      timer = 0;
      diamondCounter = 0;
      rocketCounter = 0;
   }

   public void update(WindowInputHelper input) {
      if (!paused) {
         checkForPressesOnObjects(input);
         timer++;
         next++;
         // Gap lookup example: timer 12000 gives 12000 / 10800 = 1 and a gap of 128, while timer
         // 43200 gives index 4 and a gap of 160. next is reset to 0 on every row.
         if (next == distance[Math.min(timer/(60*60*3), distance.length - 1)]) {
            int pos = add();
            next = 0;
            // Once 10800 frames have passed, a row has a 70% chance of being a single platform;
            // before that, every row gets a second platform.
            if (StaticHolder.Math.random() >= 0.3 && timer >= 60 * TIME_IN_SECONDS_BEFORE_SINGLE_PLATFORMS) {
               lastSecondPos0 = pos;
               lastSecondPos1 = pos;
            } else {
               add(xSecond[pos], ENTER_Y);
               lastSecondPos0 = (pos + 2) % x.length;
               lastSecondPos1 = (pos + 3) % x.length;
            }
            lastPos0 = pos;
            lastPos1 = (pos + 1) % x.length;
   
         }
         diamondCounter++;
         // Every 600 frames a diamond is spawned: the star template with animation 1 and
         // extraInteger 5, which pause uses to restore its 0.5 speed. It starts at x 530, or at x
         // -50 with angle 180 when the pig is right of centre.
         if (diamondCounter % (60 * 10) == 0) {
            starInit.position.x = 530;
            starInit.movement.angle = 0;
            if (pig.getPositionX() > 240) {
               starInit.position.x = -50;
               starInit.movement.angle = 180;
            }
            starInit.position.y = 500;
            starInit.movement.speed = 0.5f;
            starInit.animationRunnerVariables.animation = 1;
            starInit.extraInteger = 5;
            objects[objectsIndex++ % objects.length] = engine.gameObjectManager.addObject(GameObjectManager.PICKUP, starInit, diamondScript);
         }
         rocketCounter++;
         // Rockets appear once the counter is past 1800 and divisible by 700, so the first one
         // comes at 2100; x falls in [40, 440).
         if (rocketCounter > TIME_BEFORE_ROCKETS_APPEAR &&  rocketCounter % (1000 - 300) == 0) {
            rocketInit.position.x = (int)(StaticHolder.Math.random() * 400) + 40;
            objects[objectsIndex++ % objects.length] = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, rocketInit, rocketScript);
         }
      }
   }

   /**
    * Stars and diamonds share star.g2d, so tapping either collects it. Null or inactive slots are
    * skipped by touchButtonPressed.
    */
   private void checkForPressesOnObjects(WindowInputHelper input) {
      lastPressWasOnObject = false;
      for (int i = 0; i < objects.length; i++) {
         if (pig.touchButtonPressed(input, objects[i])) {
            if ("star.g2d".equals(objects[i].propertiesName)) {
               pig.collisionWithStar(objects[i]);
               lastPressWasOnObject = true;
            }
         }
      }
   }

   /**
    * Sets speed 0, or on resume 1 (0.5 for diamonds), on every tracked active object. The paused
    * flag makes update skip spawning.
    */
   public void pause(boolean pause) {
      paused = pause;
      for (int i = 0; i < objects.length; i++) {
         if (objects[i] != null && objects[i].active) {
            objects[i].movement.speed = pause ? 0 : (objects[i].extraInteger == 5 ? 0.5f : 1);
         }
      }
   }
   
   /**
    * Platforms join the ENEMY group, but Pig.collisionOccurred reacts only to rocket and star
    * names.
    */
   public void add(float xpos, float ypos, int patternIndex) {
      platform1Init.position.x = xpos;
      platform1Init.position.y = ypos;
      platform1Init.animationRunnerVariables.animation = patternIndex;
      objects[objectsIndex++ % objects.length] = engine.gameObjectManager.addObject(GameObjectManager.ENEMY, platform1Init, script);
   }
   
   public void add(float xpos, float ypos) {      
      add(xpos, ypos, platformList[(int)(StaticHolder.Math.random() * platformList.length)]);
   }
   
   /**
    * Picks a random column and shifts it one right with wraparound when it equals the last one;
    * for example, 6 after 6 becomes 0. With 80% chance a star rides on the platform, moved 40
    * inward on the two edge columns, and extraInteger 1 marks it for normal speed on resume.
    */
   public int add() {
      int pos = (int) (StaticHolder.Math.random() * x.length);
      if (pos == lastPos0) {
         pos++;
         pos%=x.length;
      }
      add(x[pos], ENTER_Y, platformList[(int)(StaticHolder.Math.random() * platformList.length)]);
      if (StaticHolder.Math.random() < 0.8) {
         starInit.position.x = x[pos];
         starInit.movement.angle = 90;
         starInit.movement.speed = 1;
         starInit.animationRunnerVariables.animation = 0;
         starInit.extraInteger = 1;
         if (pos == 0) {
            starInit.position.x += 40;
         }
         if (pos == x.length - 1) {
            starInit.position.x -= 40;
         }
         starInit.position.y = ENTER_Y;
         objects[objectsIndex++ % objects.length] = engine.gameObjectManager.addObject(GameObjectManager.PICKUP, starInit, script);
      }
      return pos;
   }
   
   /**
    * Like Pig's burst of 16 particles, but spread wider: x in [-60, 60) and y in [-32, 80) around
    * the object.
    */
   private void createStarExplosions(Engine engine, GameObject bulletOrEnemyGameObject) {
      for (int i = 0; i < 16; i++) {
         initStarExplosion(bulletOrEnemyGameObject.position);
         engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, starExplosionInit, starScript);
      }
   }
   
   private void initStarExplosion(V2 position) {
      starExplosionInit.position.init(position);
      starExplosionInit.position.x += -60 + (float)StaticHolder.Math.random() * 120;
      starExplosionInit.position.y += -32 + (float)StaticHolder.Math.random() * 112;
      starExplosionInit.movement.angle = (float)StaticHolder.Math.random() * 360;
      starExplosionInit.movement.speed = (float)StaticHolder.Math.random() * 5;
      float size = 0.25f + (float)StaticHolder.Math.random() * 0.4f;
      starExplosionInit.scale.x = size;
      starExplosionInit.scale.y = size;
   }
   
   /**
    * Every active tracked object bursts into particles and is deactivated, then the buffer is
    * emptied and init spawns the starting platforms again.
    */
   public void explodeAll() {
      for (int i = 0; i < objects.length; i++) {
         if (objects[i] != null && objects[i].active) {
            createStarExplosions(engine, objects[i]);
            objects[i].active = false;
         }
      }
      for (int i = 0; i < objects.length; i++) {
         objects[i] = null;
      }
      init();
   }

}
