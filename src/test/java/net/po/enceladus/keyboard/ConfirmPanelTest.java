/*
 * Drives a ConfirmPanel through Widgets.tap and key events and checks, through a listener
 * recorder, which button each input clicks. Each test starts from a new panel, which stays hidden
 * until show is called.
 */
package net.po.enceladus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPanelTest {
	private ConfirmPanel panel;
	private Widgets.Recorder recorder = new Widgets.Recorder();

	@Before
	public void setUp() {
		Widgets.setUp();
		panel = new ConfirmPanel("Quit?", null);
		panel.addListener(recorder);
	}

	@Test
	public void yesAndNoClickTheirOwnButtons() {
		panel.show();
		Widgets.tap(panel, panel.getYesButton());
		Widgets.tap(panel, panel.getNoButton());
		// The list shows both the click order and that each tap reached its own button.
		assertEquals(Arrays.asList(panel.getYesButton(), panel.getNoButton()), recorder.clicks);
		assertEquals("Yes", panel.getYesButton().getText());
	}

	@Test
	public void aHiddenPanelTakesNoTouches() {
		// Before show the panel is hidden, so the tap is not handled at all.
		assertFalse(Widgets.tap(panel, panel.getYesButton()));
		panel.show();
		panel.hide();
		assertFalse(Widgets.tap(panel, panel.getNoButton()));
		assertTrue(recorder.clicks.isEmpty());
	}

	@Test
	public void theBackKeyAnswersNo() {
		panel.show();
		// Back must be consumed and reported as a click on the No button.
		assertTrue(panel.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList(panel.getNoButton()), recorder.clicks);
	}
}
