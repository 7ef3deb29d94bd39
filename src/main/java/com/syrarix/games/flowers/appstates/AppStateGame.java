/*
 * Runs one game session by nesting a progress-map state and the shared playing state in a child
 * state manager that starts on the map. init resets the florist and the session clock and starts
 * the map with a result holding the stage and the "strider" value copied from the incoming result.
 * Each frame raises the single shared hiscore entry whenever the florist's score reaches it,
 * counts play time only while playing and not game over, and then hands control to the child
 * state. This object is the child manager's exit listener: finished saves a matched hiscore and
 * uses the result flags to pick the title, nextStage or one of two endings.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateExitListener;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;
import com.syrarix.games.flowers.appstates.game.AppStateGameProgressMap;

public class AppStateGame implements AppState, AppStateExitListener
{

	private AppStateManager stateManager;
	private AppStateGameProgressMap progressMap;
	private AppStateGamePlaying playing;
	private AppStateResult gameInitResult = new AppStateResult(2);
	private AppStateResult hiscoreResult = new AppStateResult(1);
	private String nextStage;
	/**
	 * Frames of play time; the formatting helpers treat 60 frames as one second.
	 */
	private int timer;

	/**
	 * Text buffers reused on every draw; tmp is shared by the three time helpers, so each helper's
	 * result must be added to time before the next helper is called.
	 */
	private CharacterIntArray score = new CharacterIntArray(26);
	private CharacterIntArray time = new CharacterIntArray(15);
	private CharacterIntArray tmp = new CharacterIntArray(2);

	private Font font;
	private int blinkTimer;

	private int startStage;

	private AppStateManager parentStateManager;
	private Engine engine;
	private Florist florist;
	private HiscoreEntry hiscore;
	/**
	 * One-element array around the same entry, in the form saveHiscores takes.
	 */
	private HiscoreEntry[] hiscoreList = new HiscoreEntry[1];

	public AppStateGame( Engine engine, Transition transition, Florist florist, AppStateGamePlaying playing, HiscoreEntry hiscoreEntries, String nextStage )
	{
		this.nextStage = nextStage;
		this.engine = engine;
		stateManager = new AppStateManager( 3, engine, this );
		progressMap = new AppStateGameProgressMap(engine);
		this.playing = playing;

		stateManager.setTransition( transition );

		startStage = 0;
		gameInitResult.put( "stage", startStage );
		gameInitResult.put( "strider", 0 );
		hiscoreResult.put("hiscore",0);
		stateManager.add( "progress_map", progressMap );
		stateManager.add( "playing", playing );
		stateManager.setState( "progress_map" );

		score.setThousandSeparation( true );
		this.florist = florist;
		this.font = engine.getFontCollection().getFont("font.png");
		this.hiscore = hiscoreEntries;
		hiscoreList[0]=hiscoreEntries;
	}

	@Override
	public void init( Engine engine, AppStateResult result, AppStateManager parentStateManager )
	{
		this.parentStateManager = parentStateManager;
		hiscoreResult.set("hiscore", 0);
		// The only value taken over from the incoming result; the stage stays at startStage.
		gameInitResult.set( "strider", result.get("strider") );
		if ( startStage != 0 )
			florist.clearWithPower();
		else
			florist.clear();
		timer = 0;
		// A new session always starts on the progress map, whichever child state was active
		// before.
		stateManager.setState("progress_map");
		stateManager.getCurrentState().init( engine, gameInitResult, stateManager );
	}

	@Override
	public boolean frameUpdate( AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputHelpers )
	{
		// Ties count too, so a score equal to the hiscore keeps the entry and the hiscore check in
		// finished in step; after game over the score is still tracked but the time is frozen.
		if (florist.getScore() >= hiscore.score) {
			hiscore.score = florist.getScore();
			if (!florist.isGameOver())
				hiscore.time = timer;
		}
		if (stateManager.getCurrentState() == playing && !florist.isGameOver())
			timer++;
		stateManager.update( engine );
		return stateManager.getCurrentState().frameUpdate( stateManager, engine, inputHelpers );
	}

	@Override
	public void draw( )
	{
		stateManager.getCurrentState().draw();
		int y1 = 34;
		int y2 = 38;

		// blinkTimer grows by 4 per draw, so one 600 cycle lasts 150 draws: remainders 401–599
		// show the time, 201–400 the lives if any are left, and all others the score; for example
		// 404 % 600 = 404 shows the time.
		blinkTimer += 4;

		if (blinkTimer % 600 > 400) {
			time.reset();
			time.add(hoursOf(timer));
			time.add(":");
			time.add(minutesOf(timer));
			time.add(":");
			time.add(secondsOf(timer));

			font.drawText(176 - time.size() * font.characterWidth / 2, y1, time, 1);
		} else if (blinkTimer % 600 > 200 && florist.getLives() > 0) {
			florist.drawLives(y2);
		} else {
			score.reset();
			score.add(florist.getScore());
			// The score turns red once it matches or beats the hiscore.
			if (florist.getScore() >= hiscore.score) {
				font.drawText(176 - score.size() * font.characterWidth / 2, y1, score, 1, Font.RED, Font.WHITE, 1.0f);
			} else {
				font.drawText(176 - score.size() * font.characterWidth / 2, y1, score, 1);
			}
		}

		// On the map the hiscore line is drawn at y 168, reusing the score buffer after the HUD
		// line is finished.
		if (stateManager.getCurrentState() == progressMap) {
			score.reset();
			score.add("Hiscore: ");
			score.add(hiscore.score);
			font.drawText(176 - score.size() * font.characterWidth / 2, 168, score, 1, Font.RED, Font.WHITE, 1.0f);
		}

	}

	/**
	 * Seconds within the minute, zero-padded: timer 7500 gives 125 % 60 = 5, drawn as "05".
	 */
	private CharacterIntArray secondsOf(int timer1) {
		tmp.reset();
		int tid = (timer1/60)%60;
		if (tid < 10)
			tmp.add("0");
		tmp.add( tid );
		return tmp;
	}

	/**
	 * Minutes within the hour: timer 7500 gives 7500 / 3600 = 2, drawn as "02".
	 */
	private CharacterIntArray minutesOf(int timer1) {
		tmp.reset();
		int tid = (timer1/60/60)%60;
		if (tid < 10)
			tmp.add("0");
		tmp.add( tid );
		return tmp;
	}

	/**
	 * Hours are not wrapped, so past 99 they take more than two digits.
	 */
	private CharacterIntArray hoursOf(int timer1) {
		tmp.reset();
		int tid = timer1/60/60/60;
		if (tid < 10)
			tmp.add("0");
		tmp.add( tid );
		return tmp;
	}

	@Override
	public boolean emitterCreated( int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy )
	{
		return stateManager.getCurrentState().emitterCreated( objectType, gameObject, script, gameObjectManager, engine, createdBy );
	}

	@Override
	public boolean collisionOccurred( GameObject gameObject1, GameObject gameObject2, Engine engine )
	{
		return stateManager.getCurrentState().collisionOccurred( gameObject1, gameObject2, engine );
	}

	@Override
	public void objectCreated( GameObject gameObject, GameObject createdBy, Engine engine )
	{
		stateManager.getCurrentState().objectCreated( gameObject, createdBy, engine );
	}

	@Override
	public void objectDead( GameObject go, Engine e )
	{
		stateManager.getCurrentState().objectDead( go, e );
	}

	@Override
	public V2 getBackgroundPosition( )
	{
		return stateManager.getCurrentState().getBackgroundPosition();
	}

	@Override
	public void mainCharacterUpdate( AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine )
	{
		stateManager.getCurrentState().mainCharacterUpdate( stateManager, player, inputAdapter, engine );
	}

	@Override
	public void done( Engine engine )
	{
		stateManager.getCurrentState().done( engine );
		florist.clear();
		engine.musicCollection.stopAll();
	}

	@Override
	public void finished( AppStateResult result )
	{
		// The active child is shut down before the next state is chosen.
		stateManager.getCurrentState().done(engine);

		boolean gothiscore = false;
		// Equality works because frameUpdate lifts hiscore.score to the florist's score whenever
		// it is reached; the entry is then tagged with the first username and saved.
		if (hiscore.score == florist.getScore()) {
			hiscoreResult.set("hiscore",1);
			hiscore.tag = StaticHolder.Resources.getUsername(0);
			StaticHolder.Resources.saveHiscores( hiscoreList, "flowers" );
			gothiscore = true;
		}

		// On game over a new hiscore goes to the title with hiscoreResult, otherwise to nextStage
		// with the child's own result; if no checked flag is 1, no transition is requested.
		if (result.get("game_over") == 1) {
			if (gothiscore)
				parentStateManager.next( "title", 30, hiscoreResult );
			else
				parentStateManager.next( nextStage, 30, result );
		} else if (result.get("good_ending_1") == 1)
			parentStateManager.next( "good_ending_1", 30, hiscoreResult );
		else if (result.get("bad_ending") == 1)
			parentStateManager.next( "bad_ending", 30, hiscoreResult );
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String s) {
		return stateManager.getCurrentState().getTextFor( s );
	}

	public void exitGame()
	{
		engine.windowCollection.showWindow("",false);
		// Leaves straight for the title without going through finished, so no hiscore is saved
		// here.
		parentStateManager.next( "title", 10, hiscoreResult );
	}
}
