/*
 * Draws a solid, untextured rectangle for a QuadMesh actor by stretching shared quad vertices to
 * the actor's width and height and tinting them with its color and alpha. The fixed-function path
 * builds the model-view with GL10 calls and draws indexed triangles. The shader path builds a 2D
 * transform with the projection and draws six vertices through the color shader, from a VBO or a
 * client array depending on GameConfig.usingGl20. A single shared instance reuses one matrix for
 * the shader draws.
 */
package net.po.enceladus.render;

import com.badlogic.gdx.backends.android.AndroidGL20;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.QuadMesh;
import net.po.enceladus.scene.RenderState;

public class QuadRenderer extends BaseRenderer{
	public static QuadRenderer INSTANCE = new QuadRenderer();
	public TransformMatrix matrix = new TransformMatrix();
	
	private QuadRenderer() {
		depth = true;
	}
	
	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		final QuadMesh quad   = ((QuadMesh)actor);
		// A zero width or height returns before any GL state is touched.
		if(quad.width == 0.0f || quad.height == 0.0f) return;
		float opacity  		  = quad.alpha;
		float alphaRef 		  = quad.alphaRef;
		final double rotation = quad.getRotation();
		if(quad != null) {
			final float nx      = actor.posX;
			final float ny      = actor.posY;
			final float nz 		= actor.posZ;

			final Color2 color      = actor.getColor();
			
			if(state != null) {
				final GL10 gl = state.gl10;
	    		final int screenY = (int) (GameConfig.surfaceHeight - ny);

	    		gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				if(rotation != 0.0) gl.glRotatef((float)(360.0-rotation), 0.0f, 0.0f, 1.0f);
				// Places the quad's center half its size right of and below the actor position,
				// e.g. posX 10 with width 100 puts it at x 60.
				gl.glTranslatef((quad.width * 0.5f) + nx, screenY - (quad.height * 0.5f), 0);
				// Stretches the shared quad vertices to the actor's size in pixels.
				gl.glScalef(quad.width, quad.height, 1.0f);
				
				if(actor.isAdditive()) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);				
				gl.glAlphaFunc(GL10.GL_GREATER, alphaRef);
				if( color != null) gl.glColor4f(color.getRed(), color.getGreen(), color.getBlue(), opacity);
				else gl.glColor4f(1.0f, 1.0f, 1.0f, opacity);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 

				gl.glFrontFace(GL10.GL_CCW);
				
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, QuadMesh.vertexBuffer);
				// Six unsigned-byte indices make the rectangle's two triangles.
				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, QuadMesh.indexBuffer);

				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisable(GL10.GL_TEXTURE_2D);

			} 
		}
	}
	
	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state){
		final QuadMesh quad   = ((QuadMesh)actor);
		if(quad.width == 0.0f || quad.height == 0.0f) return;
		float opacity = quad.alpha;
		
		
		if(quad != null) {
			// Centered coordinates as in the other shader paths, with the half-width shift already
			// folded into X.
			final float nx      = actor.posX - GameConfig.surfaceWidth * 0.5f + (quad.width * 0.5f);
			final float ny      = actor.posY + GameConfig.surfaceHeight * 0.5f;
			final float nz 		= actor.posZ;

			final Color2 color      = actor.getColor();
			
			if(state != null) {
				final AndroidGL20 gl = state.gl20;
	    		final int screenY = (int) (GameConfig.surfaceHeight - ny);
	    		// Y gets the same half-height shift as the fixed path, and width and height become
	    		// the transform's scale.
	    		matrix.setTransform2d(nx, screenY  - (quad.height * 0.5f), quad.width, quad.height, state.projection.values);

	    		
	    		if(actor.additive) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    		
	    		ShaderProgram shader = ShaderManager.colorImageShader;
				gl.glUseProgram(shader.programHandle);
				
				// The buffer is unbound after setting the pointer so later client-array pointers
				// are not read as offsets.
				if(GameConfig.usingGl20) {
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, Component.quadVertexVbo.handle);
					gl.glVertexAttribPointer( shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, 0);
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				} else {
					gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, Component.quadVertices);
				}
				gl.glEnableVertexAttribArray( shader.positionAttrib );
				
				gl.glUniformMatrix4fv(shader.transformUniform, 1, false, matrix.getMatrix());
				if(actor.color != null) {
					gl.glUniform4f(shader.samplerLocations[0], color.red, color.green, color.blue, opacity);
				} else {
					gl.glUniform4f(shader.samplerLocations[0],1.0f,1.0f,1.0f,actor.alpha);	
				}

				// A non-indexed draw of six vertices, so the vertex data holds both triangles in
				// full.
				gl.glDrawArrays( GL10.GL_TRIANGLES, 0, 6);

			} 
		}
	}

}
