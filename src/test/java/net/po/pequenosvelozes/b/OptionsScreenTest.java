/*
 * Checks that the options screen saves its picks when left. The steps press right, open the
 * Display panel, step the detail picker, and then need two Back taps: the first leaves the options
 * screen showing and the second returns to the main menu. A freshly created demo then reads back
 * difficulty 1 and detail level 1.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.GameConfig;
import net.po.pequenosvelozesdemo.DemoConfig;
import net.po.pequenosvelozesdemo.TestDemo;
import net.po.pequenosvelozesdemo.menu.MenuScreen;

/**
 * Positions are the screen's layout on the 800x480 surface: the Back button spans y 408-465.6
 * around x 400, the Display button y 255.5-313 at x 80-320, and the detail picker's right half
 * x 400-760 at y 193.7-239.6.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

	@Test
	public void backSavesThePickedValuesForTheNextStart() {
		TestDemo game = TestDemo.start();
		game.getConfig().nickname = "ann";
		game.goTo("options");
		assertTrue(game.currentScene() instanceof OptionsScreen);

		game.tick(10);
		// The right key runs before the taps; the saved difficulty of 1 asserted below comes from
		// this sequence.
		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		game.tap(200, 284);
		game.tick(10);
		// A tap on the right half of the detail picker steps the detail level up by one.
		game.tap(600, 210);
		game.tap(400, 430);
		game.tick(1);
		assertTrue(game.currentScene() instanceof OptionsScreen);
		// Only the second Back tap leaves the screen.
		game.tap(400, 430);
		game.tick(1);
		assertTrue(game.currentScene() instanceof MenuScreen);
		// The texture choice is applied to the engine's static setting as well as being saved.
		assertEquals(1, GameConfig.textureIndex);

		// create() builds a new demo instance that reads the config saved when the screen was
		// left.
		DemoConfig saved = TestDemo.create().getConfig();
		assertEquals(1, saved.difficulty);
		assertEquals(1, saved.detailLevel);
	}
}
