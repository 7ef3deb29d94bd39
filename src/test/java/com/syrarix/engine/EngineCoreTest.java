/*
 * Drives a whole Engine against TestPlatform and TestGame. setUp writes three object templates and
 * a 20x20 tile map into the platform's files. Each test then writes any scene, script or bullet
 * pattern it needs, steps engine.update() through frames, and reads the results from the object
 * pools, from TestGame's events and camera, and from the platform's drawn, played and playing
 * lists. Tests cover spawning by camera, auto-clipping, pooling, collisions, scripts, bullet
 * patterns, gravity, animation, mirroring and music.
 */
package com.syrarix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GravityRunner;
import com.syrarix.engine.gameobject.RunningGameObjectCollection;
import com.syrarix.engine.gameobject.animation.AnimatedImage;
import com.syrarix.engine.gameobject.animation.AnimationFrame;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPattern;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequence;
import com.syrarix.engine.util.RelativeType;

public class EngineCoreTest {
	private TestPlatform platform;
	private TestGame game;
	private Engine engine;
	private GameObjectManager objects;

	@Before
	public void setUp() {
		platform = new TestPlatform();
		game = new TestGame();
		platform.animatedObject("box.p2d", "box.png");
		// faller.g2d differs from box.g2d only in its true flag, and it is the template the
		// gravity tests drop.
		platform.gameObject("box.g2d", GameObjectManager.ENEMY, "box.p2d", "", false, 1);
		platform.gameObject("shot.g2d", GameObjectManager.MAIN_BULLET, "box.p2d", "", false, 1);
		platform.gameObject("faller.g2d", GameObjectManager.ENEMY, "box.p2d", "", true, 1);
		// 20 x 20 tiles of 16 pixels, 4 layers; the standing layer (3) has ground in row 10 but
		// for column 5. Tile index 1 stands.
		List<Object> map = new ArrayList<>(List.of(20, 20, 16, 16, 4));
		// Cells follow the five header values layer by layer, row by row, with x changing fastest:
		// 4 x 20 x 20 = 1600 values.
		for (int layer = 0; layer < 4; layer++) {
			for (int y = 0; y < 20; y++) {
				for (int x = 0; x < 20; x++) {
					map.add(layer == 3 && y == 10 && x != 5 ? 2 : 0);
				}
			}
		}
		map.addAll(List.of(2, 0, 1));
		platform.write("maps/level.map", map.toArray());
		engine = new Engine(platform, game);
		objects = engine.gameObjectManager;
	}

	private void scene(Object... objectFields) {
		// Scene header: map and tileset names, then fixed fields ending in the layer count 4,
		// which the loop below matches with one pair per layer.
		List<Object> s = new ArrayList<>(List.of("level.map", "tiles.png", 0, 0, 160, 160, "", 0, 4));
		for (int i = 0; i < 4; i++) s.addAll(List.of(0f, 1f));
		// Each object takes exactly the 17 fields that sceneObject returns, so the count is the
		// number of fields divided by 17.
		s.add(objectFields.length / 17);
		s.addAll(List.of(objectFields));
		platform.write("scenes/level.s2d", s.toArray());
		// Every call rewrites the same scene file and loads it at once, so the latest scene
		// replaces any earlier one.
		engine.loadAndShowScene("level.s2d", null);
	}

	private static Object[] sceneObject(String name, float x, float y) {
		// Position is the sixth and seventh field; the trailing 7 is what the first test reads
		// back as extraInteger.
		return new Object[] { false, name, false, false, "", x, y, 0, 0, 0f, 15, 0f, 0f, 0f, 0, false, 7 };
	}

	private GameObject template(String g2d) {
		GameObject go = new GameObject();
		// A template that is not in any pool; addObject copies it, so one template can be reused
		// with new positions.
		go.setProperties(engine.getGameObjectPropertiesCollection().get(g2d));
		return go;
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			// One engine update is one frame.
			engine.update();
		}
	}

	@Test
	public void sceneObjectsStartWhenTheCameraReachesThem() {
		List<Object> both = new ArrayList<>(List.of(sceneObject("box.g2d", 50, 50)));
		both.addAll(List.of(sceneObject("box.g2d", 1000, 50)));
		scene(both.toArray());
		// With the camera at 0 only the object at x 50 starts; the one at x 1000 waits.
		frames(1);
		RunningGameObjectCollection enemies = objects.getRunningObjects(GameObjectManager.ENEMY);
		assertEquals(1, enemies.getNumberOfActiveObjects());
		assertTrue(game.events.contains("created box.g2d"));

		// Moving the camera to 900 brings x 1000 near enough to start it on the next frame.
		game.camera.x = 900;
		frames(1);
		assertEquals(2, enemies.getNumberOfActiveObjects());
		GameObject probe = new GameObject();
		probe.position.init(1000, 50);
		// The object closest to a probe at (1000, 50) is the second one from the scene.
		GameObject second = enemies.getClosest(probe, game.camera, 0);
		assertEquals(1000, second.position.x, 0);
		assertEquals(7, second.extraInteger);

		game.camera.x = 0;
		engine.draw();
		// One draw used both the object's image and the tileset, from the images and maps folders.
		assertTrue(platform.drawn.contains("images/box.png"));
		assertTrue(platform.drawn.contains("maps/tiles.png"));
	}

	/** An auto-clipped object sent in from below the screen comes in, and goes once it has left. */
	@Test
	public void autoClippedObjectsComeInFromOutsideAndGoWhenTheyLeave() {
		scene();
		GameObject row = template("box.g2d");
		row.autoClip = true;
		row.autoClipPadding = 16;
		row.position.init(50, 200);
		row.movement.angle = 90;
		row.movement.speed = 4;
		GameObject created = objects.addObject(GameObjectManager.ENEMY, row, null);
		frames(20);
		assertTrue("still coming in", created.active);
		// Twenty frames at 4 pixels each move it from y 200 to 120, so angle 90 lowers y here.
		assertEquals(120, created.position.y, 0);
		frames(40);
		// After 60 frames y is 200 - 240 = -40, past the 16-pixel padding above the top.
		assertTrue("gone once above the screen", !created.active);
	}

	@Test
	public void thePoolHandsOutRecyclesAndReports() {
		GameObject box = template("box.g2d");
		// With a limit of 2, a third add returns null instead of growing the pool.
		objects.setObjectLimit(GameObjectManager.ENEMY, 2);
		GameObject first = objects.addObject(GameObjectManager.ENEMY, box, null);
		assertNotSame(box, first);
		box.position.x = 30;
		GameObject second = objects.addObject(GameObjectManager.ENEMY, box, null);
		// The template moved after the first add, yet the first copy kept x 0: addObject copies
		// values when it is called.
		assertEquals(0, first.position.x, 0);
		assertEquals(30, second.position.x, 0);
		assertNull(objects.addObject(GameObjectManager.ENEMY, box, null));

		first.dead = true;
		// One frame removes the dead object, and it is reported through objectDead only.
		frames(1);
		assertTrue(game.events.contains("dead box.g2d"));
		assertFalse("a death is not told again as a removal", game.events.contains("removed box.g2d"));
		GameObject third = objects.addObject(GameObjectManager.ENEMY, box, null);
		// The freed slot is handed out again: the same instance, reset, with a higher id than any
		// before it.
		assertTrue(third == first && third.active && !third.dead);
		assertTrue(third.id > second.id);
	}

	@Test
	public void overlappingCollisionAreasCostEnergyUnlessTheGameTakesTheHit() {
		GameObject box = template("box.g2d");
		box.position.init(100, 100);
		box.energy = 3;
		GameObject enemy = objects.addObject(GameObjectManager.ENEMY, box, null);
		GameObject shot = template("shot.g2d");
		shot.position.init(110, 100);
		objects.addObject(GameObjectManager.MAIN_BULLET, shot, null);
		// Moving the template and adding again gives a second bullet at x 200, far from the box.
		shot.position.init(200, 100);
		GameObject far = objects.addObject(GameObjectManager.MAIN_BULLET, shot, null);

		frames(1);
		// Only the box at 100 and the shot at 110 overlap, and the enemy comes first in the call.
		assertEquals(List.of("collision box.g2d shot.g2d"), game.events.stream().filter(e -> e.startsWith("collision")).toList());
		// Energy 3 drops to 2: the hit costs one point.
		assertEquals(2, enemy.energy);
		assertTrue(enemy.hit || enemy.lastHitBy.propertiesName.equals("shot.g2d"));
		frames(1);
		// By the next frame the shot that hit is gone, while the far one is still running.
		assertEquals(1, objects.getRunningObjects(GameObjectManager.MAIN_BULLET).getNumberOfActiveObjects());
		assertTrue(far.active);

		// collisionOccurred now returns true, so the same overlap leaves the energy at 2.
		game.ignoreCollisions = true;
		shot.position.init(100, 100);
		objects.addObject(GameObjectManager.MAIN_BULLET, shot, null);
		frames(1);
		assertEquals(2, enemy.energy);
	}

	@Test
	public void aScriptChangesPropertiesOverFrames() {
		platform.text("scripts/mover.txt", "# rises, then steps aside\nset speed 2\nset direction 90\nwait 3\nset speed 0\nadd pos_x 5\n");
		GameObject box = template("box.g2d");
		box.position.init(40, 40);
		GameObject mover = objects.addObject(GameObjectManager.ENEMY, box, engine.getScriptCollection().get("mover.txt"));
		frames(1);
		// Speed 2 at direction 90 lowers y by 2 on the first frame: 40 becomes 38.
		assertEquals(38, mover.position.y, 1e-4);
		frames(2);
		// Three frames of movement: 40 - 3 x 2 = 34, and x is untouched while wait 3 runs.
		assertEquals(34, mover.position.y, 1e-4);
		assertEquals(40, mover.position.x, 1e-4);
		frames(3);
		assertEquals(34, mover.position.y, 1e-4);
		// After the wait the speed is 0 and pos_x has had 5 added once, so the object stays at
		// (45, 34).
		assertEquals(45, mover.position.x, 1e-4);
	}

	@Test
	public void aBulletPatternFiresItsVolleyOnce() {
		// one volley of 3 bullets spread over 90 degrees around up (pattern direction 180)
		platform.write("bulletscripts/spread.b2s", 1, 0, 3, 180f, 90f, 2f, 0f, 0f, 0f, 0, 5);
		// TestGame hands out this template for every bullet of the pattern.
		game.bullet = template("shot.g2d");
		GameObject box = template("box.g2d");
		box.position.init(60, 60);
		BulletPatternInitVariables init = new BulletPatternInitVariables();
		init.gameObject = objects.addObject(GameObjectManager.ENEMY, box, null);
		init.position.init(60, 60);
		init.bulletPatternSequence = engine.getBulletPatternSequenceCollection().get("spread.b2s");
		objects.emitBulletPattern(init, false);
		frames(1);
		RunningGameObjectCollection bullets = objects.getRunningObjects(GameObjectManager.ENEMY_BULLET);
		assertEquals(3, bullets.getNumberOfActiveObjects());
		List<Float> angles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Each bullet is switched off once read, so the next call to getClosest returns
			// another bullet, and three calls read all three.
			GameObject b = bullets.getClosest(objects.nullObject, game.camera, 0);
			angles.add(b.movement.angle);
			b.active = false;
		}
		angles.sort(null);
		// Three bullets over 90 degrees lie 45 degrees apart, centred on 90.
		assertEquals(List.of(45f, 90f, 135f), angles);
		frames(20);
		// The three were switched off above, so an empty pool after 20 more frames shows the
		// volley was not fired again.
		assertEquals(0, bullets.getNumberOfActiveObjects());

		BulletPatternSequence full = new BulletPatternSequence(2);
		BulletPattern first = new BulletPattern(), second = new BulletPattern();
		full.add(first, 1);
		full.add(second, 2);
		// Removing entry 0 moves the second pattern and its delay into slot 0; index counts what
		// is held: two added, one removed.
		full.remove(0);
		assertEquals(1, full.index);
		assertSame(second, full.get(0));
		assertEquals(2, full.getDelay(0));
	}

	@Test
	public void gravityStopsAnObjectOnAStandingTile() {
		scene();
		GameObject faller = template("faller.g2d");
		faller.position.init(40, 100);
		GameObject lands = objects.addObject(GameObjectManager.ENEMY, faller, null);
		// 5 x 16 + 8 = 88 is the middle of column 5, the gap in row 10.
		faller.position.init(5 * 16 + 8, 100);
		GameObject overHole = objects.addObject(GameObjectManager.ENEMY, faller, null);
		frames(60);
		assertTrue(lands.gravityRunner.isStanding());
		// Row 10 starts at 10 x 16 = 160, where the object comes to rest.
		assertEquals(160, lands.position.y, 0);
		assertFalse(overHole.gravityRunner.isStanding());
		// Over the gap nothing stops it, and it falls below the ground row.
		assertTrue(overHole.position.y > 200);

		// On the screen, the tiles are looked up where the camera shows it.
		game.camera.x = 100;
		// Screen x -12 plus camera x 100 is world x 88, over the gap again, so it must not stand.
		faller.position.init(5 * 16 + 8 - 100, 100);
		faller.relative.value = RelativeType.SCREEN;
		GameObject overHoleOnScreen = objects.addObject(GameObjectManager.ENEMY, faller, null);
		frames(60);
		assertFalse(overHoleOnScreen.gravityRunner.isStanding());
	}

	/** A bounce shows the jump animation, and the landing that stands shows the one from before the fall. */
	@Test
	public void aBounceKeepsTheAnimationToComeBackTo() {
		scene();
		GameObject ball = template("faller.g2d");
		ball.gravityRunner.fallAnimation = 1;
		ball.gravityRunner.jumpAnimation = 2;
		ball.gravityRunner.impactAction = GravityRunner.IMPACT_ACTION_BOUNCE;
		ball.animationRunnerVariables.setAnimation(3);
		ball.gravityRunner.init(ball.gravityRunner, ball);
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < 300; i++) {
			// The runner is stepped directly for 300 steps, without engine frames, against the
			// scene's map.
			ball.gravityRunner.update(ball, game.camera, engine.getScene().getMap(), true);
			shown.add(ball.animationRunnerVariables.animation);
		}
		// The jump animation (2) first shows after the fall animation (1): it bounced.
		assertTrue("it bounced", shown.indexOf(2) > shown.indexOf(1));
		assertTrue(ball.gravityRunner.isStanding());
		// Once it stands, the animation set before the fall, 3, is back.
		assertEquals(3, ball.animationRunnerVariables.animation);
	}

	/** Layer 0 holds a tile whose property 8 sorts it by its position, and no z sort was asked for. */
	@Test
	public void aTileThatSortsByPositionDrawsWithoutAZSort() {
		List<Object> map = new ArrayList<>(List.of(2, 2, 16, 16, 4));
		for (int layer = 0; layer < 4; layer++) {
			map.addAll(List.of(layer == 0 ? 2 : 0, 0, 0, 0));
		}
		map.addAll(List.of(2, 0, 8, 4));
		platform.write("maps/level.map", map.toArray());
		scene();
		engine.draw();
		// The draw must reach the tileset even though layer 0's tile sorts by position and no z
		// sort was asked for.
		assertTrue(platform.drawn.contains("maps/tiles.png"));
	}

	/** Mirrored, an object keeps its pose from frame to frame, and its emitters fire mirrored. */
	@Test
	public void aMirroredObjectKeepsItsPoseAndEmitsMirrored() {
		platform.animatedObject("flipped.p2d", "box.png");
		platform.gameObject("flipped.g2d", GameObjectManager.ENEMY, "flipped.p2d", "", false, 1);
		platform.animatedObject("turret.p2d", "box.png", "box", 0, 0f, 0f, 30f, false, 1f, 0, "");
		platform.gameObject("turret.g2d", GameObjectManager.ENEMY, "turret.p2d", "", false, 1);
		GameObject flipped = template("flipped.g2d");
		AnimationFrame pose = flipped.animatedObject.animations[0].frames[0];
		pose.rootJoint.imagePivotX = pose.viewJoint.imagePivotX = 5;
		flipped.mirrored.x = -1;
		flipped.position.init(40, 40);
		objects.addObject(GameObjectManager.ENEMY, flipped, null);
		GameObject turret = template("turret.g2d");
		// Mirrored only in y; the box.g2d shot this turret emits is expected at angle -30.
		turret.mirrored.y = -1;
		turret.position.init(80, 80);
		objects.addObject(GameObjectManager.ENEMY, turret, null);
		for (int i = 0; i < 3; i++) {
			engine.update();
			engine.draw();
			// Checked after every frame: a mirror applied again on each draw would swap the pivot
			// between -5 and 5.
			assertEquals(-5, pose.viewJoint.imagePivotX, 0);
		}
		GameObject shot = null;
		RunningGameObjectCollection enemies = objects.getRunningObjects(GameObjectManager.ENEMY);
		// Switches off the closest enemy until none is left, and keeps the one built from box.g2d.
		for (GameObject near; (near = enemies.getClosest(objects.nullObject, game.camera, 0)) != null; near.active = false) {
			if (near.propertiesName.equals("box.g2d")) shot = near;
		}
		assertEquals(-30, shot.movement.angle, 0);
	}

	/** A ONCE_STAND animation holds its last frame and plays its end's sound once. */
	@Test
	public void animationsEndAsTheirTypeSays() {
		AnimationFrame[] frames = { new AnimationFrame(), new AnimationFrame(), new AnimationFrame() };
		frames[1].time = 5;
		frames[2].time = 10;
		frames[2].sound = platform.loadSound("sounds/end.wav");
		AnimationRunnerVariables stand = new AnimationRunnerVariables();
		stand.setAnimation(2, AnimationRunnerVariables.ONCE_STAND, 1);
		for (int i = 0; i < 60; i++) {
			// update never returns true over 60 frames, whatever the second argument.
			assertFalse(stand.update(frames, AnimationRunnerVariables.LOOP));
		}
		assertEquals(1, stand.frame);
		// The end frame's sound played exactly once in 60 frames.
		assertEquals(List.of("sounds/end.wav"), platform.played);

		// An image that is removed at its end has no size once it has gone.
		AnimatedImage once = new AnimatedImage(platform.create("images/box.png"), "box.png");
		once.setAnimationType(AnimatedImage.ONCE_REMOVE);
		assertEquals(16, once.getWidth(0));
		// At time 0 the image is 16 wide; by time 60 it has gone and has no height.
		assertEquals(0, once.getHeight(60));
	}

	@Test
	public void aDelayedTrackStopsWhenAnotherPlays() {
		SoundAdapter stage = engine.musicCollection.get("music/stage.mp3");
		engine.musicCollection.get("music/boss.mp3");
		engine.musicCollection.playDelayed(2, stage, 1, true);
		frames(2);
		// After two frames the delayed stage track is playing.
		assertEquals(List.of("music/stage.mp3"), platform.playing);
		engine.musicCollection.play("music/boss.mp3", true);
		// Playing another track leaves only that one, so the delayed track does not come back.
		assertEquals(List.of("music/boss.mp3"), platform.playing);
	}
}
