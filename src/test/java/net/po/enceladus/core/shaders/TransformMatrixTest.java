/*
 * Checks TransformMatrix against android.opengl.Matrix: each setter must give the same 16 floats
 * that Matrix builds, and later calls must multiply onto the values already held rather than
 * replace them. The apply helper pushes a point through a matrix, so placements can be checked as
 * screen or view coordinates. The last test chains model, view and projection as a renderer would,
 * then reads the result back through getMatrix.
 */
package net.po.enceladus.core.shaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransformMatrixTest {

	/**
	 * Multiplies (x, y, z, 1) by m and divides by w, giving the point after the perspective
	 * divide; for the affine and orthographic matrices used here w stays 1.
	 */
	private static float[] apply(float[] m, float x, float y, float z) {
		float[] out = new float[4];
		Matrix.multiplyMV(out, 0, m, 0, new float[] {x, y, z, 1}, 0);
		return new float[] {out[0] / out[3], out[1] / out[3], out[2] / out[3]};
	}

	@Test
	public void quadRendererPlacementFillsTheCentredOrtho() {
		// A QuadRenderer quad at the top-left corner of an 800x480 surface, 100x50 large: centre
		// (-350, 215) in centred pixels. Its unit-quad corners must reach the screen corners.
		TransformMatrix projection = new TransformMatrix();
		projection.setOrtho2D(0, 800, 0, 480);
		TransformMatrix quad = new TransformMatrix();
		// Corner check: (-0.5, 0.5) scaled to 100x50 and moved to (-350, 215) is (-400, 240), the
		// top-left of a ±400 by ±240 centred space, so it maps to (-1, 1); the opposite corner
		// (0.5, -0.5) lands at (-300, 190), giving -300/400 = -0.75 and 190/240 = 1 - 50/240.
		quad.setTransform2d(-350, 215, 100, 50, projection.values);
		assertArrayEquals(new float[] {-1, 1, 0}, apply(quad.values, -0.5f, 0.5f, 0), 1e-5f);
		assertArrayEquals(new float[] {-0.75f, 1 - 50 / 240f, 0}, apply(quad.values, 0.5f, -0.5f, 0), 1e-5f);
	}

	@Test
	public void perspectiveAndLookAtMatchGlu() {
		TransformMatrix projection = new TransformMatrix();
		projection.setPerspective(45, 1.5f, 0.1f, 1000);
		float[] expected = new float[16];
		Matrix.perspectiveM(expected, 0, 45, 1.5f, 0.1f, 1000);
		assertArrayEquals(expected, projection.values, 1e-6f);

		// Eye at (0,0,10) looking at the origin: the origin is 10 units ahead (-Z in view space).
		TransformMatrix view = new TransformMatrix();
		view.lookAt(0, 0, 10, 0, 0, 0, 0, 1, 0);
		assertArrayEquals(new float[] {0, 0, -10}, apply(view.values, 0, 0, 0), 1e-5f);
	}

	@Test
	public void operationsMultiplyOntoTheCurrentMatrix() {
		TransformMatrix m = new TransformMatrix();
		// setOrtho followed by lookAt must leave ortho times lookAt, the same order multiplyMM
		// builds below.
		m.setOrtho(-2, 2, -1, 1, 0.1f, 100);
		m.lookAt(0, 0, 10, 0, 0, 0, 0, 1, 0);
		float[] ortho = new float[16], look = new float[16], expected = new float[16];
		Matrix.orthoM(ortho, 0, -2, 2, -1, 1, 0.1f, 100);
		Matrix.setLookAtM(look, 0, 0, 0, 10, 0, 0, 0, 0, 1, 0);
		Matrix.multiplyMM(expected, 0, ortho, 0, look, 0);
		assertArrayEquals(expected, m.values, 1e-6f);
		m.loadIdentity();
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		// Delta 0: loadIdentity must restore the exact values, not just close ones.
		assertArrayEquals(identity, m.values, 0);
	}

	@Test
	public void billboardTransformIsModelThenViewThenProjection() {
		// As TargetArrowRenderer: translate, turn 90 degrees about Y, scale, then multiply with
		// its own values as the model.
		TransformMatrix t = new TransformMatrix();
		t.setTranslation(5, 0, 0);
		t.rotate(90);
		t.scale(2, 2, 2);
		// (1, 0, 0) scaled by 2 is (2, 0, 0); a 90 degree turn about Y takes +X to -Z, giving (0,
		// 0, -2); the translation then adds 5 to x.
		assertArrayEquals(new float[] {5, 0, -2}, apply(t.values, 1, 0, 0), 1e-5f);

		TransformMatrix view = new TransformMatrix();
		view.lookAt(0, 0, 10, 0, 0, 0, 0, 1, 0);
		TransformMatrix proj = new TransformMatrix();
		proj.setOrtho(-10, 10, -10, 10, 0.1f, 100);
		t.multiply(t.values, view.values, proj.values);
		// (5,0,-2) is 12 units ahead of the eye: x 5/10, z maps into the 0.1..100 depth range.
		float[] p = apply(t.values, 1, 0, 0);
		assertEquals(0.5f, p[0], 1e-5f);
		assertEquals(0, p[1], 1e-5f);
		// Orthographic depth is -2z/(far - near) - (far + near)/(far - near); with z = -12 that is
		// (24 - 100.1)/99.9.
		assertEquals((2 * 12 - 100.1f) / 99.9f, p[2], 1e-5f);

		FloatBuffer buffer = t.getMatrix();
		// getMatrix must hand back a buffer at position 0 that holds the current values.
		assertEquals(0, buffer.position());
		assertEquals(t.values[12], buffer.get(12), 0);
	}
}
