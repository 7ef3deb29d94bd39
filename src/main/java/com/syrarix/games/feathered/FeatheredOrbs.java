/*
 * Runs a scrolling shooter that the engine drives through callbacks. When the engine initializes,
 * it loads music, sounds, bullet templates and the player, then passes each frame's update and
 * draw to the current State. Menu actions set nextState and the stage and music in
 * nextStageConfig. While nextState is set, frameUpdate starts a fade instead of updating, and
 * transitionInDone swaps the state in and calls its init. Object creation and death callbacks
 * switch to boss music, start the boss-death countdown, queue the next stage, count lives and
 * medals, and add score. Public counters, the scroll position and the player are shared with
 * PlayingState, which counts them down.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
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
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;

public class FeatheredOrbs implements EngineCallback, WindowActionListener, TransitionListener {

    public TitleState titleState;
    private OptionSettings optionSettings;

    public V2 backgroundPosition = new V2();
    /**
     * Tile size of the visible screen, 11 by 6, set in the constructor and handed to the engine
     * through getScreenSizeInTiles.
     */
    public V2 screenSizeInTiles = new V2();
    public V4 clippingArea = new V4();
    /**
     * Frame counter that PlayingState advances while no window is shown, even before scrolling
     * starts; willDrawLayer divides it to give the parallax offsets of layers 0 to 2.
     */
    public int bkgPosFakeX = 0;

    /**
     * Stage index and music used the next time PlayingState starts a stage; set by the start menu
     * actions and by boss deaths in objectDead.
     */
    public NextStageConfig nextStageConfig = new NextStageConfig();
    /**
     * Frames left before the screen starts scrolling; startStage sets it to 240 and PlayingState
     * counts it down.
     */
    public int stageIntro;
    public WindowsFocusGroupCollection windowsFocusGroupCollection;
    public boolean quit;

    public Player player;

    public FadeBlackTransition fadeToBlackTransition;
    /**
     * A non-null value means a state switch is pending; transitionInDone installs it and clears it
     * back to null.
     */
    public State nextState = null;
    public State state;

    public PlayingState playingState;
    public SoundAdapter musicStage1, musicStage2, musicStage3, musicStage4, musicBoss;
    private SoundAdapter medal, bonusCount, pickupWeapon, smartBombExplosion, mainFire,
            bulletPatternSound;
    /**
     * Frames left on the game-over pause, 180 when the last life is lost; while positive, player
     * input is skipped and enemies aim at playerGone.
     */
    public int gameOverCounter;
    public boolean screenIsMoving = false;

    /**
     * Number of medals picked up so far; with num it decides which pickups play the medal sound.
     */
    private int medalSp;
    int num = 2;
    /**
     * Set to 3600 frames when a boss appears and counted down by PlayingState; whatever is left at
     * the end of the boss-death countdown becomes the time bonus at 1000 points per frame.
     */
    public int bossTimer;
    /**
     * Frames of the post-boss explosion sequence, 480 when boss 1, 2 or 3 dies; the bonus tally
     * starts when it reaches 0.
     */
    public int bossDeadCounter;
    /**
     * Read by PlayingState to award the 1,000,000-point bonus row.
     */
    public boolean secretDead;

    /**
     * Bullet templates given their properties in engineInitialized; getBulletPatternGameObject
     * positions and returns one of them.
     */
    public GameObject bullet0 = new GameObject();
    public GameObject bullet1 = new GameObject();
    public GameObject bullet2 = new GameObject();
    public GameObject bullet3 = new GameObject();
    /**
     * One script object shared by every bullet pattern and by the boss-death explosions.
     */
    public Script script = new Script();
    public GameObject expl = new GameObject();

    /**
     * Decoy aim target returned during game over, pushed to x = -200.
     */
    public GameObject playerGone = new GameObject();

    /**
     * Option labels indexed by the matching option counter modulo 2.
     */
    String[] rotateControlsText;
    String[] screenSizeText;

    /**
     * Sets the 11 by 6 screen and the option label tables and builds the title state; music,
     * sounds, the player and the playing state are created later in engineInitialized.
     */
    public FeatheredOrbs(String pressStartScreenText, boolean drawPressStartScreen) {
        screenSizeInTiles.x = 11;
        screenSizeInTiles.y = 6;

        rotateControlsText = new String[2];
        rotateControlsText[0] = "Control Rotation: None";
        rotateControlsText[1] = "Control Rotation: Right";

        screenSizeText = new String[2];
        screenSizeText[0] = "Screen Size: Framed";
        screenSizeText[1] = "Screen Size: Fullscreen";

        titleState = new TitleState(this);
    }

    @Override
    public void createWindows(WindowCollection windows, Engine engine) {
        // Capacity 30, with this object as the action listener, so menu button actions arrive in
        // actionFired.
        windowsFocusGroupCollection = new WindowsFocusGroupCollection(30, this, windows);
        BackgroundCollection backgroundCollection = new BackgroundCollection(10);
        engine.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection, windows, engine.imageCollection,
                engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection,
                engine.soundEffectCollection);
        // Focus goes to the first component only after the layout file has filled the collection.
        windowsFocusGroupCollection.focusFirst();
    }

    @Override
    public void engineInitialized(Engine e, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectProperties) {
        // Sets the volume for the true channel to full and for the false channel to half.
        StaticHolder.Resources.setVolume(true, 1f);
        StaticHolder.Resources.setVolume(false, 0.5f);

        // Must exist before frameUpdate and getText, which both read its counters.
        optionSettings = new OptionSettings();

        musicStage1 = e.musicCollection.get("music/cyrf_maneuver_warfare_tts1.mp3");
        musicStage2 = e.musicCollection.get("music/cyrf_ancient_temple.mp3");
        musicStage3 = e.musicCollection.get("music/cyrf_entrance_for_chaos.mp3");
        musicStage4 = e.musicCollection.get("music/cyrf_cloudbase.mp3");
        musicBoss = e.musicCollection.get("music/cyrf_the_disposal_point.mp3");

        bullet0.setProperties(gameObjectProperties.get("enemybullet0.g2d"));
        bullet1.setProperties(gameObjectProperties.get("enemybullet1.g2d"));
        bullet2.setProperties(gameObjectProperties.get("enemybullet2.g2d"));
        bullet3.setProperties(gameObjectProperties.get("enemybullet3.g2d"));
        expl.setProperties(gameObjectProperties.get("expl1.g2d"));

        // 352 by 192 equals 11 by 6 times 32, matching screenSizeInTiles.
        fadeToBlackTransition = new FadeBlackTransition(adapterCollection.getImage2DFactory().create(
                "images/unsourced/white32x32.png"), 352, 192);

        e.getFontCollection().getFont("font1616.png");
        // The title state is initialized before the sounds, the player and playingState below are
        // created.
        state = titleState;
        state.init(e);

        medal = e.soundEffectCollection.get("sounds/medal.wav");
        bonusCount = e.soundEffectCollection.get("sounds/bonus_count.wav");
        pickupWeapon = e.soundEffectCollection.get("sounds/pickup_weapon.wav");
        smartBombExplosion = e.soundEffectCollection.get("sounds/explosion_biggest.wav");
        mainFire = e.soundEffectCollection.get("sounds/main_fire_1.wav");
        bulletPatternSound = e.soundEffectCollection.get("sounds/enemy_fire_pattern.wav");
        player = new Player(e, gameObjectProperties, smartBombExplosion, mainFire);

        // Created last because it needs the bonusCount sound loaded just above.
        playingState = new PlayingState(this, bonusCount);
    }

    @Override
    public boolean shouldRunShowingWindow() {
        return state.shouldRunShowingWindow();
    }

    @Override
    public boolean frameUpdate(Engine e, WindowInputHelper[] input) {
        // The rotation counter only ever grows, so modulo 2 maps it to 0 or 1; three presses of
        // the option give 1.
        input[0].setControllerRotation(optionSettings.rotatedControls % 2);
        // While a switch is pending, the current state gets no update; the fade runs 60 frames and
        // reports back to transitionInDone.
        if (nextState != null) {
            e.transitionManager.startTransition(fadeToBlackTransition, 60, this);
        } else {
            state.frameUpdate(e, input);
        }
        return true;
    }

    @Override
    public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
        return true;
    }

    @Override
    public void mainCharacterUpdate(int index, WindowInputHelper input, Engine engine) {
        // Only controller 0 drives the player, only in the playing state and only while no game
        // over is counting down.
        if (gameOverCounter <= 0 && state == playingState && index == 0) {
            if (input.isPressedUnrepeated(WindowInputHelper.START)) {
                // START opens the pause window, and the player update still runs on that frame.
                engine.windowCollection.showWindow("pause_window", true);
            }
            player.update(input, engine);
        }
    }

    @Override
    public void draw(Engine engine) {
        state.draw(engine);
    }

    @Override
    public void energyDecrease(int[] characters) {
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
    public boolean emitterCreated(int configuration, GameObject newObject, Script script,
            GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {

        // Explosion fragments get up to 360 degrees added to their angle and between 1 and 3 added
        // to their speed.
        if ("expl1b.g2d".equals(newObject.propertiesName)) {
            newObject.movement.angle += (float) (StaticHolder.Math.random() * 360);
            newObject.movement.speed += (float) (StaticHolder.Math.random() * 2) + 1;
        }

        // Medals scatter in a random direction at speed 2 and are drawn at half size until the
        // player's power is at maximum, then at full size.
        if ("medal.g2d".equals(newObject.propertiesName)) {
            newObject.movement.angle += (float) (StaticHolder.Math.random() * 360);
            newObject.movement.speed = 2;
            newObject.z = -0.15f;
            if (!player.powerAtMax()) {
                newObject.scale.x = 0.5f;
                newObject.scale.y = 0.5f;
            } else {
                newObject.scale.x = 1;
                newObject.scale.y = 1;
            }

        }
        // Returns false for every created object.
        return false;
    }

    @Override
    public void drawPressStartScreen(Engine engine) {
    }

    @Override
    public boolean shouldQuit() {
        return quit;
    }

    @Override
    public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
        // Parallax: layer 2 moves at a quarter of the counter, layer 1 at a sixth and layer 0 at
        // an eighth, each wrapped at 256; a counter of 1200 gives 44, 200 and 150.
        if (backgroundLayerData.layerIndex == 2) {
            backgroundLayerData.pos[0] = (bkgPosFakeX / 4) % 256;
        } else if (backgroundLayerData.layerIndex == 1) {
            backgroundLayerData.pos[0] = (bkgPosFakeX / 6) % 256;
        } else if (backgroundLayerData.layerIndex == 0) {
            backgroundLayerData.pos[0] = (bkgPosFakeX / 8) % 256;
        }
        return true;
    }

    @Override
    public GameObject emitterWillCreate(Engine engine, GameObject emitter, GameObject createdBy) {
        return null;
    }

    @Override
    public ColoredCharacterIntArray getText(String name) {
        // Resolves the two option placeholders to their current labels; any other name yields the
        // text NOT FOUND.
        if ("${rotate_controls}".equals(name)) {
            return toCCIA(rotateControlsText[optionSettings.rotatedControls % 2]);
        }
        if ("${screen_size}".equals(name)) {
            return toCCIA(screenSizeText[optionSettings.screenSize % 2]);
        }
        return toCCIA("NOT FOUND");
    }

    private ColoredCharacterIntArray toCCIA(String txt) {
        // Capacity equals the text length, and the whole text is drawn white.
        ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
        ccia.add(txt, Font.WHITE);
        return ccia;
    }

    @Override
    public void objectCreated(GameObject newObject, GameObject parent, Engine engine) {
        // Any of the four boss templates replaces the stage music with looping boss music and
        // starts the 3600-frame boss timer.
        if ("boss_1.g2d".equals(newObject.propertiesName) || "boss_2.g2d".equals(newObject.propertiesName)
                || "boss_3.g2d".equals(newObject.propertiesName) || "boss_4.g2d".equals(newObject.propertiesName)) {
            engine.musicCollection.stopAll();
            musicBoss.play(1, true);
            bossTimer = 60 * 60;
        }
    }

    @Override
    public boolean collisionOccurred(GameObject newObject, GameObject parent, Engine engine) {
        return false;
    }

    @Override
    public void objectDead(GameObject newObject, Engine engine) {
        // Boss deaths 1 to 3 start the 480-frame explosion countdown, smart-bomb enemy bullets
        // around the player object, clear bullet patterns and silence the music. They also queue
        // the next zero-based stage, so boss_1 leads to stage 1, loaded as stage_1.s2d.
        if ("boss_1.g2d".equals(newObject.propertiesName)) {
            bossDeadCounter = 8 * 60;
            engine.gameObjectManager.smartBomb(150, GameObjectManager.ENEMY_BULLET, player.getPlayerObject(), false);
            engine.gameObjectManager.clearBulletPatterns();
            nextStageConfig.stage = 1;
            nextStageConfig.music = musicStage2;
            engine.musicCollection.stopAll();
            smartBombExplosion.play(0, false);
        } else if ("boss_2.g2d".equals(newObject.propertiesName)) {
            bossDeadCounter = 8 * 60;
            engine.gameObjectManager.smartBomb(150, GameObjectManager.ENEMY_BULLET, player.getPlayerObject(), false);
            engine.gameObjectManager.clearBulletPatterns();
            nextStageConfig.stage = 2;
            nextStageConfig.music = musicStage3;
            engine.musicCollection.stopAll();
            smartBombExplosion.play(0, false);
        } else if ("boss_3.g2d".equals(newObject.propertiesName)) {
            bossDeadCounter = 8 * 60;
            engine.gameObjectManager.smartBomb(150, GameObjectManager.ENEMY_BULLET, player.getPlayerObject(), false);
            engine.gameObjectManager.clearBulletPatterns();
            nextStageConfig.stage = 3;
            nextStageConfig.music = musicStage4;
            engine.musicCollection.stopAll();
            smartBombExplosion.play(0, false);
        }

        // The player object's death costs a life; on game over the music stops and the 180-frame
        // countdown starts, otherwise the player is recreated at once.
        if ("main.g2d".equals(newObject.propertiesName)) {
            boolean isGameOver = player.lostLifeAndIsGameOver();
            if (isGameOver) {
                engine.musicCollection.stopAll();
                gameOverCounter = 60 * 3;
            } else {
                player.recreate(engine);
            }
        } else {
            if ("medal.g2d".equals(newObject.propertiesName)) {
                player.medalPickedUp();
                // The sound plays when the pickup count is divisible by num, and num is then
                // re-rolled to 1..5. Starting at 0, it plays at once; if num becomes 3, the counts
                // 1 and 2 are silent and 3 plays again.
                if (medalSp % num == 0) {
                    num = (int) (StaticHolder.Math.random() * 5) + 1;
                    medal.play(0, false);
                }
                medalSp++;
            }
            // A weapon pickup is only granted when the engine has recorded a last hit on it.
            if (engine.hasLastHitBy(newObject) && "weapon_pickup.g2d".equals(newObject.propertiesName)) {
                player.weaponPickedUp(engine, newObject);
                pickupWeapon.play(0, false);
            }
            // Every non-player death, medals and pickups included, adds that object's score.
            player.addScore(newObject.score);
        }
    }

    @Override
    public void removed(GameObject newObject, Engine engine) {
    }

    @Override
    public V2 getPlayerPosInScreenSpace() {
        return player.getPos();
    }

    @Override
    public Script getBulletPatternScript(int bulletPatternIndex) {
        return script;
    }

    @Override
    public GameObject getBulletPatternGameObject(int bulletPatternIndex, float x, float y) {
        // All four templates are reset to screen-relative on every call, whichever one is
        // returned.
        bullet0.relative.value = RelativeType.SCREEN;
        bullet1.relative.value = RelativeType.SCREEN;
        bullet2.relative.value = RelativeType.SCREEN;
        bullet3.relative.value = RelativeType.SCREEN;
        // Index 0, 1 or 2 selects the matching bullet; any other index gets bullet3. It starts at
        // the pattern's screen position.
        GameObject bullet = bulletPatternIndex == 0 ? bullet0 : (bulletPatternIndex == 1 ? bullet1
                : (bulletPatternIndex == 2 ? bullet2 : bullet3));
        bullet.position.init(x, y);
        return bullet;
    }

    @Override
    public V2 getScreenSizeInTiles() {
        return screenSizeInTiles;
    }

    @Override
    public GameObject getPlayerObjectForAim(GameObject gameObject) {
        // During game over, aiming enemies get an object at x = -200, so they aim off the left of
        // the screen; its y is left as it is.
        if (gameOverCounter > 0) {
            playerGone.position.x = -200;
            return playerGone;
        } else {
            return player.getPlayerObject();
        }
    }

    @Override
    public void fireBulletPattern(int bulletPattern, GameObject emitter) {
    }

    @Override
    public boolean emitterWillCreateBulletPattern(BulletPatternInitVariables defaultVariables) {
        // Plays the pattern sound for every pattern and lets every pattern be created.
        bulletPatternSound.play(0, false);
        return true;
    }

    /**
     * Clears all objects and loads the scene named from the stage index, so stage 2 loads
     * stage_2.s2d. Resets the intro to 240 frames, stops scrolling and zeroes the horizontal
     * scroll and parallax counter, then reinitializes the player with or without extra power.
     */
    public void startStage(Engine e, int stageId, boolean addPower) {
        e.gameObjectManager.clearAll();
        e.loadAndShowScene("stage_" + stageId + ".s2d", null);
        e.getScene().getMap().standingLayer = 0;
        stageIntro = 4 * 60;
        screenIsMoving = false;
        backgroundPosition.x = 0;
        bkgPosFakeX = 0;
        player.init(e, addPower);
    }

    @Override
    public void gotFocused(WindowComponent focused) {
    }

    @Override
    public void gotPressed(WindowButton button, int buttonIndex, int controllerIndex) {
    }

    @Override
    public void actionFired(String action, String param, int controllerIndex) {
        // Every action and its parameter are printed to standard output.
        System.out.println(action + " " + param);
        // The four start actions map to stages 0 to 3; the switch itself happens over the
        // following frames through the fade.
        if ("start_game_1".equals(param)) {
            nextState = playingState;
            nextStageConfig.stage = 0;
            nextStageConfig.music = musicStage1;
        } else if ("start_game_2".equals(param)) {
            nextState = playingState;
            nextStageConfig.stage = 1;
            nextStageConfig.music = musicStage2;
        } else if ("start_game_3".equals(param)) {
            nextState = playingState;
            nextStageConfig.stage = 2;
            nextStageConfig.music = musicStage3;
        } else if ("start_game_4".equals(param)) {
            nextState = playingState;
            nextStageConfig.stage = 3;
            nextStageConfig.music = musicStage4;
        } else if ("quit".equals(param)) {
            quit = true;
        } else if ("screen_size".equals(param)) {
            // An odd counter means fullscreen, matching the label table read through getText.
            optionSettings.screenSize++;
            StaticHolder.Resources.changeScreenSize(optionSettings.screenSize % 2 == 1);
        } else if ("rotate_controls".equals(param)) {
            optionSettings.rotatedControls++;
        } else if ("quit_game".equals(param)) {
            nextState = titleState;
        }
    }

    @Override
    public void transitionInDone(Transition trans, Engine engine) {
        // Clearing nextState stops frameUpdate from starting another fade. The window is shown
        // with an empty name before the new state's init runs.
        state = nextState;
        nextState = null;
        engine.windowCollection.showWindow("", true);
        state.init(engine);
    }
}
