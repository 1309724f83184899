/*
 * Runs TextureLoader.uploadTextures against a RecordingGl and checks the ids it hands out, which
 * components are bound and filtered, and when old ids are deleted. The recorder's names start at
 * 1, so the ids follow upload order.
 */
package net.po.enceladus.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.render.Component;

@RunWith(RobolectricTestRunner.class)
public class TextureLoaderTest {

	/**
	 * A 4x4 bitmap is enough, because the tests look only at the GL calls, not at the pixels.
	 */
	private static Component texture(boolean mipmapped) {
		Component c = new Component();
		c.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		c.setMipmapped(mipmapped);
		return c;
	}

	@Test
	public void everyTextureGetsAnIdAndOldIdsAreDeleted() {
		// A LinkedHashMap fixes the iteration order that the expected ids 1, 2, 3 rely on; a plain
		// HashMap could order the keys otherwise.
		HashMap<String, Component> textures = new LinkedHashMap<String, Component>();
		textures.put("a.png", texture(false));
		textures.put("b.jpg", texture(true));
		Component skin = new Component();
		textures.put("skin", skin);
		RecordingGl recorder = new RecordingGl();

		// The skin component has no bitmap but still receives id 3; the old ids 7 and 8 must go
		// out in a single glDeleteTextures call.
		int[] ids = TextureLoader.uploadTextures(recorder.gl, null, textures, new int[3], new int[] {7, 8});

		assertArrayEquals(new int[] {1, 2, 3}, ids);
		assertEquals(1, textures.get("a.png").id);
		assertEquals(2, textures.get("b.jpg").id);
		assertEquals(3, skin.id);
		assertEquals(1, recorder.named("glDeleteTextures").size());
		// Only textures with a bitmap are bound and filtered; only the mipmapped one builds mipmaps.
		assertEquals(2, recorder.named("glBindTexture").size());
		assertTrue(recorder.named("glTexParameterf").contains("glTexParameterf [3553, 10241, 9729.0]"));
		assertTrue(recorder.named("glTexParameterf").contains("glTexParameterf [3553, 10241, 9987.0]"));
		// Only one parameter call mentions 33169, matching the one texture built with
		// setMipmapped(true).
		assertEquals(1, recorder.named("glTexParameterf").stream().filter(c -> c.contains("33169")).count());
	}

	@Test
	public void withoutOldIdsNothingIsDeleted() {
		HashMap<String, Component> textures = new HashMap<String, Component>();
		textures.put("a.png", texture(false));
		RecordingGl recorder = new RecordingGl();
		// A null array of old ids must be skipped, not passed on to GL.
		TextureLoader.uploadTextures(recorder.gl, null, textures, new int[1], null);
		assertTrue(recorder.named("glDeleteTextures").isEmpty());
	}
}
