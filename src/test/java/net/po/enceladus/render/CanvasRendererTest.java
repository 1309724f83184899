/*
 * Draws a skinned 200x40 TextLabel at (100, 50) on an 800x480 surface through
 * CanvasRenderer.drawFixed into a RecordingGl, then reads the recorded calls back. The tests check
 * which texture and UV buffer a pressed button uses, and where a centred caption and its first
 * glyph are translated to.
 */
package net.po.enceladus.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.gl.RecordingGl;
import net.po.enceladus.keyboard.TextLabel;
import net.po.enceladus.mesh.Font;
import net.po.enceladus.render.components.CanvasRenderer;
import net.po.enceladus.scene.RenderState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRendererTest {
	/**
	 * Six vertices of two floats each; the same array is passed as the first three UV sets and a
	 * copy as the fourth.
	 */
	private static final float[] UV = {0, 1, 1, 1, 1, 0.75f, 0, 1, 1, 0.75f, 0, 0.75f};
	private Font font;
	private RecordingGl recorder = new RecordingGl();
	private RenderState state = new RenderState();
	private TextLabel button;
	private Component skin = new Component();

	@Before
	public void setUp() {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		GameConfig.surfaceWidth = 800;
		GameConfig.surfaceHeight = 480;
		font = ResourceCache.getOrCreateFont(fontId(), true);
		state.gl10 = recorder.gl;
		// Id 5 marks the skin, so its bind call can be picked out of the record.
		skin.id = 5;
		button = new TextLabel("Go", 100, 50, 200, 40);
		button.resetComponent(skin);
		button.loadBuffers(UV, UV, UV, UV.clone());
	}

	@Test
	public void aPressedButtonDrawsItsSkinWithThePressedUvs() {
		button.setState((byte) 2);
		CanvasRenderer.INSTANCE.drawFixed(button, state);
		assertTrue(recorder.calls.contains("glBindTexture [3553, 5]"));
		// The third UV set of loadBuffers is the pressed one.
		assertSame(button.pressedUvs, recorder.first("glTexCoordPointer")[3]);
	}

	@Test
	public void aCentredCaptionIsCentredOnTheButton() {
		button.getTextRenderer().align = 2;
		CanvasRenderer.INSTANCE.drawFixed(button, state);
		net.po.enceladus.scene.TextLabel caption = button.getTextRenderer();
		assertEquals(200, caption.posX, 0);
		// The centre of the button is x 100 + 200/2 = 200 and y 50 + 40/2 = 70; in GL the y
		// becomes 480 - 70 = 410.
		assertEquals(70, caption.posY, 0);
		// The caption is placed at the centre (y flipped), then its first glyph starts half the
		// text's width left of and half its height above it.
		int placed = recorder.calls.lastIndexOf("glTranslatef [200.0, 410.0, 0.0]");
		Object[] glyph = null;
		// Walks forward from that call to the next glTranslatef, which is the first glyph's
		// offset; if none follows, the walk runs off the list and throws.
		for (int i = placed + 1; glyph == null; i++) {
			if (recorder.calls.get(i).startsWith("glTranslatef ")) glyph = recorder.arguments.get(i);
		}
		int g = font.glyphIndex['G'];
		// The glyph's own x offset less half the text width gives the first glyph's x relative to
		// the centre.
		assertEquals(font.glyphOffsetX[g] - caption.textWidth * 0.5f, (Float) glyph[0], 0.001f);
		assertEquals(-font.glyphOffsetY[g] + caption.textHeight * 0.5f, (Float) glyph[1], 0.001f);
	}

	/** The raw resource id of the default font (R.raw.font1) */
	static int fontId() {
		return GameConfig.activity.getResources().getIdentifier("font1", "raw", GameConfig.activity.getPackageName());
	}
}
