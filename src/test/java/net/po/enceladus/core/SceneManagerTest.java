/*
 * Checks the SceneManager lifecycle through TestGame's shared log: which screen hooks run, and in
 * what order, across two transitions. It also checks that key events sent while a transition is
 * pending are dropped, and that duplicate names or empty slots are refused when the engine
 * attaches.
 */
package net.po.enceladus.core;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.exceptions.SceneException;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

	@Test
	public void screensRunTheirHooksInOrderOnEveryVisit() {
		TestGame game = new TestGame("a", "b");
		game.attachEngine(null);
		game.startScene();
		game.update();
		game.setTransition("b");
		game.update();
		assertEquals("b", ((TestGame.TestScreen) game.currentScene()).name);
		game.setTransition("a");
		game.update();
		assertEquals("a", ((TestGame.TestScreen) game.currentScene()).name);
		// Every update logs pause before update. A switch runs hide and stop on the old screen,
		// then start and shown on the new one. load runs only on the first visit, so the return to
		// a skips it.
		assertEquals(Arrays.asList(
				"a.load", "a.start", "a.shown",
				"a.pause", "a.update",
				"a.pause", "a.update", "a.hide", "a.stop", "b.load", "b.start", "b.shown",
				"b.pause", "b.update", "b.hide", "b.stop", "a.start", "a.shown"), game.log);
	}

	@Test
	public void keysWaitWhileATransitionIsPending() {
		TestGame game = new TestGame("a", "b");
		game.attachEngine(null);
		game.startScene();
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		game.dispatchKeyDown(key);
		game.setTransition("b");
		// This key, sent with the switch pending, reaches neither screen: a logs one key and b
		// logs one.
		game.dispatchKeyDown(key);
		game.update();
		game.dispatchKeyDown(key);
		assertEquals(1, Collections.frequency(game.log, "a.key"));
		assertEquals(1, Collections.frequency(game.log, "b.key"));
	}

	@Test(expected = SceneException.class)
	public void aRepeatedSceneNameIsRefused() {
		// The duplicate is only detected in attachEngine, which is where the exception is
		// expected.
		new TestGame("a", "a").attachEngine(null);
	}

	@Test(expected = SceneException.class)
	public void anEmptySlotIsRefused() {
		new TestGame("a", null).attachEngine(null);
	}
}
