/*
 * Draws 3D scene nodes on two paths: drawFixed uses GL10 matrix stacks and light state, and
 * drawShader builds a matrix per element and feeds it to a shader. Both paths walk node.meshes in
 * step with node.children, so element i is turned by joint i. They share the same order of
 * transforms: node placement, then the joint's turn about its pivot. They also share the same face
 * setup and the same split into a triangle list plus separate quad fans. The scratch matrices are
 * instance fields of the single INSTANCE, so draws must run one at a time.
 */
package net.po.enceladus.render;

import android.opengl.Matrix;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.VertexBlock;
import net.po.enceladus.scene.mesh.Material;

/**
 * Draws the meshes of a SceneNode in a perspective layer. The node is placed at its position and
 * turned by rotY, rotX and rotZ (degrees, in that order); each element is turned again by the
 * rotation of its paired joint about the joint's pivot. Each element is drawn with its
 * material's texture, its blend factors and cull face: its triangles, then its quads.
 * The light comes from SceneNode.lightDirection; on the fixed path the node's diffuse and
 * ambient colours light it and its emissive colour is its emission. A node without meshes
 * (a light, say) draws nothing.
 */
public class ModelRenderer extends BaseRenderer {
	/**
	 * The only instance. Every draw overwrites the scratch arrays below, so two draws must never
	 * overlap.
	 */
	public static final ModelRenderer INSTANCE = new ModelRenderer();
	/**
	 * Rebuilt by nodeMatrix for each element on the shader path, then read by the three transforms
	 * below.
	 */
	private final float[] model = new float[16];
	/**
	 * Holds the inverse of model only long enough to be transposed into normalTransform.
	 */
	private final float[] inverse = new float[16];
	private final TransformMatrix transform = new TransformMatrix();
	private final TransformMatrix normalTransform = new TransformMatrix();
	private final TransformMatrix modelTransform = new TransformMatrix();
	/**
	 * Scratch array for GL_POSITION, refilled on every fixed draw from SceneNode.lightDirection.
	 */
	private final float[] lightPosition = new float[4];

	private ModelRenderer() {
		depth = true;
	}

	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		final SceneNode node = (SceneNode) actor;
		// A node without meshes returns before any GL state, light or matrix is touched.
		if (node.meshes == null) return;
		final GL10 gl = state.gl10;
		final float[] direction = SceneNode.lightDirection;

		// Set while the modelview holds only the camera, so the direction is in world space.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		lightPosition[0] = direction[0];
		lightPosition[1] = direction[1];
		lightPosition[2] = direction[2];
		// A w of 0 makes LIGHT0 a directional light whose rays come from this direction, not a
		// point light placed at it.
		lightPosition[3] = 0.0f;
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
		// The node's colours go into the light, not the material, so every node must set the light
		// again before it draws.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, node.diffuse, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, node.ambient, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, node.emissive, 0);
		gl.glColor4f(1.0f, 1.0f, 1.0f, node.alpha);

		// Saves the camera-only modelview; the pop after the loop restores it for the next actor.
		gl.glPushMatrix();
		gl.glTranslatef(node.posX, node.posY, node.posZ);
		// Each glRotatef multiplies on the right, so the vertices are turned by rotZ first, then
		// rotX, then rotY, and translated last.
		gl.glRotatef(node.rotY, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(node.rotX, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(node.rotZ, 0.0f, 0.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// meshes and children are parallel arrays: when children is not null it must be at least
		// as long as meshes, or this throws.
		for (int i = 0; i < node.meshes.length; i++) {
			final Element element = node.meshes[i];
			final Joint joint = node.children != null ? node.children[i] : null;
			// A hidden joint skips its element completely, with no texture, blend or draw.
			if (joint != null && joint.hidden) continue;
			final Material material = element.getMaterial();

			// A push per element keeps one joint's turn from carrying over into the next element.
			gl.glPushMatrix();
			if (joint != null) turnJointFixed(gl, joint);
			if (material != null && material.texture != null) {
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, material.texture.id);
				// UVs pass through the texture matrix, so a texScale of (2, 3) turns a UV of (1,
				// 1) into (2, 3). The mode switches back to modelview so the pop below acts on the
				// right stack.
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glScalef(material.texScale[0], material.texScale[1], 1.0f);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
			} else {
				// An element without a texture is drawn lit but untextured.
				gl.glDisable(GL10.GL_TEXTURE_2D);
			}
			setFaces(gl, element);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, element.vertices);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, element.normals);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, element.texCoords);
			// The triangle arrays are a plain list: vertexCount should be a multiple of three, and
			// each array must hold that many entries.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, element.vertexCount);
			// Quads use their own arrays. With quadCount 3, fans start at vertices 0, 4 and 8, so
			// the quad arrays need quadCount × 4 vertices.
			if (element.quadVertexCount > 0) {
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, element.quadVertices);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, element.quadNormals);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, element.quadTexCoords);
				// Each quad is four vertices, drawn as a fan.
				for (int q = 0; q < element.quadCount; q++) gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, q * 4, 4);
			}
			gl.glPopMatrix();
		}

		// Resets the texture matrix, which the last textured element left scaled, so later draws
		// read UVs unchanged. The mode ends on modelview.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		// Later actors blend as the other renderers expect.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state) {
		final SceneNode node = (SceneNode) actor;
		// As on the fixed path, a node without meshes draws nothing.
		if (node.meshes == null) return;
		final AndroidGL20 gl = state.gl20;
		final Camera camera = state.camera;
		final float[] direction = SceneNode.lightDirection;

		// Same pairing of meshes with children and same hidden-joint skip as drawFixed.
		for (int i = 0; i < node.meshes.length; i++) {
			final Element element = node.meshes[i];
			final Joint joint = node.children != null ? node.children[i] : null;
			if (joint != null && joint.hidden) continue;
			final Material material = element.getMaterial();
			// A material without a shader of its own is lit and textured plainly.
			ShaderProgram shader = material != null && material.shader != null ? material.shader : ShaderManager.lightShader;

			// Fills the model field for this element. Everything below up to the draw depends on
			// that value.
			nodeMatrix(node, joint);
			// Combines model with the camera's view and projection into the matrix sent as
			// transformUniform.
			transform.multiply(model, state.view.values, state.projection.values);
			// The inverse transpose of the model matrix is the one that carries normals; it goes
			// to itvTransformUniform.
			Matrix.invertM(inverse, 0, model, 0);
			Matrix.transposeM(normalTransform.values, 0, inverse, 0);
			// A plain copy of model, for shaders that report usesReflection.
			modelTransform.set(model);

			// Each uniform below is set only when the shader says it uses it; the others keep
			// whatever value the program last had.
			gl.glUseProgram(shader.programHandle);
			gl.glUniformMatrix4fv(shader.transformUniform, 1, false, transform.getMatrix());
			if (shader.usesItvTransform) gl.glUniformMatrix4fv(shader.itvTransformUniform, 1, false, normalTransform.getMatrix());
			if (shader.usesReflection) gl.glUniformMatrix4fv(shader.simpleTransformUniform, 1, false, modelTransform.getMatrix());
			if (shader.usesLight) gl.glUniform3f(shader.lightUniform, direction[0], direction[1], direction[2]);
			// With no camera in the state, the eye-direction uniform is left as it was.
			if (shader.usesEyeDir && camera != null) gl.glUniform3f(shader.eyeDirUniform, camera.dirX, camera.dirY, camera.dirZ);
			// The paint colour of the paired joint, if it has one.
			if (shader.usesColorUniform) {
				// A joint's extraData overrides the node's tint; whichever is used must hold at
				// least three floats.
				float[] paint = joint != null && joint.extraData != null ? joint.extraData : node.tint;
				gl.glUniform3f(shader.colorUniform, paint[0], paint[1], paint[2]);
			}

			// Textures are bound only when the material has a base texture; without one, no
			// sampler is set and unit 1 is not touched.
			if (material != null && material.texture != null) {
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, material.texture.id);
				gl.glUniform1i(shader.textureSamplerUniform, 0);
				// The second unit holds the effect map the shader samples.
				Component second = null;
				int sampler = -1;
				// 0 means no backdrop. A nonzero backdrop id replaces second's texture in the bind
				// below, but only when second is not null.
				int environment = 0;
				if (shader.usesEnvMap) {
					// Example: an environment-map shader on a material with no metalMap samples
					// the base texture on unit 1, unless the layer has a backdrop.
					second = material.metalMap != null ? material.metalMap : material.texture;
					sampler = shader.environmentSamplerUniform;
					// The layer's backdrop, when it has one, is the reflected environment.
					if (state.environmentTextureId != 0) environment = state.environmentTextureId;
				} else if (shader.usesBumpSampler) {
					second = material.bumpMap;
					sampler = shader.bumpSamplerUniform;
				} else if (shader.usesAddSampler) {
					second = material.alphaMap != null ? material.alphaMap : material.specularMap;
					sampler = shader.addSamplerUniform;
				}
				if (second != null) {
					gl.glActiveTexture(GL10.GL_TEXTURE1);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, environment != 0 ? environment : second.id);
					gl.glUniform1i(sampler, 1);
					// Switches back to unit 0 so that later binds, in this element or the next,
					// land on the base unit.
					gl.glActiveTexture(GL10.GL_TEXTURE0);
				}
			}
			setFaces(gl, element);

			// Positions and UVs are always bound, normals only for shaders that use them. A
			// location below 0 is skipped inside bindAttribute.
			bindAttribute(gl, shader.positionAttrib, 3, element.triangleBlock, element.vertices);
			bindAttribute(gl, shader.texCoordAttrib, 2, element.texBlock, element.texCoords);
			if (shader.usesNormals) bindAttribute(gl, shader.normalAttribLoc, 3, element.normalBlock, element.normals);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, element.vertexCount);
			if (element.quadVertexCount > 0) {
				bindAttribute(gl, shader.positionAttrib, 3, element.quadBlock, element.quadVertices);
				bindAttribute(gl, shader.texCoordAttrib, 2, element.quadTexBlock, element.quadTexCoords);
				if (shader.usesNormals) bindAttribute(gl, shader.normalAttribLoc, 3, element.quadNormalBlock, element.quadNormals);
				for (int q = 0; q < element.quadCount; q++) gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, q * 4, 4);
			}
		}
		// Returns blending to standard alpha, because each element's setFaces changed it.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Turns the element by its joint's rotation about the joint's pivot (fixed path) */
	private void turnJointFixed(GL10 gl, Joint joint) {
		// With all three angles at zero, the two translations would cancel out, so the calls are
		// skipped.
		if (joint.rotX == 0 && joint.rotY == 0 && joint.rotZ == 0) return;
		// Translating to the pivot, rotating, then translating back turns the element about the
		// pivot. A vertex at the pivot stays where it is.
		gl.glTranslatef(joint.pivotX, joint.pivotY, joint.pivotZ);
		gl.glRotatef(joint.rotY, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(joint.rotX, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(joint.rotZ, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-joint.pivotX, -joint.pivotY, -joint.pivotZ);
	}

	/** The model matrix of one element: the node's placement, then the joint's turn */
	private void nodeMatrix(SceneNode node, Joint joint) {
		// Builds the same product as the fixed path (translate, rotY, rotX, rotZ, then the joint's
		// pivot turn), so both paths place elements alike.
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, node.posX, node.posY, node.posZ);
		Matrix.rotateM(model, 0, node.rotY, 0.0f, 1.0f, 0.0f);
		Matrix.rotateM(model, 0, node.rotX, 1.0f, 0.0f, 0.0f);
		Matrix.rotateM(model, 0, node.rotZ, 0.0f, 0.0f, 1.0f);
		if (joint != null && (joint.rotX != 0 || joint.rotY != 0 || joint.rotZ != 0)) {
			Matrix.translateM(model, 0, joint.pivotX, joint.pivotY, joint.pivotZ);
			Matrix.rotateM(model, 0, joint.rotY, 0.0f, 1.0f, 0.0f);
			Matrix.rotateM(model, 0, joint.rotX, 1.0f, 0.0f, 0.0f);
			Matrix.rotateM(model, 0, joint.rotZ, 0.0f, 0.0f, 1.0f);
			Matrix.translateM(model, 0, -joint.pivotX, -joint.pivotY, -joint.pivotZ);
		}
	}

	/** The element's blend factors and cull face (0 culls nothing) */
	private void setFaces(GL10 gl, Element element) {
		// source and blend are GL blend factors. A cull of 0 turns culling off; any other value is
		// passed to glCullFace as the face to drop.
		gl.glBlendFunc(element.source, element.blend);
		if (element.cull != 0) {
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(element.cull);
		} else {
			gl.glDisable(GL10.GL_CULL_FACE);
		}
	}

	/**
	 * The same face setup as the GL10 overload, on the GL20 object the shader path holds.
	 */
	private void setFaces(AndroidGL20 gl, Element element) {
		gl.glBlendFunc(element.source, element.blend);
		if (element.cull != 0) {
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(element.cull);
		} else {
			gl.glDisable(GL10.GL_CULL_FACE);
		}
	}

	/** Points an attribute at the vertex buffer, or at the client array without VBOs */
	private void bindAttribute(AndroidGL20 gl, int location, int size, VertexBlock block, FloatBuffer buffer) {
		// A negative location leaves that attribute's state untouched.
		if (location < 0) return;
		if (GameConfig.usingGl20) {
			// With a buffer bound, the final 0 is a byte offset into block.handle. Unbinding
			// afterwards keeps later client-array pointers from being read as offsets.
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, block.handle);
			gl.glVertexAttribPointer(location, size, GL10.GL_FLOAT, false, 0, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		} else {
			// Without VBOs, the client FloatBuffer is read directly, so the buffer must not be
			// null on this path.
			gl.glVertexAttribPointer(location, size, GL10.GL_FLOAT, false, 0, buffer);
		}
		gl.glEnableVertexAttribArray(location);
	}
}
