/*
 * A test harness for the demo game. start prepares Robolectric's activity and the engine's static
 * GameConfig, and create builds a DemoGame subclass with no engine. tick, tap and key then feed it
 * loop updates, touches and keys through its own update and dispatchers.
 */
package net.po.pequenosvelozesdemo;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import net.po.enceladus.core.Engine;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.scene.Actor;

/**
 * The demo's scene manager run by a test as the engine runs it: loop ticks, touches and keys go
 * through the SceneManager's own update and dispatchers. There is no engine, so the sensor switch
 * is only recorded.
 */
public class TestDemo extends DemoGame {

	/** The last value init or a screen gave setSensorsEnabled. */
	public Boolean sensors;

	/**
	 * Sets the device up as the engine leaves it (activity, assets, 800x480 surface, font, 30
	 * updates a second), then makes the scenes and shows the splash.
	 */
	public static TestDemo start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameConfig.activity = activity;
		GameConfig.assets = activity.getAssets();
		GameConfig.setUpdateRate(30);
		GameConfig.surfaceWidth = 800;
		GameConfig.surfaceHeight = 480;
		ResourceCache.getOrCreateFont(R.raw.font1, true);
		TestDemo game = create();
		game.startScene();
		return game;
	}

	/** A new scene manager on the saved config and state, as at the next start of the game. */
	public static TestDemo create() {
		TestDemo game = new TestDemo();
		// attachEngine is given null because no engine object exists in a test.
		game.attachEngine(null);
		return game;
	}

	@Override
	public void setSensorsEnabled(boolean enabled) {
		sensors = enabled;
	}

	/** Runs n loop ticks; the engine's clock advances one unit a tick. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			// The static clock moves before update, so code that reads Engine.deltaTime sees one
			// more unit each tick; n = 0 runs nothing.
			Engine.deltaTime++;
			update();
		}
	}

	/** Applies a transition at the next tick, as a screen's setTransition does. */
	public void goTo(String scene) {
		setTransition(scene);
		tick(1);
	}

	/** @return true once a screen has ended the game */
	public boolean quit() {
		return paused;
	}

	public void tap(float x, float y) {
		// A tap is a down and an up at the same point with zero event times; no move events are
		// sent.
		dispatchTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		dispatchTouchUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the middle of an actor. */
	public void tap(Actor actor) {
		// An actor at (100, 200) sized 80 by 40 is tapped at (140, 220); the sum is used as
		// surface coordinates without conversion.
		tap(actor.posX + actor.width / 2, actor.posY + actor.height / 2);
	}

	public void key(int code) {
		dispatchKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		dispatchKeyUp(new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
