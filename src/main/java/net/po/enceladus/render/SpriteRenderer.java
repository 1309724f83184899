/*
 * Draws textured or flat rectangles in screen pixels for plain actors and for CanvasRenderer.
 * drawFixed and drawShader only check for a texture and pass the actor's rectangle, rotation, look
 * and UV set on. drawQuadFixed uses the GL10 modelview and client arrays. drawQuadShader builds a
 * 2D matrix on the layer's projection and picks a shader by whether there is a texture. Both take
 * y from the top of the surface and flip it to GL's y-up.
 */
package net.po.enceladus.render;

import android.opengl.Matrix;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.VertexBlock;

/**
 * Draws a plain Actor as a 2D sprite: its texture on the shared quad over the rectangle with
 * (posX, posY) as its top-left corner, y from the top, with its UV set (setTexCoords), alpha and
 * colour, turned by its rotation about its centre. Actor uses this renderer when it is given none.
 * CanvasRenderer draws the widget skins through drawQuadFixed and drawQuadShader.
 */
public class SpriteRenderer extends BaseRenderer {
	public static final SpriteRenderer INSTANCE = new SpriteRenderer();
	/**
	 * Rebuilt on every drawQuadShader call; shared across calls, so draws must not overlap.
	 */
	private TransformMatrix matrix = new TransformMatrix();

	private SpriteRenderer() {
		depth = true;
	}

	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		// Nothing is drawn until a texture is set.
		if (actor.texture == null) return;
		drawQuadFixed(state.gl10, actor.texture.id, actor.posX, actor.posY, actor.width, actor.height,
				actor.getRotation(), actor, actor.texCoords);
	}

	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state) {
		// Same rule as drawFixed: no texture, no draw.
		if (actor.texture == null) return;
		drawQuadShader(state, actor.texture.id, actor.posX, actor.posY, actor.width, actor.height,
				actor.getRotation(), actor, actor.texCoords, actor.texCoordBlock);
	}

	/**
	 * Draws a texture over a rectangle on the GL10 path.
	 *
	 * @param textureId the GL texture name, or 0 for an untextured rectangle
	 * @param rotation degrees, about the centre of the rectangle
	 * @param look supplies colour, alpha, alphaRef and additive blending
	 * @param uvs a 12-float UV set, or null for the whole texture
	 */
	public void drawQuadFixed(GL10 gl, int textureId, float x, float y, float w, float h, double rotation,
			Actor look, FloatBuffer uvs) {
		// A zero width or height returns before any GL state is touched.
		if (w == 0.0f || h == 0.0f) return;
		final Color2 color = look.color;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Loads the identity, so the rectangle ignores any camera modelview and is placed in
		// surface pixels.
		gl.glLoadIdentity();
		// Moves to the rectangle's centre with y flipped. Example: surfaceHeight 480, y 100, h 40
		// gives a centre y of 480 − 100 − 20 = 360.
		gl.glTranslatef(x + w * 0.5f, GameConfig.surfaceHeight - y - h * 0.5f, 0);
		// 360 − rotation turns the same as −rotation. In GL's y-up frame, a positive rotation
		// therefore turns the sprite clockwise on screen.
		if (rotation != 0.0) gl.glRotatef((float) (360.0 - rotation), 0.0f, 0.0f, 1.0f);
		// The scale comes last, so the shared quad is stretched to w by h before it is turned and
		// moved.
		gl.glScalef(w, h, 1.0f);

		if (textureId != 0) {
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}
		// Additive actors add their colour onto the background; all others use standard alpha
		// blending.
		if (look.isAdditive()) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Fragments pass only when their alpha is greater than alphaRef, so the default of 0 drops
		// fully transparent texels.
		gl.glAlphaFunc(GL10.GL_GREATER, look.alphaRef);
		// A null colour draws the texture untinted, at the actor's alpha.
		if (color != null) gl.glColor4f(color.red, color.green, color.blue, look.alpha);
		else gl.glColor4f(1.0f, 1.0f, 1.0f, look.alpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Counter-clockwise winding is set as the front face, because the model path may have left
		// culling on.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Component.quadVertices);
		if (textureId != 0) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// A null UV set falls back to the whole texture.
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs != null ? uvs : Component.quadTexCoords);
		}
		// Six vertices form the two triangles of the shared quad.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

		// Turns the client arrays off so later draws don't read these buffers.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Texturing is switched off again, so the next untextured draw does not sample this
		// texture.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Draws a texture over a rectangle on the GL20 path, with the textured tint shader. The
	 * position is given in centred coordinates, as QuadRenderer does.
	 *
	 * @param uvs a 12-float UV set as a client array, or null
	 * @param uvBlock the UV set as a vertex buffer, or null; with both null the whole texture
	 */
	public void drawQuadShader(RenderState state, int textureId, float x, float y, float w, float h,
			double rotation, Actor look, FloatBuffer uvs, VertexBlock uvBlock) {
		// A zero width or height returns before any GL call.
		if (w == 0.0f || h == 0.0f) return;
		final AndroidGL20 gl = state.gl20;
		final Color2 color = look.color;
		// Centre of the rectangle, from the centre of the surface with y up.
		final float cx = x - GameConfig.surfaceWidth * 0.5f + w * 0.5f;
		final float cy = GameConfig.surfaceHeight * 0.5f - y - h * 0.5f;
		matrix.setTransform2d(cx, cy, 1.0f, 1.0f, state.projection.values);
		// The same 360 − rotation turn as the fixed path, applied before the scale.
		if (rotation != 0.0) Matrix.rotateM(matrix.values, 0, (float) (360.0 - rotation), 0.0f, 0.0f, 1.0f);
		Matrix.scaleM(matrix.values, 0, w, h, 1.0f);

		if (look.isAdditive()) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		// A textureId of 0 binds no texture on unit 0.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		// An untextured rectangle is filled with the flat colour shader.
		ShaderProgram shader = textureId != 0 ? ShaderManager.fogShader : ShaderManager.colorImageShader;
		gl.glUseProgram(shader.programHandle);
		// With a VBO bound, the pointer argument is a byte offset into it. Unbinding afterwards
		// keeps the client-array pointers from being read as offsets.
		if (GameConfig.usingGl20) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, Component.quadVertexVbo.handle);
			gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		} else {
			gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, Component.quadVertices);
		}
		// The position array is enabled whichever source was used; the UV array is enabled only
		// for textured rectangles.
		gl.glEnableVertexAttribArray(shader.positionAttrib);
		if (textureId != 0) {
			// A vertex buffer, when given, wins over the client-array UVs.
			if (uvBlock != null) {
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, uvBlock.handle);
				gl.glVertexAttribPointer(shader.texCoordAttrib, 2, GL10.GL_FLOAT, false, 0, 0);
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			} else {
				gl.glVertexAttribPointer(shader.texCoordAttrib, 2, GL10.GL_FLOAT, false, 0, uvs != null ? uvs : Component.quadTexCoords);
			}
			gl.glEnableVertexAttribArray(shader.texCoordAttrib);
			gl.glUniform1i(shader.textureSamplerUniform, 0);
		}

		gl.glUniformMatrix4fv(shader.transformUniform, 1, false, matrix.getMatrix());
		// The first entry of samplerLocations receives the tint colour and alpha; a null colour
		// means white.
		if (color != null) gl.glUniform4f(shader.samplerLocations[0], color.red, color.green, color.blue, look.alpha);
		else gl.glUniform4f(shader.samplerLocations[0], 1.0f, 1.0f, 1.0f, look.alpha);

		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
	}
}
