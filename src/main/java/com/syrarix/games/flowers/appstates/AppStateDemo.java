/*
 * Runs a self-playing demonstration by putting the shared gameplay state inside its own child
 * state manager and driving it with input that is either replayed from a text resource or, in
 * recording mode, taken live while each button change is printed. The constructor registers the
 * playing state under "demoing"; init starts it at stage 99 and resets the playback counters;
 * frameUpdate, draw and the engine callbacks pass straight through to that child. Each updateInput
 * call advances the replay clock, copies the replayed buttons over the engine's real input helper,
 * and reads the real input for a quit request. mainCharacterUpdate then leaves for nextState when
 * the replay presses FIRE_4, or for "title" once a quit was requested.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.InputPlayBackAdapter;
import com.syrarix.engine.input.InputState;
import com.syrarix.engine.input.InputStateDifference;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateExitListener;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;

public class AppStateDemo implements AppState, AppStateExitListener
{

	private AppStateManager stateManager;
	/**
	 * Passed to the child state's init instead of the result given to this state, so the demo
	 * always starts stage 99.
	 */
	private AppStateResult gameInitResult = new AppStateResult(1);
	private String nextState;
	private Engine engine;
	private boolean timeToQuit;
	private boolean quitting;
	private boolean running;

	/**
	 * Frame counter reset in init; it is the timestamp looked up in playback and the timestamp
	 * printed when recording.
	 */
	private int recordingTime = 0;

	/**
	 * Result handed to the parent on leaving; "start" is set to 1 only on the quit path.
	 */
	private AppStateResult asr = new AppStateResult(1);

	private Font font;
	private int demoCounter;
	private int demoX;
	private InputState inputState;
	private boolean recording;
	private InputPlayBackAdapter inputPlayBackAdapter;
	/**
	 * Position in the playback events returned by updatePlayback, so each call continues from
	 * where the last one stopped.
	 */
	private int lastIndex;
	private WindowInputHelper playbackInput;
	private Florist florist;
	/**
	 * The engine's real input helper, captured at construction; it is read for the quit button and
	 * then overwritten with the replayed state.
	 */
	private WindowInputHelper originalInput;
	private InputStateDifference isd;

	public AppStateDemo( Engine engine, Transition fadeBlackTransition, Florist florist, boolean recording, AppStateGamePlaying playing, String nextState )
	{
		this.nextState = nextState;
		this.engine = engine;
		this.font = engine.getFontCollection().getFont("font.png");
		// Centres the label horizontally on x 176 using its measured width.
		demoX = 176 - font.getWidth("Demonstration") / 2;

		stateManager = new AppStateManager( 1, engine, this );
		stateManager.setTransition( fadeBlackTransition );
		gameInitResult.put("stage", 99);
		stateManager.add( "demoing", playing );
		stateManager.setState("demoing");
		inputState = new InputState(engine.windowInputHelper0);
		this.recording = recording;
		// Only playback mode builds the adapter and its helper; in recording mode both stay null
		// and each use of them is behind a recording check.
		if (!recording) {
			inputPlayBackAdapter = new InputPlayBackAdapter( StaticHolder.Resources.loadTextFileAsString("diverse/demo.txt") );
			playbackInput = new WindowInputHelper( inputPlayBackAdapter );
		}
		this.florist = florist;
		this.originalInput  = engine.windowInputHelper0;
	}

	@Override
	public void init( Engine engine, AppStateResult result, AppStateManager parentStateManager )
	{
		stateManager.getCurrentState().init( engine, gameInitResult, stateManager );

		lastIndex = 0;
		recordingTime = 0;
		if (!recording) {
			// Clearing the replay state makes every run of the demo start from the first recorded
			// event.
			inputPlayBackAdapter.clear();
			playbackInput.clearGamePlayButtons();
		}

		quitting = false;
		running = true;
		timeToQuit=false;
		florist.setDemoMode();
	}

	@Override
	public void done(Engine engine)
	{
		stateManager.getCurrentState().done( engine );
		// Clearing running makes later updateInput calls return at once.
		running = false;
	}

	@Override
	public boolean frameUpdate( AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputHelpers )
	{
		stateManager.update( engine );
		return stateManager.getCurrentState().frameUpdate( stateManager, engine, inputHelpers );
	}

	@Override
	public void draw()
	{
		stateManager.getCurrentState().draw();
		demoCounter++;
		// Blinks the label: drawn while demoCounter % 100 is 0–49, hidden for 50–99.
		if (demoCounter % 100 < 50)
			font.drawText(demoX, 96,"Demonstration",2, Font.BLUE,Font.WHITE);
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
	public void mainCharacterUpdate( final AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine )
	{
		if (recording) {
			stateManager.getCurrentState().mainCharacterUpdate( stateManager, player, inputAdapter, engine );
		} else {
			// The replayed input is handed to the game in place of the adapter the caller passed.
			stateManager.getCurrentState().mainCharacterUpdate( stateManager, player, playbackInput, engine );

			// A FIRE_4 press inside the recording ends the demo and moves to nextState.
			if (playbackInput.isPressed(WindowInputHelper.FIRE_4)) {
				parentStateManager.next( nextState, 10, asr );
			}
		}

		// Handles the quit request raised in updateInput; setting quitting stops updateInput from
		// requesting it again.
		if (timeToQuit) {
			timeToQuit = false;
			quitting = true;
			asr.set("start",1);
			parentStateManager.next( "title", 10, asr );
		}
	}

	public void updateInput() {
		if (!running) return;
		if (!recording) {
			recordingTime++;
			// Applies every recorded event up to the current frame and remembers where to resume.
			lastIndex = inputPlayBackAdapter.updatePlayback( recordingTime, lastIndex );
			playbackInput.update();
			// The real input is read before the set below replaces it with the replayed buttons.
			if (!quitting && originalInput.getFirstPressedUnrepeatButton() == 4) {
				engine.soundEffectCollection.get("sounds/ping.wav").play(1, false);
				timeToQuit=true;
			}
			originalInput.set( playbackInput );
		} else {
			recordingTime++;
			// Recording mode: each button that changed since the last setState is printed as
			// "time:button=value;".
			isd = inputState.getDifference();
			int size = isd.getNumDif();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int button = isd.getDifferences()[i].name;
					boolean value = isd.getDifferences()[i].value;
					System.out.println( recordingTime + ":" + button + "=" + value  + ";" );
				}
			}
			// Stores the current input as the baseline for the next frame's difference.
			inputState.setState();
		}
	}

	@Override
	public void finished(AppStateResult result) {
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String s) {
		return florist.getTextFor( s );
	}
}
