/*
 * Tracks whether a stored save exists and runs the board and player-profile save and load. A save
 * counts only when "gotsave" reads "true" and "version" equals "1.0".
 */
package com.syrarix.games.knightslash;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.games.knightslash.states.BoardGame;
import com.syrarix.games.knightslash.states.SlashGame;

public class SaveStateHandler {
	
	public boolean gotSaveFile;
	
	private static final String LATEST_VERSION = "1.0";
	private BoardGame boardgame;
	private SlashGame slashGame;
	
	public SaveStateHandler(BoardGame boardgame, SlashGame slashGame) {
		this.boardgame = boardgame;
		this.slashGame = slashGame;
		
		String gotSave = StaticHolder.Resources.loadString("gotsave");
		gotSaveFile = false;
		
		if ("true".equals(gotSave)) {
			
			String version = StaticHolder.Resources.loadString("version");
			
			if (LATEST_VERSION.equals(version)) {
				gotSaveFile = true;
			}
		}
		
	}
	
	public void save() {
		StaticHolder.Resources.saveString(LATEST_VERSION, "version");
		boardgame.saveTiles();
		slashGame.savePlayerProfile();
		gotSaveFile = true;
		// The marker is written only after the board and profile saves return; clear resets just
		// the marker and leaves the data.
		StaticHolder.Resources.saveString("true", "gotsave");
	}
	
	public void clear() {
		StaticHolder.Resources.saveString("false", "gotsave");
		gotSaveFile = false;
	}
	
	public void load() {
		boardgame.loadTiles();
		slashGame.loadPlayerProfile();
	}
	
}
