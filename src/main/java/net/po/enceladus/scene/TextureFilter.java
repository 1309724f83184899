/*
 * Maps the two default filter choices to GL constants; getValue is the value handed to GL.
 */
package net.po.enceladus.scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture filters, as their GL values.
 */
public enum TextureFilter {
	/** Minification: trilinear, over the mipmaps */
	DEFAULT_MIN(GL10.GL_LINEAR_MIPMAP_LINEAR),
	/** Magnification: bilinear */
	DEFAULT_MAG(GL10.GL_LINEAR);

	private final int value;

	TextureFilter(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
}
