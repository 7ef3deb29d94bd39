/*
 * Builds one reusable spawner per enemy or item kind when constructed. Each holds a template whose
 * properties, kind, animation, starting energy and clip padding are already set. add only moves
 * the template and hands it to addObject under the ENEMY or PICKUP type, with a null script.
 * nullSpecial lets an empty platform go through the same add call as any other.
 */
package com.syrarix.games.knightslash.platformspecials;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.games.knightslash.PlatformSpecial;
import com.syrarix.games.knightslash.states.SlashGame;

/**
 * The specials the stages place on platforms: enemies.g2d objects whose extraInteger and
 * animation are their SlashGame.OBJECT_ kind, the key pickup, and nothing.
 */
public class EnemyAndItemsCollection {

	/** One enemies.g2d or pickups.g2d object of a kind, with its energy. */
	private static class ObjectSpecial extends PlatformSpecial {
		private Engine engine;
		private GameObject template = new GameObject();
		private int type;

		ObjectSpecial(Engine engine, String g2d, int type, int kind, int energy) {
			this.engine = engine;
			this.type = type;
			template.setProperties(engine.getGameObjectPropertiesCollection().get(g2d));
			template.extraInteger = kind;
			template.animationRunnerVariables.animation = kind;
			template.energy = energy;
			// The padding is set once here and is the same for every kind.
			template.autoClipPadding = 160;
		}

		@Override
		public void add(int x, int y) {
			template.position.init(x, y);
			engine.gameObjectManager.addObject(type, template, null);
		}
	}

	/** Stands for an empty platform. */
	private static class NullSpecial extends PlatformSpecial {
		@Override
		public void add(int x, int y) {
			// An empty platform holds nothing.
		}
	}

	public PlatformSpecial nullSpecial = new NullSpecial();
	public PlatformSpecial chest, bat, spider, frog, ladyBug, axe, spear, spike, brick, mist, dragonFire, key, smallDragon, dragon;

	public EnemyAndItemsCollection(Engine engine) {
		// The last argument is the starting energy: for example, 1 for the chest and 2 for the
		// spider. The chest is an ENEMY, but KnightBoy.knightHit lets the knight pass through it.
		chest = enemy(engine, SlashGame.OBJECT_CHEST, 1);
		bat = enemy(engine, SlashGame.OBJECT_BAT, 1);
		spider = enemy(engine, SlashGame.OBJECT_SPIDER, 2);
		frog = enemy(engine, SlashGame.OBJECT_FROG, 1);
		ladyBug = enemy(engine, SlashGame.OBJECT_LADYBUG, 1);
		axe = enemy(engine, SlashGame.OBJECT_AXE, 3);
		spear = enemy(engine, SlashGame.OBJECT_SPEAR, 2);
		// The spike starts at 100, far above every other kind's 1 to 5.
		spike = enemy(engine, SlashGame.OBJECT_SPIKE, 100);
		brick = enemy(engine, SlashGame.OBJECT_BRICK1, 2);
		// A mist spawns as OBJECT_MIST and kills on touch. KnightBoy lets the knight through only
		// once its extraInteger reads OBJECT_MIST_DEAD.
		mist = enemy(engine, SlashGame.OBJECT_MIST, 3);
		dragonFire = enemy(engine, SlashGame.OBJECT_DRAGON_FIRE, 1);
		// smallDragon and dragon share the OBJECT_DRAGON kind and look and differ only in energy,
		// 3 against 5, so KnightSlash's dragon counter reacts to both.
		smallDragon = enemy(engine, SlashGame.OBJECT_DRAGON, 3);
		dragon = enemy(engine, SlashGame.OBJECT_DRAGON, 5);
		// The key is the only PICKUP here; it comes from pickups.g2d and has zero energy.
		key = new ObjectSpecial(engine, "pickups.g2d", GameObjectManager.PICKUP, SlashGame.OBJECT_KEY, 0);
	}

	private static PlatformSpecial enemy(Engine engine, int kind, int energy) {
		return new ObjectSpecial(engine, "enemies.g2d", GameObjectManager.ENEMY, kind, energy);
	}
}
