/*
 * Runs the title screen: init builds the hiscore line and opens the hiscore or title window,
 * depending on the previous state's "hiscore" result. frameUpdate counts idle frames on the title
 * window to enter the demo, and counts down after a start action before switching to gameplay.
 * actionFired starts that countdown or runs upload and purchase calls that flag a return to the
 * title window. res carries the "strider" flag into the next state.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;

public class AppStateTitle implements AppState
{
	/**
	 * Length of the start countdown in frames; also passed to next for the demo switch.
	 */
	private static final int TIME_TO_START = 30;

	private String playerName;

	// time counter for going into the demo mode
	private int titleCounter;

	private Engine engine;

	private boolean strider;
	private V2 backgroundPosition = new V2();
	private HiscoreEntry hiscore;
	private String hiscoreText;
	/**
	 * Zero when idle; actionFired sets it to TIME_TO_START and frameUpdate lowers it by one per
	 * frame.
	 */
	private int timeToStart;
	/**
	 * Set by upload and donate actions, consumed on the next frame.
	 */
	private boolean goToTitle;
	// --- all the other resources ---
	private AppStateResult res = new AppStateResult(1);

	private Florist florist;

	/**
	 * Returned for every placeholder other than "${hiscore}".
	 */
	ColoredCharacterIntArray nullCcia = new ColoredCharacterIntArray("");

	private Image2D whiteSquare;
	private Font font;
	private SoundAdapter gameStartJingle;
	
	public AppStateTitle(Engine e, Florist florist, HiscoreEntry hiscore, Image2D whiteSquare)
	{
		this.font = e.getFontCollection().getFont("font.png");
		this.gameStartJingle = florist.mainAppear;
		this.playerName = StaticHolder.Resources.getUsername(0);

		this.florist = florist;

		this.hiscore = hiscore;

		this.whiteSquare = whiteSquare;

		// Seeds the key that frameUpdate later overwrites with set.
		this.res.put("strider", 0);
	}
	
	@Override
	public void init(Engine engine, AppStateResult lastStateResult, AppStateManager parentStateManager)
	{
		this.engine = engine;
		// Built once per init, so hiscore changes made later only appear on the next visit.
		this.hiscoreText = playerName + "  :  " + hiscore.score + "  :  " + createTimeText(hiscore.time);

		engine.loadAndShowScene("title.s2d", null);
		engine.gameObjectManager.clearAll();

		if(lastStateResult.get("hiscore") == 1)
			engine.windowCollection.showWindow("hiscore", true);
		else
			engine.windowCollection.showWindow("title", true);

		// Resetting here gives every visit the full idle delay before the demo starts.
		titleCounter = 0;
	}

	private String createTimeText(int time)
	{
		// Example: time 7530 gives hours 7530/216000=0, minutes (7530/3600)%60=2, seconds
		// (7530/60)%60=5, so "00:02:05".
		return hoursOf(time) + ":" + minutesOf(time) + ":" + secondsOf(time);
	}

	private String secondsOf(int time)
	{
		String tmp = "";
		int tid = (time / 60) % 60;
		if (tid < 10) tmp += "0";
		return tmp + tid;
	}

	private String minutesOf(int time)
	{
		String tmp = "";
		int tid = (time / 60 / 60) % 60;
		if (tid < 10) tmp += "0";
		return tmp + tid;
	}

	private String hoursOf(int time)
	{
		String tmp = "";
		int tid = (time / 60 / 60 / 60);
		if (tid < 10) tmp += "0";
		return tmp + tid;
	}


	@Override
	public boolean frameUpdate(AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputAdapters)
	{
		// monitor inactivity
		if (inputAdapters[0].getFirstPressedUnrepeatButton() != -1) titleCounter = 0;

		// check if it's inactivity mode
		if (engine.windowCollection.isWindowShown("title")) titleCounter++;

		// and run it
		if (titleCounter == 600)
		{
			// The counter only rises while the title window is shown and any new press zeroes it,
			// so 600 idle frames start the demo; the equality test fires once.
			res.set("strider", 0);
			parentStateManager.next("demo", TIME_TO_START, res);
		}

		// Start of the game on selection of a new game...
		if(timeToStart == TIME_TO_START) 
		{
			// Runs only on the first countdown frame, before the decrement below, so the jingle
			// plays once per start.
			engine.windowCollection.showWindow("",true);
			gameStartJingle.play(1, false);
		}
		
		// count down to the game start
		if (timeToStart > 0)
		{
			timeToStart--;
			
			
			if (timeToStart == 0)
			{
				// The gameplay state receives 1 for a strider start, otherwise 0; returning here
				// skips the window checks on the switching frame.
				res.set("strider", strider ? 1 : 0);
				parentStateManager.next("gameplay", 60, res);
				return true;
			}
		}
		// special transitions on donations :)
		if (goToTitle)
		{
			// A pending return wins over the donate check, and clearing the flag re-shows the
			// title window only once.
			engine.windowCollection.showWindow("title", true);
			goToTitle = false;
		}
		else if (engine.windowCollection.isWindowShown("donate") && !StaticHolder.Resources.isTrialGame("*"))
		{
			// Reached only while the donate window is open and the game is not reported as a
			// trial.
			engine.windowCollection.showWindow("donate_done", true);
		}
		
		return true;
	}
	@Override
	public void draw()
	{
		whiteSquare.draw(176, 96, 0, 0, 0, 1, 1, .4f, 11, 6, 2, .2f, .5f, .2f, false);
		
		// The credit line is drawn while the title window is up or no window is shown.
		if(engine.windowCollection.isWindowShown("title") || !engine.windowCollection.isWindowShown())
			font.drawText(116, 172, "(C) Example Studio", 1, Font.BLUE,Font.WHITE);
	}

	@Override
	public boolean emitterCreated(int objectType, GameObject gameObject, Script allscripts, GameObjectManager gameObjectManager, Engine engine, GameObject causedBy)
	{
		return false; // nothing to create
	}

	@Override
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine)
	{
		return false; // nothing to collide
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject causedBy, Engine engine) {}

	@Override
	public void objectDead(GameObject go, Engine e) {}

	@Override
	public V2 getBackgroundPosition()
	{
		// The same instance is returned each time and this class never changes it.
		return backgroundPosition;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine) {}

	@Override
	public void done(Engine engine)
	{ 
		// no close animations
		engine.windowCollection.showWindow("",true);
		
		
	}

	public void actionFired(String action, String parameter)
	{
		// The checks are independent and only parameter is read; any donate or upload parameter
		// also sets goToTitle.
		if ("start_game".equals(parameter))
		{
			strider = false;
			timeToStart = TIME_TO_START;
		}
		if ("start_game_strider".equals(parameter))
		{
			strider = true;
			timeToStart = TIME_TO_START;
		}
		
		if ("upload_hiscore".equals(parameter))
		{
			StaticHolder.Resources.uploadHiscore(hiscore, "");
			goToTitle = true;
		}
		// buy & return actions
		if ("donate_99".equals(parameter))
		{
			StaticHolder.Resources.buyGame(0, "xseed-donate-99");
			goToTitle = true;
		}
		if ("donate_199".equals(parameter))
		{
			StaticHolder.Resources.buyGame(0, "xseed-donate-199");
			goToTitle = true;
		}
		if ("donate_299".equals(parameter))
		{
			StaticHolder.Resources.buyGame(0, "xseed-donate-299");
			goToTitle = true;
		}
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String text)
	{
		// A new array is built per hiscore request; other requests share nullCcia.
		return "${hiscore}".equals(text) ? toCCIA(hiscoreText) : nullCcia;
	}
	
	private ColoredCharacterIntArray toCCIA(String txt)
	{
		// Sized to the text length and filled entirely in white.
		ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
		ccia.add(txt, Font.WHITE);
		return ccia;
	}
}
