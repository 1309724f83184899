/*
 * A per-element record of transform, bounds and drawing flags that the model loader fills and the
 * race code reads and moves. Apart from reset and clone it has no behaviour.
 */
package net.po.enceladus.scene;

import net.po.enceladus.scene.mesh.Material;

/**
 * The node of one mesh element of a SceneNode (SceneNode.children[i] pairs with meshes[i]): the
 * element's bounds, its position and pivot, its own rotation and the flags that say how it is
 * drawn.
 */
public class Joint implements Cloneable {

	//Position (for a waypoint or track mesh, its centre)
	public float x, y, z;
	//Rotation pivot, relative to the owning node
	public float pivotX, pivotY, pivotZ;
	//Rotation in degrees
	public float rotX, rotY, rotZ;
	//Bounds, grown by the loader from opposite extremes
	public float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
	/**
	 * Starting at the opposite extremes means the first value compared becomes both bounds; a
	 * joint that is never grown keeps each min above its max.
	 */
	public float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
	public float centerX, centerY, centerZ;
	public float invRangeX, invRangeZ;
	public float radius;
	public Material material;
	//Node this joint is attached to by SceneNode.attachNearest
	public Joint target;
	public boolean active = true;
	public boolean selectable = false;
	public boolean locked = false;
	public boolean culled = false;
	public boolean attached = false;
	public boolean hidden = false;
	//Per-element shader data, e.g. the body paint colours
	public float[] extraData;

	/** */
	public Joint(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public void setMaterial(Material material){
		this.material = material;
	}
	/** Clears the rotation */
	public void reset(){
		// Only rotation is cleared; position, pivot and bounds stay as they are.
		rotX = 0;
		rotY = 0;
		rotZ = 0;
	}
	/** */
	public void activate(){
		active = true;
	}
	/** A copy with the same values; material, target and extraData are shared */
	@Override
	public Joint clone(){
		try{
			// Object.clone copies each field value; since the class is Cloneable the exception
			// cannot occur, and the catch only satisfies the compiler.
			return (Joint)super.clone();
		}catch(CloneNotSupportedException e){
			throw new AssertionError(e);
		}
	}
}
