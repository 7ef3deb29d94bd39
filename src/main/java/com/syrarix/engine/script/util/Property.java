/*
 * Maps a script property name to a numeric type and applies script operations to that property of
 * a game object or of the runner's global events. The three-argument constructor resolves the name
 * against the properties table once. After that, set, add, sub, mul and addRandom evaluate a
 * ValueInterface and write the target, while get goes the other way and stores the current state
 * into the ValueInterface. Each operation is a switch on type and handles its own subset of
 * properties. A type with no case, including -1 for an unresolved name, changes nothing.
 */
package com.syrarix.engine.script.util;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.util.Aim;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * One instance holds one resolved property and can be applied to any game object, because the
 * object and the runner arrive as parameters on every call.
 */
public class Property {
    /**
     * Only the three-argument constructor sets this, and set reads it only in aim modes 2 to 4, to
     * get the running MAIN objects.
     */
    GameObjectManager gameObjectManager;
    /**
     * Names indexed by the type constants below. The constructor scans them in this order and
     * keeps the first accepted match, so reordering entries changes which type a name resolves to
     * and breaks the pairing with the constants.
     */
    public static String properties[] = {"world_pos_x",   //0 World x position
                                        "world_pos_y",  //1 World y position
                                        "speed", //2
                                        "facing", //3
                                        "direction", //4
                                        "aim", //5
                                        "animation_mirror_x", //6
                                        "animation_mirror_y", //7
                                        "animation", //8
                                        "forced_jump", //9
                                        "jump", //10
                                        "drop", //11
                                        "event_0", //12
                                        "event_1", //13
                                        "event_2", //14
                                        "event_3", //15
                                        "event_4", //16
                                        "camera_move", //17
                                        "gravity", //18
                                        "var_0", //19
                                        "var_1", //20
                                        "var_2", //21
                                        "var_3", //22
                                        "var_4", //23
                                        "pos_z", //24
                                        "inside_screen", //25
                                        "camera_x", //26
                                        "camera_y", //27
                                        "bkg_collision", //28
                                        "main_x", //29
                                        "main_y", //30
                                        "relative_screen", //31
                                        "alpha", //32
                                        "main_1", //33
                                        "main_2", //34
                                        "main_any", //35
                                        "main_closest", //36
                                        "scale", //37
                                        "shadow_x", //38
                                        "shadow_y", //39
                                        "shadow", //40
                                        "bullet_pattern", //41
                                        "pos_x", //42
                                        "pos_y", //43
                                        "extra_integer", //44
                                        "collision"}; //45
    /**
     * Each constant is the index of its name in properties and is the value that the switches in
     * set, add, sub, mul, addRandom and get test against.
     */
    public static final int WORLD_POS_X = 0;
    public static final int WORLD_POS_Y = 1;
    public static final int SPEED = 2;
    public static final int FACING = 3;
    public static final int DIRECTION = 4;
    public static final int AIM = 5;
    public static final int ANIMATION_MIRROR_X = 6;
    public static final int ANIMATION_MIRROR_Y = 7;
    public static final int ANIMATION = 8;
    public static final int FORCED_JUMP = 9;
    public static final int JUMP = 10;
    public static final int DROP = 11;
    public static final int EVENT_0 = 12;
    public static final int EVENT_1 = 13;
    public static final int EVENT_2 = 14;
    public static final int EVENT_3 = 15;
    public static final int EVENT_4 = 16;
    public static final int CAMERA_MOVE = 17;
    public static final int GRAVITY = 18;
    public static final int VAR_0 = 19;
    public static final int VAR_1 = 20;
    public static final int VAR_2 = 21;
    public static final int VAR_3 = 22;
    public static final int VAR_4 = 23;
    public static final int POS_Z = 24;
    public static final int INSIDE_SCREEN = 25;
    public static final int CAMERA_X = 26;
    public static final int CAMERA_Y = 27;
    public static final int BKG_COLLISION = 28;
    public static final int MAIN_X = 29;
    public static final int MAIN_Y = 30;
    public static final int RELATIVE_SCREEN = 31;
    public static final int ALPHA = 32;
    public static final int MAIN_1 = 33;
    public static final int MAIN_2 = 34;
    public static final int MAIN_ANY = 35;
    public static final int MAIN_CLOSEST = 36;
    public static final int SCALE = 37;
    public static final int SHADOW_X = 38;
    public static final int SHADOW_Y = 39;
    public static final int SHADOW = 40;
    /**
     * Only set handles this index, where it fires a pattern through the engine callback instead of
     * storing anything; get leaves the value as it was.
     */
    public static final int BULLET_PATTERN = 41;
    /**
     * Shares every write path with WORLD_POS_X, since both assign position.x, but get reads this
     * one in screen space and WORLD_POS_X in world space.
     */
    public static final int POS_X = 42;
    public static final int POS_Y = 43;
    public static final int EXTRA_INTEGER = 44;
    public static final int COLLISION = 45;
    /**
     * Index into properties, or -1 after a failed name lookup. The int constructor stores its
     * argument as given, and the text-only constructor leaves the int default of 0.
     */
    public int type;
    /**
     * Raw name given at construction and returned by getText; it stays empty when the property is
     * built from an int.
     */
    String propertyText = "";

    /**
     * Builds a property straight from a type index: no name is kept, and gameObjectManager stays
     * null.
     */
    public Property(int type_){
        type = type_;
    }

    /**
     * Keeps only the text for getText callers, and type keeps its int default of 0.
     */
    public Property(String text){
        propertyText = text;
    }

    /**
     * Resolves the name by scanning properties in table order and stopping at the first entry that
     * the contains helper accepts. With no match, type stays -1, which no switch case matches.
     */
    public Property(String property_, ValueInterface value, GameObjectManager gameObjectManager_){
        gameObjectManager = gameObjectManager_;
        propertyText = property_;
        type = -1;
        for(int i=0;i<properties.length;i++){
            // The match goes through the contains helper rather than equals, and the break keeps
            // the earliest accepted entry, so table order decides when several entries would
            // match.
            if(StaticHolder.StringFunctions.contains(property_, properties[i])){
                type = i;
                break;
            }
        }
    }

    /**
     * Assigns the evaluated value to the property, or calls into the engine for action-like types
     * (aim, jumps, drop, gravity, relative mode, bullet pattern). Read-only types such as
     * INSIDE_SCREEN, CAMERA_X/Y, BKG_COLLISION and MAIN_X/Y have no case here and leave everything
     * unchanged.
     */
    public void set(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        switch(type){
            case Property.AIM:
                // This local shadows the type field for the rest of the switch block. It holds the
                // aim mode, and modes other than 0 to 4 change nothing.
                int type = value.getIntValue(gameObject,scriptRunner);
                if(type==1){
                    // Mode 1 aims at the object that the engine callback picks for this object,
                    // using the background position and the nulloffset vector.
                    gameObject.aimAt(scriptRunner.globalEvents.engineCallback.getPlayerObjectForAim(gameObject), scriptRunner.globalEvents.engineCallback.getBackgroundPosition(), nulloffset);
                } else
                if(type==0){
                    // Mode 0 only clears the aim's active flag and touches no other aim field.
                    gameObject.aim.active = false;
                } else
                    //If type==2 ( aimed at closest facing
                if(type==2){
                    // Modes 2, 3 and 4 differ only in the Aim type constant. Each targets the
                    // closest of the running MAIN objects and passes the values that script
                    // variables 0 and 1 hold at this moment.
                    gameObject.setAim(Aim.TARGET_TYPE_CLOSEST_OBJECT,
                            Aim.TYPE_FACING,
                            gameObject.scriptHolder.variable0,
                            gameObject.scriptHolder.variable1,
                            gameObjectManager.getRunningObjects(GameObjectManager.MAIN), -1);

                } else if (type==3) {
                    gameObject.setAim(Aim.TARGET_TYPE_CLOSEST_OBJECT,
                            Aim.TYPE_MOVEMENT,
                            gameObject.scriptHolder.variable0,
                            gameObject.scriptHolder.variable1,
                            gameObjectManager.getRunningObjects(GameObjectManager.MAIN), -1);
                } else if (type == 4) {
                    gameObject.setAim(Aim.TARGET_TYPE_CLOSEST_OBJECT,
                            Aim.TYPE_MOVEMENT_FACING,
                            gameObject.scriptHolder.variable0,
                            gameObject.scriptHolder.variable1,
                            gameObjectManager.getRunningObjects(GameObjectManager.MAIN), -1);
                }
                break;
            case Property.WORLD_POS_X:
            case Property.POS_X:
                // Both X names write position.x directly, while get converts through the camera,
                // so a write followed by a read can return a different number.
                gameObject.position.x = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.WORLD_POS_Y:
            case Property.POS_Y:
                gameObject.position.y = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.POS_Z:
                gameObject.z = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SPEED:
                gameObject.movement.speed = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.FACING:
                gameObject.rotation = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.DIRECTION:
                // DIRECTION sets the movement angle while FACING sets rotation, so the two can
                // differ: an object can move one way and face another.
                gameObject.movement.angle = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ANIMATION_MIRROR_X:
                // Mirroring is stored as a float per axis, and get returns that same float.
                gameObject.mirrored.x = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ANIMATION_MIRROR_Y:
                gameObject.mirrored.y = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ANIMATION:
                // The value is taken as an int and used as an animation index.
                gameObject.animationRunnerVariables.setAnimation(value.getIntValue(gameObject,scriptRunner));
                break;
            case Property.JUMP:
                // JUMP and FORCED_JUMP call the same initiateJump and differ only in the last
                // flag, false here and true for FORCED_JUMP; DROP also passes false.
                gameObject.gravityRunner.initiateJump(gameObject, value.getFloatValue(gameObject,scriptRunner), false);
                break;
            case Property.FORCED_JUMP:
                gameObject.gravityRunner.initiateJump(gameObject, value.getFloatValue(gameObject,scriptRunner), true);
                break;
            case Property.DROP:
                gameObject.gravityRunner.drop(gameObject, value.getFloatValue(gameObject, scriptRunner), false);
                break;
            case Property.EVENT_0:
                // Events live on the runner's globalEvents, not on the game object; EVENT_0 to
                // EVENT_4 map to slots 0 to 4.
                scriptRunner.globalEvents.setEvent(0,value.getFloatValue(gameObject,scriptRunner));
                break;
            case Property.EVENT_1:
                scriptRunner.globalEvents.setEvent(1,value.getFloatValue(gameObject,scriptRunner));
                break;
            case Property.EVENT_2:
                scriptRunner.globalEvents.setEvent(2,value.getFloatValue(gameObject,scriptRunner));
                break;
            case Property.EVENT_3:
                scriptRunner.globalEvents.setEvent(3,value.getFloatValue(gameObject,scriptRunner));
                break;
            case Property.EVENT_4:
                scriptRunner.globalEvents.setEvent(4,value.getFloatValue(gameObject,scriptRunner));
                break;
            case Property.CAMERA_MOVE:
                // Camera movement is a flag on globalEvents, read back as a boolean by get.
                scriptRunner.globalEvents.cameraMove = value.asBooleanValue(gameObject,scriptRunner);
                break;
            case Property.GRAVITY:
                // Turning gravity on runs gravityRunner.init before setting active, so each true
                // write reinitialises it even if it was already active; false only clears the
                // flag.
                if(value.asBooleanValue(gameObject,scriptRunner)) {
                    gameObject.gravityRunner.init(gameObject.gravityRunner, gameObject);
                    gameObject.gravityRunner.active = true;
                } else {
                    gameObject.gravityRunner.active = false;
                }
                break;
            case Property.VAR_0:
                gameObject.scriptHolder.variable0 = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_1:
                gameObject.scriptHolder.variable1 = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_2:
                gameObject.scriptHolder.variable2 = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_3:
                gameObject.scriptHolder.variable3 = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_4:
                gameObject.scriptHolder.variable4 = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.RELATIVE_SCREEN:
                int value_ = value.getIntValue(gameObject,scriptRunner);
                // Only 1 selects screen-relative; 0, 2 or any other integer selects
                // world-relative. setNew also receives the object and the current camera.
                int useType = value_ == 1 ? RelativeType.SCREEN : RelativeType.WORLD;
                gameObject.relative.setNew(useType, gameObject, scriptRunner.globalEvents.getCamera());
                break;
            case Property.ALPHA:
                gameObject.alpha = value.getFloatValue(gameObject,scriptRunner);
                // fixAlpha runs after each alpha change in set, add, sub and mul; addRandom has no
                // alpha case.
                gameObject.fixAlpha();
                break;
            case Property.SCALE:
                // The value is evaluated twice, once per axis, so both axes get the same number
                // only when the value yields the same result on each evaluation.
                gameObject.scale.x = value.getFloatValue(gameObject,scriptRunner);
                gameObject.scale.y = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_X:
                gameObject.shadowX = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_Y:
                gameObject.shadowY = value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW:
                // Shadow visibility is a boolean, separate from the SHADOW_X and SHADOW_Y floats.
                gameObject.shadowActive = value.asBooleanValue(gameObject,scriptRunner);
                break;
            case Property.BULLET_PATTERN:
                int pattern = (value.getIntValue(gameObject,scriptRunner));
                // Nothing is stored: the pattern number goes to the engine callback together with
                // the firing object.
                scriptRunner.globalEvents.engineCallback.fireBulletPattern(pattern, gameObject);
                break;
            case Property.EXTRA_INTEGER:
                gameObject.extraInteger = value.getIntValue(gameObject,scriptRunner);
                break;
            case Property.COLLISION:
                // Any non-zero integer enables collision, so 2 or -1 give true and 0 gives false.
                // get reports the flag back as 1 or 0.
                gameObject.collisionActive = value.getIntValue(gameObject,scriptRunner) != 0;
                break;
        }
    }

    /**
     * Adds the evaluated value to the current field. Only numeric fields have a case, so flags,
     * events, mirroring, aim and action types are left unchanged.
     */
    public void add(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        switch(type){
            case Property.WORLD_POS_X:
            case Property.POS_X:
                gameObject.position.x += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.WORLD_POS_Y:
            case Property.POS_Y:
                gameObject.position.y += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.POS_Z:
                gameObject.z += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SPEED:
                gameObject.movement.speed += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.FACING:
                gameObject.rotation += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.DIRECTION:
                gameObject.movement.angle += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ANIMATION:
                // The offset is taken as an int and the sum goes through setAnimation: animation 3
                // plus 2 selects animation 5.
                gameObject.animationRunnerVariables.setAnimation(gameObject.animationRunnerVariables.animation+value.getIntValue(gameObject,scriptRunner));
                break;
            case Property.VAR_0:
                gameObject.scriptHolder.variable0 += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_1:
                gameObject.scriptHolder.variable1 += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_2:
                gameObject.scriptHolder.variable2 += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_3:
                gameObject.scriptHolder.variable3 += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_4:
                gameObject.scriptHolder.variable4 += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ALPHA:
                gameObject.alpha += value.getFloatValue(gameObject,scriptRunner);
                gameObject.fixAlpha();
                break;
            case Property.SCALE:
                gameObject.scale.x += value.getFloatValue(gameObject,scriptRunner);
                gameObject.scale.y += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_X:
                gameObject.shadowX += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_Y:
                gameObject.shadowY += value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.EXTRA_INTEGER:
                gameObject.extraInteger += value.getIntValue(gameObject,scriptRunner);
                break;
        }
    }

    /**
     * Same field set as add except ANIMATION, so subtracting from the animation does nothing.
     */
    public void sub(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        switch(type){
            case Property.WORLD_POS_X:
            case Property.POS_X:
                gameObject.position.x -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.WORLD_POS_Y:
            case Property.POS_Y:
                gameObject.position.y -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.POS_Z:
                gameObject.z -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SPEED:
                gameObject.movement.speed -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.FACING:
                gameObject.rotation -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.DIRECTION:
                gameObject.movement.angle -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_0:
                gameObject.scriptHolder.variable0 -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_1:
                gameObject.scriptHolder.variable1 -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_2:
                gameObject.scriptHolder.variable2 -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_3:
                gameObject.scriptHolder.variable3 -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.VAR_4:
                gameObject.scriptHolder.variable4 -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ALPHA:
                gameObject.alpha -= value.getFloatValue(gameObject,scriptRunner);
                gameObject.fixAlpha();
                break;
            case Property.SCALE:
                gameObject.scale.x -= value.getFloatValue(gameObject,scriptRunner);
                gameObject.scale.y -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_X:
                gameObject.shadowX -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SHADOW_Y:
                gameObject.shadowY -= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.EXTRA_INTEGER:
                gameObject.extraInteger -= value.getIntValue(gameObject,scriptRunner);
            break;
        }
    }

    /**
     * Only positions, z, speed, facing, direction, alpha and extraInteger are multiplied; script
     * variables, scale and shadows have no case here.
     */
    public void mul(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        switch(type){
            case Property.WORLD_POS_X:
            case Property.POS_X:
                gameObject.position.x *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.WORLD_POS_Y:
            case Property.POS_Y:
                gameObject.position.y *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.POS_Z:
                gameObject.z *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.SPEED:
                gameObject.movement.speed *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.FACING:
                // Facing 90 multiplied by a value of 0.5 gives 45.
                gameObject.rotation *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.DIRECTION:
                gameObject.movement.angle *= value.getFloatValue(gameObject,scriptRunner);
                break;
            case Property.ALPHA:
                gameObject.alpha *= value.getFloatValue(gameObject,scriptRunner);
                gameObject.fixAlpha();
                break;
            case Property.EXTRA_INTEGER:
                // Uses the integer form of the value, so a value of 2.7 read as an int multiplies
                // by whatever getIntValue returns, not by 2.7.
                gameObject.extraInteger *= value.getIntValue(gameObject,scriptRunner);
                break;
        }
    }

    /**
     * Adds the value times one random factor. Alpha, mirroring, shadows and events have no case.
     */
    public void addRandom(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        // Drawn once at entry, even when type has no case below, and shared by every field a case
        // touches.
        float factor = (float)StaticHolder.Math.random();
        switch(type){
            case Property.WORLD_POS_X:
            case Property.POS_X:
                gameObject.position.x += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.WORLD_POS_Y:
            case Property.POS_Y:
                gameObject.position.y += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.POS_Z:
                gameObject.z += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.SPEED:
                gameObject.movement.speed += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.FACING:
                gameObject.rotation += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.DIRECTION:
                gameObject.movement.angle += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.VAR_0:
                gameObject.scriptHolder.variable0 += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.VAR_1:
                gameObject.scriptHolder.variable1 += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.VAR_2:
                gameObject.scriptHolder.variable2 += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.VAR_3:
                gameObject.scriptHolder.variable3 += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.VAR_4:
                gameObject.scriptHolder.variable4 += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.SCALE:
                // Both axes share the factor but evaluate the value separately.
                gameObject.scale.x += value.getFloatValue(gameObject,scriptRunner) * factor;
                gameObject.scale.y += value.getFloatValue(gameObject,scriptRunner) * factor;
                break;
            case Property.EXTRA_INTEGER:
                // The product is cast back to int, truncating toward zero: a value of 5 with
                // factor 0.3 gives 1.5 and adds 1, and a value of -5 gives -1.5 and adds -1.
                gameObject.extraInteger += (int)(value.getIntValue(gameObject,scriptRunner) * factor);
                break;
        }
    }

    /**
     * Stores the property's current state into value via setFloatValue, setIntValue or
     * setBooleanValue. Types without a case, such as AIM, JUMP or BULLET_PATTERN, leave value
     * untouched.
     */
    public void get(ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner){
        switch(type){
            case Property.WORLD_POS_X:
                // Positions are converted through the current camera instead of read raw:
                // WORLD_POS uses world space, and POS_X/POS_Y use screen space.
                value.setFloatValue(gameObject.getPositionsInWorldSpace(scriptRunner.globalEvents.getCamera()).x);
                break;
            case Property.WORLD_POS_Y:
                value.setFloatValue(gameObject.getPositionsInWorldSpace(scriptRunner.globalEvents.getCamera()).y);
                break;
            case Property.POS_X:
                value.setFloatValue(gameObject.getScreenSpacePosition(scriptRunner.globalEvents.getCamera()).x);
                break;
            case Property.POS_Y:
                value.setFloatValue(gameObject.getScreenSpacePosition(scriptRunner.globalEvents.getCamera()).y);
                break;
            case Property.SPEED:
                value.setFloatValue(gameObject.movement.speed);
                break;
            case Property.FACING:
                value.setFloatValue(gameObject.rotation);
                break;
            case Property.DIRECTION:
                value.setFloatValue(gameObject.movement.angle);
                break;
            case Property.ANIMATION_MIRROR_X:
                value.setFloatValue(gameObject.mirrored.x);
                break;
            case Property.ANIMATION_MIRROR_Y:
                value.setFloatValue(gameObject.mirrored.y);
                break;
            case Property.ANIMATION:
                value.setIntValue(gameObject.animationRunnerVariables.animation);
                break;
            case Property.CAMERA_MOVE:
                value.setBooleanValue(scriptRunner.globalEvents.cameraMove);
                break;
            case Property.GRAVITY:
                value.setBooleanValue(gameObject.gravityRunner.active);
                break;
            case Property.EVENT_0:
                value.setFloatValue(scriptRunner.globalEvents.getEvent(0));
                break;
            case Property.EVENT_1:
                value.setFloatValue(scriptRunner.globalEvents.getEvent(1));
                break;
            case Property.EVENT_2:
                value.setFloatValue(scriptRunner.globalEvents.getEvent(2));
                break;
            case Property.EVENT_3:
                value.setFloatValue(scriptRunner.globalEvents.getEvent(3));
                break;
            case Property.EVENT_4:
                value.setFloatValue(scriptRunner.globalEvents.getEvent(4));
                break;
            case Property.CAMERA_X:
                value.setFloatValue(scriptRunner.globalEvents.getCameraX());
                break;
            case Property.CAMERA_Y:
                value.setFloatValue(scriptRunner.globalEvents.getCameraY());
                break;
            case Property.VAR_0:
                value.setFloatValue(gameObject.scriptHolder.variable0);
                break;
            case Property.VAR_1:
                value.setFloatValue(gameObject.scriptHolder.variable1);
                break;
            case Property.VAR_2:
                value.setFloatValue(gameObject.scriptHolder.variable2);
                break;
            case Property.VAR_3:
                value.setFloatValue(gameObject.scriptHolder.variable3);
                break;
            case Property.VAR_4:
                value.setFloatValue(gameObject.scriptHolder.variable4);
                break;
            case Property.POS_Z:
                value.setFloatValue(gameObject.z);
                break;
            case Property.INSIDE_SCREEN:
                // Inverts outsideCamera, so true means inside.
                value.setBooleanValue(!gameObject.outsideCamera);
                break;
            case Property.BKG_COLLISION:
                // Background collision is reported as float 1 or 0, unlike COLLISION, which uses
                // an int, and INSIDE_SCREEN, which uses a boolean.
                value.setFloatValue(gameObject.isCollidingWithBackground ? 1f : 0f);
                break;
            case Property.MAIN_X:
                // The player position comes from the engine callback in screen space, whichever
                // object is passed.
                value.setFloatValue(scriptRunner.globalEvents.engineCallback.getPlayerPosInScreenSpace().x);
                break;
            case Property.MAIN_Y:
                value.setFloatValue(scriptRunner.globalEvents.engineCallback.getPlayerPosInScreenSpace().y);
                break;
            case Property.ALPHA:
                value.setFloatValue(gameObject.alpha);
                break;
            case Property.SCALE:
                // Only the x scale is returned, so a y scale that differs cannot be seen through
                // get.
                value.setFloatValue(gameObject.scale.x);
                break;
            case Property.SHADOW_X:
                value.setFloatValue(gameObject.shadowX);
                break;
            case Property.SHADOW_Y:
                value.setFloatValue(gameObject.shadowY);
                break;
            case Property.SHADOW:
                value.setBooleanValue(gameObject.shadowActive);
                break;
            case Property.EXTRA_INTEGER:
                value.setIntValue(gameObject.extraInteger);
                break;
            case Property.COLLISION:
                value.setIntValue(gameObject.collisionActive ? 1 : 0);
                break;
        }
    }

    /**
     * Returns the name as given, not the table entry it matched; the result is empty for
     * properties built from an int.
     */
    public String getText(){
        return propertyText;
    }

    /**
     * Offset handed to aimAt in aim mode 1. Field initializers run before any constructor body, so
     * it exists whichever constructor was used, and the same instance is passed on every call.
     */
    private V2 nulloffset = new V2();
}
