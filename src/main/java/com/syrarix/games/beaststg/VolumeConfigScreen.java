/*
 * Volume settings screen with three rows: sfx, music and Back. Each volume is a level from 0 to 5,
 * applied to the audio system as level / 5. The constructor restores saved levels, or 3 if none is
 * saved, and applies them. update moves the selection, applies each change at once, and returns
 * true when the screen closes, which also saves both levels. draw shows each level as a five-glyph
 * bar, and activate must be called to reset the selection when the screen opens.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class VolumeConfigScreen
{
    public boolean active;
    private CharacterIntArray cia = new CharacterIntArray(10);
    /**
     * Default level 3 applies volume 3 / 5 = 0.6 when nothing is saved.
     */
    private int sfxVol = 3;
    private int musicVol = 3;
    private int currentRow = 0;
    private Flash selectColor = new Flash(1, 0, 1);
    private Font font;

    public VolumeConfigScreen(Font font)
    {
        this.font = font;

        String sfxVolume = StaticHolder.Resources.loadString("sfxVolume");
        String musicVolume = StaticHolder.Resources.loadString("musicVolume");

        // A missing or empty saved value keeps the default.
        if(sfxVolume != null && !"".equals(sfxVolume))
        {
            sfxVol = StaticHolder.Resources.parseIntFromString(sfxVolume);
        }

        if(musicVolume != null && !"".equals(musicVolume))
        {
            musicVol = StaticHolder.Resources.parseIntFromString(musicVolume);
        }

        // The first argument selects the channel: true for sfx, false for music.
        StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
        StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
    }

    public boolean update(WindowInputHelper input)
    {
        boolean done = false;

        // Selection is clamped to rows 0 to 2. Down and up are both read, so pressing both in one
        // frame cancels out except at the edges.
        if(input.isPressedUnrepeated(WindowInputHelper.DOWN))
        {
            ++currentRow;
            if(currentRow > 2) currentRow = 2;
        }
        if(input.isPressedUnrepeated(WindowInputHelper.UP))
        {
            --currentRow;
            if(currentRow < 0) currentRow = 0;
        }

        // Left and right change only rows 0 and 1. Each level is clamped to [0, 5] and pushed to
        // the audio system right away, not only on exit.
        if(input.isPressedUnrepeated(WindowInputHelper.LEFT))
        {
            if(currentRow == 0)
            {
                --sfxVol;
                if(sfxVol < 0) sfxVol = 0;
                StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
            }
            else if(currentRow == 1)
            {
                --musicVol;
                if(musicVol < 0) musicVol = 0;
                StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
            }
        }

        if(input.isPressedUnrepeated(WindowInputHelper.RIGHT))
        {
            if(currentRow == 0)
            {
                ++sfxVol;
                if(sfxVol > 5) sfxVol = 5;
                StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
            }
            else if(currentRow == 1)
            {
                ++musicVol;
                if(musicVol > 5) musicVol = 5;
                StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
            }
        }

        // OK closes only on the Back row, and Cancel closes from any row. Both paths save the
        // levels, and the flashing colour advances only on frames that do not close.
        if((input.isPressedUnrepeated(WindowInputHelper.OK))
                && currentRow == 2)
        {
            done = true;
            active = false;

            StaticHolder.Resources.saveString(""+sfxVol, "sfxVolume");
            StaticHolder.Resources.saveString(""+musicVol, "musicVolume");
        }
        else if(input.isPressedUnrepeated(WindowInputHelper.CANCEL))
        {
            done = true;
            active = false;

            StaticHolder.Resources.saveString(""+sfxVol, "sfxVolume");
            StaticHolder.Resources.saveString(""+musicVol, "musicVolume");
        }
        else
        {
            selectColor.update();
        }

        return done;
    }

    public void draw()
    {
        // The selected row's label uses the flashing colour, and the others use black.
        EngineColor selected = Font.BLACK;
        if(currentRow == 0) selected = selectColor.getColor();
        font.drawText(70, 280, "Sfx: ", 3, selected, Font.WHITE);
        cia.reset();
        int i;
        // Code 129 is drawn for each step below the level and 130 for the rest; level 3 gives
        // three 129s then two 130s.
        for(i = 0; i < 5; i++)
        {
            if(sfxVol > i)
                cia.addUnicodeCharacter(129);
            else
                cia.addUnicodeCharacter(130);
        }
        font.drawText(110, 280, cia, 0, Font.BLACK, Font.WHITE, 1);

        selected = Font.BLACK;
        if(currentRow == 1) selected = selectColor.getColor();
        font.drawText(70, 290, "Music: ", 3, selected, Font.WHITE);
        cia.reset();
        for(i = 0; i < 5; i++)
        {
            if(musicVol > i)
                cia.addUnicodeCharacter(129);
            else
                cia.addUnicodeCharacter(130);
        }
        font.drawText(110, 290, cia, 0, Font.BLACK, Font.WHITE, 1);

        selected = Font.BLACK;
        if(currentRow == 2) selected = selectColor.getColor();
        font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
    }

    /**
     * Only the selection is reset to the sfx row; the levels are kept, not reloaded.
     */
    public void activate()
    {
        currentRow = 0;
        active = true;
    }
}
