/*
 * Builds one shared instance of each stage kind and keeps a 10 by 6 board of tiles filled with
 * stage numbers. create fills every tile by weighted random draws, then places fixed stages around
 * the start and at the final tile. addIcons then reads each tile's number and lets the matching
 * stage place its icon. During play, clear turns a tile into a SHORT_TIMED stage,
 * randomizeNewExceptDoor redraws a single tile, and reRandomAfterSlayedDragon redraws the whole
 * board. Every stage number written to a tile is used as an index into stages, so it must stay in
 * 0..14.
 */
package com.syrarix.games.knightslash.stages;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2int;
import com.syrarix.games.knightslash.platformspecials.EnemyAndItemsCollection;
import com.syrarix.games.knightslash.states.BoardTile;

public class Stages {

	
	
	
	/**
	 * Stage numbers are indices into stages: TIMED through CROWN cover 0..14, which matches the
	 * array length of 15.
	 */
	public static final int TIMED = 		0;
	public static final int FINAL = 		1;
	public static final int FIRST_KEY = 	2; //placed once next to the start position, never drawn from the distributions


	public static final int SPIKE = 		3;
	public static final int DOOR = 			4;
	public static final int SPIDER = 		5;
	public static final int RUBY = 			6;
	public static final int AXE = 			7;
	public static final int SPEAR = 		8;
	public static final int SHORT_TIMED = 	9;
	public static final int CRUMBLING = 	10;
	public static final int MIST = 			11;
	public static final int KEY = 			12;
	public static final int DRAGON = 		13;
	public static final int CROWN = 		14;

	
	/**
	 * One instance per stage number, all built in the constructor, so tiles that share a number
	 * also share the same stage object and its state.
	 */
	public Stage[] stages = new Stage[15]; 
	
	
	/**
	 * Initial board table: each of 16 slots is equally likely, so a stage listed k times is drawn
	 * with chance k/16. For example, DOOR and SPIDER each get 3/16, TIMED and KEY 2/16, and AXE
	 * 1/16. FINAL, FIRST_KEY, SHORT_TIMED, DRAGON and CROWN are not listed, so they are never
	 * drawn here.
	 */
	int[] stageDistributionTab = new int[16];
	/**
	 * Table for replacing a single tile: SPIDER fills 3 of 8 slots and RUBY 2 of 8, and DOOR does
	 * not appear.
	 */
	int[] stageDistributionTabAfterDoor = new int[8];
	/**
	 * Table for the full redraw after the dragon: eight distinct stages at 1/8 each, and only this
	 * table includes DRAGON.
	 */
	int[] stageDistributionTabAfterSlayedDragon = new int[8];
	

	
	public Stages(Engine engine, GameObject boardPieces, Script script, EnemyAndItemsCollection enemyCollection) {
		
		// A single progress bar is handed to every stage that draws one, so all of them render
		// through the same object.
		ProgressBar progressBar = new ProgressBar(engine);
		
		stages[TIMED] = new TimedStage(enemyCollection, progressBar);
		stages[FINAL] = new FinalStage(enemyCollection, boardPieces, script);
	
		
		// Both KeyStage instances are built from the same arguments and differ only in the
		// boolean, which is true for FIRST_KEY.
		stages[FIRST_KEY] = new KeyStage(engine, enemyCollection, boardPieces, script, true);
		stages[SPIKE] = new SpikeStage(enemyCollection, boardPieces, script, progressBar);
		stages[DOOR] = new DoorStage(enemyCollection, boardPieces, script);
		
		
		stages[SPIDER] = new ThreeSpidersStage(engine, enemyCollection, boardPieces, script); 
		stages[RUBY] = new RubyStage(engine, enemyCollection, boardPieces, script); 
		stages[AXE] = new AxeStage(enemyCollection, boardPieces, script, progressBar); 
		stages[SPEAR] = new SpearStage(enemyCollection, boardPieces, script, progressBar); 
		stages[SHORT_TIMED] = new ShortTimedStage(enemyCollection, progressBar); 
		stages[CRUMBLING] = new CrumbleStage(enemyCollection, boardPieces, script, progressBar); 
		stages[MIST] = new MistStage(enemyCollection, boardPieces, script, progressBar); 
		stages[KEY] = new KeyStage(engine, enemyCollection, boardPieces, script, false); 
		stages[DRAGON] = new DragonStage(enemyCollection, boardPieces, script);
		stages[CROWN] = new CrownStage(enemyCollection, boardPieces, script);
		
		
		
		// entries repeated in a table are drawn more often
				
		
		stageDistributionTab[0] = TIMED;
		stageDistributionTab[1] = TIMED;
	
		stageDistributionTab[2] = DOOR;
		stageDistributionTab[3] = DOOR;
		stageDistributionTab[4] = DOOR;
		
		stageDistributionTab[5] = KEY;
		stageDistributionTab[6] = KEY;
		
		stageDistributionTab[7] = SPIDER;
		stageDistributionTab[8] = SPIDER;
		stageDistributionTab[9] = SPIDER;
		
		stageDistributionTab[10] = AXE;
		stageDistributionTab[11] = SPEAR;
		stageDistributionTab[12] = RUBY;
		stageDistributionTab[13] = SPIKE;
		stageDistributionTab[14] = CRUMBLING;
		stageDistributionTab[15] = MIST;

		
		
		stageDistributionTabAfterDoor[0] = SPIKE;
		stageDistributionTabAfterDoor[1] = SPIDER;
		stageDistributionTabAfterDoor[2] = AXE;
		stageDistributionTabAfterDoor[3] = RUBY;
		stageDistributionTabAfterDoor[4] = SPIDER;
		stageDistributionTabAfterDoor[5] = SPIDER;
		stageDistributionTabAfterDoor[6] = SPEAR;
		stageDistributionTabAfterDoor[7] = RUBY;
		
		
		stageDistributionTabAfterSlayedDragon[0] = CRUMBLING;
		stageDistributionTabAfterSlayedDragon[1] = SPIKE;
		stageDistributionTabAfterSlayedDragon[2] = SPIDER;
		stageDistributionTabAfterSlayedDragon[3] = SPEAR;
		stageDistributionTabAfterSlayedDragon[4] = RUBY;
		stageDistributionTabAfterSlayedDragon[5] = MIST;
		stageDistributionTabAfterSlayedDragon[6] = AXE;
		stageDistributionTabAfterSlayedDragon[7] = DRAGON;
		
		
	}
	
	
	/**
	 * There is no range check, so a number outside 0..14 throws ArrayIndexOutOfBoundsException.
	 */
	public Stage getStage(int stageNumber) {
		return stages[stageNumber];
	}
	
	
	
	
	/**
	 * Requires tiles to be at least 10 by 6 and startPos.x + 2 to be below the board width,
	 * because three tiles to the right of the start are written.
	 */
	public void create(V2int startPos, BoardTile[][] tiles) {
		

		
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 10; x++) {
				
				// random() lies in [0,1), so multiplying by 16 and truncating gives an index from
				// 0 to 15. For example, 0.55 * 16 = 8.8, which becomes 8 and picks SPIDER.
				int stageDistNumber = (int)(StaticHolder.Math.random() * stageDistributionTab.length);
				tiles[x][y].setStageNumber(stageDistributionTab[stageDistNumber]);
			}
		}

		
		// These assignments run after the random loop so they overwrite it. Because the start
		// tiles come last, a start at (6,1) would overwrite FINAL at (8,1) with DOOR.
		tiles[8][1].setStageNumber(FINAL);
		tiles[startPos.x + 0][startPos.y].setStageNumber(TIMED);
		tiles[startPos.x + 1][startPos.y].setStageNumber(FIRST_KEY);
		tiles[startPos.x + 2][startPos.y].setStageNumber(DOOR);
		
	}
	
	
	
	/**
	 * Tiles sit on a 68-pixel grid, so tile (2,3) is placed at (originX + 136, originY + 204).
	 * Each stage decides for itself whether to draw anything.
	 */
	public void addIcons(float originX, float originY, Engine engine, BoardTile[][] tiles) {
		
		
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 10; x++) {
				float pixelX = originX + x * 68;
				float pixelY = originY + y * 68;
				int stageNumber = tiles[x][y].getStageNumber();
				stages[stageNumber].setIcon(engine, pixelX, pixelY, tiles[x][y]);
			}
		}
		
	}

	
	
	public void clear(V2int cursorPos, BoardTile[][] tiles) {
		clear(cursorPos.x, cursorPos.y, tiles);
	}
	
	/**
	 * A cleared tile becomes SHORT_TIMED and its board piece is removed. No new icon is placed
	 * here.
	 */
	public void clear(int posX, int posY, BoardTile[][] tiles) {
		tiles[posX][posY].setStageNumber(SHORT_TIMED);
		tiles[posX][posY].removeBoardPieceObject();
	}
	

	

	
	/**
	 * The old piece is removed before the new icon is added at the same 68-pixel grid position.
	 * For example, a random value of 0.5 gives 0.5 * 8 = 4, which picks SPIDER.
	 */
	public void randomizeNewExceptDoor(float originX, float originY, Engine engine, int posX, int posY, BoardTile[][] tiles) {
		
		
		
		tiles[posX][posY].removeBoardPieceObject();
		
		int rnd = (int)(StaticHolder.Math.random() * stageDistributionTabAfterDoor.length);
		int stageNumber = stageDistributionTabAfterDoor[rnd];
	
		
		tiles[posX][posY].setStageNumber(stageNumber); 
		stages[stageNumber].setIcon(engine, posX * 68 + originX, posY * 68 + originY, tiles[posX][posY]);
		
		
	}
	
	
	
	
	/**
	 * Overwrites all 60 tiles, including the start and final tiles, with numbers from the
	 * after-dragon table. It changes stage numbers only and touches no board piece objects or
	 * icons.
	 */
	public void reRandomAfterSlayedDragon(BoardTile[][] tiles) {
		
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 10; x++) {
				
		
				int rnd = (int)(StaticHolder.Math.random() * stageDistributionTabAfterSlayedDragon.length);
				int stageNumber = stageDistributionTabAfterSlayedDragon[rnd];
				tiles[x][y].setStageNumber(stageNumber); 
			}	
		}
		
	}
	
	
	
	
}
