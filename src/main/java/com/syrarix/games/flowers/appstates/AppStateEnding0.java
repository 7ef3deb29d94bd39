/*
 * Plays an ending made of timed captions over an animation and music, then returns to the title.
 * The constructor builds the caption list and prepares the animation template and the music; init
 * clears the scene, spawns the animation, rewinds the captions and starts the music. frameUpdate
 * advances the captions and, 240 frames after their total time, asks the parent for "title",
 * passing on the result this state was started with. done stops all music; the remaining callbacks
 * do nothing.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.IntroTexts;

public class AppStateEnding0 implements AppState
{
	private IntroTexts endingTexts;
	private GameObject ending1AnimationObject;

	private V2 backgroundPosition = new V2();
	private GameObject ending1Animation = new GameObject();
	private Script script = new Script();

	private AppStateResult res = new AppStateResult(1);
	private Font font;
	private SoundAdapter ending1Music;
	private int x = 128;
	private int y = 112;
	private int counter = 0;
	private AppStateResult lastStateResult;

	public AppStateEnding0(Engine engine)
	{
		endingTexts = new IntroTexts( 50 );
		endingTexts.add( 180, Font.YELLOW, "It exploded sir." );
		endingTexts.add( 120, Font.YELLOW, "The spores will cover..." );
		endingTexts.add( 120, Font.YELLOW, "...the entire planet." );
		endingTexts.add( 120, Font.WHITE, "" );
		endingTexts.add( 180, Font.WHITE, "What about Pro S.E.E.D?" );
		endingTexts.add( 60, Font.WHITE, "" );
		endingTexts.add( 120, Font.YELLOW, "Nothing, sir." );
		endingTexts.add( 60, Font.WHITE, "" );
		endingTexts.add( 120, Font.WHITE, "We're doomed." );
		endingTexts.add( 180, Font.WHITE, "Return to your families." );

		// Places the animation on the same x 176 centre the captions are drawn at.
		ending1Animation.position.x = 176;
		ending1Animation.position.y = 60;
		ending1Animation.setProperties( engine.getGameObjectPropertiesCollection().get("intro.g2d") );
		this.font = engine.getFontCollection().getFont("font.png");
		ending1Music = engine.musicCollection.get("music/five_armies_kevin_macleod.mp3");
	}

	@Override
	public void init( Engine engine, AppStateResult lastStateResult, AppStateManager parentStateManager )
	{
		engine.setNullScene();
		engine.gameObjectManager.clearAll();
		// The object returned by the manager, not the template, is what later animation changes
		// act on.
		ending1AnimationObject = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, ending1Animation, script);
		ending1AnimationObject.animationRunnerVariables.setAnimation( 4 );
		// Rewinding makes a second visit show the captions from the first one again.
		endingTexts.reset();
		ending1Music.play(1,true);
		// Kept so it can be forwarded unchanged to the title state.
		this.lastStateResult = lastStateResult;
		counter = 0;
	}

	@Override
	public boolean frameUpdate( AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputHelpers )
	{
		endingTexts.update();
		counter++;
		// An equality test, so the move to the title is requested once; with a caption total of T
		// frames it fires on frame T + 240, since init resets counter to 0.
		if (counter == endingTexts.getTotalTime() + 240) {
			ending1AnimationObject.animationRunnerVariables.setAnimation( 4 );
			parentStateManager.next( "title", 30, lastStateResult );
		}
		return true;
	}

	@Override
	public void draw( )
	{
		// Captions are drawn centred on x 176 at row y.
		endingTexts.draw( 176, y, font );
	}

	@Override
	public boolean emitterCreated( int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy )
	{
		return false;
	}

	@Override
	public boolean collisionOccurred( GameObject gameObject1, GameObject gameObject2, Engine engine )
	{
		return false;
	}

	@Override
	public void objectCreated( GameObject gameObject, GameObject createdBy, Engine engine )
	{
	}

	@Override
	public void objectDead( GameObject go, Engine e )
	{
	}

	@Override
	public V2 getBackgroundPosition( )
	{
		// A fixed position that this state never moves.
		return backgroundPosition;
	}

	@Override
	public void mainCharacterUpdate( AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine )
	{
	}

	@Override
	public void done( Engine engine )
	{
		engine.musicCollection.stopAll();
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String text) {
		return null;
	}
}
