/*
 * Plain fog settings: mode holds a GL fog mode, start and end bound linear fog, and density feeds
 * the exponential modes.
 */
package net.po.enceladus.scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fog settings of a Scene (GL10 path). dirty makes the Scene send them to GL on its next render.
 */
public class Fog {

	public boolean enabled;
	public boolean dirty = true;
	public float[] color = {0.7f, 0.75f, 0.8f, 1};
	public float mode = GL10.GL_LINEAR;
	public float density = 1;
	public float start = 20;
	public float end = 200;
	public int hint = GL10.GL_DONT_CARE;

	/** */
	public Fog(boolean enabled){
		this.enabled = enabled;
	}
}
