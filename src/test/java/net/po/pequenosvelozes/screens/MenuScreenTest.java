/*
 * Robolectric tests of the demo's MenuScreen, driven through TestDemo as a player would drive it.
 * toMenu ticks the splash out to the menu with a chosen saved nickname. Taps and keys then go
 * through the scene manager, and the asserts read the menu's widgets. Frames show their buttons
 * only some ticks after opening, so the tests tick before asserting on button visibility.
 */
package net.po.pequenosvelozes.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.keyboard.TextLabel;
import net.po.pequenosvelozesdemo.TestDemo;

/** The demo menu, through the fields of its base. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

	private TestDemo game;
	private MenuScreen menu;

	/** Runs the splash out to the menu with the given saved nickname. */
	private void toMenu(String nickname) {
		game = TestDemo.start();
		game.getConfig().nickname = nickname;
		// 90 ticks, three seconds at the 30 updates a second that start sets, must reach the menu
		// scene, or the cast fails.
		game.tick(90);
		menu = (MenuScreen) game.currentScene();
	}

	/** A touch away from the widgets opens the main frame; its buttons show 10 ticks later. */
	private void openMainFrame() {
		game.tap(20, 460);
		game.tick(10);
	}

	/** Taps the shown key of the nickname keyboard with this caption. */
	private void typeKey(String caption) {
		for (TextLabel key : menu.nicknameInput.items) {
			if (key.visible && caption.equals(key.getText())) {
				game.tap(key);
				return;
			}
		}
		throw new AssertionError("no key " + caption);
	}

	@Test
	public void aBlankNicknameKeepsAskingForOne() {
		// With no saved nickname the input opens at once; after it is closed with back, choosing
		// free race must reopen it instead of showing the mode frame.
		toMenu(null);
		assertTrue(menu.nicknameInput.isActive());
		game.key(KeyEvent.KEYCODE_BACK);
		assertFalse(menu.nicknameInput.isActive());

		openMainFrame();
		game.tap(menu.freeRaceButton);
		assertTrue(menu.nicknameInput.isActive());
		assertFalse(menu.modeFrame.visible);
	}

	@Test
	public void theTypedNicknameIsSavedWithTheConfig() {
		toMenu("");
		typeKey("a");
		typeKey("n");
		typeKey("n");
		typeKey("Go!");
		assertFalse(menu.nicknameInput.isActive());
		assertEquals("ann", game.getConfig().nickname);
		// A fresh TestDemo reads the same nickname, so confirming with Go! also writes the config
		// out.
		assertEquals("ann", TestDemo.create().getConfig().nickname);
	}

	@Test
	public void freeRaceOpensTheModeFrameAndBackClosesIt() {
		toMenu("ann");
		openMainFrame();
		assertTrue(menu.freeRaceButton.visible);
		game.tap(menu.freeRaceButton);
		assertTrue(menu.modeFrame.visible);
		assertFalse(menu.freeRaceButton.visible);
		game.tick(10);
		assertTrue(menu.singleRaceButton.visible);

		game.tap(menu.backButton);
		assertFalse(menu.modeFrame.visible);
		game.tick(10);
		assertTrue(menu.freeRaceButton.visible);
		assertFalse(menu.backButton.visible);
	}

	@Test
	public void exitAsksAndNoStaysInTheMenu() {
		toMenu("ann");
		openMainFrame();
		game.tap(menu.exitButton);
		assertTrue(menu.exitDialog.isActive());
		game.tap(menu.noButton);
		assertFalse(menu.exitDialog.isActive());
		// One more tick lets any pending exit take effect before quit and the current scene are
		// checked.
		game.tick(1);
		assertFalse(game.quit());
		assertSame(menu, game.currentScene());
	}
}
