/*
 * Runs the player's ship for one play session. The constructor loads HUD images, sounds and two
 * template objects. init copies the ship template into the game object manager and keeps the live
 * object it returns. update runs once per frame and handles the invulnerability blink, the fly-in
 * entry, clamped movement, smart bombs, firing and horizontal scrolling. draw renders the four HUD
 * corners, each fading by the ship's distance from it, plus a pearl counter. pickup, addScore and
 * playerDeadIsItGameOver feed back into power, pearls, bombs, score and lives, and setWingMates
 * must be called before update because update reads the wingmate count.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.PointsDiffInterpolator;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.TextViewManager;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.states.Title;
import com.syrarix.games.beaststg.wingmates.WingMates;

public class Player
{
    /**
     * Distance moved per update along each pressed direction.
     */
    private static final float SPEED = 2.0f;
    /**
     * Upward distance per update while the entry counter runs.
     */
    private static final float ENTER_SPEED = 2.0f;

    /**
     * Indices passed to playerType.getAnimation to pick the ship's animation.
     */
    public static final int PLAYER_ANIMATION_IDLE = 0;
    public static final int PLAYER_ANIMATION_LEFT = 1;
    public static final int PLAYER_ANIMATION_RIGHT = 2;
    public static final int PLAYER_ANIMATION_UP = 3;
    
    /**
     * Codes matched by pickup(); a value matching none of these is ignored there.
     */
    public static final int PICKUP_PEARL_ANIMATION = 0;
    public static final int PICKUP_POWER_ANIMATION = 2;
    public static final int PICKUP_PEARL_BIG_ANIMATION = 3;
    public static final int PICKUP_PLUS_X_ANIMATION = 4;
    public static final int PICKUP_BOMB_ANIMATION = 5;

    
    public int lives;
    private int score;

    /**
     * Frames of invulnerability left; while positive the ship blinks and isUndeadly() returns
     * true.
     */
    private int undeadly;
    
    /**
     * Pearl count and its multiplier; clearPearls() resets them to 0 and 1.
     */
    public int pearls;
    public int pearlX;
    /**
     * Frames left of the fly-in; while positive the ship rises by ENTER_SPEED each update.
     */
    private int entering;

    /**
     * Shot level passed to playerType.fire; power pickups raise it by one until it reaches 15
     * (isMaxPower).
     */
    private int mainShotPower = 0;

    /**
     * Template for the ship; init copies it into the object manager, and the returned live
     * instance is kept in mainObject, which update and draw use.
     */
    public GameObject mainProps = new GameObject();
    private GameObject mainObject = new GameObject();

    /**
     * Template for the smart-bomb visual, placed in screen coordinates and spawned on each bomb.
     */
    public GameObject smartBombInit = new GameObject();

    private Script nullScript = new Script();
    
    /**
     * Reused text buffers (capacity 15), so every HUD number and pop-up text overwrites the
     * previous contents.
     */
    private CharacterIntArray cia = new CharacterIntArray(15);
    private ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(15);
    /**
     * Fire cooldown in frames; 0 means the next held frame may fire.
     */
    private int pressCounter;
    public int bombs = 0;

    private static final int MISSION_STATUS_RED = 0;
    private static final int MISSION_STATUS_GREEN = 1;


    private Image2D[] missionStatus = new Image2D[2];

    /**
     * Scratch vector reused for each HUD corner's distance check.
     */
    V2 tmp = new V2();
    
    /**
     * Per-frame drift for pickup pop-up texts: half a unit upward.
     */
    V2 textViewMovement = new V2(0.0f, -0.5f);

    public int fireButton = 4;
    public int bombButton = 5;

    private Font font;

    private int playAreaWidth;
    private MissionManager missionManager;
    private Image2D hudBkg;

    public PlayerTypeBlue playerTypeBlue;
    public PlayerTypeRed playerTypeRed;
    PlayerType playerType;
    private WingMates wingmates;

    private SoundAdapter mainShot;
    
    /**
     * Cap on MAIN_BULLET objects, recomputed every update from the active wingmate count.
     */
    private int numBulletsOnScreenMax;

    private Engine engine;

    private TextViewManager textViews;
    private PointsDiffInterpolator pointsDiffInterpolator = new PointsDiffInterpolator();

    private SoundAdapter pickupSfx;

    private SoundAdapter pickupVoiceBomb;

    private SoundAdapter pickupVoiceBonusX;

    private SoundAdapter pickupVoicePowerUp;

    /**
     * Frames left before another smart bomb may be fired.
     */
    private int bombRunning;

    public int ship;
    
    /**
     * Loads images and sounds, prepares the smart-bomb and ship templates with screen-relative
     * positions, and sets the initial bullet cap; no ship is spawned until init.
     */
    public Player(Engine engine,
                  GameObjectPropertiesCollection gameObjectPropertiesCollection, 
                  int playAreaWidth,
                 Font font, 
                 LayerList shadowLayers, 
                 MissionManager missionManager,
                 Image2D hudBkg)
    {
        this.font = font;
        this.engine = engine;
        this.playAreaWidth = playAreaWidth;

        this.missionManager = missionManager;
        
        this.hudBkg = hudBkg;
        
        missionStatus[MISSION_STATUS_RED] = engine.imageCollection.getImage("hud_mission_red.png");
        missionStatus[MISSION_STATUS_GREEN] = engine.imageCollection.getImage("hud_mission_green.png");

        playerTypeBlue = new PlayerTypeBlue(engine, engine.imageCollection.getImage("hud_ship.png"), engine.imageCollection.getImage("hud_bomb_blue.png"));
        playerTypeRed = new PlayerTypeRed(engine, engine.imageCollection.getImage("hud_ship_red.png"), engine.imageCollection.getImage("hud_bomb_red.png"));
        
        // Default until init picks the type from the ship number.
        playerType = playerTypeRed;
        
        mainShot = engine.soundEffectCollection.get("sounds/beast_mainshot.wav");
        
        smartBombInit.setProperties(gameObjectPropertiesCollection.get("smart_bomb.g2d"));

        smartBombInit.relative.value = RelativeType.SCREEN;
        
        smartBombInit.position.x = 96;
        smartBombInit.position.y = 176;
        smartBombInit.z = 4;
        
        EngineColor c = new EngineColor();
        GameObjectProperties gop = gameObjectPropertiesCollection.get("main.g2d");
        // The shadow is set on the shared properties before they are copied into mainProps, so the
        // spawned ship carries it.
        gop.setShadow(0.3f, 16, 16, 0.1f, 1, 1, c, shadowLayers);
        mainProps.setProperties(gop);
        
        mainProps.relative.value = RelativeType.SCREEN;
        mainProps.z = 2;
        mainProps.position.x = 96;
        mainProps.position.y = 288;
        
        // 30 equals the cap update computes with no active wingmates: (0 + 5) * 6.
        numBulletsOnScreenMax = 30;
        engine.gameObjectManager.setObjectLimit(GameObjectManager.MAIN_BULLET, numBulletsOnScreenMax);

        textViews = new TextViewManager(10, 10, font);
        
        pickupSfx = engine.soundEffectCollection.get("sounds/beast_pickup.wav");
        pickupVoiceBomb = engine.soundEffectCollection.get("sounds/bomb_final.wav");
        pickupVoiceBonusX = engine.soundEffectCollection.get("sounds/bonusx_final.wav");
        pickupVoicePowerUp = engine.soundEffectCollection.get("sounds/powerup_final.wav");
    }

    /**
     * Spawns a ship. Ship 0 is blue and any other value red. A respawn sets entering to 128, and a
     * full reset sets it to 32 and also restores lives, score, power, bombs and pearls. The start
     * y is 288 + entering * 2, so the rise of 2 per frame over entering frames ends at y 288: from
     * 544 on respawn, from 352 on a new game.
     */
    public void init(float x, boolean resetAll, int ship)
    {
        if(ship == 0) {
            playerType = playerTypeBlue;
        } else {
            playerType = playerTypeRed;
        }
        
        this.ship = ship;
        
        entering = 128;
        if(resetAll)
        {
            clearPearls();
            lives = 2;
            score = 0;
            entering = 32;
            mainShotPower = 0;
            bombs = 3;
        }
        
        // Invulnerability outlasts the entry by 120 frames: 248 frames on a respawn, 152 on a new
        // game.
        undeadly = entering + 120;
        
        mainProps.position.x = x;
        mainProps.position.y = 288 + entering * 2;

        mainProps.animationRunnerVariables.animation = playerType.getAnimation(PLAYER_ANIMATION_IDLE);
        
        // Only the returned instance is moved and drawn later; mainProps stays a template.
        mainObject = engine.gameObjectManager.addObject(GameObjectManager.MAIN, mainProps, nullScript);
    }
    
    /**
     * Per-frame step. It uses wingmates, so setWingMates must have been called first. It also
     * writes the scrolled x into backgroundPosition while the ship is screen-relative.
     */
    public void update(WindowInputHelper input, V2 backgroundPosition)
    {
        textViews.update();
        // With two active wingmates the cap is (2 + 5) * 6 = 42.
        numBulletsOnScreenMax = (wingmates.numActive() + 5) * 6;
        
        engine.gameObjectManager.setObjectLimit(GameObjectManager.MAIN_BULLET, numBulletsOnScreenMax);
        
        if(undeadly > 0)
        {
            --undeadly;
            // Alpha alternates between 0.3 and 1 each frame to make the ship blink.
            mainObject.alpha = undeadly % 2 == 0 ? .3f : 1;
        }
        else
            mainObject.alpha = 1;
        
        if(entering > 0)
        {
            --entering;
            mainObject.position.y-=ENTER_SPEED;
            // Input is skipped until the ship has risen to y 342. On a respawn that takes 101
            // frames (544 - 2 * 101 = 342), and on a new game 5 frames.
            if(mainObject.position.y > 342) return;
        }
        
        // Left and right are exclusive, with left winning, and x is clamped to [2, 190].
        if (input.isPressed(WindowInputHelper.LEFT))
        {
            mainObject.position.x-=SPEED;
            changeAnim(PLAYER_ANIMATION_LEFT);
            if(mainObject.position.x < 2)
            {
                mainObject.position.x = 2;
            }
        }
        else if (input.isPressed(WindowInputHelper.RIGHT))
        {
            mainObject.position.x+=SPEED;
            changeAnim(PLAYER_ANIMATION_RIGHT);
            if(mainObject.position.x > 190)
            {
                mainObject.position.x = 190;
            }
        }
        else if (!input.isPressed(WindowInputHelper.UP))
            changeAnim(PLAYER_ANIMATION_IDLE);
        
        // Vertical movement is clamped to y in [4, 348]; up wins over down.
        if (input.isPressed(WindowInputHelper.UP))
        {
            mainObject.position.y-=SPEED;
            if(mainObject.position.y < 4)
            {
                mainObject.position.y = 4;
            }
            // The up animation only when no horizontal direction is held, so left or right
            // animations take priority.
            if(!input.isPressed(WindowInputHelper.LEFT) && !input.isPressed(WindowInputHelper.RIGHT))
                changeAnim(PLAYER_ANIMATION_UP);
        }
        else if (input.isPressed(WindowInputHelper.DOWN))
        {
            mainObject.position.y+=SPEED;
            if(mainObject.position.y > 348)
            {
                mainObject.position.y = 348;
            }
        }
        
        // A bomb needs a fresh press, at least one bomb in stock and the 60-frame cooldown to have
        // expired; it calls smartBomb on enemies and on enemy bullets, then spawns the visual.
        if(input.isPressedUnrepeated(bombButton) && bombs > 0 && bombRunning == 0)
        {
            --bombs;
            engine.gameObjectManager.smartBomb(2001, GameObjectManager.ENEMY, mainObject, false);
            engine.gameObjectManager.smartBomb(500, GameObjectManager.ENEMY_BULLET, mainObject, false);
            bombRunning = 60;
            smartBombInit.animationRunnerVariables.animation = playerType.getSmartBombAnimation();
            engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, smartBombInit, nullScript);
        }
        
        if(bombRunning > 0)
            bombRunning--;
        
        ///////////////////////////////////////////////
        //              FIRE SECTION
        ///////////////////////////////////////////////
        
        if(input.isPressed(fireButton))
        {
            // When the counter is 0 a shot is attempted. If fire returns true, the sound plays and
            // the counter goes to 5, so holding fire shoots at most every sixth frame. If fire
            // returns false, the counter stays 0 and the shot is retried next frame. Releasing the
            // button resets the counter, so the next press fires at once.
            if(pressCounter == 0)
            {
                if(playerType.fire(mainObject, backgroundPosition, mainShotPower, wingmates))
                {
                    mainShot.play(1, false);
                    pressCounter = 5;
                }
                
            }
            else
                pressCounter--;
        }
        else
            pressCounter = 0;
        ///////////////////////////////////////////////
        
        if(mainObject.relative.value == RelativeType.SCREEN)
            backgroundPosition.x = moveScreenHorizontal(mainObject, playAreaWidth);
    }
    
    /**
     * Each corner gets an alpha from pointsDiffInterpolator.getFactor, using the ship position,
     * the corner's text point and the bounds 16 and 48. Its background is drawn at 0.6 of that
     * alpha, and its sign arguments differ per corner. The top corners show score and mission
     * status, and the bottom corners show lives and bombs.
     */
    public void draw(Engine engine)
    {
        textViews.draw();

        float maxLen = 48;
        float minLen = 16;
        
        float x = 15;
        float y = 9;
        float alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x, y), minLen, maxLen);
        hudBkg.draw(8, 4, -hudBkg.getWidth() / 2, -hudBkg.getHeight() / 2, 0, 1, 1, alpha * .6f, 1, 1, 4, 1, 1, 1, false);
        cia.reset();
        cia.add(score);
        font.drawAnchoredText(15, 9, cia, 1, Font.BLACK, Font.WHITE, alpha, Font.LEFT);

        // The mission icon is red while getMissionReward() returns 0 and green otherwise.
        int i = missionManager.getMissionReward() == 0 ? MISSION_STATUS_RED : MISSION_STATUS_GREEN;
        x = 177;
        y = 9;
        alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x, y), minLen, maxLen);
        hudBkg.draw(184, 4, hudBkg.getWidth() / 2, -hudBkg.getHeight() / 2, 0, -1, 1, alpha * .6f, 1, 1, 4, 1, 1, 1, false);
        missionStatus[i].draw(180, 4, 8, -8, 0, -1, 1, alpha, 1, 1, 4, 1, 1, 1, false);

        x = 15;
        y = 335;
        alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x, y), minLen, maxLen);
        hudBkg.draw(8, 348, -hudBkg.getWidth() / 2, hudBkg.getHeight() / 2, 0, 1, -1, alpha * .6f, 1, 1, 4, 1, 1, 1, false);
        playerType.getHudShip().draw(24, 344, -playerType.getHudShip().getWidth() / 2, playerType.getHudShip().getHeight() / 2, 0, 1, 1, alpha, 1, 1, 4, 1, 1, 1, false);
        cia.reset();
        cia.add(lives);
        font.drawAnchoredText(15, 335, cia, 1, Font.DARK_BLUE, Font.WHITE, alpha, Font.LEFT);
        
        x = 174;
        y = 335;
        alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x, y), minLen, maxLen);
        hudBkg.draw(184, 348, hudBkg.getWidth() / 2, hudBkg.getHeight() / 2, 0, -1, -1, alpha * .6f, 1, 1, 4, 1, 1, 1, false);
        playerType.getHudBomb().draw(168, 340, playerType.getHudBomb().getWidth() / 2, playerType.getHudBomb().getHeight() / 2, 0, 1, 1, alpha, 1, 1, 4, 1, 1, 1, false);
        cia.reset();
        cia.add(bombs);
        font.drawAnchoredText(177, 335, cia, 1, Font.DARK_RED, Font.WHITE, alpha, Font.RIGHT);

        // The pearl counter sits at bottom centre at full alpha, e.g. 12 pearls with multiplier 3
        // reads "12x3".
        cia.reset();
        cia.add(pearls);
        cia.add("x");
        cia.add(pearlX);
        font.drawAnchoredText(96, 334, cia, 1, Font.RED, Font.WHITE, 1, Font.CENTERED);
    }
    
    /**
     * Scales x across the 192-wide view to a background offset from 0 to width - 192; with width
     * 256, x = 96 gives 96 / 192 * 64 = 32.
     */
    public float moveScreenHorizontal(GameObject obj, int width)
    {
        return obj.position.x / 192.0f * (width - 192);
    }
    
    /**
     * setAnimation is called only on a change, so a held direction does not set the same animation
     * again each frame.
     */
    private void changeAnim(int i)
    {
        if(mainObject.animationRunnerVariables.animation != playerType.getAnimation(i))
        {
            mainObject.animationRunnerVariables.setAnimation(playerType.getAnimation(i));
        }
    }
    
    /**
     * With 0 lives it returns true and changes nothing. Otherwise it uses a life, refills bombs to
     * 3 and respawns through init without reset, which keeps score, power and pearls.
     */
    public boolean playerDeadIsItGameOver(float x)
    {
        boolean gameOver = false;
        
        if(lives == 0)
            gameOver = true;
        else
        {
            --lives;
            bombs = 3;
            this.init(x, false, ship);
        }
        
        return gameOver;
    }
    
    /**
     * Raises the shared Title.tmpHiscore whenever the running score passes it.
     */
    public void addScore(int scoreToAdd)
    {
        score = score + scoreToAdd;
        if(score > Title.tmpHiscore)
            Title.tmpHiscore = score;
    }
    
    public GameObject getMainObject() { return mainObject; }

    public boolean isUndeadly()
    {
        return undeadly > 0;
    }
    
    public boolean isMaxPower()
    {
        return mainShotPower == 15;
    }
    
    public void pickup(int pickupAnimation, V2 position)
    {
        // At max power a power pickup is worth 5 pearls instead; otherwise it raises mainShotPower
        // by one and shows a pop-up.
        if(pickupAnimation == PICKUP_POWER_ANIMATION)
        {
            if(isMaxPower()) 
            {
                pickupSfx.play(1, false);
                pearls+= 5;
            }
            else
            {
                pickupVoicePowerUp.play(1, false);
                pickupVoicePowerUp.play(1, false);
                pickupVoicePowerUp.play(1, false);
                textViews.add(createTextViewText("Power Up!"), position, textViewMovement, 60);
                mainShotPower++;
            }
        }
        else if(pickupAnimation == PICKUP_BOMB_ANIMATION)
        {
            pickupVoiceBomb.play(1, false);
            pickupVoiceBomb.play(1, false);
            pickupVoiceBomb.play(1, false);
            textViews.add(createTextViewText("Bomb!"), position, textViewMovement, 60);
            bombs++;
        }
        else if(pickupAnimation == PICKUP_PEARL_ANIMATION)
        {
            pickupSfx.play(1, false);
            pearls++;
        }
        else if(pickupAnimation == PICKUP_PLUS_X_ANIMATION)
        {
            pickupVoiceBonusX.play(1, false);
            pickupVoiceBonusX.play(1, false);
            pickupVoiceBonusX.play(1, false);
            // The multiplier is raised before the text is built, so going from 1 shows "Bonus 2X".
            pearlX++;
            textViews.add(createTextViewText("Bonus ", pearlX, "X"), position, textViewMovement, 60);
        }
        else if(pickupAnimation == PICKUP_PEARL_BIG_ANIMATION)
        {
            pickupSfx.play(1, false);
            pearls+= 5;
        }
    }
    
    /**
     * Fills and returns the single shared ccia buffer; each call overwrites the previous text.
     */
    private ColoredCharacterIntArray createTextViewText(String text, int number, String suffix)
    {
        ccia.reset();
        ccia.add(text, Font.WHITE);
        ccia.add(number, Font.YELLOW);
        ccia.add(suffix, Font.YELLOW);
        return ccia;
    }

    private ColoredCharacterIntArray createTextViewText(String string)
    {
        ccia.reset();
        ccia.add(string, Font.WHITE);
        return ccia;
    }

    public void clearPearls()
    {
        pearls = 0;
        pearlX = 1;
    }

    public void setWingMates(WingMates wingmates)
    {
        this.wingmates = wingmates;
    }

    public WingMates getWingMates()
    {
        return wingmates;
    }
    
}
