/*
 * Covers ResourceCache in two areas. One is serialized objects kept in the activity's private
 * files: a round trip, creating and saving a missing object, and falling back when the stored
 * class differs. The other is loading a gzipped binary model, where positions are scaled, normals
 * normalized and v flipped, with every expected number traced from the written vertices.
 */
package net.po.enceladus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.SceneNode;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

	public static class Saved implements Serializable {
		/**
		 * A default of 5 tells a freshly built object apart from the 42 written by the round-trip
		 * test.
		 */
		public int value = 5;
	}

	@Before
	public void setUp() {
		// A new activity before each test, because the object tests read and write files through
		// GameConfig.activity.
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@Test
	public void aSavedObjectLoadsBack() throws Exception {
		Saved saved = new Saved();
		saved.value = 42;
		ResourceCache.saveObject("saved", null, saved);
		assertEquals(42, ((Saved) ResourceCache.loadObject("saved", null, Saved.class)).value);
	}

	@Test
	public void aMissingObjectIsCreatedAndSaved() throws Exception {
		// Deleted first so the load finds nothing; it returns a new Saved with 5 and leaves a file
		// behind, so loadObject saves what it creates.
		GameConfig.activity.deleteFile("fresh");
		assertEquals(5, ((Saved) ResourceCache.loadObject("fresh", null, Saved.class)).value);
		assertTrue(GameConfig.activity.getFileStreamPath("fresh").exists());
	}

	@Test
	public void aSavedFileOfAnotherClassIsNotBuilt() throws Exception {
		// The file holds an ArrayList, and loading it as Saved yields a new default Saved instead
		// of throwing.
		ResourceCache.saveObject("saved", null, new ArrayList<String>());
		assertEquals(5, ((Saved) ResourceCache.loadObject("saved", null, Saved.class)).value);
	}

	/**
	 * A short character count followed by two-byte chars, so "box" takes 2 plus 6 bytes.
	 */
	private static void writeString(ObjectOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}

	@Test
	public void loadModelReadsAJetModel() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes));
		// Six leading bytes, a short 1, the name, a byte 0, ints 1 and 0, then three vertices of
		// 14 floats each.
		out.write(new byte[6]);
		out.writeShort(1);
		writeString(out, "box");
		out.writeByte(0);
		out.writeInt(1);
		out.writeInt(0);
		// x, y, z, normal (not unit), u, v, tangent, bitangent
		float[][] vertices = {
				{1, -1, 0, 0, 0, 2, 0.25f, 0.25f, 1, 0, 0, 0, 1, 0},
				{3, 1, 0, 3, 0, 4, 1, 0, 1, 0, 0, 0, 1, 0},
				{1, 1, -2, 0, 5, 0, 0, 1, 1, 0, 0, 0, 1, 0}};
		for (float[] vertex : vertices) {
			for (float value : vertex) {
				out.writeFloat(value);
			}
		}
		out.close();
		GameConfig.assets = TestGame.assetsWith("models/box.jet", bytes.toByteArray());
		GameConfig.usingGl20 = false;

		// Scale 2: x 1,3,1 gives 2 to 6; y -1,1 gives -2 to 2; z 0,0,-2 gives -4 to 0; centerZ is
		// -2 and height is 4.
		SceneNode node = ResourceCache.loadModel(null, "models/box.jet", null, null, null, null, 2.0f, null);

		assertEquals(2, node.minX, 0);
		assertEquals(-2, node.minY, 0);
		assertEquals(-4, node.minZ, 0);
		assertEquals(6, node.maxX, 0);
		assertEquals(2, node.maxY, 0);
		assertEquals(0, node.maxZ, 0);
		assertEquals(-2, node.centerZ, 0);
		assertEquals(4, node.modelHeight, 0);
		// The radius is the length of (6, 2, 4), the largest absolute extent on each axis.
		assertEquals((float) Math.sqrt(36 + 4 + 16), node.radius, 1e-5f);
		Joint joint = node.children[0];
		// The joint sits at the box centre: x is (2+6)/2 = 4 and z is centerZ.
		assertEquals(4, joint.centerX, 0);
		assertEquals(4, joint.pivotX, 0);
		assertEquals(4, joint.x, 0);
		assertEquals(-2, joint.z, 0);
		assertEquals("box", node.meshes[0].getName());
		FloatBuffer normals = node.meshes[0].normals;
		// The normal (0,0,2) becomes (0,0,1), and (3,0,4) divided by 5 becomes (0.6,0,0.8).
		assertEquals(1, normals.get(2), 1e-6f);
		assertEquals(0.6f, normals.get(3), 1e-6f);
		assertEquals(0.8f, normals.get(5), 1e-6f);
		FloatBuffer texCoords = node.meshes[0].texCoords;
		// u is kept and v becomes 1 - v: 0.25 gives 0.75, 0 gives 1 and 1 gives 0.
		assertEquals(0.75f, texCoords.get(1), 0);
		assertEquals(1, texCoords.get(3), 0);
		assertEquals(0, texCoords.get(5), 0);
	}
}
