/*
 * Runs one player's character frame by frame. update reads input, runs the re-entry sphere and
 * respawn countdowns, moves and animates the character, and drags the shared camera offset
 * (backgroundPosition) after it. checkIfHit settles what happens when the character touches an
 * enemy, a bullet, a pickup or a hostage. All player state lives in the PlayerVariables passed in,
 * and the methods change those fields and the offset in place. makeMainEnterStage raises
 * createMainSphere, which the next update turns into a sphere and, 180 frames later, into a new
 * character through createAndAddMainCharacter.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * Has no fields of its own, so every method works only on the objects passed to it, and one
 * instance can be used for any PlayerVariables.
 */
public class PlayerUtil {


    // Steps right until a standable position is found, wrapping back left of the start when too far.
    public void getXAndYForReentry( V2 backgroundPosition, float startX, Engine engine, V2 pos )
    {
        boolean done = false;
        // The first start column is kept so that the wrap below is measured from where the search
        // began, not from the column the loop has reached.
        float startXOrig = startX;

        while( !done )
        {
            // A result of -1 counts as no standable ground in that column. pos is written before
            // the test, so when a probe fails pos still holds that failed probe until a later one
            // succeeds.
            float posY = engine.getScene().getMap().getLowestStandableForXPosition(backgroundPosition.x + startX);
            pos.x = backgroundPosition.x + startX;
            pos.y = posY;
            if( posY == -1 )
            {
                // Worked example with startX 100: the probes run at 100, 132, ..., 452. At 484 the
                // limit 100 + 352 is passed, so the search restarts at 36 (100 - 64) and steps
                // right again from there.
                startX += 32;
                if( startX > 352 + startXOrig )
                {
                    startX = startXOrig - 64;
                }
            }
            else
            {
                done = true;
            }
        }
    }

    /**
     * Scrolls the camera offset so mainGubbe stays inside a band of the screen. Horizontal
     * scrolling only goes right, only while the scene's cameraMove flag is set, and only by whole
     * steps of the character's speed. Vertical scrolling jumps at once when the character goes too
     * low, but moves back up only one speed step per frame.
     */
    public void checkPositioning( Oscar oscar, GameObject mainGubbe, V2 backgroundPosition, Engine engine, float mainCharacterSpeed )
    {
        if( mainGubbe.position.x - backgroundPosition.x > 150 && engine.getScene().globalEvents.cameraMove )
        {
            if( engine.getScene().globalEvents.cameraMove) { backgroundPosition.x += mainCharacterSpeed; }
            // Past 160 screen units the offset takes a second speed step in the same frame, so the
            // camera gains on a character that is pulling ahead instead of just keeping pace.
            if( mainGubbe.position.x - backgroundPosition.x > 160 )
            {
                if( engine.getScene().globalEvents.cameraMove) { backgroundPosition.x += mainCharacterSpeed; }
            }

            // Keeps the view 8 units short of the map's right end. With mapWidth 2000 and
            // screenWidth 320, backgroundPosition.x can be at most 1672.
            if( backgroundPosition.x > oscar.mapWidth - oscar.screenWidth - 8 ) { backgroundPosition.x = oscar.mapWidth - oscar.screenWidth - 8; }
        }
        if( mainGubbe.position.y - backgroundPosition.y > 150 )
        {
            // Snaps the offset so the character sits exactly 150 below the top of the view. For
            // example, character y 500 with offset 300 gives a gap of 200, so the offset becomes
            // 350.
            backgroundPosition.y += mainGubbe.position.y - backgroundPosition.y - 150;
            if( backgroundPosition.y > oscar.mapHeight - oscar.screenHeight ) { backgroundPosition.y = oscar.mapHeight - oscar.screenHeight; }
        }

        // Upward scrolling is gradual. When the character is less than 64 from the top, the view
        // climbs one speed step per frame and stops at 0.
        if( mainGubbe.position.y - backgroundPosition.y < 64 )
        {
            backgroundPosition.y -= mainCharacterSpeed;
            if( backgroundPosition.y < 0 ) { backgroundPosition.y = 0; }
        }
    }

    /**
     * Only an active character can drown, and only once it is more than 8 units below the bottom
     * of the map. It then loses 1000 energy, and its hit flag records it as hit by itself.
     */
    public void checkIfDrowned( GameObject mainGubbe, Oscar oscar )
    {
        if( mainGubbe.active )
        {
            if( mainGubbe.position.y > oscar.mapHeight + 8 )
            {
                mainGubbe.energy -= 1000;
                mainGubbe.hit = true;
                mainGubbe.lastHitBy = mainGubbe;
            }
        }
    }

    /**
     * Gets an active player ready to enter a stage. It clears the sphere and death countdowns and
     * drops the old character reference. The entry sphere is requested only when shieldPower is
     * positive, so a player without shield gets no sphere from this call.
     */
    public void makeMainEnterStage( Engine engine, PlayerVariables variables)
    {
        if( variables.active )
        {
            variables.mainSphereCounter = 0;
            variables.dead = 0;
            variables.mainGubbe = null;
            if( variables.shieldPower > 0 )
            {
                variables.createMainSphere = true;
            }
        }
    }

    /**
     * Each call is one frame for one player. The steps run in this order: pods follow the
     * character, a pending sphere is spawned, the sphere, invulnerability and death countdowns
     * tick, then dash, input, movement, screen-edge clamping, animation and firing run, and last
     * the camera follows and the drowning check runs.
     */
    public void update( WindowInputHelper inputAdapter, Engine engine, V2 backgroundPosition, Oscar oscar, PlayerVariables p, BasePlayer basePlayer )
    {
        // These flags start over every frame. fired is set only by the fire countdown below, and
        // noButtonPressed chooses the idle animation at the end.
        boolean fired = false;
        boolean down = false;
        boolean noButtonPressed = true;

        // The pods are updated against the character before it moves this frame.
        if( basePlayer.isPlayer(p.mainGubbe)) { p.mainPodCollection.update(p.mainGubbe); }

        if( p.createMainSphere )
        {
            // The sphere takes the same column search as a respawned character, then is lifted 960
            // units above that ground point. The 180-frame countdown begins in the same frame.
            getXAndYForReentry(backgroundPosition, p.startX, engine, p.mainSphere.position);
            p.mainSphere.position.y -= 960.0F;
            engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, p.mainSphere, p.mainSphereScript );
            p.createMainSphere = false;
            p.mainSphereCounter = 180;
        }

        if( !basePlayer.isDead() )
        {

            // The sphere countdown drives the entry. At 60 frames left, enemies and enemy bullets
            // are cleared with a strength of 200. At 0 the real character is created, but only if
            // no death countdown is running.
            if( p.mainSphereCounter > 0 )
            {
                p.mainSphereCounter--;
                if( p.mainSphereCounter == 60 )
                {
                    engine.gameObjectManager.smartBomb(200, GameObjectManager.ENEMY, null, false);
                    engine.gameObjectManager.smartBomb(200, GameObjectManager.ENEMY_BULLET, null, false);
                }
                else if( p.mainSphereCounter == 0 && p.dead == 0 )
                {
                    // Any character still present is deactivated before a new one replaces the
                    // mainGubbe reference.
                    if( basePlayer.isPlayer(p.mainGubbe))
                    {
                        p.mainGubbe.active = false;
                    }
                    createAndAddMainCharacter(engine, backgroundPosition, p);
                    // 180 frames of invulnerability. While this counter is above zero, checkIfHit
                    // lets enemies and bullets pass without marking the character dead.
                    p.undeadFlashingCounter = 180;
                    p.fireCounter = 0;
                    basePlayer.playerWasCreated();
                }
            }

            if( p.undeadFlashingCounter > 0 )
            {
                p.undeadFlashingCounter--;
                if( basePlayer.isPlayer(p.mainGubbe) )
                {
                    if( p.undeadFlashingCounter == 0 )
                    {
                        p.mainGubbe.alpha = 1.0f;
                    }
                    else
                    {
                        p.mainGubbe.alpha = 1.0f;
                        // Even counts give half alpha and odd counts full alpha, so the character
                        // flickers every frame. When the counter reaches 0, alpha is set back to 1
                        // for good.
                        if( p.undeadFlashingCounter % 2 == 0 ) { p.mainGubbe.alpha = 0.5f; }
                    }
                }
            }

            if( p.dead > 0 )
            {
                p.dead--;
                // When the death countdown ends, either the game ends or the player respawns.
                // Having no shield left means game over: the score goes to the high-score list
                // (list 1 on stage 13, list 0 on other stages), and update returns at once so
                // nothing else runs this frame.
                if( p.dead == 0 )
                {
                    if( p.shieldPower <= 0 )
                    {
                        int hiscoreList = 0;
                        if( oscar.stage == 13 ) { hiscoreList = 1; }
                        oscar.addToHiscore( p.playerNumber, p.score, engine, hiscoreList );
                        p.gameOver = true;
                        return;
                    }
                    else
                    {
                        if( basePlayer.isPlayer( p.mainGubbe))
                        {
                            p.mainGubbe.active = false;
                        }
                        // A respawn costs the pods, fire power, ability and secondary weapon (-1
                        // means none), and it cancels any dash. Shield power is left as it is.
                        p.mainPodCollection.clear();
                        createAndAddMainCharacter(engine, backgroundPosition, p);
                        p.undeadFlashingCounter = 180;
                        p.firePower = 0;
                        p.dash = 0;
                        p.fireCounter = 0;
                        p.abilityType = 0;
                        p.currentSecondaryWeapon = -1;
                        basePlayer.playerWasCreated();
                    }
                }
            }

            p.lastFiredSecondaryWeaponCounter--;

            // Movement and input run only while a live character exists; a character marked dead
            // by checkIfHit gets no control.
            if( basePlayer.isPlayer(p.mainGubbe) && !p.mainGubbe.dead )
            {

                if( p.dash > 0 )
                {
                    // A dash lasts 30 frames. It starts animation 8 on its first frame and moves 3
                    // units per frame in dashDir, up to 90 units in total, with each step checked
                    // against walls first.
                    if( p.dash == 30 ) { p.mainGubbe.animationRunnerVariables.setAnimation(8); }
                    p.dash--;
                    float speed = p.dashDir * 3;
                    if( (p.dashDir == 1 && canMoveRight(speed, backgroundPosition, oscar, engine, p))
                            || (p.dashDir == -1 && canMoveLeft(-speed, backgroundPosition, oscar, engine, p)) )
                    {
                        p.mainGubbe.position.x += speed;
                    }
                    // Gravity is switched off for the whole dash and switched back on in the frame
                    // the dash ends.
                    p.mainGubbe.gravityRunner.active = false;
                    if( p.dash == 0 ) { p.mainGubbe.gravityRunner.active = true; }
                }



                // Firing and crouching are read only when not dashing, so a dash ignores fire and
                // down input.
                if( p.dash == 0 )
                {
                    if( inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_2) || inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_3) )
                    {
                        // A fresh FIRE_2 or FIRE_3 press refills the counter, so firing goes on
                        // for FIRECOUNTER_MAX frames after each press rather than only while a
                        // button is held.
                        p.fireCounter = p.FIRECOUNTER_MAX;
                    }

                    if( p.fireCounter > 0 )
                    {
                        p.fireCounter--;
                        fired = true;
                    }
                    else
                    {
                        fired = false;
                    }
                    if( inputAdapter.isPressed(WindowInputHelper.DOWN) )
                    {
                        down = true;
                    }
                }

                if( inputAdapter.isPressed(WindowInputHelper.RIGHT) && p.dash == 0 )
                {
                    p.mainGubbe.mirrored.x = 1;
                    // Only a fresh press counts toward a double tap. If the last right press was
                    // within 15 frames and abilityType is 2, a rightward dash starts. Either way
                    // the 15-frame window restarts.
                    if( inputAdapter.isPressedUnrepeated(WindowInputHelper.RIGHT) )
                    {
                        if( p.lastRightPressTimer != 0 && p.abilityType == 2 )
                        {
                            p.dash = 30;
                            p.dashDir = 1;
                        }
                        p.lastRightPressTimer = 15;
                    }
                    // Holding down still turns the character to face right but stops it from
                    // walking.
                    if( !down )
                    {
                        if( canMoveRight(p.mainCharacterSpeed, backgroundPosition, oscar, engine, p) ) { p.mainGubbe.position.x += p.mainCharacterSpeed; }
                        noButtonPressed = false;

                        // Firing shows animation 6 even in the air. Otherwise the walk animation 0
                        // is set only while standing, so a jump animation is not replaced mid-air.
                        if( fired ) { p.mainGubbe.animationRunnerVariables.setAnimationKeepFrame(6, AnimationRunnerVariables.LOOP, 0); }
                        else if( p.mainGubbe.gravityRunner.isStanding() ) { p.mainGubbe.animationRunnerVariables.setAnimationKeepFrame(0, AnimationRunnerVariables.LOOP, 6); }
                    }
                }
                else if( inputAdapter.isPressed(WindowInputHelper.LEFT) && p.dash == 0 )
                {
                    p.mainGubbe.mirrored.x = -1;
                    if( inputAdapter.isPressedUnrepeated(WindowInputHelper.LEFT) )
                    {
                        // Mirror of the right-tap rule: two fresh left presses within 15 frames
                        // start a leftward dash when abilityType is 2.
                        if( p.lastLeftPressTimer != 0 && p.abilityType == 2 )
                        {
                            p.dash = 30;
                            p.dashDir = -1;
                        }
                        p.lastLeftPressTimer = 15;
                    }
                    if( !down )
                    {
                        if( canMoveLeft(p.mainCharacterSpeed, backgroundPosition, oscar, engine, p) ) { p.mainGubbe.position.x -= p.mainCharacterSpeed; }
                        noButtonPressed = false;

                        if( fired ) { p.mainGubbe.animationRunnerVariables.setAnimationKeepFrame(6, AnimationRunnerVariables.LOOP, 0); }
                        else if( p.mainGubbe.gravityRunner.isStanding() ) { p.mainGubbe.animationRunnerVariables.setAnimationKeepFrame(0, AnimationRunnerVariables.LOOP, 6); }
                    }
                }

                // The timers count down after the press checks above. A tap sets 15, so a second
                // tap 14 frames later still finds a nonzero timer and counts as a double tap.
                if( p.lastRightPressTimer > 0 ) { p.lastRightPressTimer--; }
                if( p.lastLeftPressTimer > 0 ) { p.lastLeftPressTimer--; }

                if( p.dash == 0 )
                {
                    // A standing crouch has three outcomes: a fresh FIRE_1 press drops through the
                    // floor, firing shows crouch-fire animation 7, and otherwise crouch animation
                    // 3 is played.
                    if( down && p.mainGubbe.gravityRunner.isStanding() )
                    {
                        if( inputAdapter.isPressedUnrepeated(WindowInputHelper.FIRE_1) )
                        {
                            p.mainGubbe.gravityRunner.drop(p.mainGubbe, 8.0f, false);
                            noButtonPressed = false;
                        }
                        else if( fired )
                        {
                            p.mainGubbe.animationRunnerVariables.setAnimation(7, AnimationRunnerVariables.LOOP);
                            noButtonPressed = false;
                        }
                        else
                        {
                            p.mainGubbe.animationRunnerVariables.setAnimationStartOrAtEnd(3, AnimationRunnerVariables.ONCE_STAND, 7);
                            noButtonPressed = false;
                        }
                    }
                    else if( inputAdapter.isPressed(WindowInputHelper.FIRE_1) )
                    {
                        // In the air, a held FIRE_1 calls initiateJump every frame. On the ground
                        // a jump needs jumpIsOk, which is cleared while the button is held and set
                        // again only after release while standing, so holding the button does not
                        // jump again on landing.
                        if( !p.mainGubbe.gravityRunner.isStanding() || (p.mainGubbe.gravityRunner.isStanding() && p.jumpIsOk ) )
                        {
                            // abilityType 1 chooses the second jump power and every other ability
                            // chooses the first.
                            p.mainGubbe.gravityRunner.initiateJump(p.mainGubbe, p.jumpPowerValues[p.abilityType == 1 ? 1 : 0 ], false );
                            noButtonPressed = false;
                        }

                        p.jumpIsOk = false;
                        if( fired ) { p.mainGubbe.animationRunnerVariables.setAnimation(6, AnimationRunnerVariables.LOOP, 6); }
                    }
                    else
                    {
                        if( p.mainGubbe.gravityRunner.isStanding() ) { p.jumpIsOk = true; }

                        // stopJump is called on every frame that FIRE_1 is not held.
                        p.mainGubbe.gravityRunner.stopJump(p.mainGubbe);
                    }
                }

                // The character is held between the left edge of the view and the camera width to
                // its right. The right clamp is skipped whenever oscar.skipRightEdgeCheck is set.
                if( rightEdgeCheck(backgroundPosition, oscar, engine, p) )
                {  p.mainGubbe.position.x = backgroundPosition.x + engine.getScene().getCameraSize().x; }
                if( p.mainGubbe.position.x - backgroundPosition.x < 0 ) { p.mainGubbe.position.x = backgroundPosition.x; }

                // Idle animation: 5 while firing, 4 otherwise. It is shown only when no movement,
                // crouch or jump set an animation this frame.
                if( noButtonPressed && p.dash == 0 )
                {
                    if( fired ) { p.mainGubbe.animationRunnerVariables.setAnimation(5, AnimationRunnerVariables.LOOP); }
                    else { p.mainGubbe.animationRunnerVariables.setAnimation(4, AnimationRunnerVariables.LOOP); }
                }

                if( fired )
                {
                    // The pods fire in the direction the character faces, which is mirrored.x as 1
                    // or -1.
                    p.mainPodCollection.fire(p.mainGubbe.mirrored.x);
                }
                else
                {
                    p.mainPodCollection.stopFire();
                }

                // The camera follows only after this frame's movement and clamping are done, so it
                // tracks the final position.
                checkPositioning(oscar, p.mainGubbe, backgroundPosition, engine, p.mainCharacterSpeed);
                checkIfDrowned(p.mainGubbe, oscar);
            }
        }
    }

    /**
     * Movement is refused when the character is at or left of the view's left edge. Otherwise the
     * target point is tested against the standing layer and refused only on a stop tile. The test
     * point is raised 8 units when standing.
     */
    private boolean canMoveLeft( float speed, V2 backgroundPosition, Oscar oscar, Engine engine, PlayerVariables p )
    {
        boolean result = false;

        if( p.mainGubbe.position.x - backgroundPosition.x <= 0 ) { }
        else
        {
            float newx = p.mainGubbe.position.x - speed;
            float newy = p.mainGubbe.position.y;

            if( p.mainGubbe.gravityRunner.isStanding() ) { newy -= 8; }

            int tile = engine.getScene().getMap().getTilePropertyForStandingLayerWithWorldPosition(newx, newy, Map.STOP_TILE);
            // A stop tile blocks horizontal movement.
            if( tile == Map.STOP_TILE )
            { }
            else
            {
                result = true;
            }
        }

        return result;
    }

    private boolean canMoveRight( float speed, V2 backgroundPosition, Oscar oscar, Engine engine, PlayerVariables p )
    {
        boolean result = false;

        // Uses the current position, not the target, so a character already past the right limit
        // cannot step further right.
        boolean pastRightEdge = rightEdgeCheck(backgroundPosition, oscar, engine, p);

        if( pastRightEdge ) { }
        else
        {
            float newx = p.mainGubbe.position.x + speed;
            float newy = p.mainGubbe.position.y;

            // Same 8-unit lift as canMoveLeft, so both directions test the same height.
            if( p.mainGubbe.gravityRunner.isStanding() ) { newy -= 8; }

            int tile = engine.getScene().getMap().getTilePropertyForStandingLayerWithWorldPosition(newx, newy, Map.STOP_TILE);
            if( tile == Map.STOP_TILE )
            {

            }
            else
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * True when the character's screen-space x is greater than the camera width, unless the check
     * is turned off by oscar.skipRightEdgeCheck.
     */
    public boolean rightEdgeCheck( V2 backgroundPosition, Oscar oscar, Engine engine, PlayerVariables p )
    {
        return !oscar.skipRightEdgeCheck && p.mainGubbe.position.x - backgroundPosition.x > engine.getScene().getCameraSize().x;
    }

    /**
     * Draws two 8-wide start glyphs (baseIndex and baseIndex + 1), then a bar 2 units further
     * right. The bar's glyph numbers begin at baseIndex + 2.
     */
    public void drawBarWithStart( Engine engine, int x, int y, int baseIndex, int pow, int max )
    {
        engine.getFontCollection().getFont("font_specials.png").drawCharacter(x, y, baseIndex, 0 );

        x += 8;
        engine.getFontCollection().getFont("font_specials.png").drawCharacter(x, y, baseIndex+1, 0 );
        x += 2;

        drawBar( engine, x, y, baseIndex+2, pow, max );
    }

    /**
     * Layout: a left cap at x, then max segments each 16 wide starting at x + 8, then a right cap.
     * With x 0 and max 3, the segments sit at 8, 24 and 40 and the cap at 56. With max 0 only the
     * two caps are drawn, at x and x + 8.
     */
    public void drawBar( Engine engine, int x, int y, int baseIndex, int pow, int max )
    {
        engine.getFontCollection().getFont("font_specials.png").drawCharacter(x, y, baseIndex, 0 );

        int i = x + 8;
        // Segments are counted from 1, so a segment is filled when pow is at least its place. For
        // example, pow 2 and max 3 gives two filled segments and one empty one.
        for( int point=1; point < max + 1; point++ )
        {
            drawBarPoint( engine, i, y, baseIndex+1, pow, point );
            i += 16;
        }

        // The right cap uses baseIndex + 5, just after the four glyphs that the segments (from
        // baseIndex + 1) use for filled and empty halves.
        engine.getFontCollection().getFont("font_specials.png").drawCharacter(i, y, baseIndex+5, 0 );
    }

    /**
     * Each segment is two 8-wide glyphs: baseIndex and baseIndex + 1 when filled, baseIndex + 2
     * and baseIndex + 3 when empty.
     */
    private void drawBarPoint( Engine engine, int x, int y, int baseIndex, int pow, int place )
    {
        if( pow >= place)
        {
            engine.getFontCollection().getFont("font_specials.png").drawCharacter(x, y, baseIndex, 0 );
            engine.getFontCollection().getFont("font_specials.png").drawCharacter(x+8, y, baseIndex+1, 0 );
        }
        else
        {
            engine.getFontCollection().getFont("font_specials.png").drawCharacter(x, y, baseIndex+2, 0 );
            engine.getFontCollection().getFont("font_specials.png").drawCharacter(x+8, y, baseIndex+3, 0 );
        }
    }



    /**
     * Handles contact with g and returns true when g is used up or passed through harmlessly: any
     * pickup, or an enemy or bullet during invulnerability or a running death countdown. A hit
     * that counts marks mainGubbe dead and returns false. Hostages and unknown types also return
     * false.
     */
    public boolean checkIfHit( Oscar oscar, Engine engine, GameObject g, SoundAdapter explosionSound, SoundAdapter pickupSound, SoundAdapter pickupStarSound, SoundAdapter captiveSound, PlayerVariables p )
    {
        boolean result = false;

        if( g.objectType == GameObjectManager.ENEMY_BULLET )
        {
            // Enemy bullets and enemies follow the same rule: immunity means no effect, otherwise
            // the character is marked dead.
            if( p.undeadFlashingCounter > 0 || p.dead > 0 ) { result = true; }
            else
            {
                p.mainGubbe.dead = true;
            }
        }
        else if( g.objectType == GameObjectManager.ENEMY )
        {
            if( p.undeadFlashingCounter > 0 || p.dead > 0 ) { result = true; }
            else
            {
                p.mainGubbe.dead = true;
            }
        }
        else if( "pickups.g2d".equals(g.propertiesName) )
        {
            pickupSound.play( 50, false );
            p.score += g.score;
            g.active = false;
            result = true;

            // The pickup's animation number decides its effect, while the base score and sound
            // apply to every pickup. Taking an upgrade that is already maxed or already held gives
            // 1000 points instead, shown with event text 1.
            if( g.animationRunnerVariables.animation == 0 )
            {
                if( p.firePower < p.MAX_FIRE_POWER )
                {
                    p.firePower++;
                    oscar.eventTextHandler.activate( engine, 0, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
            }

            // Animations 1, 3, 4 and 5 set secondary weapon 0, 1, 2 and 3. Picking up the weapon
            // already held gives the bonus.
            if( g.animationRunnerVariables.animation == 1 )
            {
                if( p.currentSecondaryWeapon == 0 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 4, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.currentSecondaryWeapon = 0;
            }

            if( g.animationRunnerVariables.animation == 3 )
            {
                if( p.currentSecondaryWeapon == 1 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 9, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.currentSecondaryWeapon = 1;
            }

            if( g.animationRunnerVariables.animation == 4 )
            {
                if( p.currentSecondaryWeapon == 2 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 10, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.currentSecondaryWeapon = 2;
            }

            if( g.animationRunnerVariables.animation == 5 )
            {
                if( p.currentSecondaryWeapon == 3 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 8, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.currentSecondaryWeapon = 3;
            }

            if( g.animationRunnerVariables.animation == 2 )
            {
                // Animations 2 and 8 set abilityType 1 (stronger jump) and 2 (double-tap dash).
                if( p.abilityType == 1 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 3, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.abilityType = 1;
            }

            if( g.animationRunnerVariables.animation == 8 )
            {
                if( p.abilityType == 2 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 2, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                p.abilityType = 2;
            }

            if( g.animationRunnerVariables.animation == 6 )
            {
                // Adds a pod unless exactly one pod is active already, in which case the bonus is
                // paid instead.
                if( p.mainPodCollection.numberOfActivePods() == 1 )
                {
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    p.mainPodCollection.addMainPod(engine, p.mainGubbe);
                    oscar.eventTextHandler.activate( engine, 5, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
            }

            if( g.animationRunnerVariables.animation == 7 )
            {
                // Shield is raised first and then clamped, so at MAX_SHIELD_POWER another shield
                // pickup leaves it at the maximum and pays the bonus.
                p.shieldPower++;
                if( p.shieldPower > p.MAX_SHIELD_POWER )
                {
                    p.shieldPower = p.MAX_SHIELD_POWER;
                    p.score += 1000;
                    oscar.eventTextHandler.activate( engine, 1, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
                else
                {
                    oscar.eventTextHandler.activate( engine, 7, getPlayerX(oscar, p), getPlayerY(oscar, p));
                }
            }

            if( g.animationRunnerVariables.animation == 9 )
            {
                // The smart-bomb object is placed in screen coordinates at (176, 96), so it stays
                // fixed on screen while the camera scrolls. Enemies and enemy bullets are then
                // cleared with strength 400, passing mainGubbe with the enemy clear, where the
                // re-entry clear passes null.
                p.smartBomb.position.x = 176;
                p.smartBomb.position.y = 96;
                p.smartBomb.relative.value = RelativeType.SCREEN;
                engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, p.smartBomb, p.mainGubbeScript );

                engine.gameObjectManager.smartBomb(400, GameObjectManager.ENEMY, p.mainGubbe, false);
                engine.gameObjectManager.smartBomb(400, GameObjectManager.ENEMY_BULLET, null, false);

                oscar.eventTextHandler.activate( engine, 11, getPlayerX(oscar, p), getPlayerY(oscar, p));
            }

            if( g.animationRunnerVariables.animation == 10 )
            {
                p.score += 5000;
            }
        }
        else if( "star_pickup.g2d".equals(g.propertiesName) )
        {
            // Both star pickups score, play the star sound, deactivate g and call their own oscar
            // counter, and each shows its own event text.
            pickupStarSound.play( 50, false );
            p.score += g.score;
            g.active = false;
            result = true;
            oscar.starCollected();
            oscar.eventTextHandler.activate( engine, 12, getPlayerX(oscar, p), getPlayerY(oscar, p));
        }
        else if( "star_gold_pickup.g2d".equals(g.propertiesName) )
        {
            pickupStarSound.play( 50, false );
            p.score += g.score;
            g.active = false;
            result = true;
            oscar.goldStarCollected();
            oscar.eventTextHandler.activate( engine, 13, getPlayerX(oscar, p), getPlayerY(oscar, p));
        }
        else if( "hostage.g2d".equals(g.propertiesName) )
        {
            captiveSound.play( 50, false );

            // The value 666 opens a fixed window. Any other extraInteger is used as an index into
            // hostageDialogs.
            if( g.extraInteger == 666 )
            {
                engine.windowCollection.showWindow("ending_bad_hostage", false);
            }else {
                engine.windowCollection.showWindow(p.hostageDialogs[g.extraInteger], false);
            }
        }


        return result;
    }

    private float getPlayerY(Oscar oscar, PlayerVariables p) {
        // Screen-space position for event text, placed 32 units above the character.
        return p.mainGubbe.position.y - oscar.backgroundPosition.y - 32;
    }

    private float getPlayerX(Oscar oscar, PlayerVariables p) {
        return p.mainGubbe.position.x - oscar.backgroundPosition.x;
    }

    /**
     * Resets score, ability, pods and game-over for a new game. Both branches start at full
     * shield. A trial game also starts with full fire power and secondary weapon 0, while a full
     * game starts with none of either. Death and invulnerability counters are not touched here.
     */
    public void clear(PlayerVariables playerVariables)
    {
        playerVariables.score = 0;
        playerVariables.abilityType = 0;
        playerVariables.gameOver = false;
        playerVariables.mainPodCollection.clear();

        if( StaticHolder.Resources.isTrialGame("game") )
        {
            playerVariables.shieldPower = playerVariables.MAX_SHIELD_POWER;
            playerVariables.firePower = playerVariables.MAX_FIRE_POWER;
            playerVariables.currentSecondaryWeapon = 0;
        }
        else
        {
            playerVariables.shieldPower = playerVariables.MAX_SHIELD_POWER;
            playerVariables.firePower = 0;
            playerVariables.currentSecondaryWeapon = -1;
        }
    }

    /**
     * Inactive players get no character. The character is rebuilt from mainProp, faces right, and
     * is placed by the same column search as the sphere. Its idle animation 4 is set and its pods
     * are rebuilt.
     */
    public void createAndAddMainCharacter( Engine engine, V2 backgroundPosition, PlayerVariables playerVariables )
    {
        if( playerVariables.active )
        {
            playerVariables.mainCharacter.setProperties(playerVariables.mainProp);
            playerVariables.mainCharacter.mirrored.x = 1;
            getXAndYForReentry(backgroundPosition, playerVariables.startX, engine, playerVariables.mainCharacter.position);
            // mainGubbe holds the object that addObject returns, and that is the object update and
            // checkIfHit work on from now on.
            playerVariables.mainGubbe = engine.gameObjectManager.addObject(GameObjectManager.MAIN, playerVariables.mainCharacter, playerVariables.mainGubbeScript);
            playerVariables.mainGubbe.animationRunnerVariables.animation = 4;
            playerVariables.mainPodCollection.reCreate(engine, playerVariables.mainGubbe);
        }
    }
}
