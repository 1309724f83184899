/*
 * Checks that building a quad fills the static normal buffer with +Z normals, one for each of its
 * four corners.
 */
package net.po.enceladus.scene;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuadMeshTest {

	@Test
	public void everyCornerOfTheQuadFacesPlusZ() {
		// The new instance is thrown away; only its effect on the static buffer is read.
		new QuadMesh(0, 0, 10, 10);
		float[] normals = new float[12];
		// get advances the buffer's position, so it is rewound to 0 for the next reader.
		QuadMesh.normalBuffer.get(normals).position(0);
		assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1}, normals, 0);
	}
}
