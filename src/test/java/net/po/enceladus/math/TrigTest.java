/*
 * Checks Trig.angleBetween and Trig.rotateVector with hand-worked angles. angleBetween gives the
 * first angle minus the second, wrapped into the range from -180 up to but not including 180.
 */
package net.po.enceladus.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrigTest {

	@Test
	public void angleBetweenWrapsIntoOneTurn() {
		assertEquals(20, Trig.angleBetween(30, 10), 1e-4f);
		// 170 - (-170) = 340, and one turn less gives -20.
		assertEquals(-20, Trig.angleBetween(170, -170), 1e-4f);
		assertEquals(20, Trig.angleBetween(-170, 170), 1e-4f);
		// 180 - 0 lands exactly on the edge and comes back as -180, so the upper end of the range
		// is open.
		assertEquals(-180, Trig.angleBetween(180, 0), 1e-4f);
		// 730 - 0 is two full turns plus 10.
		assertEquals(10, Trig.angleBetween(730, 0), 1e-4f);
	}

	@Test
	public void rotateVectorFollowsTheNodeAxes() {
		float[] out = new float[3];
		// Yaw 90 turns the front (-Z) to -X, as SceneNode.rotate does.
		Trig.rotateVector(0, 90, 0, 0, 0, -1, out);
		assertArrayEquals(new float[] {-1, 0, 0}, out, 1e-5f);
		// Pitch 90 lifts the front to +Y.
		Trig.rotateVector(90, 0, 0, 0, 0, -1, out);
		assertArrayEquals(new float[] {0, 1, 0}, out, 1e-5f);
		// Roll 90 turns the right side to up; roll comes before yaw.
		Trig.rotateVector(0, 90, 90, 1, 0, 0, out);
		assertArrayEquals(new float[] {0, 1, 0}, out, 1e-5f);
		// Pitch comes before yaw: pitched 45 and yawed 90, the front rises toward -X.
		Trig.rotateVector(45, 90, 0, 0, 0, -1, out);
		float h = (float) Math.sqrt(0.5);
		assertArrayEquals(new float[] {-h, h, 0}, out, 1e-5f);
	}
}
