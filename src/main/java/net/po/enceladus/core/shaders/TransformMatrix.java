/*
 * Holds a 4x4 matrix in values and builds it by multiplying projection, view and model transforms
 * onto it with android.opengl.Matrix. Two scratch arrays keep each result from overwriting its
 * inputs mid-multiply. Callers start from loadIdentity (the constructor does this), apply
 * transforms in order, then call getMatrix, which copies values into a direct buffer for the
 * shader uniform. Because transforms multiply on the right, the last one applied acts first on a
 * vertex.
 */
package net.po.enceladus.core.shaders;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 column-major matrix for the shader path, like the GL10 matrix stack: loadIdentity starts
 * it, and setOrtho2D, setOrtho, setPerspective, lookAt, rotate and scale multiply onto it from the
 * right. getMatrix hands the values to glUniformMatrix4fv.
 */
public class TransformMatrix {

	public float[] values = new float[16];
	/**
	 * Scratch space for the matrix about to be multiplied on; every builder overwrites it.
	 */
	private float[] temp = new float[16];
	/**
	 * Receives the multiplyMM output, since Matrix.multiplyMM's result must not overlap its
	 * inputs; the result is then copied back into values.
	 */
	private float[] product = new float[16];
	private FloatBuffer buffer;

	/** Starts as the identity */
	public TransformMatrix(){
		// A direct, native-order buffer of 16 floats at 4 bytes each, which GL calls can read.
		buffer = ByteBuffer.allocateDirect(4 * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		loadIdentity();
	}
	public void loadIdentity(){
		Matrix.setIdentityM(values, 0);
	}
	/** Copies 16 values in */
	public void set(float[] m){
		System.arraycopy(m, 0, values, 0, 16);
	}
	/**
	 * 2D projection for a (right-left) x (top-bottom) pixel area. The 2D shader renderers
	 * (QuadRenderer, TextRenderer, NumberRenderer) give positions in pixels from the centre of
	 * the surface with y up, so the area is centred on the origin: for 0,800,0,480 x runs from
	 * -400 to 400 and y from -240 to 240.
	 */
	public void setOrtho2D(int left, int right, int bottom, int top){
		float halfWidth = (right - left) * 0.5f;
		float halfHeight = (top - bottom) * 0.5f;
		Matrix.orthoM(temp, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
		multiplyBy(temp);
	}
	public void setOrtho(float left, float right, float bottom, float top, float near, float far){
		Matrix.orthoM(temp, 0, left, right, bottom, top, near, far);
		multiplyBy(temp);
	}
	/** Perspective projection as gluPerspective: fov is the vertical field of view in degrees */
	public void setPerspective(float fov, float aspect, float near, float far){
		Matrix.perspectiveM(temp, 0, fov, aspect, near, far);
		multiplyBy(temp);
	}
	/** View matrix as gluLookAt */
	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
			float upX, float upY, float upZ){
		Matrix.setLookAtM(temp, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
		multiplyBy(temp);
	}
	/** Replaces the values with a translation */
	public void setTranslation(float x, float y, float z){
		Matrix.setIdentityM(values, 0);
		Matrix.translateM(values, 0, x, y, z);
	}
	/** Turns by the given degrees about the Y axis */
	public void rotate(float angle){
		// rotateM post-multiplies in place, so this rotation acts on vertices before any transform
		// already in values.
		Matrix.rotateM(values, 0, angle, 0, 1, 0);
	}
	public void scale(float x, float y, float z){
		Matrix.scaleM(values, 0, x, y, z);
	}
	/** Sets the values to proj x view x model; any argument may be this matrix's own values */
	public void multiply(float[] model, float[] view, float[] proj){
		// model is applied first: temp = view x model, then product = proj x temp. values is
		// written only at the end, which is what allows values itself to be passed as an argument.
		Matrix.multiplyMM(temp, 0, view, 0, model, 0);
		Matrix.multiplyMM(product, 0, proj, 0, temp, 0);
		System.arraycopy(product, 0, values, 0, 16);
	}
	/**
	 * Sets the values to proj x translate(x, y) x scale(sx, sy): an object centred at (x, y),
	 * sx by sy large, under the projection proj.
	 */
	public void setTransform2d(float x, float y, float sx, float sy, float[] proj){
		// Built right to left, so a vertex is scaled, then translated, then projected. For
		// example, the unit quad with sx 100 and sy 50 at (10, 20) spans x -40..60 and y -5..45
		// before projection.
		Matrix.setIdentityM(temp, 0);
		Matrix.translateM(temp, 0, x, y, 0);
		Matrix.scaleM(temp, 0, sx, sy, 1);
		Matrix.multiplyMM(values, 0, proj, 0, temp, 0);
	}
	/** Writes the values into the buffer that getMatrix returns */
	public void update(){
		// put leaves the position at 16, so it is reset to 0 for the reader; the next put then
		// overwrites from the start.
		buffer.put(values);
		buffer.position(0);
	}
	/** The values as a buffer for glUniformMatrix4fv */
	public FloatBuffer getMatrix(){
		// The buffer is refreshed on every call, so it always holds the latest values.
		update();
		return buffer;
	}
	/** values = values x m */
	private void multiplyBy(float[] m){
		Matrix.multiplyMM(product, 0, values, 0, m, 0);
		System.arraycopy(product, 0, values, 0, 16);
	}
}
