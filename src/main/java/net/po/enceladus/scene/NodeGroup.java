package net.po.enceladus.scene;

import java.util.ArrayList;

/**
 * Group of joints that can be rotated and flagged together, with shared bounds.
 */
public class NodeGroup {

	public float centerX, centerY, centerZ;
	public float radius;
	public float minX=0, minY=0, minZ=0, maxX=0, maxY=0, maxZ=0;
	
	public Joint[] items;
	
	public NodeGroup(ArrayList items){
		// Copied into an array, so later changes to the list do not affect the group. Any element
		// that is not a Joint makes toArray throw.
		this.items = (Joint[])items.toArray(new Joint[0]);
	}
	/** */
	public void resetAll(){
		for(int i=0;i < items.length;i++){
			items[i].reset();
		}
	}
	/** */
	public void setPitch(float degrees){
		for(int i=0;i < items.length;i++){
			items[i].rotX = degrees;
		}
	}
	
	public void setActive(boolean flag){
		for(int i=0;i < items.length;i++){
			items[i].active = flag;
		}
	}
	/** */
	public void activateAll(){
		for(int i=0;i < items.length;i++){
			items[i].activate();
		}
	}
	/** */
	public void setYaw(float degrees){
		for(int i=0;i < items.length;i++){
			items[i].rotY = degrees;
		}
	}
	public void setSelectable(boolean flag){
		for(int i=0;i < items.length;i++){
			items[i].selectable = flag;
		}
	}
	/** */
	public void setRoll(float degrees){
		for(int i=0;i < items.length;i++){
			items[i].rotZ = degrees;
		}
	}
	/** Computes the shared bounds and center, moves every pivot to the center and sets
	 * the radius to the largest (inflate) or smallest half-extent. */
	public void computeBounds(boolean inflate){
		// Bounds start at opposite extremes so the first item sets them. An empty group ends with
		// center 0 and radius -Float.MAX_VALUE.
		maxX = -Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		maxZ = -Float.MAX_VALUE;
		minX = Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		minZ = Float.MAX_VALUE;
		for(int i=0;i < items.length;i++){
			maxX = Math.max(items[i].maxX,maxX);
			maxY = Math.max(items[i].maxY,maxY);
			maxZ = Math.max(items[i].maxZ,maxZ);
			minX = Math.min(items[i].minX,minX);
			minY = Math.min(items[i].minY,minY);
			minZ = Math.min(items[i].minZ,minZ);
		}
		//Compute midpoints
		this.centerX = (maxX + minX) * 0.5f;
		this.centerY = (maxY + minY) * 0.5f;
		this.centerZ = (maxZ + minZ) * 0.5f;
		//Reset all pivots to the new midpoint
		for(int i=0;i < items.length;i++){
			Joint joint = items[i];
			// All items now rotate about the shared center rather than their own pivots.
			joint.pivotX = centerX;
			joint.pivotY = centerY;
			joint.pivotZ = centerZ;
		}
		// Half-extents: X from -2 to 4 gives center 1 and rx 3.
		float rx = maxX - centerX;
		float ry = maxY - centerY;
		float rz = maxZ - centerZ;
		if(inflate == true){
			// inflate picks the largest half-extent, otherwise the smallest: rx 3, ry 1, rz 2
			// gives 3 or 1.
			radius = rx > ry ? rx : ry;
			radius = radius > rz ? radius : rz;
		}else{
			radius = rx < ry ? rx : ry;
			radius = radius < rz ? radius : rz;
		}		
	}
}
