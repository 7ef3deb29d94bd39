/*
 * Runs one stage of play: init loads the stage scene and resets the player, then each update ticks
 * the score display and boss logic, counts down a game-over delay, opens the pause window, plays
 * random zombie vocals and detects the end of the stage. Game over, quitting and stage completion
 * each stop the music and hand a result to another state through ZombieStateManager.change; game
 * over and completion save continue data first. Pause window actions arrive through actionFired,
 * and a quit request is acted on only at the next update. doGameOver starts the delay during which
 * draw shows the "Game Over" text.
 */
package com.syrarix.games.zombie.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.obstacles.RhombUnRotatedObstacle;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ZSortStrategy;
import com.syrarix.games.zombie.BossManager;
import com.syrarix.games.zombie.Player;
import com.syrarix.games.zombie.ScoreDisplayManager;
import com.syrarix.games.zombie.Zombie;

public class ZombieStatePlaying implements ZombieState
{
    public static final int NEXT_STAGE = 0;

    /**
     * Updates left before the game-over change; 0 means no game over is pending.
     */
    private int gameOver;

    public static final int GAME_OVER = 0;
    public static final int WEAPON = 1;
    public static final int CONTINUE = 2;

    /**
     * Counts updates so vocals are considered only on every 30th.
     */
    private int shouldSoundCounter;

    private boolean shouldQuitGame;

    /**
     * Stage number as resolved by startStage, saved as the continue point on game over.
     */
    private int stage;

    Player player;

    ScoreDisplayManager scoreDisplayManager;
    private Zombie zombie;
    private BossManager bossManager;
    private ZombieStateResult stageResult;
    private ZombieStateResult gameOverResult;
    private Font font;
    private Font font6x10;

    private CharacterIntArray gameOverText;

    private SoundAdapter[] vocals = new SoundAdapter[6];

    private ZSortStrategy zSort;

    public ZombieStatePlaying(Zombie zombie, BossManager bossManager, ScoreDisplayManager scoreDisplayManager, Player player, Engine engine, ZSortStrategy zSort)
    {
        this.player = player;
        this.scoreDisplayManager = scoreDisplayManager;
        this.zombie = zombie;
        this.bossManager = bossManager;

        // One-slot results: the next stage for stageResult, and 0 for quit or 1 for game over in
        // gameOverResult.
        stageResult = new ZombieStateResult(1);

        gameOverResult = new ZombieStateResult(1);

        vocals[0] = engine.soundEffectCollection.get("sounds/vocal_brains.wav");
        vocals[1] = engine.soundEffectCollection.get("sounds/vocal_feedme.wav");
        vocals[2] = engine.soundEffectCollection.get("sounds/vocal_growl.wav");
        vocals[3] = engine.soundEffectCollection.get("sounds/vocal_moan.wav");
        vocals[4] = engine.soundEffectCollection.get("sounds/vocal_moan2.wav");
        vocals[5] = engine.soundEffectCollection.get("sounds/vocal_feedme_hi.wav");

        font = engine.getFontCollection().getFont("font_dialog.png");
        font6x10 = engine.getFontCollection().getFont("font_6x10.png");

        gameOverText = new CharacterIntArray("Game Over");

        this.zSort = zSort;

        // Registers two concrete obstacle shapes under the names "conc_v" and "conc_h" so scenes
        // can refer to them.
        RhombUnRotatedObstacle concreteVertical = new RhombUnRotatedObstacle();
        concreteVertical.x0 = -10;
        concreteVertical.y0 = 12;

        concreteVertical.x1 = 8;
        concreteVertical.y1 = 48;

        concreteVertical.width = 40;

        RhombUnRotatedObstacle concreteHorizontal = new RhombUnRotatedObstacle();
        concreteHorizontal.x0 = 0;
        concreteHorizontal.y0 = 0;

        concreteHorizontal.x1 = 8;
        concreteHorizontal.y1 = 16;

        concreteHorizontal.width = 72;

        engine.getObstacleCollection().add("conc_v", concreteVertical);
        engine.getObstacleCollection().add("conc_h", concreteHorizontal);
    }

    @Override
    public void update(ZombieStateManager zombieStateManager, Engine engine, WindowInputHelper[] inputHelpers)
    {
        scoreDisplayManager.update();

        bossManager.update(zombie.getBackgroundPosition());

        // Set by the "quit" action; it is checked before the game-over countdown, so quitting
        // takes precedence.
        if (shouldQuitGame)
        {
            engine.musicCollection.stopAll();

            gameOverResult.reset();
            gameOverResult.add(0, 0);

            zombieStateManager.change(0, gameOverResult);
        }
        else
        {
            if (gameOver > 0)
            {
                // Counts down to zero and then, once, saves the current stage as the continue
                // point and changes state with value 1.
                gameOver--;

                if (gameOver == 0)
                {
                    engine.musicCollection.stopAll();
                    setContinueDataAndSave(stage);

                    gameOverResult.reset();
                    gameOverResult.add(0, 1);

                    zombieStateManager.change(0, gameOverResult);

                    // Returns so the pause and stage-end checks do not run in the update that
                    // leaves this state.
                    return;
                }
            }

            // start button opens the pause window
            if (inputHelpers[0].buttonUnrepeat[WindowInputHelper.START])
            {
                engine.windowCollection.clearStack();
                engine.windowCollection.showWindow("pause", true);

                zombie.setPaused(true);
            }
            else
            {
                shouldSoundCounter++;

                if (shouldSoundCounter % 30 == 0)
                {
                    boolean hasEnemies = engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY).notEmpty();

                    // Plays only while enemies are running, and only when random() * 10 truncates
                    // to 2.
                    if ((int) (StaticHolder.Math.random() * 10) == 2 && hasEnemies)
                    {
                        // With random() below 1 the index is 0 to 4, so the sixth clip is played
                        // only through vocalSound.
                        int vocalNum = (int) (StaticHolder.Math.random() * 5);

                        vocals[vocalNum].play(1, false);
                    }
                }

                // The stage ends when the player torso reaches x 472, the background position has
                // reached the background width minus 490, and the running-enemy check returns
                // false.
                if (player.playerTorso.position.x >= 472.0f && zombie.getBackgroundPosition().x >= engine.getScene().getBackgroundSize().x - 490.0f && !engine.gameObjectManager.getRunningObjects(GameObjectManager.ENEMY).notEmptyAndCollidesWith(0))
                {
                    // Saves stage + 1 as the continue point, so continuing after this resumes at
                    // the next stage.
                    setContinueDataAndSave(stage + 1);

                    zombie.getContinueData().hasContinue = true;

                    player.setLastEnergy();

                    stageResult.reset();
                    stageResult.add(0, stage + 1);

                    engine.musicCollection.stopAll();

                    zombieStateManager.change(3, stageResult);
                }
            }
        }
    }

    private void setContinueDataAndSave(int stage)
    {
        zombie.getContinueData().stage = stage;
        zombie.getContinueData().hasContinue = true;
        zombie.getContinueData().coins = player.coins;

        zombie.getContinueData().setContinueText();
        zombie.saveProgress();
    }

    private void startStage(int stage, int weapon, int continueGame, Engine engine)
    {
        shouldQuitGame = false;

        // 10 and -1 both map to stage 0, which also means a full player reset.
        if (stage == 10 || stage == -1)
        {
            stage = 0;
        }

        boolean resetAllPlayerProperties;

        if (stage == 0)
        {
            resetAllPlayerProperties = true;
        }
        else
        {
            resetAllPlayerProperties = false;
        }

        // A continue replaces the requested stage with the saved one and keeps player properties.
        if (continueGame == 1)
        {
            // A continue after the last stage (saved as 10) wraps to stage 0 too.
            stage = zombie.getContinueData().stage % 10;

            resetAllPlayerProperties = false;
        }

        scoreDisplayManager.clear();
        player.timeToMove = 120;

        gameOver = 0;

        // Test mode loads a fixed test scene; otherwise stage 3, for example, loads "stage_3.s2d".
        if (zombie.test)
        {
            engine.loadAndShowScene("enemy_test.s2d", new GameObjectInitsToKeepTrackOf(10));
        }
        else
        {
            engine.loadAndShowScene("stage_" + stage + ".s2d", new GameObjectInitsToKeepTrackOf(10));
        }

        engine.getScene().getMap().standingLayer = 0;
        engine.gameObjectManager.activateZSort(zSort);
        engine.getScene().getMap().activateZSort(zSort, 2);
        engine.getScene().getMap().setObstacleLayer(3);

        // Objects and particles are cleared after the scene is loaded and before the player is
        // initialised.
        engine.gameObjectManager.clearAll();
        engine.particleEffectManager.clearAll();

        bossManager.clear();

        zombie.position.x = 0;

        player.init(weapon, resetAllPlayerProperties, engine, engine.getGameObjectPropertiesCollection());

        // Saved coins are assigned after player.init, so they are the value kept whatever init
        // sets.
        if (continueGame == 1)
        {
            player.coins = zombie.getContinueData().coins;
        }

        engine.musicCollection.stopAll();

        if (!zombie.test)
        {
            zombie.stage1Music.play(1, true);
        }

        // One scene update and one object update run immediately, so the stage starts with objects
        // already updated once.
        engine.getScene().update(engine.gameObjectManager, 1);
        engine.gameObjectManager.update(engine.getObstacleHandler(), zombie.getBackgroundPosition(), engine.getScene().getCameraSize(), engine.getScene().getClippingArea(), engine.getScene().getMap());

        // Stored last, after the wrap and continue adjustments, so it holds the stage actually
        // loaded.
        this.stage = stage;
    }

    @Override
    public void init(Engine engine, ZombieStateResult result)
    {
        // Result values: 0 is the stage, 1 the weapon, and 2 is 1 for a continue.
        startStage(result.get(0), result.get(1), result.get(2), engine);
    }

    @Override
    public void draw(Engine engine)
    {
        player.drawHud(engine, font6x10, zombie.getBackgroundPosition());

        bossManager.draw();

        scoreDisplayManager.draw(font6x10);

        if (gameOver > 0)
        {
            font.drawAnchoredText(240, 135, gameOverText, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED);
        }
    }

    public void doGameOver()
    {
        // 360 updates of delay, during which draw shows the game-over text.
        gameOver = 60 * 6;
    }

    /**
     * num must be 0 to 5.
     */
    public void vocalSound(int num, Engine engine)
    {
        vocals[num].play(1, false);
    }

    @Override
    public void actionFired(ZombieStateManager stateManager, Engine engine, String action, String parameter, int controllerIndex)
    {
        // Both actions unpause and close the window; the quit's state change waits for the next
        // update.
        if ("continue".equals(parameter))
        {
            zombie.setPaused(false);
            engine.windowCollection.showWindow("", false);
        }

        if ("quit".equals(parameter))
        {
            shouldQuitGame = true;

            zombie.setPaused(false);
            engine.windowCollection.showWindow("", false);
        }
    }
}
