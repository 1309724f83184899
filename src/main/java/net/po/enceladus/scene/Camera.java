/*
 * A scene node used as the viewpoint, with a vertical field of view and a perspective flag. update
 * turns the current direction into unit right and up vectors, keeping right level (Y 0) so the
 * picture never rolls.
 */
package net.po.enceladus.scene;

/**
 * The eye of a Scene: looks from its position along its direction. Scenes build the view from
 * the position, getTip and the up vector, after update.
 */
public class Camera extends SceneNode {

	//Vertical field of view in degrees
	public float fov = 45;
	//Perspective projection; false gives the Scene's ortho box
	public boolean perspective = true;

	/** */
	public Camera(float x, float y, float z){
		super(x,y,z);
	}
	public void setFieldOfView(float fov){
		this.fov = fov;
	}
	/**
	 * Rebuilds the right and up vectors from the direction, with world +Y as up, so a direction
	 * set straight (setDirection, setDirY) gives a level camera. A vertical direction keeps the
	 * old vectors.
	 */
	public void update(){
		//right = dir x (0,1,0)
		float rX = -dirZ;
		// Example: direction (0, 0, -1) gives right (1, 0, 0), and the up vector below then comes
		// out as (0, 1, 0).
		float rZ = dirX;
		float mag = (float)Math.sqrt(rX * rX + rZ * rZ);
		// A near-zero length means the direction is almost straight up or down, so there is no
		// level right vector to derive.
		if(mag < 0.0001f) return;
		rightX = rX / mag;
		rightY = 0;
		rightZ = rZ / mag;
		//up = right x dir, normalized
		float uX = rightY * dirZ - rightZ * dirY;
		float uY = rightZ * dirX - rightX * dirZ;
		float uZ = rightX * dirY - rightY * dirX;
		float mag2 = (float)Math.sqrt(uX * uX + uY * uY + uZ * uZ);
		upX = uX / mag2;
		upY = uY / mag2;
		upZ = uZ / mag2;
	}
}
