/*
 * Plays a timed story scene. init clears the scene, adds one intro.g2d object running the chosen
 * animation, rewinds the texts, starts the music and zeroes the frame counter. Each frameUpdate
 * advances the texts and, 120 frames after their total time, hands over to the title. OK or START
 * on any player hands over at once. Subclasses pick the animation and music through the protected
 * constructor, append their own lines and may replace result, which leaving() passes on.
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

/**
 * The story before the title: timed lines over the intro animation with music; OK or START
 * skips it.
 */
public class AppStateIntro implements AppState {
	/**
	 * Subclasses append their lines in their own constructors, after the super call has set up the
	 * template and music.
	 */
	protected IntroTexts texts = new IntroTexts(20);
	private GameObject animationInit = new GameObject();
	private int animation;
	private Script script = new Script();
	private SoundAdapter music;
	private Font font;
	private V2 backgroundPosition = new V2();
	private AppStateManager parent;
	private int counter;
	/**
	 * The default result for the title is empty, so every name it reads there is 0.
	 */
	protected AppStateResult result = new AppStateResult(1);

	public AppStateIntro(Engine engine) {
		// The protected constructor adds no lines; only this public one adds the story.
		this(engine, 0, "music/prelude_and_action_kevin_macleod_138.mp3");
		texts.add(150, Font.WHITE, "The year is 2089.");
		texts.add(150, Font.YELLOW, "Spores from space cover the land.");
		texts.add(60, Font.WHITE, "");
		texts.add(150, Font.WHITE, "One florist has a plan:");
		texts.add(150, Font.YELLOW, "Pro S.E.E.D.");
	}

	protected AppStateIntro(Engine engine, int animation, String music) {
		this.animation = animation;
		// The x of 176 is the same one draw and the progress map centre their text on.
		animationInit.position.init(176, 60);
		animationInit.setProperties(engine.getGameObjectPropertiesCollection().get("intro.g2d"));
		this.music = engine.musicCollection.get(music);
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public void init(Engine engine, AppStateResult last, AppStateManager parent) {
		this.parent = parent;
		// Resetting the scene and clearing all objects first means re-entering the state never
		// leaves a second animation object behind.
		engine.setNullScene();
		engine.gameObjectManager.clearAll();
		// The animation is written into the template before the add, so the object starts with
		// this state's animation.
		animationInit.animationRunnerVariables.animation = animation;
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, animationInit, script);
		// Rewinding here lets the same instance play again from the first line when it is entered
		// again.
		texts.reset();
		music.play(1, true);
		// The countdown in frameUpdate starts over on every entry.
		counter = 0;
	}

	/** The result the title gets. */
	protected AppStateResult leaving() {
		return result;
	}

	@Override
	public boolean frameUpdate(AppStateManager parent, Engine engine, WindowInputHelper[] inputs) {
		texts.update();
		// The pre-increment with == fires only on the one frame where the counter equals the total
		// plus 120; later frames pass it by. For example, lines totalling 660 frames request the
		// title on frame 780.
		if (++counter == texts.getTotalTime() + 120) {
			parent.next("title", 30, leaving());
		}
		return true;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager parent, int player, WindowInputHelper input, Engine engine) {
		// Skipping passes the same leaving() result as the timed exit, so a subclass behaves alike
		// either way.
		if (input.isPressedUnrepeated(WindowInputHelper.OK) || input.isPressedUnrepeated(WindowInputHelper.START)) {
			parent.next("title", 30, leaving());
		}
	}

	@Override
	public void draw() {
		texts.draw(176, 112, font);
	}

	@Override
	public void done(Engine engine) {
		// This stops every track in the music collection, not only the one this state started.
		engine.musicCollection.stopAll();
	}

	@Override
	public V2 getBackgroundPosition() {
		return backgroundPosition;
	}

	/**
	 * Intro objects are not game objects: every emitter and collision event answers false, and
	 * object events do nothing.
	 */
	@Override
	public boolean emitterCreated(int type, GameObject created, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		return false;
	}

	@Override
	public boolean collisionOccurred(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		return false;
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
	}

	@Override
	public ColoredCharacterIntArray getTextFor(String placeholder) {
		return null;
	}
}
