/*
 * Draws a SceneNode with two mesh elements and two child joints through its renderer's drawFixed
 * into a RecordingGl. It then checks the node's transform, the textures bound and the draw calls.
 * The element helper sizes every buffer from the triangle and quad counts and gives each element a
 * material whose texture id identifies its draws.
 */
package net.po.enceladus.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.gl.RecordingGl;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.mesh.Material;

@RunWith(RobolectricTestRunner.class)
public class ModelRendererTest {

	private static Element element(int triangles, int quads, int textureId) {
		Element e = new Element();
		e.triangleCount = triangles;
		e.vertexCount = triangles * 3;
		e.quadCount = quads;
		e.quadVertexCount = quads * 4;
		// Positions and normals take three floats per vertex and texture coordinates two; a
		// triangle has 3 vertices and a quad 4.
		e.vertices = ResourceCache.allocateFloatBuffer(e.vertexCount * 3);
		e.normals = ResourceCache.allocateFloatBuffer(e.vertexCount * 3);
		e.texCoords = ResourceCache.allocateFloatBuffer(e.vertexCount * 2);
		e.quadVertices = ResourceCache.allocateFloatBuffer(e.quadVertexCount * 3);
		e.quadNormals = ResourceCache.allocateFloatBuffer(e.quadVertexCount * 3);
		e.quadTexCoords = ResourceCache.allocateFloatBuffer(e.quadVertexCount * 2);
		Material material = new Material("m");
		material.texture = new Component();
		material.texture.id = textureId;
		e.setMaterial(material);
		return e;
	}

	@Test
	public void aModelDrawsTheTrianglesAndQuadsOfItsShownElements() {
		SceneNode node = new SceneNode(1, 2, 3);
		node.rotY = 90;
		node.setMeshes(new Element[] {element(2, 2, 7), element(1, 0, 8)});
		Joint hidden = new Joint(0, 0, 0);
		hidden.hidden = true;
		// The second joint is hidden, and the test expects the element at the same position, with
		// texture 8, to be skipped.
		node.setChildren(new Joint[] {new Joint(0, 0, 0), hidden});
		RecordingGl recorder = new RecordingGl();
		RenderState state = new RenderState();
		state.gl10 = recorder.gl;

		node.renderer.drawFixed(node, state);

		assertTrue(recorder.calls.contains("glTranslatef [1.0, 2.0, 3.0]"));
		assertTrue(recorder.calls.contains("glRotatef [90.0, 0.0, 1.0, 0.0]"));
		assertTrue(recorder.calls.contains("glBindTexture [3553, 7]"));
		assertTrue(recorder.named("glBindTexture").stream().noneMatch(c -> c.endsWith(" 8]")));
		// The two triangles are one call of 6 vertices from 0; the two quads take one call each, 4
		// vertices from offset 0 and 4 from offset 4.
		assertEquals("[glDrawArrays [4, 0, 6], glDrawArrays [6, 0, 4], glDrawArrays [6, 4, 4]]",
				recorder.named("glDrawArrays").toString());
	}
}
