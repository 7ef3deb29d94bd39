/*
 * Shows the title picture and music and lets the title windows start a new game, continue or exit
 * through actionFired. init chooses which window to show from the incoming result and the saved
 * continue data; update does nothing, because every choice arrives as a window action.
 */
package com.syrarix.games.zombie.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.games.zombie.Zombie;

public class ZombieStateTitle implements ZombieState
{
    private Image2D titlePic;

    private Zombie zombie;
    /**
     * A three-slot result reused for every change; each action resets it and refills all three
     * slots.
     */
    private ZombieStateResult res = new ZombieStateResult(3);

    public ZombieStateTitle(Zombie zombie, Engine engine)
    {
        titlePic = engine.imageCollection.getImage("unsourced/twtd_title.png");

        this.zombie = zombie;

        res.add(0, 3);
    }

    @Override
    public void update(ZombieStateManager stateManager, Engine engine, WindowInputHelper[] inputHelpers)
    {
    }

    @Override
    public void init(Engine engine, ZombieStateResult result)
    {
        engine.setNullScene();
        zombie.titleMusic.play(1, true);

        engine.windowCollection.clearStack();

        // A first value of 1 shows the continue window on top of the title window.
        if (result.get(0) == 1)
        {
            setContinueTextAndShowTitleWindow(engine);
            engine.windowCollection.showWindow("continue_game", true);
        }
        else
        {
            // Otherwise the title window with continue text appears only if continue data was
            // saved.
            if (zombie.getContinueData().hasContinue)
            {
                setContinueTextAndShowTitleWindow(engine);
            }
            else
            {
                engine.windowCollection.showWindow("title_no_continue", true);
            }
        }
    }

    private void setContinueTextAndShowTitleWindow(Engine engine)
    {
        zombie.getContinueData().setContinueText();
        engine.windowCollection.showWindow("title", true);
    }

    @Override
    public void draw(Engine engine)
    {
        titlePic.draw(240.0f, 135.0f, 0, 0, 0, +1, +1, 1.0f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
    }

    @Override
    public void actionFired(ZombieStateManager stateManager, Engine engine, String action, String parameter, int controllerIndex)
    {
        if ("new_game".equals(parameter))
        {
            engine.windowCollection.showWindow("", true);
            engine.musicCollection.stopAll();

            // Stage 0, weapon 0, continue flag 0, sent to state 2.
            res.reset();
            res.add(0, 0);
            res.add(1, 0);
            res.add(2, 0);

            stateManager.change(2, res);
        }
        else if ("continue".equals(parameter))
        {
            engine.windowCollection.showWindow("", true);
            engine.musicCollection.stopAll();

            res.reset();
            res.add(0, 0);
            res.add(1, 0);
            // Same layout as a new game but with the continue flag at index 2 set to 1, and sent
            // to state 3.
            res.add(2, 1);

            stateManager.change(3, res);
        }
        else if ("exit".equals(parameter))
        {
            zombie.shouldQuitB = true;
        }
    }
}
