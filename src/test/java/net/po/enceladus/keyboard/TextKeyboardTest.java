/*
 * Opens a TextKeyboard and types by tapping entries of its items array: items 0 and 1 type q and
 * w, and row8End deletes the last character. row8End + 1 and row8End + 2 switch pages, and row8End
 * + 3 types a space. The message line shows the title until typing reaches maxLength.
 */
package net.po.enceladus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.render.Component;

@RunWith(RobolectricTestRunner.class)
public class TextKeyboardTest {
	private TextKeyboard keyboard;

	@Before
	public void setUp() {
		Widgets.setUp();
		keyboard = new TextKeyboard("Name", new Component(), new Component(), new Component(), null);
		keyboard.title = "Your name";
		keyboard.open();
	}

	private void type(int item) {
		// Asserting that the tap is handled makes a hidden or missed key fail here rather than at
		// a later assertion.
		assertTrue(Widgets.tap(keyboard, keyboard.items[item]));
	}

	@Test
	public void keysTypeAndBackDeletes() {
		type(0);
		type(1);
		assertEquals("qw", keyboard.inputText.getText());
		type(keyboard.row8End);
		assertEquals("q", keyboard.inputText.getText());
		type(keyboard.row8End + 3);
		assertEquals("q ", keyboard.inputText.getText());
	}

	@Test
	public void typingStopsAtTheMaximumLength() {
		keyboard.maxLength = 2;
		type(0);
		type(0);
		type(0);
		assertEquals("qq", keyboard.inputText.getText());
		// The third q is refused and the warning replaces the title; a further key leaves the
		// warning in place, and deleting a character brings the title back.
		assertEquals("Text already at maximum text size!", keyboard.messageText.getText());
		type(1);
		assertEquals("Text already at maximum text size!", keyboard.messageText.getText());
		type(keyboard.row8End);
		assertEquals("Your name", keyboard.messageText.getText());
	}

	@Test
	public void shiftAndTheSymbolKeySwitchPages() {
		type(keyboard.row8End + 1);
		assertTrue(keyboard.items[72].visible);
		assertFalse(keyboard.items[0].visible);
		type(72);
		type(keyboard.row8End + 2);
		assertEquals("ABC...", keyboard.items[keyboard.row8End + 2].getText());
		assertFalse(keyboard.items[72].visible);
		assertTrue(keyboard.items[26].visible);
		type(26);
		// Q1 shows that item 72 typed Q on the page row8End + 1 opens, and item 26 typed 1 on the
		// page row8End + 2 opens; that key's label then reads ABC...
		assertEquals("Q1", keyboard.inputText.getText());
	}

	@Test
	public void aClosedKeyboardPassesTouchesOn() {
		keyboard.close();
		assertFalse(Widgets.tap(keyboard, keyboard.items[0]));
		assertEquals("", keyboard.inputText.getText());
	}
}
