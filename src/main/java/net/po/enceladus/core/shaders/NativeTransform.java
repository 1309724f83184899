/*
 * Gives Java access to 4x4 float matrix math through the JNI library "NativeTransform", which is
 * loaded when the class is first initialized. All math methods are native and read or write the
 * float arrays the caller passes. Each instance holds a 16-float matrix array and a direct
 * FloatBuffer of the same size in native byte order, for passing matrices outside the Java heap.
 * load copies a TransformMatrix's values into the array. The array and the buffer are separate
 * storage: nothing in the Java code here copies one into the other.
 */
package net.po.enceladus.core.shaders;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NativeTransform {
  static {
    System.loadLibrary("NativeTransform");
  }

  /**
   * The identity matrix reads the same in row-major and column-major order.
   */
  private static final float identity[] =
      new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

  /**
   * Sixteen floats hold one 4x4 matrix.
   */
  public float[] matrix = new float[16];
  private float[] tempForMult = new float[16];
  private float[] tempForOther = new float[16];
  private FloatBuffer matrixFloatBuffer;

  public NativeTransform() {
    // 4 bytes per float times 16 gives 64 bytes. The buffer must be direct for native code to
    // reach its memory.
    matrixFloatBuffer = ByteBuffer.allocateDirect(4 * 16)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  public float[] get() {
    // Returns the live array, so writes by the caller change this transform.
    return matrix;
  }

  public FloatBuffer getAsFloatBuffer() {
    // Returns the same buffer on every call, and its contents change only when something writes
    // into it.
    return matrixFloatBuffer;
  }

  public native void frustum(float[] target, float left, float right, float bottom, float top,
      float z_near, float z_far);

  public native void orthoMultiply(float[] a, float[] b);

  public native void ortho(float[] target, float left, float right, float bottom, float top,
      float z_near, float z_far);

  public native void lookAt(float[] target, float eye_x, float eye_y, float eye_z, float look_x,
      float look_y, float look_z, float up_x, float up_y, float up_z);

  public native void scale(float[] m, float x, float y, float z);

  public native void scale(float[] m, float x, float y);

  public native void rotate(float[] m, float a, float x, float y, float z);

  public native void rotateX(float[] m, float a);

  public native void rotateY(float[] m, float a);

  public native void rotateZ(float[] m, float a);

  public native void translate(float[] m, float x, float y, float z);

  public native void translate(float[] m, float x, float y);

  public native void translateIdentity(float[] m, float x, float y, float z);

  public native void ortho2d(float[] target, float left, float right, float bottom, float top);

  public native void matrixMultiply(float[] m, float[] lhs, float[] rhs);

  public native void put(FloatBuffer fbuffer, float[] array);

  public native void putVertices(FloatBuffer fbuffer, float[] array);

  public native void matrixLoadIdentity(float[] m);

  public native void normalize(float[] in);

  public native void cross(float[] out, float[] b, float[] c);

  public void load(TransformMatrix program) {
    // program.values needs at least 16 entries, or arraycopy throws.
    System.arraycopy(program.values, 0, matrix, 0, 16);
  }
}
