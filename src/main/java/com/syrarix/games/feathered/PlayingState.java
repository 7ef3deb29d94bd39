/*
 * Plays a stage: init starts the stage queued in nextStageConfig, and each frame counts down the
 * counters shared on FeatheredOrbs. After a boss dies, 480 frames of random explosions lead into a
 * 480-frame bonus tally. During the tally, draw adds each row to the score on its own frame. A
 * fade with this object as listener then starts the next queued stage with extra power, and the
 * score, lives and bombs HUD is drawn on every frame.
 */
package com.syrarix.games.feathered;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.CharacterIntArray;

public class PlayingState implements State, TransitionListener {
    private FeatheredOrbs fo;
    /**
     * Length of the bonus screen in frames and the base from which draw derives the elapsed tally
     * time.
     */
    private int endOfStageBonusCounterStart = 8 * 60;
    private int endOfStageBonusCounter;
    private String endOfStageBonus_timeText = "Boss Destruction";
    /**
     * Each row buffer holds 20 characters and is reset and refilled for every tally.
     */
    private CharacterIntArray endOfStageBonus_time = new CharacterIntArray(20, true);
    private String endOfStageBonus_bombText = "Bombs";
    private CharacterIntArray endOfStageBonus_bomb = new CharacterIntArray(20, true);
    private String endOfStageBonus_liveText = "Lives";
    private CharacterIntArray endOfStageBonus_live = new CharacterIntArray(20, true);
    private String endOfStageBonus_secretText = "Seed of Life";
    private CharacterIntArray endOfStageBonus_secret = new CharacterIntArray(20, true);
    private String endOfStageBonus_totalText = "Bonus Total";
    private CharacterIntArray endOfStageBonus_total = new CharacterIntArray(20, true);
    private int endOfStageBonus_timeInt;
    private int endOfStageBonus_bombInt;
    private int endOfStageBonus_liveInt;
    private int endOfStageBonus_secretInt;
    private SoundAdapter bonusCount;

    public PlayingState(FeatheredOrbs fo, SoundAdapter bonusCount) {
        this.fo = fo;
        this.bonusCount = bonusCount;
    }

    @Override
    public void init(Engine e) {
        // The first stage of a run starts without extra power; stages reached after a boss go
        // through transitionInDone with true.
        fo.startStage(e, fo.nextStageConfig.stage, false);
        // A new run starts without the counters of a run that ended during a boss or a tally.
        fo.bossDeadCounter = fo.bossTimer = endOfStageBonusCounter = 0;
        e.musicCollection.stopAll();
        fo.nextStageConfig.music.play(0, true);
    }

    @Override
    public void transitionInDone(Transition trans, Engine engine) {
        // Reached when the end-of-tally fade completes, and starts the stage and music that
        // objectDead queued.
        fo.startStage(engine, fo.nextStageConfig.stage, true);
        engine.musicCollection.stopAll();
        fo.nextStageConfig.music.play(0, true);
    }

    @Override
    public void frameUpdate(Engine e, WindowInputHelper[] input) {
        if (fo.gameOverCounter > 0) {
            fo.gameOverCounter--;
            // When the game-over pause runs out, the title is requested; FeatheredOrbs then fades
            // to it.
            if (fo.gameOverCounter == 0) {
                fo.nextState = fo.titleState;
            }
        }
        if (fo.stageIntro > 0) {
            fo.stageIntro--;
            if (fo.stageIntro == 0) {
                fo.screenIsMoving = true;
            }
        }
        // While a window such as the pause window is shown, both scrolling and the parallax
        // counter freeze.
        if (!e.windowCollection.isWindowShown()) {
            fo.bkgPosFakeX++;
            if (fo.screenIsMoving) {
                fo.backgroundPosition.x++;
            }
        }

        // The boss-death countdown takes priority over the bonus countdown, and bossTimer only
        // runs when neither is active, so the time bonus freezes at the moment the boss dies.
        if (fo.bossDeadCounter > 0) {
            fo.bossDeadCounter--;
            if (fo.bossDeadCounter == 0) {
                // The tally values are computed once, from the bossTimer left at this point.
                endOfStageBonusCounter = endOfStageBonusCounterStart;
                createEndOfStageBonusStrings();
            } else if ((fo.bossDeadCounter % 8) == 0 && fo.bossDeadCounter > 60 * 2) {
                fo.expl.position.x = (80 + (float) StaticHolder.Math.random() * 192 + fo.backgroundPosition.x);
                fo.expl.position.y = (50 + (float) StaticHolder.Math.random() * 92 + fo.backgroundPosition.y);
                e.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, fo.expl, fo.script);
            }
        } else if (endOfStageBonusCounter > 0) {
            endOfStageBonusCounter--;
            if (endOfStageBonusCounter == 0) {
                // With this object as listener, the end of the fade lands in transitionInDone.
                e.transitionManager.startTransition(fo.fadeToBlackTransition, 60, this);
            }
        } else if (fo.bossTimer > 0) {
            fo.bossTimer--;
        }
    }

    /**
     * Time pays 1000 per remaining boss-timer frame, each bomb 150,000, each life 500,000 and the
     * secret 1,000,000. For example, 1200 frames, 2 bombs and 3 lives with no secret give
     * 1,200,000 + 300,000 + 1,500,000 = 3,000,000. The total is only displayed, because its row
     * adds 0.
     */
    private void createEndOfStageBonusStrings() {
        int bonusTotal = 0;
        endOfStageBonus_timeInt = fo.bossTimer * 1000;
        endOfStageBonus_time.reset();
        endOfStageBonus_time.add(endOfStageBonus_timeInt);
        bonusTotal += endOfStageBonus_timeInt;

        endOfStageBonus_bombInt = fo.player.getNumberOfBombs() * 150000;
        endOfStageBonus_bomb.reset();
        endOfStageBonus_bomb.add(endOfStageBonus_bombInt);
        bonusTotal += endOfStageBonus_bombInt;

        endOfStageBonus_liveInt = fo.player.getNumberOfLives() * 500000;
        endOfStageBonus_live.reset();
        endOfStageBonus_live.add(endOfStageBonus_liveInt);
        bonusTotal += endOfStageBonus_liveInt;

        endOfStageBonus_secretInt = fo.secretDead ? 1000000 : 0;
        endOfStageBonus_secret.reset();
        endOfStageBonus_secret.add(endOfStageBonus_secretInt);
        bonusTotal += endOfStageBonus_secretInt;

        endOfStageBonus_total.reset();
        endOfStageBonus_total.add(bonusTotal);
    }

    @Override
    public void draw(Engine e) {
        Font f = e.getFontCollection().getFont("font.png");
        Font f1616 = e.getFontCollection().getFont("font1616.png");

        f.drawText(8, 8, fo.player.getScoreHud(), 1);
        f1616.drawText(8, 20, fo.player.getLivesHud(), 2);
        f1616.drawText(8, 168, fo.player.getBombsHud(), 2);

        // The five rows sit 32 pixels apart from y = 16 and each one appears 30, 90, 150, 210 or
        // 270 frames into the tally.
        if (endOfStageBonusCounter > 0) {
            // counts up from 0 to 479 while the bonus screen is shown
            int reverseEndOfStageBonusCounter = endOfStageBonusCounterStart - endOfStageBonusCounter;
            int y = 16;
            drawBonusPair(y, f, f1616, endOfStageBonus_timeText, endOfStageBonus_time, endOfStageBonus_timeInt,
                    reverseEndOfStageBonusCounter, 30);

            y += 32;
            drawBonusPair(y, f, f1616, endOfStageBonus_bombText, endOfStageBonus_bomb, endOfStageBonus_bombInt,
                    reverseEndOfStageBonusCounter, 90);

            y += 32;
            drawBonusPair(y, f, f1616, endOfStageBonus_liveText, endOfStageBonus_live, endOfStageBonus_liveInt,
                    reverseEndOfStageBonusCounter, 150);

            y += 32;
            drawBonusPair(y, f, f1616, endOfStageBonus_secretText, endOfStageBonus_secret, endOfStageBonus_secretInt,
                    reverseEndOfStageBonusCounter, 210);

            y += 32;
            // The total row passes 0 because its parts were already added to the score by the rows
            // above.
            drawBonusPair(y, f, f1616, endOfStageBonus_totalText, endOfStageBonus_total, 0, reverseEndOfStageBonusCounter,
                    270);
        }
    }

    /**
     * Adds count to the score and plays the tally sound on the frame where time equals when, once
     * if draw runs once per frame. The row is drawn from the next frame on, with the label centred
     * and the points in the 16x16 font just below it.
     */
    private void drawBonusPair(int y, Font f, Font f1616, String text, CharacterIntArray cia, int count, int time,
            int when) {

        if (time == when) {
            fo.player.addScore(count);
            bonusCount.play(0, false);
        }

        if (time > when) {
            int x;
            // label centered, points in the 16x16 font centered just below it
            x = 176 - f.getWidth(text) / 2;
            f.drawText(x, y, text, 2);

            x = 176 - f1616.getWidth(cia) / 2;
            f1616.drawText(x, y + f.characterHeight + 2, cia, 2);
        }
    }

    @Override
    public boolean shouldRunShowingWindow() {
        // Returns false, so this state does not run while a window is shown.
        return false;
    }

}
