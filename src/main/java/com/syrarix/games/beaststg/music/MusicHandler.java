/*
 * Keeps one song playing at a time and shows a banner naming it for a few seconds after it starts.
 * The constructor fills a song table, indexed by the public constants, from the engine's music
 * collection and builds the banner's background square. play starts a song only when its id
 * differs from currentSong and sets a 240-frame timer. update counts that timer down once per
 * frame, and draw shows the banner while it is positive, using the current song's text.
 */
package com.syrarix.games.beaststg.music;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.FadedSquare;
import com.syrarix.engine.util.V4;

public class MusicHandler {

	/**
	 * Indexed by the song constants above. Only the slots the constructor assigns hold a song.
	 */
	SongData[] songs = new SongData[10];
	public static final int MAP_SONG = 0;
	public static final int TITLE_SONG = 1;
	public static final int BOSS_SONG = 2;
	public static final int CLAER_SONG = 3;
	public static final int GAMEPLAY_SONG_1 = 4;
	public static final int GAMEPLAY_SONG_2 = 5;
	public static final int GAMEPLAY_SONG_3 = 6;
	/**
	 * Index last started by play, or -1 after stop. Because every valid id is 0 or more, the first
	 * play after stop always starts its song.
	 */
	private int currentSong;
	private Engine engine;

	public MusicHandler(Engine engine) {
		this.engine = engine;
		
		songs[MAP_SONG] = new SongData("<255,255,0>Song: <255,255,255>Decommissioned Reactor", engine.musicCollection.get("music/cyrf_decommissioned_reactor.mp3"));
		songs[GAMEPLAY_SONG_1] = new SongData("<255,255,0>Song: <255,255,255>Hornet", engine.musicCollection.get("music/cyrf_hornet.mp3"));
		songs[GAMEPLAY_SONG_2] = new SongData("<255,255,0>Song: <255,255,255>The Disposal Point", engine.musicCollection.get("music/cyrf_the_disposal_point.mp3"));
		songs[GAMEPLAY_SONG_3] = new SongData("<255,255,0>Song: <255,255,255>Starcraft", engine.musicCollection.get("music/cyrf_starcraft.mp3"));
		songs[TITLE_SONG] = new SongData("<255,255,0>Song: <255,255,255>Return to the Earth", engine.musicCollection.get("music/cyrf_return_to_the_earth.mp3"));
		songs[BOSS_SONG] = new SongData("<255,255,0>Song: <255,255,255>Emperor's Attack", engine.musicCollection.get("music/cyrf_emperor's_attack.mp3"));
		
		V4 pos = new V4(0, 328, 192, 352);
		fadedSquare = new FadedSquare(engine.imageCollection.getImage("unsourced/white32x32.png"), pos, 0.7f, 5f);
	}

	/**
	 * Nothing plays afterwards, so the next play starts its song, and no banner names a stopped one.
	 */
	public void stop() {
		engine.musicCollection.stopAll();
		currentSong = -1;
		timer = 0;
	}
	
	
	/**
	 * Frames the banner stays visible: play sets it to 240, update lowers it by one per frame, and
	 * stop zeroes it.
	 */
	private int timer;
	private FadedSquare fadedSquare;
	
	
	public void play(int id) {
		if(id != currentSong) {
			songs[id].song.play(1, true);
			// At one update per frame, the banner shows for 240 frames.
			timer = 240;
			currentSong = id;
		}
	}

	public void update() {
		if(timer > 0) {
			timer--;
		}
	}
	
	public void draw(Font font) {
		if(timer > 0) {
			int y = 320+8;
			// slide the banner out of view during the last frames
			if(timer < 30) {
				// Pushes the banner down one pixel per frame over the final 29 frames. For
				// example, timer 10 gives y = 328 + 20 = 348, and timer 1 gives 357.
				y += 30-timer;
			}
			fadedSquare.draw(0, y);
			// Title and author lines sit 4 and 12 pixels below the banner top, centred on x 96,
			// half of 192.
			font.drawAnchoredText(192/2, y+4, songs[currentSong].songText.getColoredText(), 1, Font.BLACK, 1f, Font.CENTERED);
			font.drawAnchoredText(192/2, y+12, songs[currentSong].songAuthor.getColoredText(), 1, Font.BLACK, 1f, Font.CENTERED);
		}
	}

	/**
	 * Leaves the current song running when it is the one asked for. Any other value stops
	 * everything and resets currentSong, so a following play starts its song afresh.
	 */
	public void stopUnless(int i) {
		if(i != currentSong) {
			stop();
		}
	}
}
