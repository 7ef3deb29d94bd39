/*
 * Caches up to five Font objects by name, loading "fonts/" + name through the factory on a name's
 * first request and returning that same instance afterwards, so settings made on it reach every
 * caller.
 */
package com.syrarix.engine.font;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;

public class FontCollection
{

    public static final int MAX_FONTS = 5;

    private Font[] fonts = new Font[MAX_FONTS];
    private String[] fontNames = new String[MAX_FONTS];

    private int index = 0;
    private Image2DFactory image2dFactory;

    public FontCollection( Image2DFactory image2dFactory )
    {
        this.image2dFactory = image2dFactory;
    }

    /**
     * The lookup is linear over loaded names; a sixth distinct name writes past the arrays and
     * throws ArrayIndexOutOfBoundsException.
     */
    public Font getFont( String name )
    {
        for( int i = 0; i < index; i++ )
        {
            if( name.equals( fontNames[i] ) )
            {
                return fonts[i];
            }
        }

        Image2D fontImage = image2dFactory.create( "fonts/" + name );
        Font newFont = new Font( fontImage, name );
        fonts[index] = newFont;
        fontNames[index] = name;
        index++;
        return fonts[index - 1];
    }
}
