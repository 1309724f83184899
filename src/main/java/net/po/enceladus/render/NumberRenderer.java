/*
 * Draws a NumberElement's integer value as a fixed count of decimal digits with bitmap-font
 * glyphs, through a fixed-function GL10 path or a GL20 shader path. Both paths pick the element's
 * font or the active font and scale it from the texture's size to the requested size. They then
 * walk the value from the ones place leftwards, taking one digit per place and drawing that
 * glyph's triangles from the font's shared vertex buffers. The fixed path moves each glyph with
 * model-view translations, while the shader path uploads one transform and then a per-glyph offset
 * uniform.
 */
package net.po.enceladus.render;

import com.badlogic.gdx.backends.android.AndroidGL20;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.NumberElement;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.mesh.Font;

public class NumberRenderer extends BaseRenderer{	
	public static final NumberRenderer INSTANCE = new NumberRenderer();
	private TransformMatrix matrix = new TransformMatrix();
	
	private NumberRenderer() {
		depth = true;
	}
	
	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		// The cast throws ClassCastException unless the actor is a NumberElement, so this renderer
		// must only be paired with such actors.
		final NumberElement text  = ((NumberElement)actor);
		final float opacity   = text.alpha;
		final float alphaRef  = text.alphaRef;
		final double rotation = text.getRotation();
		if(text != null) {
			final float nx      = actor.posX;
			final float ny      = actor.posY;  
			
			// Fall back to the default font
			Font font    			= text.font;
			if(font == null) font = ResourceCache.getActiveFont();
			final float FontSize    = text.getFontSize();
			final float TexFontSize = font.getSize();
			// For example, font size 24 over a 32-pixel texture gives 0.75, and a font size of 0
			// draws at the texture's own size.
			final float ratio       = (FontSize == 0.0f) ? 1.0f : FontSize / TexFontSize;
			
			final Color2 color      = actor.color;
			
			if(state != null) {
				final GL10 gl = state.gl10;
			
				final int screenY = (int)(GameConfig.surfaceHeight - ny);

				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				// Rotation is multiplied in before the translation, so the number turns about the
				// model-view origin rather than about its own position.
				if(rotation != 0.0) gl.glRotatef((float)(360.0-rotation), 0.0f, 0.0f, 1.0f);
				gl.glTranslatef(nx, screenY, 0);
		
				// Set open gl to render text
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				if(actor.isAdditive()) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glAlphaFunc(GL10.GL_GREATER, alphaRef);
				if(color != null) gl.glColor4f(color.red, color.green, color.blue, opacity);
				else gl.glColor4f(1.0f, 1.0f, 1.0f, opacity);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, font.texture.id);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);    
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
				gl.glFrontFace(GL10.GL_CCW);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, font.vertexBuffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, font.texCoordBuffer);
				// Scaling after the translation keeps the position in pixels while the glyph
				// offsets and advances below are multiplied by ratio.
				gl.glScalef(ratio, ratio, 1.0f);
		

				// places is the number of digits drawn whatever the value's length, and start is
				// the divisor that isolates the current place.
				int places = text.digits;
				long displayed = text.value;
				int start = 1;
				int digit = 0;
				
				// Digits are drawn from the rightmost place leftwards
				float X   = 0.0f;
				
				// The width of '0' sets the column width, and X starts at the right edge of a box
				// places columns wide, so 3 places of width 10 put the ones digit at 30.
				int myChar = font.glyphIndex[(int)'0'];
				int charWidth = font.glyphAdvance[myChar];
				
				X += charWidth * places;
				
				int multi = 10;
				
				for(int i=0;i<places;++i) {
					// The value modulo the next power of ten, divided by the current one, gives 2,
					// then 7, then 4 for 472; a fourth place gives 0, so short values get leading
					// zeros.
					digit = (int)(displayed % multi / start);
					
					// Each glyph slot owns 12 consecutive vertices in the font buffers, hence the
					// start at myChar * 12.
					myChar = font.glyphIndex[digit + '0'];
					int myX = font.glyphOffsetX[myChar];
					int myY = -font.glyphOffsetY[myChar];
					gl.glTranslatef(myX + X - 0.0f, myY + 0.0f + 0.0f, 0);
					gl.glDrawArrays(GL10.GL_TRIANGLES, myChar * 12, 12);
					
					// Undoing the translation returns to the number's origin, so every digit is
					// placed from the same base without push and pop.
					gl.glTranslatef(-(myX + X - 0.0f), -(myY + 0.0f + 0.0f), 0);
					
					multi *= 10;
					start *= 10;
					
					// Fixed width keeps digits in columns; otherwise the step is the advance of
					// the digit just drawn.
					if(text.fixedWidth) X -= charWidth;
					else X -= font.glyphAdvance[myChar];
					
				}
				
		
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glDisable(GL10.GL_TEXTURE_2D);
			} 
		}
	}
	
	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state){
		final NumberElement text  = ((NumberElement)actor);
		final float opacity   = text.alpha;
		final float alphaRef  = text.alphaRef;
		final double rotation = text.getRotation();
		if(text != null) {
			// Shifts to a centered origin with Y up: on an 800x480 surface, posX 100 and posY 40
			// give nx -300 and a screenY of 480 - 280 = 200.
			final float nx      = actor.posX - GameConfig.surfaceWidth * 0.5f;
			final float ny      = actor.posY + GameConfig.surfaceHeight * 0.5f;
			
			// Fall back to the default font
			Font font    			= text.font;
			if(font == null) font = ResourceCache.getActiveFont();
			final float FontSize    = text.getFontSize();
			final float TexFontSize = font.getSize();
			final float ratio       = (FontSize == 0.0f) ? 1.0f : FontSize / TexFontSize;
			
			final Color2 color      = actor.color;
			
			if(state != null) {
				final AndroidGL20 gl = state.gl20;
			
				final int screenY = (int)(GameConfig.surfaceHeight - ny);
				
				ShaderProgram shader = ShaderManager.translatedColorImageShader;
				gl.glUseProgram(shader.programHandle);
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, font.texture.id);
				if(actor.color != null) { 
					gl.glUniform4f(shader.samplerLocations[0],actor.color.red, actor.color.green, actor.color.blue,actor.alpha);
				} else { 
					gl.glUniform4f(shader.samplerLocations[0], 1.0f,1.0f,1.0f,actor.alpha);
				}
		
				gl.glUniform1i(shader.shadowInfoUniform, 0);
				// With VBOs the pointer takes a byte offset into the bound buffer, which is
				// unbound afterwards so later client-array pointers are not read as offsets.
				if(GameConfig.usingGl20) {
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, font.vertexVbo.handle);
					gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, 0);
					
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, font.texCoordVbo.handle);
					gl.glVertexAttribPointer(shader.texCoordAttrib, 2, GL10.GL_FLOAT, false, 0, 0);
					
					gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				} else {
					gl.glVertexAttribPointer(shader.positionAttrib, 3, GL10.GL_FLOAT, false, 0, font.vertexBuffer);
					gl.glVertexAttribPointer(shader.texCoordAttrib, 2, GL10.GL_FLOAT, false, 0, font.texCoordBuffer);
				}
				
				gl.glEnableVertexAttribArray(shader.positionAttrib);
				gl.glEnableVertexAttribArray( shader.texCoordAttrib );
				
				// Position and scale are combined with the projection once per number, and only
				// the offset uniform changes inside the loop.
				matrix.setTransform2d(nx, screenY, ratio, ratio, state.projection.values);
				gl.glUniformMatrix4fv(shader.transformUniform, 1, false, matrix.getMatrix());
		

				int places = text.digits;
				long displayed = text.value;
				int start = 1;
				int digit = 0;
				
				// Digits are drawn from the rightmost place leftwards
				float X   = 0.0f;
				
				int myChar = font.glyphIndex[(int)'0'];
				int charWidth = font.glyphAdvance[myChar];
				
				X += charWidth * places;
				
				int multi = 10;
				
				for(int i=0;i<places;++i) {
					digit = (int)(displayed % multi / start);
					
					myChar = font.glyphIndex[digit + '0'];
					int myX = font.glyphOffsetX[myChar];
					int myY = -font.glyphOffsetY[myChar];
					gl.glUniform2f(shader.uniformLocations[0], myX + X - 0.0f, myY + 0.0f + 0.0f);
					gl.glDrawArrays(GL10.GL_TRIANGLES, myChar * 12, 12);
					
					multi *= 10;
					start *= 10;
					
					if(text.fixedWidth) X -= charWidth;
					else X -= font.glyphAdvance[myChar];
					
				}
			} 
		}
	}

}
