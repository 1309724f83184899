package net.po.enceladus.scene;

import android.graphics.Color;
import android.graphics.Rect;

import com.badlogic.gdx.backends.android.AndroidGL20;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.core.shaders.TransformMatrix;

/**
 * Holds GL state data (i.e. fog and scissor mode flags) for the renderer.
 */
public class RenderState {

	public Camera camera;
	public Camera previewCamera;
	public Color clearColor = new Color();
	/**
	 * An empty rectangle until the renderer sets the scissor area.
	 */
	public Rect scissor = new Rect(0,0,0,0);
	public boolean depthTest = false;
	public boolean fogEnabled = false;
	public int textureUnit = 0;
	
	//Matrix storage
	public float[] matrices = new float[10*8];
	
	public GL10 gl10 = null;
	public AndroidGL20 gl20 = null;
	public TransformMatrix projection = new TransformMatrix();
	public TransformMatrix view = new TransformMatrix();
	public TransformMatrix texture = new TransformMatrix();
	/**
	 * The camera's look-at target point (x, y, z).
	 */
	public float[] cameraTarget = {0,0,0};
	public int environmentTextureId;
}
