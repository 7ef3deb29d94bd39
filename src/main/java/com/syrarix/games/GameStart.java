/*
 * Maps a game name to a newly built game object through a chain of exact, case-sensitive string
 * comparisons against the name constants, and returns null when no branch matches. The caller's
 * platform code and press-start settings are passed to the games whose constructors take them; the
 * other games ignore them.
 */
package com.syrarix.games;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.feathered.FeatheredOrbs;
import com.syrarix.games.flowers.Flowers;
import com.syrarix.games.kng.KnightAndGrail;
import com.syrarix.games.knightslash.KnightSlash;
import com.syrarix.games.pig.Pig;
import com.syrarix.games.twintigershark.TwinTigerShark;
import com.syrarix.games.zombie.Zombie;

public class GameStart {
	/**
	 * Platform codes; start forwards the chosen one unchanged as the platform argument to Oscar,
	 * Flowers, TwinTigerShark and BeastSTG.
	 */
	public static final int MOBILE = 5;
	public static int XBOX = 0;
	public static int OUYA = 1;
	public static int PC = 2;
	public static int VITA = 3;
	public static int RETROSPELSMASSAN = 4;

	/**
	 * Name keys matched by equals in start, so "Oscar" does not match "oscar"; a name with no
	 * branch below yields null.
	 */
	public static String TEST = "test";
	public static String OSCAR = "oscar";
	public static String OSCAR_2 = "oscar2";
	public static String KNG = "kng";
	public static String FEATHERED_ORDBS = "feathered";
	public static String ZOMBIE = "zombie";
	public static String FLOWERS = "flowers";
	public static String DARK_SEED = "darkflowers";
	public static String TWINTIGERSHARK = "twintigershark";
	public static String BEAST_STG = "beaststg";
	public static String PIG = "pig";
	public static String KNIGHTSLASH = "knightslash";
	
	/**
	 * Returns a fresh instance on every call, with nothing cached between calls, and the first
	 * matching branch wins; a null gameName throws NullPointerException at the first equals call.
	 */
	@SuppressWarnings("unused")
	public EngineCallback start(String gameName, int platform, String showPressStartScreenText,  boolean showPressStartScreen){
		
		EngineCallback game = null;

		if (gameName.equals(OSCAR)) {
			// last argument selects the game version
			game = new Oscar(platform, showPressStartScreenText, showPressStartScreen, 1);
		}
		else if (gameName.equals(OSCAR_2)) {
			game = new Oscar(platform, showPressStartScreenText, showPressStartScreen, 2);
		}
		else if (gameName.equals(KNG)) {
			game = new KnightAndGrail(showPressStartScreenText, showPressStartScreen);
		}
		else if (gameName.equals(FEATHERED_ORDBS)) {
			game = new FeatheredOrbs(showPressStartScreenText, showPressStartScreen);
		}
		else if (gameName.equals(ZOMBIE)) {
			game = new Zombie(showPressStartScreenText, showPressStartScreen);
		}
		else if (gameName.equals(FLOWERS)) {
			// Both flower names build the same Flowers class and differ only in the mode constant
			// passed after the platform.
			game = new Flowers(platform, Flowers.GAME_PRO_SEED);
		}
		else if (gameName.equals(DARK_SEED)) {
			game = new Flowers(platform, Flowers.GAME_DARK_SEED);
		}
		else if (gameName.equals(TWINTIGERSHARK)) {
			game = new TwinTigerShark(platform);
		}
		else if (gameName.equals(BEAST_STG)) {
			game = new BeastSTG(platform);
		}
		else if (gameName.equals(PIG)) {
			// Pig and KnightSlash take no arguments, so platform and both press-start settings
			// have no effect for them.
			game = new Pig();
		}
		else if (gameName.equals(KNIGHTSLASH)) {
			game = new KnightSlash();
		}

		return game;
	}
}
