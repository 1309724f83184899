/*
 * Builds a Font from the default raw font resource and checks its glyph tables, the size of its
 * vertex buffer and its texture atlas. NATIVE graphics mode makes Robolectric draw real pixels,
 * which the atlas scan needs. The atlas then gets a GL id once ResourceCache reloads GL resources
 * into a RecordingGl.
 */
package net.po.enceladus.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.gl.RecordingGl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTest {

	@Test
	public void theGlyphTablesComeFromTheFontFile() {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		Font font = new Font(fontId());

		int w = font.glyphIndex['W'];
		int i = font.glyphIndex['i'];
		// A wide and a narrow letter: W must advance further than i, and i must advance by more
		// than 0.
		assertTrue(font.glyphAdvance[w] > font.glyphAdvance[i] && font.glyphAdvance[i] > 0);
		assertNotEquals(0, font.glyphIndex['\u00e7']);
		assertTrue(font.getSize() > 30);
		// 12 vertices of 3 floats per glyph
		assertEquals(font.glyphAdvance.length * 36, font.vertexBuffer.capacity());

		// The atlas holds the drawn glyphs and is uploaded with the cached textures.
		int inked = 0;
		for (int x = 0; x < font.texture.bitmap.getWidth(); x++) {
			// Scans a top band of the atlas, as many rows as the font size, for any pixel with
			// alpha above 0.
			for (int y = 0; y < font.getSize(); y++) {
				if (Color.alpha(font.texture.bitmap.getPixel(x, y)) > 0) inked++;
			}
		}
		assertTrue(inked > 0);
		ResourceCache.reloadGlResources(new RecordingGl().gl, null);
		// RecordingGl names start at 1, so a nonzero id shows the atlas went through
		// glGenTextures.
		assertNotEquals(0, font.texture.id);
	}

	@Test
	public void charsWithoutAGlyphAreBlank() {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		Font font = new Font(fontId());
		// Index 0 serves as the blank glyph for control chars, chars the font lacks and the top of
		// the char range; its advance is 0, so these chars take no space.
		assertEquals(0, font.glyphIndex['\n']);
		assertEquals(0, font.glyphIndex['\u4e2d']);
		// Character.MAX_VALUE indexes without error, so the table holds an entry for every char
		// value.
		assertEquals(0, font.glyphIndex[Character.MAX_VALUE]);
		assertEquals(0, font.glyphAdvance[0]);
	}

	/** The raw resource id of the default font (R.raw.font1) */
	static int fontId() {
		return GameConfig.activity.getResources().getIdentifier("font1", "raw", GameConfig.activity.getPackageName());
	}
}
