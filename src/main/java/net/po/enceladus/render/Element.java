/*
 * Carries one mesh's data and draw state. The triangle and quad halves have parallel sets of
 * counts, float buffers and vertex blocks, alongside a material, a draw group and GL blend and
 * cull settings.
 */
package net.po.enceladus.render;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.scene.VertexBlock;
import net.po.enceladus.scene.mesh.Material;

/**
 * One mesh of a model: its triangles (and quads) as buffers, its material and how it is blended
 * and culled. Under GL20 the geometry lives in the vertex blocks and the float buffers are null.
 */
public class Element {

	public String name;
	private String tag;
	private Material material;
	public int group = 0;
	//Blend factors (glBlendFunc source and destination) and the face to cull, 0 for none
	public int source = GL10.GL_ONE;
	public int blend = GL10.GL_ZERO;
	public int cull = GL10.GL_BACK;

	/**
	 * Separate counts for triangles and quads, matching the two buffer sets below.
	 */
	public int triangleCount, vertexCount, quadCount, quadVertexCount;
	public ShortBuffer indices;
	public FloatBuffer vertices, normals, texCoords, tangents, bitangents;
	public FloatBuffer quadVertices, quadNormals, quadTexCoords;
	public VertexBlock triangleBlock, normalBlock, texBlock, quadBlock, quadNormalBlock, quadTexBlock,
			tangentBlock, bumpBlock;

	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getTag(){
		return tag;
	}
	public Material getMaterial(){
		return material;
	}
	public void setMaterial(Material material){
		this.material = material;
	}
	public void setGroup(int group){
		this.group = group;
	}
	public void setSource(int source){
		this.source = source;
	}
	public void setBlend(int blend){
		this.blend = blend;
	}
	public void setCull(int cull){
		this.cull = cull;
	}
	/** Drawn without blending: the destination factor is zero */
	public boolean isOpaque(){
		return blend == GL10.GL_ZERO;
	}
	public boolean isTransparent(){
		return blend != GL10.GL_ZERO;
	}
}
