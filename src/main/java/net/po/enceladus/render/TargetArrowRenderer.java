/*
 * Draws a textured quad at an actor's 3D position, turned about the vertical axis to face the
 * camera, using the texture of the Entity given to the constructor. Both paths skip actors with
 * zero alpha and collapse hidden actors to zero width and height. The fixed path works on the GL10
 * matrix stack and restores it afterwards. The shader path builds its transform in a reused matrix
 * and combines it with the view and projection from the render state.
 */
package net.po.enceladus.render;

import com.badlogic.gdx.backends.android.AndroidGL20;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.Entity;
import net.po.enceladus.scene.RenderState;

public class TargetArrowRenderer extends BaseRenderer{
	/**
	 * Degrees per radian, 180 divided by pi.
	 */
	private final float radToDeg = 57.295776f;
	/**
	 * Supplies the texture, while the actor gives only placement, size, color and alpha.
	 */
	private Entity target;
	private TransformMatrix transform = new TransformMatrix();
	private float[] position = new float[] {0.0f, 0.0f, 0.0f};
	
	public TargetArrowRenderer(Entity myTarget) {
		target = myTarget;
	}
	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		float opacity = actor.alpha;
		final GL10 gl       = state.gl10;
		if(opacity != 0.0f){
			final Camera camera = state.camera;
			
			float x    = actor.posX;
			float y    = actor.posY;
			float z    = actor.posZ;
			float size = actor.scale;
			float sx   = actor.width;
			float sy   = actor.height;
			boolean s  = actor.isHidden();
			Color2 color = actor.color;
			
			if(gl != null){
				// Hidden actors are drawn with zero size
				if(s) {sx = 0.0f;sy = 0.0f;}

				// Push and pop bracket the arrow's transforms so the caller's model-view is
				// unchanged afterwards.
				gl.glPushMatrix();
				gl.glTranslatef(x, y, z);
				
				// Turn the arrow towards the camera
				float yaw = (float)(Math.atan2(camera.posX - x, camera.posZ - z) * radToDeg);
				gl.glRotatef(yaw, 0.0f, 1.0f, 0.0f);
				
				// The actor's scale multiplies its width and height and by itself sets the depth
				// scale.
				gl.glScalef(size * sx, size * sy, size);
				
				gl.glActiveTexture(GL10.GL_TEXTURE0);			
				gl.glEnable(GL10.GL_TEXTURE_2D);
				// Lighting is off for the draw and switched back on afterwards whatever its
				// earlier state.
				gl.glDisable(GL10.GL_LIGHTING);
				gl.glEnable(GL10.GL_BLEND);
				if(actor.additive) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glAlphaFunc(GL10.GL_GREATER, 0);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, target.texture.id);
				if(color != null) gl.glColor4f(color.red, color.green, color.blue, opacity);
				else gl.glColor4f(1.0f, 1.0f, 1.0f, opacity);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);    
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);  
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Component.quadVertices);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, Component.quadTexCoords);
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glEnable(GL10.GL_LIGHTING);
				gl.glPopMatrix();
			}
		}
	}
	
	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state) {
		float opacity = actor.alpha;
		final Camera camera = state.camera;
		final AndroidGL20 gl = state.gl20;
		if(opacity != 0.0f){
			float x    = actor.posX;
			float y    = actor.posY;
			float z    = actor.posZ;
			float size = actor.scale;
			float sx   = actor.width;
			float sy   = actor.height;
			boolean s  = actor.isHidden();
			
			if(gl != null){
				// Hidden actors are drawn with zero size
				if(s) {sx = 0.0f;sy = 0.0f;}

				float yaw = (float)(Math.atan2(camera.posX - x, camera.posZ - z) * radToDeg);

				// The order is translate, yaw (skipped at zero), scale, then the product with view
				// and projection; reordering changes where the quad lands.
				transform.setTranslation(x, y, z);
				if(yaw != 0)transform.rotate(yaw);
				transform.scale(size * sx, size * sy, size);
				transform.multiply(transform.values, state.view.values, state.projection.values);

				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				if(actor.additive)gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, target.texture.id);
				ShaderProgram shader = ShaderManager.fogShader;
				gl.glUseProgram(shader.programHandle);
				gl.glFrontFace(GL10.GL_CCW);
				// This path reads the client-side quad arrays whichever GL mode is in use.
				gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, Component.quadVertices);
				gl.glVertexAttribPointer(shader.texCoordAttrib, 2, GL10.GL_FLOAT, false, 0, Component.quadTexCoords);
				gl.glEnableVertexAttribArray(shader.positionAttrib);
				gl.glEnableVertexAttribArray(shader.texCoordAttrib);
				gl.glUniformMatrix4fv(shader.transformUniform, 1, false, transform.getMatrix());
				
				if(actor.color != null){
					gl.glUniform4f(shader.samplerLocations[0],actor.color.red, actor.color.green, actor.color.blue,actor.alpha);
				} else {
					gl.glUniform4f(shader.samplerLocations[0],1.0f,1.0f,1.0f,actor.alpha);
				}
				
				gl.glUniform1i(shader.shadowInfoUniform, 0);
				
				gl.glDrawArrays( GL10.GL_TRIANGLES, 0, 6);
				// Resets normal alpha blending so an additive arrow leaves no additive blending
				// for the next draw.
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}
}
