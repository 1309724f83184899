/*
 * A base for tests of the demo's real screens. Each test starts a fresh demo, then uses taps, keys
 * and ticks with reflection into private fields to see what a screen shows and which scene it has
 * asked for. A requested scene sits in the SceneManager's transition target until the next tick
 * shows it.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;

import java.lang.reflect.Field;

import net.po.enceladus.core.Engine;
import net.po.enceladus.core.SceneManager;
import net.po.pequenosvelozesdemo.DemoConfig;
import net.po.pequenosvelozesdemo.TestDemo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo with its real screens, for the screens between the track menu and the results.
 * Selectors step only once the engine clock has moved on, so every tap moves it on first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RaceSetupHarness {

	protected TestDemo game;
	protected DemoConfig config;

	@Before
	public void startGame() {
		game = TestDemo.start();
		config = game.getConfig();
	}

	protected void tick() {
		game.tick(1);
	}

	protected void enter(String scene) {
		game.goTo(scene);
	}

	/** The scene a screen asked for, which the next tick shows. */
	protected String pending() throws Exception {
		// getDeclaredField finds only fields declared on the exact class given, so the class that
		// declares the field is passed.
		return (String) get(game, SceneManager.class, "transitionTarget");
	}

	protected void tap(float x, float y) {
		// Moving the clock on by 100 before each tap lets a selector take the step.
		Engine.deltaTime += 100;
		game.tap(x, y);
	}

	protected void tapBack() {
		tap(100, 440);
	}

	protected void tapAccept() {
		tap(700, 440);
	}

	protected void pressBack() {
		game.key(KeyEvent.KEYCODE_BACK);
	}

	/** A private field of the current screen. */
	protected Object shown(String name) throws Exception {
		Object screen = game.currentScene();
		// Reads only fields declared on the screen's own class, not ones inherited from its
		// parents.
		return get(screen, screen.getClass(), name);
	}

	protected String text(String label) throws Exception {
		Object o = shown(label);
		// Labels come from two different TextLabel classes, so each is checked for by name before
		// reading its text.
		if (o instanceof net.po.enceladus.keyboard.TextLabel) {
			return ((net.po.enceladus.keyboard.TextLabel) o).getText();
		}
		return ((net.po.enceladus.scene.TextLabel) o).getText();
	}

	private static Object get(Object o, Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
