/*
 * Shows and edits two volume levels, sound effects and music, each an integer from 0 to 5 that is
 * applied to the engine as level / 5. The constructor restores saved levels and applies them.
 * update moves a cursor over three rows (sfx, music, Back), changes and applies the level of the
 * selected row, and saves both levels as strings when the screen closes. draw renders the labels,
 * with the selected one flashing, and a five-glyph bar for each level. Callers call activate to
 * open it, then keep calling update and draw while active is true.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class VolumeConfigScreen
{
    /**
     * Reusable glyph buffer, reset and refilled for each bar in draw instead of being allocated
     * every frame.
     */
    private CharacterIntArray cia = new CharacterIntArray(10);

    /**
     * Set by activate and cleared by update when the screen closes; callers read it to decide
     * whether to keep updating and drawing.
     */
    public boolean active;

    /**
     * Defaults used when no saved value exists; both stay within 0 to 5 during editing.
     */
    private int sfxVol = 3;
    private int musicVol = 5;

    /**
     * 0 is the sfx row, 1 the music row and 2 the Back row.
     */
    private int currentRow = 0;

    private Flash selectColor = new Flash(1, 0, 1);

    private Font font;

    public VolumeConfigScreen(Font font)
    {
        this.font = font;

        String sfxVolume = StaticHolder.Resources.loadString("tts_sfxVolume");
        String musicVolume = StaticHolder.Resources.loadString("tts_musicVolume");

        // A missing or empty saved string keeps the default.
        if (sfxVolume != null && !"".equals(sfxVolume))
        {
            sfxVol = StaticHolder.Resources.parseIntFromString(sfxVolume);
        }

        if (musicVolume != null && !"".equals(musicVolume))
        {
            musicVol = StaticHolder.Resources.parseIntFromString(musicVolume);
        }

        // Applied at once, so saved levels take effect before the screen is ever opened; level 3
        // gives 3 / 5.0f = 0.6, while integer division would give 0 for every level below 5.
        StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
        StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
    }

    /**
     * Returns true only on the update in which the screen closes, false otherwise.
     */
    public boolean update(WindowInputHelper input)
    {
        boolean result = true;

        // down
        if (input.isPressedUnrepeated(WindowInputHelper.DOWN))
        {
            currentRow++;

            if (currentRow > 2)
            {
                currentRow = 2;
            }
        }

        // up
        if (input.isPressedUnrepeated(WindowInputHelper.UP))
        {
            currentRow--;

            if (currentRow < 0)
            {
                currentRow = 0;
            }
        }

        // left
        if (input.isPressedUnrepeated(WindowInputHelper.LEFT))
        {
            // Left and right change only the two level rows; on the Back row they do nothing.
            if (currentRow == 0)
            {
                sfxVol--;

                if (sfxVol < 0)
                {
                    sfxVol = 0;
                }

                StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
            }
            else if (currentRow == 1)
            {
                musicVol--;

                if (musicVol < 0)
                {
                    musicVol = 0;
                }

                StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
            }
        }

        // right
        if (input.isPressedUnrepeated(WindowInputHelper.RIGHT))
        {
            if (currentRow == 0)
            {
                sfxVol++;

                if (sfxVol > 5)
                {
                    sfxVol = 5;
                }

                StaticHolder.Resources.setVolume(true, sfxVol / 5.0f);
            }
            else if (currentRow == 1)
            {
                musicVol++;

                if (musicVol > 5)
                {
                    musicVol = 5;
                }

                StaticHolder.Resources.setVolume(false, musicVol / 5.0f);
            }
        }

        // OK closes only on the Back row, while Cancel closes from any row; both save the levels
        // as decimal strings under the same keys the constructor reads.
        if (input.isPressedUnrepeated(WindowInputHelper.OK) && currentRow == 2)
        {
            active = false;

            StaticHolder.Resources.saveString(sfxVol + "", "tts_sfxVolume");
            StaticHolder.Resources.saveString(musicVol + "", "tts_musicVolume");
        }
        else if (input.isPressedUnrepeated(WindowInputHelper.CANCEL))
        {
            active = false;

            StaticHolder.Resources.saveString(sfxVol + "", "tts_sfxVolume");
            StaticHolder.Resources.saveString(musicVol + "", "tts_musicVolume");
        }
        else
        {
            // The highlight colour advances only while the screen stays open.
            selectColor.update();

            result = false;
        }

        return result;
    }

    public void draw()
    {
        EngineColor selected = Font.BLACK;

        if (currentRow == 0)
        {
            selected = selectColor.getColor();
        }

        font.drawText(70, 280, "Sfx: ", 3, selected, Font.WHITE);

        cia.reset();

        // filled and empty volume blocks
        for (int i = 0; i < 5; i++)
        {
            if (sfxVol > i)
            {
                cia.addUnicodeCharacter(129);
            }
            else
            {
                cia.addUnicodeCharacter(130);
            }
        }

        font.drawText(110, 280, cia, 0, Font.BLACK, Font.WHITE, 1.0f);

        selected = Font.BLACK;

        if (currentRow == 1)
        {
            selected = selectColor.getColor();
        }

        font.drawText(70, 290, "Music: ", 3, selected, Font.WHITE);

        cia.reset();

        for (int i = 0; i < 5; i++)
        {
            if (musicVol > i)
            {
                cia.addUnicodeCharacter(129);
            }
            else
            {
                cia.addUnicodeCharacter(130);
            }
        }

        font.drawText(110, 290, cia, 0, Font.BLACK, Font.WHITE, 1.0f);

        selected = Font.BLACK;

        if (currentRow == 2)
        {
            selected = selectColor.getColor();
        }

        font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
    }

    public void activate()
    {
        // The cursor always starts on the sfx row; the levels keep their last values.
        currentRow = 0;

        active = true;
    }
}
