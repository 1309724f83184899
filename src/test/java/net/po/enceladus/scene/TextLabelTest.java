/*
 * Checks how a text label measures itself with the default font: its width comes from the first
 * line only, while its height adds one font size for each line. It also checks that moving the
 * cursor keeps the label's alignment.
 */
package net.po.enceladus.scene;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.mesh.Font;

/**
 * Native graphics mode lets the Android graphics classes do real work, which loading the font
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLabelTest {
	private Font font;

	@Before
	public void setUp() {
		// fontId and the font loader both reach resources through this static, so it is set before
		// the font is loaded.
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		font = ResourceCache.getOrCreateFont(fontId(), true);
	}

	/**
	 * Looks up a character's glyph slot, then that slot's advance width.
	 */
	private int advance(char c) {
		return font.glyphAdvance[font.glyphIndex[c]];
	}

	@Test
	public void aLabelMeasuresItsFirstLineAndAllLines() {
		TextLabel label = new TextLabel("Wi", 0, 0);
		assertEquals(advance('W') + advance('i'), label.textWidth, 0);
		assertEquals(font.getSize(), label.textHeight, 0);
		label.setText("Wi\nWWW");
		assertEquals(advance('W') + advance('i'), label.textWidth, 0);
		assertEquals(2 * font.getSize(), label.textHeight, 0);
		// Index 3 is the first W after the newline in "Wi\nWWW", so only the three W advances are
		// counted.
		assertEquals(3 * advance('W'), label.measureWidthFrom(3), 0);
	}

	/** The raw resource id of the default font (R.raw.font1) */
	static int fontId() {
		// getIdentifier returns 0 when no raw resource has that name.
		return GameConfig.activity.getResources().getIdentifier("font1", "raw", GameConfig.activity.getPackageName());
	}

	@Test
	public void setCursorLeavesTheAlignment() {
		TextLabel label = new TextLabel("Wi", 0, 0);
		label.setAlignment(2);
		label.setCursor(1);
		assertEquals(2, label.align);
	}
}
