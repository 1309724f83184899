/*
 * Draws a TextLabel's string with bitmap-font glyphs, through a fixed-function GL10 path or a GL20
 * shader path. Each path takes the text or its masked form, appends '|' when the cursor is
 * visible, then picks and scales the font. It walks the characters, placing each glyph from its
 * offset and a running pen position and drawing its 12 vertices from the font's shared buffers. A
 * newline moves the pen down one texture font height and back to the line start, and centered
 * labels shift left by half the current line's width and up by half the whole text's height.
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
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.mesh.Font;

public class TextRenderer extends BaseRenderer{
	/**
	 * When true, the masked form of the text is drawn in place of the real text.
	 */
	private boolean masked = false;
	private TransformMatrix matrix = new TransformMatrix();
	private TransformMatrix transform = new TransformMatrix();
	
	/**
	 * A public constructor, so each owner gets its own instance and matrices, unlike the shared
	 * singleton renderers.
	 */
	public TextRenderer() {
		depth = true;
	}
	
	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		final TextLabel text  = ((TextLabel)actor);
		final float opacity   = text.alpha;
		final float alphaRef  = text.alphaRef;
		final double rotation = text.getRotation();
		if(text != null) {
			String label = text.getText();
			if(label != null) {
				final float nx      = actor.posX;
				final float ny      = actor.posY;  
			
				if(masked) label    = text.getMaskedText();
				// The cursor bar is appended after masking, so it shows on masked text too.
				if(text.cursorVisible) label = label + "|";
				
				// Fall back to the default font
				Font font    			= text.font;
				if(font == null) font = ResourceCache.getActiveFont();
				final float FontSize    = text.getFontSize();
				final float TexFontSize = font.getSize();
				// For example, font size 16 over a 32-pixel texture gives 0.5, and a font size of
				// 0 keeps the texture size.
				final float ratio       = (FontSize == 0.0f) ? 1.0f : FontSize / TexFontSize;
				
				final int length   		= label.length();
				final Color2 color      = actor.color;
			
				if(state != null) {
					final GL10 gl = state.gl10;
			
					// Flips Y so actor.posY counts down from the top of the surface, e.g. height 480
					// and y 100 give 380. The result is truncated to a whole pixel.
					final int screenY = (int)(GameConfig.surfaceHeight - ny);
		
					gl.glMatrixMode(GL10.GL_MODELVIEW);
					gl.glLoadIdentity();
					if(rotation != 0.0) gl.glRotatef((float)(360.0-rotation), 0.0f, 0.0f, 1.0f);
					gl.glTranslatef(nx, screenY, 0);
		
					// Set open gl to render text
					gl.glActiveTexture(GL10.GL_TEXTURE0);
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glAlphaFunc(GL10.GL_GREATER, alphaRef);
					if(color != null) gl.glColor4f(color.red, color.green, color.blue, opacity);
					else gl.glColor4f(1.0f, 1.0f, 1.0f, opacity);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, font.texture.id);
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);    
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
					gl.glFrontFace(GL10.GL_CCW);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, font.vertexBuffer);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, font.texCoordBuffer);
					
					// Scaling after the translation keeps the label position in pixels while
					// offsets, advances and line height are scaled by ratio.
					gl.glScalef(ratio, ratio, 1.0f);
			
		
					// Alignment 2 centers the text, so offset by half its size
					float xOffset = (text.align == Alignment.CENTER) ? text.textWidth * 0.5f : 0.0f;
					float yOffset = (text.align == Alignment.CENTER) ? text.textHeight * 0.5f : 0.0f;
			
					// Render text
					float X   = 0.0f;
					float Y   = 0.0f;
					for(int i=0;i<length;++i) {
						final char c   = label.charAt(i);
						// Every character drawn, including '\n' and the appended '|', needs an
						// entry in glyphIndex at its char code.
						final int myChar = font.glyphIndex[c];
						final int myX = font.glyphOffsetX[myChar];
						final int myY = -font.glyphOffsetY[myChar];
						gl.glTranslatef(myX + X - xOffset, myY + Y + yOffset, 0);
						gl.glDrawArrays(GL10.GL_TRIANGLES, myChar * 12, 12);
						// Undoing the translation returns to the label origin, so each glyph is
						// placed from the same base.
						gl.glTranslatef(-(myX + X - xOffset), -(myY + Y + yOffset), 0);
						// The advance is added before the newline check, so the newline's own
						// glyph is drawn and then the pen resets.
						X += font.glyphAdvance[myChar];
						if(c == '\n') {
	
							// Centering is recomputed for the line after the newline, while
							// yOffset keeps the whole text's height; Y drops by the texture font
							// size, e.g. 32 units at ratio 0.75 is 24 pixels.
							xOffset = (text.align == Alignment.CENTER) ? text.measureWidthFrom(i+1) * 0.5f : 0.0f;
							Y -= TexFontSize;
							X   = 0.0f;
						}
			
					}
				
					gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.glDisable(GL10.GL_TEXTURE_2D);
				} 
			}
		}
	}
	
	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state) {
		final TextLabel text  = ((TextLabel)actor);
		if(text != null) {
			String label = text.getText();
			if(label != null) {
				final float nx      = actor.posX - GameConfig.surfaceWidth * 0.5f;
				// Centered origin as in the other shader paths: on a 480-pixel-high surface, posY
				// 40 gives a screenY of 200.
				final float ny      = actor.posY + GameConfig.surfaceHeight * 0.5f;
			
				if(masked) label    = text.getMaskedText();
				if(text.cursorVisible) label = label + "|";
				
				// Fall back to the default font
				Font font    			= text.font;
				if(font == null) font = ResourceCache.getActiveFont();
				final float FontSize    = text.getFontSize();
				final float TexFontSize = font.getSize();
				final float ratio       = (FontSize == 0.0f) ? 1.0f : FontSize / TexFontSize;
				final int length   		= label.length();
			
				if(state != null) {
					final AndroidGL20 gl = state.gl20;
			
					final int screenY = (int)(GameConfig.surfaceHeight - ny);
		
					gl.glActiveTexture(GL10.GL_TEXTURE0);
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, font.texture.id);
					
					ShaderProgram shader = ShaderManager.translatedColorImageShader;
					gl.glUseProgram(shader.programHandle);
					// The VBO branch uses byte offsets into the bound buffers and unbinds
					// afterwards so client-array pointers elsewhere are not read as offsets.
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
					
					if(actor.color != null) { 
						gl.glUniform4f(shader.samplerLocations[0],actor.color.red, actor.color.green, actor.color.blue,actor.alpha);
					} else { 
						gl.glUniform4f(shader.samplerLocations[0], 1.0f,1.0f,1.0f,actor.alpha);
					}
			
					gl.glUniform1i(shader.shadowInfoUniform, 0);
					
					float xOffset = (text.align == Alignment.CENTER) ? text.textWidth * 0.5f : 0.0f;
					float yOffset = (text.align == Alignment.CENTER) ? text.textHeight * 0.5f : 0.0f;
					
					// Position and scale go up once per label, and the loop then changes only the
					// per-glyph offset uniform.
					matrix.setTransform2d(nx, screenY, ratio, ratio, state.projection.values);
					gl.glUniformMatrix4fv(shader.transformUniform, 1, false, matrix.getMatrix());
			
					// Render text
					float X   = 0.0f;
					float Y   = 0.0f;
					for(int i=0;i<length;++i) {
						final char c   = label.charAt(i);
						final int myChar = font.glyphIndex[c];
						final int myX = font.glyphOffsetX[myChar];
						final int myY = -font.glyphOffsetY[myChar];
						// The same offset arithmetic as the fixed path, sent as a uniform instead
						// of a translation.
						gl.glUniform2f(shader.uniformLocations[0], myX + X - xOffset, myY + Y + yOffset);
						gl.glDrawArrays(GL10.GL_TRIANGLES, myChar * 12, 12);
			
						X += font.glyphAdvance[myChar];
						if(c == '\n') {
							xOffset = (text.align == Alignment.CENTER) ? text.measureWidthFrom(i+1) * 0.5f : 0.0f;
							Y -= TexFontSize;
							X   = 0.0f;
						}
			
					}
				} 
			}
		}
	}

}
