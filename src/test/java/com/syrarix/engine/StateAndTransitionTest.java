/*
 * Checks the timing of TransitionManager and how StateManager swaps states through a transition,
 * with a real Engine on TestPlatform. LoggingState writes each init and update into one shared
 * log, so the test can compare the whole order of calls as a single list.
 */
package com.syrarix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.SimpleTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.transitions.TransitionManager;

public class StateAndTransitionTest {
	private TestPlatform platform;
	private Engine engine;
	private final List<String> log = new ArrayList<>();

	@Before
	public void setUp() {
		platform = new TestPlatform();
		engine = new Engine(platform, new TestGame());
	}

	private class LoggingState implements State {
		final String name;
		LoggingState(String name) { this.name = name; }
		/**
		 * Logs the result's entries 3 and 9, or "-" when there is no result.
		 */
		public void init(Engine engine, StateResult result) { log.add(name + " init " + (result == null ? "-" : result.get(3) + "," + result.get(9))); }
		public void update(StateManager manager, Engine engine, WindowInputHelper[] inputs) { log.add(name + " update"); }
		public void draw(Engine engine) {}
		public void actionFired(StateManager manager, Engine engine, String action, String parameter, int controllerIndex) {}
	}

	@Test
	public void aTransitionCoversThenUncoversAndCallsItsListenerOnce() {
		TransitionManager manager = new TransitionManager();
		final int[] calls = { 0 };
		TransitionListener listener = new TransitionListener() {
			public void transitionInDone(Transition transition, Engine e) { calls[0]++; }
		};
		manager.startTransition(new SimpleTransition(), 3, listener);
		// Started while another runs, this one is ignored: three updates cover, three uncover, and
		// a 100-step one would not have ended.
		manager.startTransition(new SimpleTransition(), 100, listener);
		for (int i = 0; i < 3; i++) manager.update(engine);
		assertEquals(1, calls[0]);
		assertTrue(manager.isInTransit());
		// While in transit, updates are not allowed by default.
		assertFalse(manager.okToUpdateDuringTransit());
		for (int i = 0; i < 3; i++) manager.update(engine);
		assertFalse(manager.isInTransit());
		assertEquals(1, calls[0]);

		// The trailing true allows updates during this transition, and its listener fires within
		// two updates.
		manager.startTransition(new FadeBlackTransition(platform.create("white.png"), 10, 10, 2), 30, listener, true);
		assertTrue(manager.okToUpdateDuringTransit());
		manager.update(engine);
		manager.draw();
		manager.update(engine);
		assertEquals(2, calls[0]);
		// The fade drew exactly the image it was given.
		assertEquals(List.of("white.png"), platform.drawn);
	}

	@Test
	public void theStateManagerSwapsStatesMidTransitionWithTheResult() {
		StateManager states = new StateManager(2, engine, new SimpleTransition());
		states.add(0, new LoggingState("title"));
		states.add(1, new LoggingState("play"));
		// The first state starts at once, with no result.
		states.set(0, null);
		StateResult result = new StateResult(4);
		result.add(3, 41);
		// A second add at the same index replaces 41 with 42; index 9 is never added and reads 0.
		result.add(3, 42);
		states.change(1, result);
		states.update(engine, engine.inputHelpers);
		// Thirty engine frames carry the transition past the swap, where play is initialised with
		// the result.
		for (int i = 0; i < 30; i++) engine.update();
		assertTrue(states.isState(1));
		states.update(engine, engine.inputHelpers);
		for (int i = 0; i < 30; i++) engine.update();
		states.update(engine, engine.inputHelpers);
		// No title update and a single play update: the call made just after change and the one
		// made mid-transition both logged nothing.
		assertEquals(List.of("title init -", "play init 42,0", "play update"), log);
	}
}
