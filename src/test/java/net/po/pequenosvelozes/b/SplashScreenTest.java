/*
 * Checks how the splash screen hands over to the main menu: after 90 ticks, straight away on a
 * touch or a key, and that Back on it quits instead.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.pequenosvelozesdemo.TestDemo;
import net.po.pequenosvelozesdemo.menu.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void theSplashGivesWayToTheMenuAfterThreeSeconds() {
		TestDemo game = TestDemo.start();
		// 89 ticks are not enough; the 90th, three seconds at 30 ticks a second, hands over to the
		// menu.
		game.tick(89);
		assertTrue(game.currentScene() instanceof SplashScreen);
		game.tick(1);
		assertTrue(game.currentScene() instanceof MenuScreen);
	}

	@Test
	public void aTouchOrAKeySkipsTheSplash() {
		TestDemo game = TestDemo.start();
		game.tap(400, 240);
		// A touch requests the menu, and the next tick shows it.
		game.tick(1);
		assertTrue(game.currentScene() instanceof MenuScreen);

		game = TestDemo.start();
		game.key(KeyEvent.KEYCODE_SPACE);
		game.tick(1);
		assertTrue(game.currentScene() instanceof MenuScreen);
	}

	@Test
	public void backOnTheSplashQuits() {
		TestDemo game = TestDemo.start();
		// quit() reports whether the game has been asked to quit, so it is false before Back.
		assertFalse(game.quit());
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.quit());
	}
}
