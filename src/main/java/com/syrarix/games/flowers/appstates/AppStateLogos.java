/*
 * Shows a splash screen that ends after 3 * 60 frames or as soon as OK or START is pressed on the
 * first input helper, then moves to nextStage. The result carries "start" 1 when a button skipped
 * the screen and 0 when it timed out. The logo and sponsor line are drawn only on one platform; on
 * the others the screen stays blank.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.GameStart;
import com.syrarix.games.flowers.AppStateManager;

public class AppStateLogos implements AppState
{

	private int logosTimer = 0;
	private V2 bkgPos = new V2();
	private AppStateResult res = new AppStateResult(1);
	private String nextStage;
	private Font font;
	Image2D rgcdLogo;
	private int platform;

	public AppStateLogos( Engine engine, int platform, String nextStage )
	{
		this.nextStage = nextStage;
		this.platform = platform;
		font = engine.getFontCollection().getFont("font.png");
		this.rgcdLogo = engine.imageCollection.getImage("unsourced/rgcd_logo.png");
		// Default for "start"; frameUpdate sets it again on both exit paths, so a value left over
		// from an earlier visit is never passed on.
		res.put("start",0);
	}

	@Override
	public void init( Engine engine, AppStateResult lastStateResult, AppStateManager parentStateManager )
	{
		engine.setNullScene();
		engine.gameObjectManager.clearAll();
		// Restarting the timer gives each visit the full 180 frames.
		logosTimer = 0;
	}

	@Override
	public boolean frameUpdate( AppStateManager parentStateManager, Engine engine, WindowInputHelper[] inputAdapters )
	{
		// Unrepeated presses are used, so a button already held when the screen appears does not
		// count.
		if (inputAdapters[0].isPressedUnrepeated(WindowInputHelper.OK) || inputAdapters[0].isPressedUnrepeated(WindowInputHelper.START)) {
			engine.soundEffectCollection.get("sounds/ping.wav").play(1,false);
			res.set("start",1);
			parentStateManager.next( nextStage, 30, res );
		} else {
			logosTimer++;
			// An equality test, so the timeout transition is requested once, on frame 180.
			if (logosTimer == 3 * 60) {
				res.set("start",0);
				parentStateManager.next( nextStage, 30, res );
			}
		}
		return true;
	}

	@Override
	public void draw( )
	{
		// On every other platform the screen draws nothing.
		if (platform == GameStart.OUYA) {
			font.drawText(107,48,"Sponsored by RGCD.CO.UK",0);
			rgcdLogo.draw(176, 96, 0, 0, 0, 1, 1, 1f, 1f, 1f, 4f, 1f, 1f, 1f, false);
		}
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
		return bkgPos;
	}

	@Override
	public void mainCharacterUpdate( AppStateManager parentStateManager, int player, WindowInputHelper inputAdapter, Engine engine )
	{
	}

	@Override
	public void done( Engine engine )
	{
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String text) {
		return null;
	}
}
