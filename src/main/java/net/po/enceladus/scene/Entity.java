/*
 * A camera-facing quad that moves by a fixed drift on each update and then records its
 * straight-line distance from the camera. start only switches alive on, and the other variants are
 * left to subclasses.
 */
package net.po.enceladus.scene;

import net.po.enceladus.render.Component;
import net.po.enceladus.render.TargetArrowRenderer;

/**
 * A textured quad in 3D that turns to face the camera (a billboard or a particle), drawn by a
 * TargetArrowRenderer at its position, width x height large times scale.
 */
public class Entity extends SceneNode {

	public boolean alive = false;
	public float size;
	//Remaining life
	public float life;
	//Distance from the camera, set by update, for sorting (far first)
	public float depth;
	//Movement per update
	public float driftX, driftY, driftZ;

	/** */
	public Entity(Component texture, float x, float y, float z, float width, float height){
		super(x,y,z);
		this.texture = texture;
		setSize(width, height);
		// Each entity gets its own renderer bound to it.
		setRenderer(new TargetArrowRenderer(this));
	}
	/** Brings the entity to life; kind is for subclasses with several variants */
	public void start(int kind){
		alive = true;
	}
	/** Moves by the drift and measures the distance from the camera */
	public void update(Camera camera){
		posX += driftX;
		posY += driftY;
		posZ += driftZ;
		// Depth is measured after the move, so it matches where the entity is drawn this frame;
		// e.g. with the camera at the origin, an entity at (3, 0, 4) gets depth 5.
		float dx = posX - camera.posX;
		float dy = posY - camera.posY;
		float dz = posZ - camera.posZ;
		depth = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
