/*
 * Script command that plays a sound effect whose key is the property's text, looked up in the
 * collection passed to the constructor.
 */
package com.syrarix.engine.script.commands;

import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.ScriptCommand;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.Property;
import com.syrarix.engine.script.util.ValueInterface;

public class PlaySound implements ScriptCommand {

    SoundEffectCollection sounds;

    public PlaySound(SoundEffectCollection sounds_){
        sounds=sounds_;
    }

    public boolean doAction(Property property, ValueInterface value, GameObject gameObject, ScriptRunner scriptRunner, ScriptHolder scriptHolder) {
        // Plays with the fixed arguments 50 and false, and the method returns false in every case.
        sounds.get(property.getText()).play(50, false);

        return false;
    }

    public void prepare(Property property, ValueInterface value) {
        // Runs the same lookup ahead of time without playing, and the result is discarded.
        sounds.get(property.getText());
    }
}
