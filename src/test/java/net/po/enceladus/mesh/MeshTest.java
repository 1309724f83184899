/*
 * Checks Mesh sphere contacts against a hand-built two-triangle mesh, and the order Arrays.sort
 * gives meshes by name.
 */
package net.po.enceladus.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.FloatBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeshTest {

	@Test
	public void sphereContactsGiveTheNormalOfThePenetratedTriangle() {
		Mesh mesh = new Mesh("p", "road", null);
		// A floor under the sphere, then a wall in its bounding cube but out of its reach.
		mesh.load(FloatBuffer.wrap(new float[] {-2, 0, -2, -2, 0, 2, 2, 0, -2,
				0.9f, 1, 0.9f, 0.9f, 1.4f, 0.9f, 0.9f, 1, 1.4f}));
		float[] floor = Arrays.copyOf(mesh.normals, 3);
		float[] out = new float[8];
		assertTrue(mesh.collectSphereContacts(0, 0.5f, 0, floor[0], floor[1], floor[2], 1, out));
		// Depth 0.5 is the radius 1 less the centre's height of 0.5 above the floor.
		assertEquals(0.5f, out[3], 1e-5f);
		assertArrayEquals(floor, Arrays.copyOfRange(out, 4, 7), 1e-5f);
	}

	@Test
	public void meshesWithoutANameSortFirst() {
		Mesh[] meshes = {new Mesh("p", "b", null), new Mesh("p", null, null), new Mesh("p", "a", null),
				new Mesh("p", null, null)};
		// Null names compare lower than any name, and named meshes sort alphabetically.
		Arrays.sort(meshes);
		assertEquals(Arrays.asList(null, null, "a", "b"),
				Arrays.asList(meshes[0].name, meshes[1].name, meshes[2].name, meshes[3].name));
	}
}
