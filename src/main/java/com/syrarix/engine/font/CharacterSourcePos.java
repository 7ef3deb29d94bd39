package com.syrarix.engine.font;

import com.syrarix.engine.util.V2int;

/**
 * The top-left corner of a glyph's cell in the font sheet.
 */
public class CharacterSourcePos extends V2int {
}
