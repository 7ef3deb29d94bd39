/*
 * Draws text from a single glyph-sheet image: each character code is looked up to a cell in the
 * sheet and copied to the screen through Image2D.draw at depth 5. Options include diagonal shadow
 * copies, a one-pixel bold repeat, per-character colors, anchoring and 90-degree screen rotation.
 * The sheet starts in a fixed two-row layout and switches to a configurable grid once
 * setBitmapCharacterAttributes is called, so a grid sheet needs that call before any drawing. The
 * word-wrapping overloads split text with getWord and draw each piece with drawWord, carrying pen
 * position, text index and row count between them through the shared pos object. Every lookup
 * writes into the shared sourcePos object, so each result holds only until the next lookup.
 */
package com.syrarix.engine.font;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.FontWriteProperties;

public class Font
{
    //color codes.
    public static EngineColor ORANGE = new EngineColor(1f, 0.5f, 0f);
    public static EngineColor BLACK = new EngineColor(0f, 0f, 0f);
    public static EngineColor GREEN = new EngineColor(0f, 1f, 0f);
    public static EngineColor WHITE = new EngineColor(1f, 1f, 1f);
    public static EngineColor YELLOW = new EngineColor(1f, 1f, 0f);
    public static EngineColor RED = new EngineColor(1f, 0f, 0f);
    public static EngineColor LIGHT_RED = new EngineColor(1f, 0.5f, 0.5f);
    public static EngineColor BLUE = new EngineColor(0f, 0f, 1f);
    public static EngineColor LIGHT_BLUE = new EngineColor(0.5f, 0.5f, 1f);
    public static EngineColor LIGHT_GRAY = new EngineColor(0.8f, 0.8f, 0.8f);
    public static EngineColor DARK_GRAY = new EngineColor(0.2f, 0.2f, 0.2f);
    public static EngineColor DARK_RED = new EngineColor(0.5f, 0f, 0f);
    public static EngineColor DARK_BLUE = new EngineColor(0f, 0f, 0.5f);

    /**
     * Anchor values for drawAnchoredText; any other value makes those methods draw nothing.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTERED = 2;

    private static final int NUMBER_OF_CHARACTERS = 116;
    /**
     * Width of the fixed layout: codes 91 to 148 fill the second row, which is exactly 58 cells,
     * so the constructor divides the sheet width by 58 to get one cell's width.
     */
    private static final int NUMBER_OF_CHARACTERS_PER_ROW = 58;
    private Image2D fontImage;
    /**
     * Size of one glyph cell in the sheet, used as the source rectangle. drawWidth and drawHeight
     * are the separate pen advance per character and per line; they start equal to the cell size
     * but setBitmapCharacterAttributes can replace them.
     */
    public int characterWidth;
    public int characterHeight;
    public int drawWidth;
    public int drawHeight;
    public String fontName;
    private int charactersPerRow;
    private int charactersPerCol;
    private boolean newTypeOfFont; //If true, characters from 32 on are laid out in a grid of charactersPerRow columns.
    /**
     * Scratch result of convertCharacter, overwritten on every lookup and read straight away by
     * the draw call that follows it.
     */
    CharacterSourcePos sourcePos = new CharacterSourcePos();
    /**
     * Scratch output of drawWord: pen x and y, the next text index and the cells used on the
     * current row, read back by drawLineBreakText after each word.
     */
    FontWriteProperties pos = new FontWriteProperties();
    /**
     * 0 draws unrotated, and 1 and 3 rotate by 90 and -90 degrees; draw skips every glyph for
     * other values. It stays 0 until setRotation is called.
     */
    private int rotation;
    private int screenWidth;
    private int screenHeight;

    /**
     * Assumes the fixed two-row layout: a 580 by 20 sheet gives 10 by 10 cells, and the pen
     * advance starts equal to the cell size.
     */
    public Font( Image2D fontImage, String fontName )
    {
        this.fontImage = fontImage;
        characterWidth = fontImage.getWidth() / NUMBER_OF_CHARACTERS_PER_ROW;
        characterHeight = fontImage.getHeight() / 2;
        drawWidth = characterWidth;
        drawHeight = characterHeight;
        this.fontName = fontName;
    }

    /**
     * Switches convertCharacter to grid mode for the rest of this object's life; nothing switches
     * it back. Cell size comes from the image, so a 256 by 96 sheet with 16 by 6 cells gives 16 by
     * 16 cells, while drawWidth and drawHeight set the pen advance independently. A zero
     * charactersPerRow or charactersPerCol throws ArithmeticException from the integer division.
     */
    public void setBitmapCharacterAttributes( int charactersPerRow, int charactersPerCol, int drawWidth, int drawHeight )
    {
        this.charactersPerRow = charactersPerRow;
        this.charactersPerCol = charactersPerCol;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        newTypeOfFont = true;
        characterWidth = fontImage.getWidth() / charactersPerRow;
        characterHeight = fontImage.getHeight() / charactersPerCol;
    }

    /**
     * The screen size is kept because rotated drawing mirrors one axis against it; see draw.
     */
    public void setRotation( int rotation, int screenWidth, int screenHeight )
    {
        this.rotation = rotation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void drawCharacter( int x, int y, int characterNumber, int shadowOffset )
    {
        drawCharacter( x, y, characterNumber, shadowOffset, BLACK, WHITE, 1f );
    }

    /**
     * Space (32) is looked up but never drawn, so it only takes the advance the caller adds.
     * Shadow copies go at (x+1, y+1) up to (x+shadowOffset, y+shadowOffset), all before the glyph
     * itself, so the glyph is drawn last; a zero or negative offset draws only the glyph.
     */
    public void drawCharacter( int x, int y, int characterNumber, int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha )
    {
        convertCharacter( characterNumber, sourcePos );
        if( characterNumber != 32 )
        {
            for( int i = 1; i <= shadowOffset; i++ )
            {
                draw( x + i, y + i, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, shadowColor.r, shadowColor.g, shadowColor.b, alpha );
            }
            draw( x, y, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, textColor.r, textColor.g, textColor.b, alpha );
        }
    }

    /**
     * Each shadow step redraws the whole text before the white pass. With a width of 10000
     * character cells, only explicit newlines or rows longer than 10000 characters move to a new
     * line.
     */
    public void drawText( int x, int y, String text, int shadowOffset )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, BLACK, 10000, 1f );
        }
        drawLineBreakText( x, y, text, WHITE, 10000, 1f );
    }

    public void drawText( int x, int y, String text, int shadowOffset, float alpha )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, BLACK, 10000, alpha );
        }
        drawLineBreakText( x, y, text, WHITE, 10000, alpha );
    }

    /**
     * The shadow uses one color for every character through the plain code array, while the top
     * pass keeps each character's own color. Bold repeats each pass one pixel to the right rather
     * than using a heavier glyph.
     */
    public void drawText( int x, int y, ColoredCharacterIntArray text, int shadowOffset, int width, boolean bold, float alpha,
                          EngineColor shadowColor )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text.getCharacterIntArray(), shadowColor, width, alpha );
            if( bold )
                drawLineBreakText( x + i + 1, y + i, text.getCharacterIntArray(), shadowColor, width, alpha );
        }
        drawLineBreakText( x, y, text, width, alpha );
        if( bold )
            drawLineBreakText( x + 1, y, text, width, alpha );
    }

    /**
     * width is a limit in character cells, not pixels, and is handed straight to
     * drawLineBreakText.
     */
    public void drawText( int x, int y, CharacterIntArray text, int shadowOffset, int width, boolean bold, float alpha,
                          EngineColor color, EngineColor shadowColor )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, shadowColor, width, alpha );
            if( bold )
                drawLineBreakText( x + i + 1, y + i, text, shadowColor, width, alpha );
        }
        drawLineBreakText( x, y, text, color, width, alpha );
        if( bold )
            drawLineBreakText( x + 1, y, text, color, width, alpha );
    }

    public void drawText( int x, int y, String text, int shadowOffset, int width, boolean bold, float alpha,
                          EngineColor color, EngineColor shadowColor )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, shadowColor, width, alpha );
            if( bold )
                drawLineBreakText( x + i + 1, y + i, text, shadowColor, width, alpha );
        }
        drawLineBreakText( x, y, text, color, width, alpha );
        if( bold )
            drawLineBreakText( x + 1, y, text, color, width, alpha );
    }

    public void drawText( int x, int y, String text, int shadowOffset, EngineColor shadowColor, EngineColor textColor )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, shadowColor, 10000, 1f );
        }
        drawLineBreakText( x, y, text, textColor, 10000, 1f );

    }

    public void drawText( int x, int y, String text, int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text, shadowColor, 10000, alpha );
        }
        drawLineBreakText( x, y, text, textColor, 10000, alpha );

    }

    public void drawText( int x, int y, ColoredCharacterIntArray text, int shadowOffset, int width, float alpha, EngineColor shadowColor )
    {
        for( int i = 1; i <= shadowOffset; i++ )
        {
            drawLineBreakText( x + i, y + i, text.getCharacterIntArray(), shadowColor, width, alpha );
        }
        drawLineBreakText( x, y, text, width, alpha );
    }

    /**
     * Greedy wrap. Each word is counted with its trailing space or newline; it is drawn on the
     * current row if the row's used cells plus its length stay within width, otherwise on a new
     * row at origX. With width 10 and 6 cells used, the word "word " has length 5 and gives 11, so
     * it moves down one drawHeight even though its letters alone would fit. A word longer than
     * width is never split and runs past the row. Empty text ends at once because getWord returns
     * -1.
     */
    public void drawLineBreakText( int x, int y, String text, EngineColor color, int width, float alpha )
    {
        int origX = x;
        boolean done = false;
        int i = 0;
        int ii = 0;
        while( !done )
        {
            // end is the word length, so i + end is the exclusive end index passed to drawWord.
            int end = getWord( text, i );
            if( end != -1 )
            {
                if( ii + end <= width )
                {
                    drawWord( x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, ii, alpha );
                    // drawWord advanced only its own copies of the state, so the loop must pick it
                    // up from pos before the next word. i lands at i + end, which moves the loop
                    // forward on each pass.
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;

                }
                else
                {
                    // Wrapping restarts the row count at 0 for the new line.
                    x = origX;
                    y += drawHeight;
                    ii = 0;
                    drawWord( x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, ii, alpha );
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            }
            else
            {
                done = true;
            }
        }
    }

    /**
     * Same wrapping as the String version, but drawWord takes each character's own color, so no
     * color argument is needed.
     */
    public void drawLineBreakText( int x, int y, ColoredCharacterIntArray text, int width, float alpha )
    {
        int origX = x;
        boolean done = false;
        int i = 0;
        int ii = 0;
        while( !done )
        {
            int end = getWord( text, i );
            if( end != -1 )
            {
                if( ii + end <= width )
                {
                    drawWord( x, y, text, i, i + end, pos, origX, ii, alpha );
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;

                }
                else
                {
                    x = origX;
                    y += drawHeight;
                    ii = 0;
                    drawWord( x, y, text, i, i + end, pos, origX, ii, alpha );
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            }
            else
            {
                done = true;
            }
        }
    }

    /**
     * Same wrapping as the String version, over an array of character codes.
     */
    public void drawLineBreakText( int x, int y, CharacterIntArray text, EngineColor color, int width, float alpha )
    {
        int origX = x;
        boolean done = false;
        int i = 0;
        int ii = 0;
        while( !done )
        {
            int end = getWord( text, i );
            if( end != -1 )
            {
                if( ii + end <= width )
                {
                    drawWord( x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, ii, alpha );
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;

                }
                else
                {
                    x = origX;
                    y += drawHeight;
                    ii = 0;
                    drawWord( x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, ii, alpha );
                    i = pos.textIndex;
                    ii = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            }
            else
            {
                done = true;
            }

        }
    }

    /**
     * RIGHT shifts the start left by drawWidth per character, and CENTERED by half of that,
     * computed as (drawWidth * length) / 2 with integer division: drawWidth 9 and 5 characters
     * give 45 / 2 = 22. Every character counts as one cell, newlines included, so multi-line text
     * is offset by its total length, not by its longest line.
     */
    public void drawAnchoredText( int x, int y, String text, int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha, int anchor )
    {
        if( anchor == RIGHT )
        {
            drawText( x - drawWidth * text.length(), y, text, shadowOffset, shadowColor, textColor, alpha );
        }
        else if( anchor == LEFT )
        {
            drawText( x, y, text, shadowOffset, shadowColor, textColor, alpha );
        }
        else if( anchor == CENTERED )
        {
            drawText( x - drawWidth * text.length() / 2, y, text, shadowOffset, shadowColor, textColor, alpha );
        }
    }

    /**
     * Unlike the String version, these calls go to the per-character drawText overloads, which
     * break lines only on code 10 and never wrap by width.
     */
    public void drawAnchoredText( int x, int y, CharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha, int anchor )
    {
        if( anchor == RIGHT )
        {
            drawText( x - drawWidth * characterIntArray.size(), y, characterIntArray, shadowOffset, shadowColor, textColor, alpha );
        }
        else if( anchor == LEFT )
        {
            drawText( x, y, characterIntArray, shadowOffset, shadowColor, textColor, alpha );
        }
        else if( anchor == CENTERED )
        {
            drawText( x - drawWidth * characterIntArray.size() / 2, y, characterIntArray, shadowOffset, shadowColor, textColor, alpha );
        }
    }

    public void drawAnchoredText( int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor, float alpha, int anchor )
    {
        if( anchor == RIGHT )
        {
            drawText( x - drawWidth * characterIntArray.size(), y, characterIntArray, shadowOffset, shadowColor, alpha );
        }
        else if( anchor == LEFT )
        {
            drawText( x, y, characterIntArray, shadowOffset, shadowColor, alpha );
        }
        else if( anchor == CENTERED )
        {
            drawText( x - drawWidth * characterIntArray.size() / 2, y, characterIntArray, shadowOffset, shadowColor, alpha );
        }
    }

    /**
     * Draws character by character with no width wrapping. Code 10 returns the pen to originalX
     * one drawHeight lower, and every other code, space included, advances drawWidth.
     */
    public void drawText( int x, int y, CharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha )
    {
        int originalX = x;
        int originalY = y;
        // The first pass draws each character's shadow copies together with its glyph. The second
        // pass, from the reset start, redraws every glyph with no shadow, so after both passes no
        // shadow copy is the last thing drawn over a glyph.
        if( shadowOffset > 0 )
        {
            for( int i = 0; i < characterIntArray.size(); i++ )
            {
                if( characterIntArray.get( i ) == 10 )
                {
                    y += drawHeight;
                    x = originalX;
                }
                else
                {
                    drawCharacter( x, y, characterIntArray.get( i ), shadowOffset, shadowColor, textColor, alpha );
                    x += drawWidth;
                }
            }

        }

        // The reset is needed because the first pass moved the pen.
        x = originalX;
        y = originalY;

        for( int i = 0; i < characterIntArray.size(); i++ )
        {
            if( characterIntArray.get( i ) == 10 )
            {
                y += drawHeight;
                x = originalX;
            }
            else
            {
                drawCharacter( x, y, characterIntArray.get( i ), 0, shadowColor, textColor, alpha );
                x += drawWidth;
            }
        }


    }

    /**
     * Same two passes as the CharacterIntArray version, with the shadow in one color and each
     * glyph in its own color from getColor.
     */
    public void drawText( int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor, float alpha )
    {
        int originalX = x;
        int originalY = y;
        if( shadowOffset > 0 )
        {
            for( int i = 0; i < characterIntArray.size(); i++ )
            {
                if( characterIntArray.get( i ) == 10 )
                {
                    y += drawHeight;
                    x = originalX;
                }
                else
                {
                    drawCharacter( x, y, characterIntArray.get( i ), shadowOffset, shadowColor, characterIntArray.getColor( i ), alpha );
                    x += drawWidth;
                }
            }

        }

        x = originalX;
        y = originalY;

        for( int i = 0; i < characterIntArray.size(); i++ )
        {
            if( characterIntArray.get( i ) == 10 )
            {
                y += drawHeight;
                x = originalX;
            }
            else
            {
                drawCharacter( x, y, characterIntArray.get( i ), 0, shadowColor, characterIntArray.getColor( i ), alpha );
                x += drawWidth;
            }
        }
    }

    public void drawText( int x, int y, CharacterIntArray characterIntArray, int shadowOffset, float alpha )
    {
        drawText( x, y, characterIntArray, shadowOffset, BLACK, WHITE, alpha );
    }

    public void drawText( int x, int y, CharacterIntArray characterIntArray, int shadowOffset )
    {
        drawText( x, y, characterIntArray, shadowOffset, BLACK, WHITE, 1f );
    }

    public void drawText( int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset )
    {
        drawText( x, y, characterIntArray, shadowOffset, BLACK, 1f );
    }


    /**
     * Draws text from start up to but not including end, beginning at (x, y), and reports where it
     * stopped through pos so the caller gets all four values back. ii counts the cells used on the
     * current row: a space moves the pen without drawing, code 10 returns to origX one drawHeight
     * lower and resets ii to 0, and any other code is drawn in the given color.
     */
    private void drawWord( int x, int y, String text, int start, int end, float r, float g, float b, FontWriteProperties pos, int origX, int ii, float alpha )
    {
        int i;
        for( i = start; i < end; i++ )
        {
            int characterX = StaticHolder.StringFunctions.characterAt( text, i );
            // The lookup runs for space and newline too; its result simply goes unused in those
            // cases.
            convertCharacter( characterX, sourcePos );
            if( characterX == 32 )
            {
                x += drawWidth;
                ii++;
            }
            else if( characterX == 10 )
            {
                y += drawHeight;
                x = origX;
                ii = 0;
            }
            else
            {
                draw( x, y, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, r, g, b, alpha );
                x += drawWidth;
                ii++;
            }
        }
        pos.x = x;
        pos.y = y;
        // i equals end here, so the caller resumes right after the word.
        pos.textIndex = i;
        pos.rowPosition = ii;
    }

    /**
     * Per-character color version; each character's color is read from getColor when its glyph is
     * drawn.
     */
    private void drawWord( int x, int y, ColoredCharacterIntArray text, int start, int end, FontWriteProperties pos, int origX, int ii, float alpha )
    {
        int i;
        for( i = start; i < end; i++ )
        {
            int characterX = text.get( i );
            convertCharacter( characterX, sourcePos );
            if( characterX == 32 )
            {
                x += drawWidth;
                ii++;
            }
            else if( characterX == 10 )
            {
                y += drawHeight;
                x = origX;
                ii = 0;
            }
            else
            {
                draw( x, y, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, text.getColor( i ).r, text.getColor( i ).g, text.getColor( i ).b, alpha );
                x += drawWidth;
                ii++;
            }
        }
        pos.x = x;
        pos.y = y;
        pos.textIndex = i;
        pos.rowPosition = ii;
    }

    private void drawWord( int x, int y, CharacterIntArray text, int start, int end, float r, float g, float b, FontWriteProperties pos, int origX, int ii, float alpha )
    {
        int i;
        for( i = start; i < end; i++ )
        {
            int characterX = text.get( i );
            convertCharacter( characterX, sourcePos );
            if( characterX == 32 )
            {
                x += drawWidth;
                ii++;
            }
            else if( characterX == 10 )
            {
                y += drawHeight;
                x = origX;
                ii = 0;
            }
            else
            {
                draw( x, y, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, r, g, b, alpha );
                x += drawWidth;
                ii++;
            }
        }
        pos.x = x;
        pos.y = y;
        pos.textIndex = i;
        pos.rowPosition = ii;
    }

    /**
     * Returns the number of characters from start up to and including the first space (32) or
     * newline (10), or up to the end of text if neither appears, and -1 once start is at or past
     * the end. For "ab cd" it returns 3 from index 0, 2 from index 3, and -1 from index 5.
     */
    private int getWord( String text, int start )
    {
        if( start < text.length() )
        {
            int end = 0;
            for( int i = start; i < text.length(); i++ )
            {
                int characterX = StaticHolder.StringFunctions.characterAt( text, i );
                if( characterX == 32 || characterX == 10 )
                {
                    end++;
                    return end;
                }
                else
                {
                    end++;
                }
            }
            if( end == 0 )
            {
                end = -1;
            }
            return end;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Same scan as the String version, over a colored array.
     */
    private int getWord( ColoredCharacterIntArray text, int start )
    {
        if( start < text.size() )
        {
            int end = 0;
            for( int i = start; i < text.size(); i++ )
            {
                int characterX = text.get( i );
                if( characterX == 32 || characterX == 10 )
                {
                    end++;
                    return end;
                }
                else
                {
                    end++;
                }
            }
            if( end == 0 )
            {
                end = -1;
            }
            return end;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Same scan as the String version, over a plain code array.
     */
    private int getWord( CharacterIntArray text, int start )
    {
        if( start < text.size() )
        {
            int end = 0;
            for( int i = start; i < text.size(); i++ )
            {
                int characterX = text.get( i );
                if( characterX == 32 || characterX == 10 )
                {
                    end++;
                    return end;
                }
                else
                {
                    end++;
                }
            }
            if( end == 0 )
            {
                end = -1;
            }
            return end;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Maps a character code to the top-left pixel of its cell in the sheet. Grid mode numbers
     * cells row by row starting from code 32: with 16 cells per row, code 65 is cell 33, which is
     * row 2, column 1. Fixed mode puts codes 91 to 148 on the second row from column 0 and codes
     * 33 to 90 on the first row from column 0; every other code falls back to first-row column 31,
     * the same cell code 64 maps to.
     */
    private void convertCharacter( int characterX, CharacterSourcePos characterSourcePos )
    {
        if( newTypeOfFont )
        {
            int y = ( characterX - 32 ) / charactersPerRow;
            int x = ( characterX - 32 ) % charactersPerRow;
            characterSourcePos.x = characterWidth * x;
            characterSourcePos.y = characterHeight * y;
        }
        else if( characterX >= 91 && characterX <= 148 )
        {
            characterSourcePos.x = ( characterX - 91 ) * characterWidth;
            characterSourcePos.y = characterHeight;
        }
        else
        {
            characterSourcePos.y = 0;
            if( characterX > 32 && characterX < 149 )
            {
                characterSourcePos.x = ( characterX - 33 ) * characterWidth;
            }
            else
            {
                characterSourcePos.x = characterWidth * 31;
            }
        }

    }

    /**
     * Assumes one drawWidth per character and no wrapping, matching the anchoring math; a newline
     * counts as one cell.
     */
    public int getWidth( String label )
    {
        return drawWidth * label.length();
    }

    /**
     * Always one line of drawHeight; the label is not examined, so multi-line text still reports a
     * single line.
     */
    public int getHeight( String label )
    {
        return drawHeight;
    }

    public int getWidth( CharacterIntArray characterIntArray )
    {
        return drawWidth * characterIntArray.size();
    }

    /**
     * Applies the screen rotation. With rotation 1 a glyph at (x, y) goes to (screenWidth - y, x)
     * turned 90 degrees, so on a 480-wide screen (10, 20) lands at (460, 10). Rotation 3 goes to
     * (y, screenHeight - x) turned -90 degrees.
     */
    private void draw( float x, float y, float z, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float r, float g, float b, float a )
    {
        if( rotation == 0 )
        {
            fontImage.draw( x, y, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a );
        }
        else if( rotation == 1 )
        {
            fontImage.draw( screenWidth - y, x, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a, 90 );
        }
        else if( rotation == 3 )
        {
            fontImage.draw( y, screenHeight - x, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a, -90 );

        }
    }
}
