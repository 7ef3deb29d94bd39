/*
 * Holds one track's sound handle plus two coloured banner lines: the title passed in and a fixed
 * author credit that is the same for every song.
 */
package com.syrarix.games.beaststg.music;

import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.util.ColorFormatedText;

public class SongData {

	public SoundAdapter song;
	public ColorFormatedText songText;
	public ColorFormatedText songAuthor;

	public SongData(String str, SoundAdapter song) {
		this.song = song;
		songText = new ColorFormatedText(str);
		songAuthor = new ColorFormatedText("<255,128,0>By: <255,255,255>Neon Drizzle");
	}
}
