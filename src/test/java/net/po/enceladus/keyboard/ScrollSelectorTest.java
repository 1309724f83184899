/*
 * Checks ScrollSelector stepping by D-pad keys, by touches on either half and by swipes, over the
 * three items Easy, Normal and Hard. Steps are gated by a repeat interval measured on
 * Engine.deltaTime. setUp therefore puts that clock at 1000 and the last move at 0, and later()
 * advances the clock before each further step a test wants taken.
 */
package net.po.enceladus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.Engine;
import net.po.enceladus.render.shape.ColorShape;
import net.po.enceladus.scene.Color2;

@RunWith(RobolectricTestRunner.class)
public class ScrollSelectorTest {
	private ScrollSelector selector;
	private Widgets.Recorder recorder = new Widgets.Recorder();

	@Before
	public void setUp() {
		Widgets.setUp();
		selector = new ScrollSelector(3, 100, 200, 200, 30);
		selector.setItem(0, "Easy");
		selector.setItem(1, "Normal");
		selector.setItem(2, "Hard");
		selector.addListener(recorder);
		Engine.deltaTime = 1000;
		selector.lastMoveTime = 0;
	}

	/** Moves the clock on past the repeat interval */
	private void later() {
		Engine.deltaTime += 100;
	}

	@Test
	public void keysStepAndWrapAtBothEnds() {
		selector.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_LEFT));
		// Left from the first item wraps round to the last.
		assertEquals(2, selector.getSelectedIndex());
		assertEquals("Hard", selector.getSelectedText());
		later();
		selector.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(0, selector.getSelectedIndex());
		// After the wrap from 2 to 0 the direction is -1, while a plain step right from 0 to 1
		// gives 1 in the next test.
		assertEquals(-1, selector.getDirection());
		// Each step reports a hover to the listeners.
		assertTrue(recorder.hovers >= 2);
	}

	@Test
	public void stepsWithinTheRepeatIntervalAreDropped() {
		selector.setRepeatInterval(50.7f);
		selector.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_RIGHT));
		Engine.deltaTime += 40;
		// 40 after the first step is under the 50.7 interval, so this key is dropped and the index
		// stays at 1.
		selector.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(1, selector.getSelectedIndex());
		assertEquals(1, selector.getDirection());
	}

	@Test
	public void touchesOnEitherHalfStepAndModeOneItemsAreSkipped() {
		selector.setItemWithMode(1, "Normal", "Normal", 1);
		selector.handleTouchDown(Widgets.touch(MotionEvent.ACTION_DOWN, 250, 210));
		// From item 0 the touch at x 250 skips item 1, which is in mode 1, and lands on 2; from 2
		// the touch at x 120 skips it again and goes back to 0.
		assertEquals(2, selector.getSelectedIndex());
		later();
		selector.handleTouchDown(Widgets.touch(MotionEvent.ACTION_DOWN, 120, 210));
		assertEquals(0, selector.getSelectedIndex());
		// refilling an item keeps one child per item
		assertEquals(3, selector.children.size());
	}

	@Test
	public void aSwipeLongerThanTheThresholdSteps() {
		selector.setSwipeThreshold(40);
		selector.setState((byte) 1);
		selector.handleTouchMove(Widgets.touch(MotionEvent.ACTION_MOVE, 100, 210));
		// The move from x 100 to 130 is 30, under the threshold of 40, so nothing steps; the move
		// to 180 is 50 from 130 and 80 from 100, past the threshold either way.
		selector.handleTouchMove(Widgets.touch(MotionEvent.ACTION_MOVE, 130, 210));
		assertEquals(0, selector.getSelectedIndex());
		selector.handleTouchMove(Widgets.touch(MotionEvent.ACTION_MOVE, 180, 210));
		assertEquals(1, selector.getSelectedIndex());
	}

	@Test
	public void theHoverColourIsTheSelectorsOwn() {
		selector.bindListener(Color2.ACCENT);
		assertEquals(Color2.ACCENT, ((ColorShape) selector.getComponent()).topLeft);
		// The selector gets its own shape, so setting its colour must leave the shared
		// ColorShape.DEFAULT untouched.
		assertNotSame(Color2.ACCENT, ColorShape.DEFAULT.topLeft);
	}
}
