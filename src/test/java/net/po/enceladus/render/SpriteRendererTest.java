/*
 * Checks that the sprite renderer issues no GL calls until an actor has a texture, then places,
 * scales and textures the actor's rectangle through a recording GL. The actor's top-left screen
 * position and size become a translate to its centre, with y flipped against the surface height,
 * and a scale by its size.
 */
package net.po.enceladus.render;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.gl.RecordingGl;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.RenderState;

@RunWith(RobolectricTestRunner.class)
public class SpriteRendererTest {

	@Test
	public void aSpriteDrawsItsTextureWithItsUvsOverItsRectangle() {
		// The y flip reads this static, so it must be set before drawing: 480 - 40 - 100 / 2 gives
		// the 390 asserted below.
		GameConfig.surfaceHeight = 480;
		RecordingGl recorder = new RecordingGl();
		RenderState state = new RenderState();
		state.gl10 = recorder.gl;
		Actor sprite = new Actor(null, 100, 40);
		sprite.setSize(200, 100);
		sprite.renderer.drawFixed(sprite, state);
		// With no texture assigned, drawFixed returns without touching GL at all.
		assertTrue(recorder.calls.isEmpty());

		sprite.texture = new Component();
		sprite.texture.id = 4;
		// Twelve floats, or six u,v pairs, one for each vertex the renderer draws.
		sprite.setTexCoords(new float[] {0, 1, 1, 1, 1, 0.5f, 0, 1, 1, 0.5f, 0, 0.5f});
		sprite.renderer.drawFixed(sprite, state);
		// The centre is x 100 + 200 / 2 = 200 and y 480 - (40 + 100 / 2) = 390.
		assertTrue(recorder.calls.contains("glTranslatef [200.0, 390.0, 0.0]"));
		assertTrue(recorder.calls.contains("glScalef [200.0, 100.0, 1.0]"));
		assertTrue(recorder.calls.contains("glBindTexture [3553, 4]"));
		// assertSame checks that the actor's own array is passed as the pointer argument, not a
		// copy of it.
		assertSame(sprite.texCoords, recorder.first("glTexCoordPointer")[3]);
	}
}
