/*
 * Drives the cup selector in the mode that RaceScreen.easyMode marks and checks that it steps only
 * between cups 0 and 3. Taps use the layout given below, and each run of ticks lets the engine
 * clock move on so the next tap steps the selector.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozesdemo.TestDemo;

/**
 * Positions are the layout on the 800x480 surface: Accept at x 544-784, y 408-465.6 on both
 * screens; the cup selector at y 115.2-156.2, its left half stepping back and its right half on.
 */
@RunWith(RobolectricTestRunner.class)
public class CupSelectionScreenTest {

	@Test
	public void theIsoModeStepsOnlyBetweenCupsZeroAndThree() {
		TestDemo game = TestDemo.start();
		game.getConfig().nickname = "ann";
		CupSelectionScreen.enterTrackMode();
		game.goTo("modeMenu");
		// Ticks before the first tap so the screen is ready to take input.
		game.tick(10);
		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The right key and then Accept pick the mode that sets easyMode and open the cup screen.
		game.tap(664, 436);
		game.tick(1);
		assertTrue(RaceScreen.easyMode);
		assertTrue(game.currentScene() instanceof CupSelectionScreen);
		Cup[] cups = game.getConfig().cups;

		game.tick(10);
		// A single step on from cup 0 lands straight on cup 3.
		game.tap(600, 130);
		game.tap(664, 436);
		assertSame(cups[3], TrackSelectionMenu.cup);

		game.goTo("cupMenu");
		game.tick(10);
		game.tap(200, 130);
		// A tick between the two left taps lets the second one step as well; after both, accept
		// hands over cup 0.
		game.tick(10);
		game.tap(200, 130);
		game.tap(664, 436);
		assertSame(cups[0], TrackSelectionMenu.cup);
	}
}
