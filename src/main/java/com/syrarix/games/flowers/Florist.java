/*
 * Drives the player character of a side-scrolling platform stage: each update reads input, moves
 * and animates the main game object, scrolls the shared background position, and tracks water,
 * drowning, death, respawn and stage exits. It reports endings and stage progress through state
 * results. The constructor loads sounds, images and object properties.
 * setBackgroundPositionAndScript must run before init, because init and update read and write the
 * background position that the seed collection also holds. After clear or clearWithPower resets a
 * run, init spawns the object in the game object manager, and later updates work on that object
 * while seed firing, planting, pickups and the HUD go through the SeedCollection.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * Holds per-run state such as score, lives and the game over timer, which clear resets, and
 * per-life state such as drowning, blinking and jump flags, which init and update reset.
 */
public class Florist {
    public static final int LAYER_STAND = 4;
    public static final int LAYER_WATER = 5;
    private GameObject main = new GameObject();
    private GameObject mainFlowers = new GameObject();
    private GameObject waterSplash = new GameObject();

    private Engine engine;

    private V2 backgroundPosition;
    /**
     * Pixels per update for walking and vertical scrolling, and the base of horizontal scrolling,
     * which runs at six times this when the player is far past a push line.
     */
    private float speed = 1.5f;
    private float jumpForce;

    /**
     * Set while the jump button is held, so a held button starts only one jump; cleared on
     * release.
     */
    private boolean lastFrameJumpPressed;
    private Script script;
    public GameObject mainObject;
    public int stage = 1;
    /**
     * Passed to the progress map when a stage is finished, carrying the next stage number and the
     * strider flag; endings go through the separate gameResult instead.
     */
    private AppStateResult stateResult = new AppStateResult(5);
    private boolean lastStanding = true;
    private boolean standing;
    private GameObject tmp;
    public int fireButton = 8;
    public int jumpButton = 4;
    public int fastChangeButton = 5;
    /**
     * Last safe footing, refreshed while the player stands on a stand tile outside water and death
     * tiles; respawns after a lost life start here.
     */
    V2 reAppearPosition = new V2();
    private int score;
    public boolean isStrider;
    private SoundAdapter striderSound;

    /**
     * Seed type at the time of the last shot, copied onto the thrown object by seedThrown.
     */
    private int lastFired;
    /**
     * Counts down updates of the game over screen; any positive value means the game is over.
     */
    private int gameOverCounter;
    private SoundAdapter gameOverTune;

    private static final int MAX_BREATH_TIME = 240;
    /**
     * Rises by 3 per update with the head under water and falls by 1 otherwise, so from zero it
     * takes 80 submerged updates to reach MAX_BREATH_TIME.
     */
    private int drowning;

    /**
     * Updates left between a death and either a respawn or the game over screen.
     */
    private int deadCounter;

    public static final int MAX_UNDEAD_BLINKING = 180;
    /**
     * Counts down from MAX_UNDEAD_BLINKING after a respawn; while positive the player blinks and
     * isUndead is true, and input is ignored for the first 30 updates.
     */
    private int undeadAndBlinking;
    private boolean inWaterWithFeetLastFrame;

    private SoundAdapter seedFailed;
    private SoundAdapter pickupPow;
    private SoundAdapter mainFire1;
    private SoundAdapter mainJump;
    private SoundAdapter mainLand;
    private SoundAdapter mainDead;
    private SoundAdapter mainFlowerGrow;
    private Image2D whiteSquare;
    private int lives;
    private SoundAdapter waterSplashSound;
    private Image2D shieldMeterBkg;
    private Image2D oxygenMeter;
    private Image2D lifeHead;
    public SeedCollection seedCollection;
    private int lastPickup;
    /**
     * Updates left in the firing lockout; while positive no shot or jump starts, and walking on
     * the ground only turns the player.
     */
    private int fireCounter;
    private AppStateResult gameResult;
    public SoundAdapter mainAppear;
    private boolean jumpIsOn;

    /**
     * Resolves all sounds and images by path once, so update and the draw methods only play or
     * draw them; the meter images are shared with the new SeedCollection, and stateResult starts
     * on stage 1 without the strider flag.
     */
    public Florist(Engine engine, SoundAdapter seedFailed, Image2D whiteSquare, AppStateResult gameResult) {
        this.engine = engine;
        this.whiteSquare = whiteSquare;
        striderSound = engine.soundEffectCollection.get("sounds/strider.wav");
        mainDead = engine.soundEffectCollection.get("sounds/main_dead.wav");
        mainJump = engine.soundEffectCollection.get("sounds/main_jump.wav");
        mainLand = engine.soundEffectCollection.get("sounds/player_land.wav");
        mainAppear = engine.soundEffectCollection.get("sounds/stage_start.wav");
        this.seedFailed = seedFailed;
        pickupPow = engine.soundEffectCollection.get("sounds/metallic_1.wav");
        mainFire1 = engine.soundEffectCollection.get("sounds/main_fire_1.wav");
        mainFlowerGrow = engine.soundEffectCollection.get("sounds/main_flower_grow.wav");
        waterSplashSound = engine.soundEffectCollection.get("sounds/water_splash.wav");
        Image2D powerMeter;
        Image2D redMeter;
        shieldMeterBkg = engine.imageCollection.getImage("shield_meter_bkg.png");
        oxygenMeter = engine.imageCollection.getImage("oxygen_meter.png");
        powerMeter = engine.imageCollection.getImage("power_meter.png");
        redMeter = engine.imageCollection.getImage("shield_meter.png");
        lifeHead = engine.imageCollection.getImage("life_head.png");

        main.setProperties(engine.getGameObjectPropertiesCollection().get("main.g2d"));
        mainFlowers.setProperties(engine.getGameObjectPropertiesCollection().get("main_flowers.g2d"));
        waterSplash.setProperties(engine.getGameObjectPropertiesCollection().get("water_splash.g2d"));

        seedCollection = new SeedCollection(engine, shieldMeterBkg, powerMeter, redMeter);

        gameOverTune = engine.musicCollection.get("music/greta_sting_kevin_macleod_gameover.mp3");

        stateResult.put("stage", 1);
        stateResult.put("strider", 0);

        this.gameResult = gameResult;
    }

    /**
     * Must precede init, which may write backgroundPosition.y and spawns the player with this
     * script.
     */
    public void setBackgroundPositionAndScript(V2 backgroundPosition, Script script) {
        this.backgroundPosition = backgroundPosition;
        this.script = script;
        seedCollection.setBackgroundPosition(backgroundPosition);
    }

    /**
     * Same as clear, plus the seed collection's own power reset.
     */
    public void clearWithPower() {
        clear();
        seedCollection.clearWithPower();
    }

    /**
     * Resets per-run state and the input and water edge flags, so the first update neither replays
     * a held jump nor plays a splash or landing sound.
     */
    public void clear() {
        // A new run starts without the ending flags of the last one on the shared result.
        gameResult.set("game_over", 0);
        gameResult.set("bad_ending", 0);
        gameResult.set("good_ending_1", 0);
        drowning = 0;
        score = 0;
        seedCollection.clear();
        // Two spare lives: dead lowers them to 1, 0 and then -1, so the third death ends the game.
        lives = 2;
        gameOverCounter = 0;
        deadCounter = 0;
        lastFrameJumpPressed = false;
        lastStanding = true;
        inWaterWithFeetLastFrame = false;
    }

    /**
     * With userReappearPosition the player appears at the last safe footing with animation 7 and a
     * full 180-update blink; otherwise at the stage start, where stage 7 also moves the view down
     * to y 192, and that start becomes the first reappear point.
     */
    public void init(int stage, boolean userReappearPosition) {
        this.stage = stage;
        drowning = 0;

        if (userReappearPosition) {
            main.position.init(reAppearPosition);
            undeadAndBlinking = MAX_UNDEAD_BLINKING;
            main.animationRunnerVariables.animation = 7;
        } else {
            main.animationRunnerVariables.animation = 0;
            main.position.x = 30;
            main.position.y = 176;
            if (stage == 7) {
                main.position.x = 112;
                main.position.y = 320;
                backgroundPosition.y = 192;
            }
            reAppearPosition.init(main.position);
        }

        // The returned object's id is stored so update can tell whether mainObject still refers to
        // this spawn.
        mainObject = engine.gameObjectManager.addObject(GameObjectManager.MAIN, main, script);
        mainObjectId = mainObject.id;
        if (isStrider) {
            jumpForce = 4.05f;
            mainObject.gravity = .2f;
            mainObject.jumpGravitySubtractor = .25f;
        } else {
            jumpForce = 4.05f;
            mainObject.gravity = .2f;
            mainObject.jumpGravitySubtractor = .25f;
        }
        deadCounter = 0;
        mainAppear.play(1, false);
        lastStanding = true;
    }

    private static final int PUSH_SCROLL_OFFSET_LEFT = 120;
    private static final int PUSH_SCROLL_OFFSET_FROM_RIGHT = 190;

    private boolean mainFireThisFrame;
    private int mainObjectId;

    /**
     * Runs one frame in a fixed order: ending check, game over and death countdowns, the liveness
     * guard, blinking, movement, jump, fire, seed selection, scrolling, landing and water effects,
     * drowning, and finally the map edges. The countdowns return only on the update they act.
     */
    public void update(WindowInputHelper inputAdapter, AppStateManager stateManager) {
        // Cleared each update so plantFired plays the fire sound at most once per update, however
        // many shots arrive.
        mainFireThisFrame = false;
        // Climbing above y 60 on stage 7 adds 500000 to the score and exits with the first good
        // ending flag set on gameResult.
        if (stage == 7 && mainObject.position.y < 60) {
            addToScore(500000);
            engine.musicCollection.stopAll();
            gameResult.set("good_ending_1", 1);
            stateManager.exit(gameResult);
        }

        // Game over
        if (gameOverCounter > 0) {
            gameOverCounter--;
            // The screen ends when its countdown runs out or on an unrepeated first fire button
            // press, setting the game over flag.
            if (gameOverCounter == 0 || inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_1)) {
                engine.musicCollection.stopAll();
                gameResult.set("game_over", 1);
                stateManager.exit(gameResult);
                return;
            }
        }

        // Went dead
        if (deadCounter > 0) {
            deadCounter--;
            if (deadCounter == 0) {
                // dead has already decremented lives, so a negative count means no life is left.
                if (lives < 0) {
                    // 60 * 15 = 900 updates before the game over screen exits on its own.
                    gameOverCounter = 60 * 15;
                    engine.musicCollection.stopAll();
                    gameOverTune.play(1, false);
                } else {
                    init(stage, true);
                }
                return;
            }
        }

        // Main running
        if (mainObjectId != mainObject.id || !mainObject.active || mainObject.dead) {
            return;
        }

        if (undeadAndBlinking > 0) {
            undeadAndBlinking--;
            // Sixty updates after a respawn, appear animation 7 gives way to the idle animation,
            // unless something else has already replaced it.
            if (undeadAndBlinking == MAX_UNDEAD_BLINKING - 60 && mainObject.animationRunnerVariables.animation == 7) {
                mainObject.animationRunnerVariables.setAnimation(0);
            }
        }

        if (undeadAndBlinking > 0) {
            // Alpha alternates each update: 1.0 on even counts and 0.45 on odd ones.
            mainObject.alpha = (undeadAndBlinking % 2 == 0) ? 1.0f : 0.45f;
        } else {
            mainObject.alpha = 1.0f;
        }

        boolean nonMove = true;
        boolean crouch = false;
        // Crouching needs ground; the crouch flag later turns a jump into a drop through and makes
        // firing use animation 5.
        if (canMove() && inputAdapter.isPressed(WindowInputHelper.DOWN)) { // Crouch
            if (mainObject.gravityRunner.isStanding()) {
                mainObject.animationRunnerVariables.setAnimation(4, AnimationRunnerVariables.ONCE_STAND, 5);
                crouch = true;
            }
            nonMove = false;
        }

        // Left and right share one pattern. Standing without firing or crouching starts the walk
        // animation; otherwise the inner branch first pushes speed the opposite way, so when both
        // probes pass the outer step cancels it and the player only turns. The probe adds 8 to
        // speed so a wall is found before contact.
        if (canMove() && inputAdapter.isPressed(WindowInputHelper.LEFT)) { // Left

            if (mainObject.gravityRunner.isStanding()) {
                if (fireCounter <= 0 && !crouch) {
                    mainObject.animationRunnerVariables.setAnimation(1);
                } else {
                    if (canMoveHorizontal(-speed - 8, backgroundPosition, engine)) {
                        mainObject.position.x += speed;
                    }
                }
            }
            if (canMoveHorizontal(-speed - 8, backgroundPosition, engine)) {
                mainObject.position.x -= speed;
            }
            mainObject.mirrored.x = -1;
            nonMove = false;
        } else if (canMove() && inputAdapter.isPressed(WindowInputHelper.RIGHT)) { // Right
            if (mainObject.gravityRunner.isStanding()) {
                if (fireCounter <= 0 && !crouch) {
                    mainObject.animationRunnerVariables.setAnimation(1);
                } else {
                    if (canMoveHorizontal(speed + 8, backgroundPosition, engine)) {
                        mainObject.position.x -= speed;
                    }
                }
            }
            if (canMoveHorizontal(speed + 8, backgroundPosition, engine)) {
                mainObject.position.x += speed;
            }
            mainObject.mirrored.x = 1;
            nonMove = false;
        }

        // Jumping is handled only outside the firing lockout.
        if (fireCounter == 0) {
            if (canMove() && inputAdapter.isPressed(jumpButton)) { // Jump and fall through
                if (crouch) {
                    // Crouch plus jump drops through the floor instead of jumping.
                    mainObject.gravityRunner.drop(mainObject, 8, true);
                } else {
                    // A jump starts only from the ground, on a fresh press, with no stop tile 38
                    // above the feet.
                    if (mainObject.gravityRunner.isStanding() && !lastFrameJumpPressed && !shouldAbortJump(backgroundPosition, engine)) {
                        mainObject.gravityRunner.initiateJump(mainObject, jumpForce, false);
                        mainJump.play(1, false);
                        jumpIsOn = true;
                    }
                    nonMove = false;
                    lastFrameJumpPressed = true;
                }
            } else {
                // Stop jump
                if (jumpIsOn) {
                    nonMove = false;
                    if (!mainObject.gravityRunner.isStanding()) {
                        mainObject.gravityRunner.stopJump(mainObject);
                    }
                    jumpIsOn = false;
                }
                lastFrameJumpPressed = false;
            }
            // Ceiling abort.
            if (shouldAbortJump(backgroundPosition, engine)) {
                mainObject.gravityRunner.stopJump(mainObject);
                lastFrameJumpPressed = true;
                jumpIsOn = false;
            }
        }

        // Firing needs an unrepeated press, no lockout and a non-zero current seed type; the type
        // is saved for seedThrown and a 15-update lockout starts.
        if (canMove() && inputAdapter.isPressedUnrepeated(fireButton) && fireCounter == 0 && seedCollection.getCurrentSeedType() != 0) { // Fire seed
            lastFired = seedCollection.getCurrentSeedType();
            mainObject.animationRunnerVariables.setAnimation(0);
            if (crouch) {
                mainObject.animationRunnerVariables.setAnimation(5);
            } else {
                mainObject.animationRunnerVariables.setAnimation(2);
            }
            fireCounter = 15;
        } else {
            // Idle only when no direction, jump or release acted, so walk and jump animations are
            // not overwritten.
            if (canMove() && nonMove && fireCounter == 0) {
                mainObject.animationRunnerVariables.setAnimation(0);
            }
        }

        // Three inputs cycle the seed selection right and the fifth fire button cycles it left; if
        // both are pressed, the right move wins.
        if (inputAdapter.isPressedUnrepeated(fastChangeButton) || inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_6) || inputAdapter.isPressedUnrepeated(WindowInputHelper.BACK)) {
            seedCollection.moveSelectionRight();
        } else if (inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_5)) {
            seedCollection.moveSelectionLeft();
        }

        if (fireCounter > 0) {
            fireCounter--;
        }
        // Push scrolling: with backgroundPosition.x at 100 the left line is at 220, so a player at
        // x 150 is 70 past it, more than 64, and the view moves 9 per update; at x 200 it moves
        // 1.5. The right line sits 162 from the view's x.
        if (mainObject.position.x < getScreenSpace(PUSH_SCROLL_OFFSET_LEFT)) {

            if (-mainObject.position.x + getScreenSpace(PUSH_SCROLL_OFFSET_LEFT) > 64) {
                moveBackground(-speed * 6);
            } else {
                moveBackground(-speed);
            }
        }

        if (mainObject.position.x > getScreenSpace(352 - PUSH_SCROLL_OFFSET_FROM_RIGHT)) {
            if (mainObject.position.x - getScreenSpace(352 - PUSH_SCROLL_OFFSET_FROM_RIGHT) > 64) {
                moveBackground(speed * 6);
            } else {
                moveBackground(speed);
            }
        }

        // Vertical scrolling keeps the player between 64 and 128 below the view's y, stepping by
        // speed and clamping to 0 and to map height minus 192.
        if (mainObject.position.y > getScreenSpaceY(128)) {
            backgroundPosition.y += speed;
            if (backgroundPosition.y > engine.getScene().getMap().getHeight() - 192) {
                backgroundPosition.y = engine.getScene().getMap().getHeight() - 192;
            }
        }

        if (mainObject.position.y < getScreenSpaceY(64)) {
            backgroundPosition.y -= speed;
            if (backgroundPosition.y < 0) {
                backgroundPosition.y = 0;
            }
        }
        // The landing sound plays only on the update the object goes from airborne to standing.
        standing = mainObject.gravityRunner.isStanding();
        if (standing && !lastStanding) {
            mainLand.play(1, false);
        }
        lastStanding = standing;

        // Water is sampled at the feet; a change either way spawns a splash on the 16-pixel grid
        // plus 7, one tile lower when leaving. Feet at y 100 give a splash at 103, or 119 on
        // leaving.
        boolean inWaterWithFeet = getIfWaterTile(mainObject.position.x, mainObject.position.y);
        if ((inWaterWithFeet && !inWaterWithFeetLastFrame) || (!inWaterWithFeet && inWaterWithFeetLastFrame)) {
            waterSplash.position.x = mainObject.position.x;
            waterSplash.position.y = (int) (mainObject.position.y / 16) * 16 + 7;
            if (inWaterWithFeetLastFrame) {
                waterSplash.position.y += 16;
            }
            engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, waterSplash, script);
            waterSplashSound.play(1, false);
        }
        inWaterWithFeetLastFrame = inWaterWithFeet;

        // Both tests look 4 pixels below the feet; by now inWaterWithFeetLastFrame already holds
        // this update's water state.
        boolean isOnDeadTile = getIfDeadTile(mainObject.position.x, mainObject.position.y + 4);
        boolean isReallyStanding = getIfStandTile(mainObject.position.x, mainObject.position.y + 4);

        if ((isReallyStanding && !inWaterWithFeetLastFrame && !isOnDeadTile)) {
            reAppearPosition.init(mainObject.position);
        }

        // Breath is lost when the point 40 above the feet is under water, or 20 above while
        // crouching; otherwise it recovers by one per update.
        if (getIfWaterTile(mainObject.position.x, mainObject.position.y - 40)) {
            drowning += 3;
        } else if (crouch) {
            if (getIfWaterTile(mainObject.position.x, mainObject.position.y - 20)) {
                drowning += 3;
            } else if (drowning > 0) {
                drowning--;
            }
        } else {
            if (drowning > 0) {
                drowning--;
            }
        }

        // Running out of breath only sets energy to -1 here.
        if (drowning >= MAX_BREATH_TIME) {
            mainObject.energy = -1;
        }
        // Falling to within 8 of the map bottom pins the object there and flags it dead, which the
        // guard then sees.
        if (mainObject.position.y > engine.getScene().getMap().getHeight() - 8) {
            mainObject.position.y = engine.getScene().getMap().getHeight() - 8;
            mainObject.dead = true;
        }

        // The left map edge pushes back by speed each update instead of snapping.
        if (mainObject.position.x < 8) {
            mainObject.position.x += speed;
        }

        // Reaching the right edge advances the stage and hands stateResult to the progress map;
        // stage 7 has no exit here, since its end is the climb checked at the top.
        if (mainObject.position.x > engine.getScene().getBackgroundSize().x - 8) {
            mainObject.position.x = engine.getScene().getBackgroundSize().x - 8;
            if (stage != 7) {
                stateResult.set("stage", ++stage);
                stateResult.set("strider", isStrider ? 1 : 0);
                stateManager.next("progress_map", 30, stateResult);
            }
        }
    }

    /**
     * True once 30 updates of the 180-update blink have passed, and always when not blinking.
     */
    private boolean canMove() {
        return undeadAndBlinking < MAX_UNDEAD_BLINKING - 30;
    }

    /**
     * Turns a view-relative x offset into world x.
     */
    private float getScreenSpace(int offset) {
        return backgroundPosition.x + offset;
    }

    private float getScreenSpaceY(int offset) {
        return backgroundPosition.y + offset;
    }

    /**
     * Scrolls and clamps x between 0 and map width minus 352.
     */
    private void moveBackground(float deltaX) {
        backgroundPosition.x += deltaX;
        if (backgroundPosition.x < 0) {
            backgroundPosition.x = 0;
        }

        if (backgroundPosition.x > engine.getScene().getMap().getWidth() - 352) {
            backgroundPosition.x = engine.getScene().getMap().getWidth() - 352;
        }
    }

    /**
     * Snaps the flower to the tile row of the seed or fails the seed. On an elevator, types 8 and
     * 12 fail, and a flower elevator sets the height from animation 7 (64 above) or 10 (32 above).
     * Elsewhere, type 8 needs water and sits at the water level; other types need the seed within
     * 8 of a tile top, no water, and a stand tile.
     */
    public void seedPlanted(int seedToPlant, GameObject seed, boolean onElevator, GameObject elevator) {
        mainFlowerGrow.play(1, false);
        mainFlowers.position.x = seed.position.x;
        mainFlowers.position.y = (int) (seed.position.y / 16) * 16;
        mainFlowers.mirrored.x = seed.mirrored.x;
        if (onElevator) {
            if (seedToPlant == 8 || seedToPlant == 12) {
                doSeedFailed(seed);
                return;
            }
            if ("main_flowers.g2d".equals(elevator.propertiesName)) {
                if (elevator.animationRunnerVariables.animation == 7) {
                    mainFlowers.position.y = elevator.position.y - 64;
                } else if (elevator.animationRunnerVariables.animation == 10) {
                    mainFlowers.position.y = elevator.position.y - 32;
                }
            } else {
                mainFlowers.position.y = elevator.position.y;
            }
        } else if (seedToPlant == 8) {
            if (getIfWaterTile(mainFlowers.position.x, mainFlowers.position.y)) {
                // The extra 2 places the flower just below the value getWaterLevelPlus64 returns.
                mainFlowers.position.y = getWaterLevelPlus64(seed.position.x) + 2;
            } else {
                doSeedFailed(seed);
                return;
            }
        } else {
            if (seed.position.y % 16 > 8 || getIfWaterTile(mainFlowers.position.x, mainFlowers.position.y) || !getIfStandTile(mainFlowers.position.x, mainFlowers.position.y)) {
                doSeedFailed(seed);
                return;
            }
        }

        seedCollection.seedPlanted(seedToPlant, tmp, mainFlowers, script);
    }

    /**
     * Shows failure animation 2 and stops the seed's gravity so it stays where it landed.
     */
    public void doSeedFailed(GameObject seed) {
        seed.animationRunnerVariables.setAnimation(2);
        seed.gravityRunner.active = false;
        seedFailed.play(1, false);
    }

    /**
     * Each death costs a life; the final one waits 40 updates before game over, any other waits
     * 240 before a respawn.
     */
    public void dead() {
        mainDead.play(1, false);
        mainDead.play(1, false);
        mainDead.play(1, false);
        mainDead.play(1, false);
        mainDead.play(1, false);
        lives--;
        if (lives < 0) {
            deadCounter = 40;
        } else {
            deadCounter = 60 * 4;
        }
    }

    public void seedThrown(GameObject gameObject) {
        gameObject.extraInteger = lastFired;
    }

    /**
     * Returns whether the type was held before this pickup; the 15000 bonus and its flash come
     * only when the collection's pickedUp returns true, while the sound always plays.
     */
    public boolean pickedUp(int extraInteger, ScoreFlashManager scoreFlashManager, V2 pos) {
        lastPickup = extraInteger;
        boolean existed = seedCollection.exists(extraInteger);
        if (seedCollection.pickedUp(extraInteger)) {
            addToScore(15000);
            scoreFlashManager.add(60, 15000, pos);
        }
        pickupPow.play(1, false);
        return existed;
    }

    public int getXPositionForSeedType(int type) {
        return seedCollection.getXPositionForType(type);
    }

    /**
     * The oxygen bar is drawn above the player only while drowning is positive, filled to the
     * remaining breath: drowning 120 of 240 gives 0.5.
     */
    public void drawHud(Font font) {
        seedCollection.drawHud(font);
        if (drowning > 0) {
            float x = mainObject.getScreenSpacePosition(backgroundPosition).x - 8;
            float y = mainObject.getScreenSpacePosition(backgroundPosition).y - 40;
            float oxygenLevel = (MAX_BREATH_TIME - drowning) / (float) MAX_BREATH_TIME;
            shieldMeterBkg.draw(x, y, -8, 0, 0, 1, 1, 1, 1, 1, 4.0f, 1, 1, 1, false);
            oxygenMeter.draw(x, y, -8, 0, 0, 1, 1, 1, oxygenLevel, 1, 4.1f, 1, 1, 1, false);
        }

        if (gameOverCounter > 0) {
            whiteSquare.draw(176, 96, 0, 0, 0, 1, 1, 0.7f, 11, 1, 3.9f, 0, 0, 0, false);
            // Centers the nine-character text on x 176.
            font.drawText(176 - font.characterWidth * 9 / 2, 92, "Game Over", 2, Font.RED, Font.WHITE);
        }
    }

    /**
     * Heads sit 16 apart, starting at 184 minus lives times 8; with 2 lives they are at 168 and
     * 184, and none are drawn at zero or fewer.
     */
    public void drawLives(int y) {
        if (lives >= 0) {
            for (int i = 0; i < lives; i++) {
                lifeHead.draw(184 - lives * 8 + i * 16, y, 0, 0, 0, 1, 1, 1, 1, 1, 4.0f, 1, 1, 1, false);
            }
        }
    }

    public void plantFired(GameObject gameObject, int createdByAnimation) {
        if (!mainFireThisFrame) {
            mainFire1.play(1, false);
            mainFireThisFrame = true;
        }
        seedCollection.plantFired(gameObject, createdByAnimation);
    }

    /**
     * True when a stop tile lies 38 above the feet.
     */
    public boolean shouldAbortJump(V2 backgroundPosition, Engine engine) {
        float newx = mainObject.position.x;
        float newy = mainObject.position.y - 38;
        return getIfStopTile(newx, newy);
    }

    /**
     * Probes the target x at two heights: 8 above the feet when standing (the feet when airborne),
     * then 32 above the feet; movement is allowed only if neither is a stop tile.
     */
    public boolean canMoveHorizontal(float deltaX, V2 backgroundPosition, Engine engine) {
        boolean movable = false;

        float newx = mainObject.position.x + deltaX;
        float newy = mainObject.position.y;

        if (mainObject.gravityRunner.isStanding()) {
            newy -= 8;
        }

        if (!getIfStopTile(newx, newy)) {
            newy = mainObject.position.y - 32;

            if (!getIfStopTile(newx, newy)) {
                movable = true;
            }
        }

        return movable;
    }

    /**
     * Scans upward in steps of 16 from backgroundPosition.y + 176 and returns 80 below the first
     * dry tile above water. With the view at y 0, water at 176, 160 and 144 and dry at 128 give
     * 208; with no such tile, or at i 0, which is never tested, it returns 0.
     */
    private float getWaterLevelPlus64(float x) {
        boolean hasBeenWaterTile = false;
        for (int i = (int) backgroundPosition.y + 192 - 16; i > 0; i -= 16) {
            if (getIfWaterTile(x, i)) {
                hasBeenWaterTile = true;
            }
            if (!getIfWaterTile(x, i) && hasBeenWaterTile) {
                return i + 16 + 64;
            }
        }
        return 0;
    }

    /**
     * The map is asked for the wanted property and the answer is compared to the same constant.
     */
    private boolean getIfStopTile(float x, float y) {
        return Map.STOP_TILE == engine.getScene().getMap().getTilePropertyForStandingLayerWithWorldPosition(x, y, Map.STOP_TILE);
    }

    private boolean getIfDeadTile(float x, float y) {
        return Map.DIE_TILE == engine.getScene().getMap().getTilePropertyForStandingLayerWithWorldPosition(x, y, Map.DIE_TILE);
    }

    /**
     * Reads layer LAYER_WATER, truncating the world position to int.
     */
    private boolean getIfWaterTile(float x, float y) {
        int tp = engine.getScene().getMap().getTilePropertyWithWorldPosition(LAYER_WATER, (int) x, (int) y);
        return Map.WATER_TILE == tp;
    }

    private boolean getIfStandTile(float x, float y) {
        int tp = engine.getScene().getMap().getTilePropertyForStandingLayerWithWorldPosition(x, y, Map.STAND_TILE);
        return Map.STAND_TILE == tp;
    }

    /**
     * Returns the seed collection's text for the type of the most recent pickup.
     */
    public ColoredCharacterIntArray getTextFor(String text) {
        return seedCollection.getTextFor(lastPickup);
    }

    public void setDemoMode() {
        seedCollection.setDemoMode();
    }

    public void addToScore(int score) {
        this.score += score;
    }

    public int getScore() {
        return score;
    }

    public int getLives() {
        return lives;
    }

    public boolean isGameOver() {
        return gameOverCounter > 0;
    }

    /**
     * The strider weapon is current seed type 14.
     */
    public boolean hasStriderWeapon() {
        return seedCollection.getCurrentSeedType() == 14;
    }

    public void striderAction(GameObject seedObject) {
        striderSound.play(1, false);
        seedCollection.striderAction(seedObject);
    }

    /**
     * True for the whole 180-update blink after a respawn, which outlasts the 30 updates in which
     * input is locked.
     */
    public boolean isUndead() {
        return undeadAndBlinking > 0;
    }
}
