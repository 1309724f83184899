/*
 * Holds a name prefix plus the settings the loader applies to every element whose name matches it.
 * It also collects the matching meshes in load order, for the caller to read after loading.
 */
package net.po.enceladus.scene.mesh;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.mesh.Mesh;

/**
 * Collects the meshes of a model whose names start with a prefix (e.g. the collision or
 * waypoint meshes of a track), passed to ResourceCache.loadModel in its textureGroups map. The
 * loader gives each matching element this group's number, blending and culling, and adds a
 * mesh.Mesh for it here.
 */
public class MeshGroup {

	public String prefix;
	public int group;
	//Meshes in load order, as added by the loader
	public ArrayList<Mesh> meshes = new ArrayList<Mesh>();
	//Generate mipmaps for the textures of the matching elements
	public boolean generateMipmaps = false;
	public boolean dynamic = false;
	public boolean flagged = false;
	//Keep the vertex positions in each Mesh (for picking and collision)
	public boolean keepPositions = true;
	/**
	 * GL_ONE with GL_ZERO is the plain replace blend, so matching elements draw opaque unless
	 * these fields are changed.
	 */
	public int source = GL10.GL_ONE;
	public int blend = GL10.GL_ZERO;
	public int cull = GL10.GL_BACK;

	/** */
	public MeshGroup(String prefix, int group){
		this.prefix = prefix;
		this.group = group;
	}
	/** The prefix when the name starts with it, otherwise null */
	public String matchPrefix(String name){
		// A plain startsWith test: with prefix "road", "road_01" matches but "offroad" does not; a
		// null name throws.
		return name.startsWith(prefix) ? prefix : null;
	}
	/** The group number for an element of the given name */
	public int getGroup(String name){
		// The name is ignored, so every match gets the same number.
		return group;
	}
	/** Adds a mesh; suffix is the part of its element name after '_' or '.', also its name */
	public void addMesh(String suffix, Mesh mesh){
		// The suffix is ignored and meshes are only appended, so a duplicate stays in the list.
		meshes.add(mesh);
	}
	public int getSource(){ return source; }
	public int getBlend(){ return blend; }
	public int getCull(){ return cull; }
}
