/*
 * Lets the player pick which input buttons fire and drop bombs, keeping the Player's fireButton
 * and bombButton in step with the choices. The constructor loads the stored choices, falling back
 * to defaults. update moves a cursor over three rows (shoot, bomb, back) and assigns pressed
 * buttons. It returns true, clears active and saves both choices once OK is pressed on the back
 * row. draw renders the rows with the current one flashing, and activate resets the cursor before
 * the screen is reused.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {
    private Font font, font16h, fontSpecial;
    private Player player;

    public boolean active;

    /**
     * Defaults are button indices 4 and 8, both of which have an entry in buttonMap.
     */
    private int fire = 4;
    private int bomb = 8;
    /**
     * Maps a button index to a buttonTexts index for drawing; -1 marks buttons that can't be
     * assigned, leaving only 4, 5, 8, 9, 12 and 13 usable.
     */
    private int[] buttonMap = new int[WindowInputHelper.NUM_BUTTONS];
    private String[] buttonTexts = new String[6];

    int currentRow = 0;
    Flash selectColor = new Flash(1, 0, 1);

    public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Player player) {
        this.font = font;
        this.font16h = font16h;
        this.player = player;
        this.fontSpecial = fontSpecial;

        for (int i = 0; i < WindowInputHelper.NUM_BUTTONS; i++)
            buttonMap[i] = -1;

        buttonMap[4] = 0;
        buttonMap[5] = 1;
        buttonMap[8] = 2;
        buttonMap[9] = 3;
        buttonMap[12] = 4;
        buttonMap[13] = 5;

        buttonTexts[0] = "01";
        buttonTexts[1] = "23";
        buttonTexts[2] = "45";
        buttonTexts[3] = "67";
        buttonTexts[4] = "lm";
        buttonTexts[5] = "jk";

        String firebutton = StaticHolder.Resources.loadString("tts_firebutton");
        String bombbutton = StaticHolder.Resources.loadString("tts_bombbutton");

        int storedFire = StaticHolder.Resources.parseIntFromString(firebutton);

        // Only a positive stored value replaces the default, so a missing or zero value keeps fire
        // at 4.
        if (storedFire > 0) {
            fire = storedFire;
            player.fireButton = storedFire;
        } else
            player.fireButton = fire;

        int storedBomb = StaticHolder.Resources.parseIntFromString(bombbutton);

        if (storedBomb > 0) {
            bomb = storedBomb;
            player.bombButton = storedBomb;
        } else
            player.bombButton = bomb;
    }

    public boolean update(WindowInputHelper input) {
        boolean back = true;

        if (input.isPressedUnrepeated(WindowInputHelper.DOWN)) {
            currentRow++;

            if (currentRow > 2)
                currentRow = 2;
        }

        if (input.isPressedUnrepeated(WindowInputHelper.UP)) {
            currentRow--;

            if (currentRow < 0)
                currentRow = 0;
        }

        // OK on the shoot or bomb rows falls through to the else branch, where the pressed button
        // may be assigned to that row.
        if (input.isPressedUnrepeated(WindowInputHelper.OK) && currentRow == 2) {
            active = false;

            StaticHolder.Resources.saveString("" + fire, "tts_firebutton");
            StaticHolder.Resources.saveString("" + bomb, "tts_bombbutton");
        } else {
            // Assign the pressed mapped button to the selected row unless the other action already uses it
            int button = input.getFirstPressedUnrepeatButton();

            // With bomb at 8 on row 0, pressing 8 leaves fire unchanged while pressing 5 sets fire
            // to 5, so the two actions never share a button.
            if (button >= 0 && buttonMap[button] != -1) {
                if (currentRow == 0) {
                    if (bomb != button) {
                        fire = button;
                        player.fireButton = fire;
                    }
                }

                if (currentRow == 1) {
                    if (fire != button) {
                        bomb = button;
                        player.bombButton = bomb;
                    }
                }
            }

            // The highlight only animates while the screen stays open.
            selectColor.update();

            back = false;
        }

        return back;
    }

    public void draw() {
        EngineColor selected = Font.BLACK;
        if (currentRow == 0) selected = selectColor.getColor();

        font.drawText(70, 280, "Shoot: ", 3, selected, Font.WHITE);
        // buttonMap turns the button index into the buttonTexts entry drawn with fontSpecial.
        fontSpecial.drawText(110, 280, buttonTexts[buttonMap[fire]], 0, Font.BLACK, Font.WHITE);

        selected = Font.BLACK;
        if (currentRow == 1) selected = selectColor.getColor();

        font.drawText(70, 290, "Bomb: ", 3, selected, Font.WHITE);
        fontSpecial.drawText(110, 290, buttonTexts[buttonMap[bomb]], 0, Font.BLACK, Font.WHITE);

        selected = Font.BLACK;
        if (currentRow == 2) selected = selectColor.getColor();

        font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
    }

    public void activate() {
        currentRow = 0;
        active = true;
    }
}
