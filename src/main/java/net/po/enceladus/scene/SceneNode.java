package net.po.enceladus.scene;

import java.util.ArrayList;

import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.math.Trig;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.Element;
import net.po.enceladus.render.ModelRenderer;
import net.po.enceladus.render.ObjectListener;
import net.po.enceladus.mesh.Mesh;

/**
 * Scene entity built from mesh elements and their joints. Holds the orientation
 * vectors (direction, up, right), material colors and behavior states.
 */
public class SceneNode extends Actor {

	/**
	 * Shared by every SceneNode, so its contents never belong to one instance.
	 */
	public static float[] scratch = new float[3];
	public static float gravityX = 0;
	public static float gravityY = 0;
	/**
	 * Default gravity points down -Z; rotate() yaws this vector to build the direction, so
	 * changing it changes every node's facing on its next rotate.
	 */
	public static float gravityZ = -1;
	
	public static float[] lightDirection = {-0.5f,0.9f,0.6f};
	
	//Mesh subcomponent data and physics states
	public Element[] meshes;	//Mesh elements that make up this entity
	public Joint[] children;
	public float[] extraData;
	public boolean idle= true;
	public boolean moving = false;
	public boolean attacking = false;
	public boolean dying = false;
	public boolean hurt = false;
	public boolean spawning = false;
	public boolean pinned = false;
	public boolean tracked = false;
	public int group = 0;
	public TransformMatrix shader = new TransformMatrix();
	
	
	public float[] ambient = new float[]{1, 1, 1, 1};
	public float[] diffuse = new float[]{1, 1, 1, 1};
	public float[] specular = new float[]{0, 0, 0, 0};
	public float[] emissive = new float[]{0, 0, 0, 0};
	public float[] tint = new float[]{1, 1, 1, 1};
	
	public boolean culled = false;
	public boolean highlighted = false;
	//Directional vectors (+Y is "up", gravity is -Z)
	public float dirX = 0, dirY = 0, dirZ = -1; 	//Direction unit vector
	public float upX = 0, upY = 1, upZ = 0;			//Up unit vector
	public float rightX = 1, rightY = 0, rightZ = 0;//Right unit vector
	public float[] anchor = new float[3]; 			//Positional anchor point
	public boolean snapped = false; 		//Locked state, see setLocked
	public boolean hidden = false;
	public boolean dirtyFlag = false;
	public boolean selectedFlag = false;
	public boolean enabled = true;
	public int layer = 1; 						//Layer number (default=1)
	public Component material = null;
	public Joint target = null;
	
	//Pause and freeze states
	public boolean paused = false;
	public boolean frozen = false;

	public boolean grounded = false;

	//Bounds of all meshes, grown by the loader from opposite extremes, and their centre and radius
	public float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
	public float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
	public float centerX, centerY, centerZ;
	public float radius;
	//Height of the model (maxY - minY), set by the loader
	public float modelHeight;
	//Set by the loader: the model has meshes drawn without / with blending
	public boolean hasOpaqueMesh = false;
	public boolean hasTransparentMesh = false;
	//Set before loading: also load the tangents / bitangents (for bump-mapped shaders)
	public boolean useTangents = false;
	public boolean useBitangents = false;
	
	public ArrayList tags = new ArrayList();
	
	/** Nodes are drawn as models (Scene keeps them in its renderables) */
	@Override
	public boolean isRenderable(){
		return true;
	}
	public float getUpY(){ return this.upY; }
	public float getUpZ(){ return this.upZ; }
	
	
	/** Returns the joint of the mesh element with the given name, or null */
	public Joint findChild(String name){
		// meshes and children are parallel arrays: meshes[i] pairs with children[i]. name must not
		// be null; an element with a null name just never matches.
		for(int i=0;i < meshes.length;i++){
			if(name.equals(meshes[i].name)){
				return children[i];
			}
		}
		return null;
	}
	/** Hard-sets an actor's position (no movement interpolation) */
	public void setPosition(float x, float y, float z){
		posX = x;
		posY = y;
		posZ = z;
		// The last position is set equal to the new one so nothing interpolates from the old spot.
		lastX = posX; //Last position
		lastY = posY;
		lastZ = posZ;
	}
	/** Turns this node to face the given node */
	public void lookAt(SceneNode node){
		double dx = node.posX - posX;
		double dy = node.posY - posY;
		double dz = node.posZ - posZ;
		//Angle between us and target
		float radius = (float)Math.sqrt(dx*dx + dz*dz);
		// 57.2957763671875 is degrees per radian. A target at dx=0, dz=-5 gives atan2(0,5)=0, i.e.
		// yaw 0 faces -Z like the default direction.
		double yaw = Math.atan2(-dx, -dz) * 57.2957763671875;
		double pitch = Math.atan2(dy, radius) * 57.2957763671875;
		float roll = 0;
		rotY = (float)yaw;
		rotX = (float)pitch;
		rotZ = roll;
		// The angles were set absolutely above; rotating by zero only rebuilds the direction,
		// right and up vectors from them.
		rotate(0,0,0);
	}
	/** */
	public void setMeshes(Element[] meshes){
		this.meshes = meshes;
	}
	/** Attaches each joint to the nearest mesh node above it */
	public void attachNearest(Mesh[] nodes){
		// Loops over meshes but reads children[i], so children must be at least as long as meshes.
		// The material is cleared first; a joint with no match ends with a null material but keeps
		// its old target.
		for(int i=0; i < meshes.length;i++){
			Joint joint = children[i];
			joint.material = null;
			float minDistance = Float.MAX_VALUE;
			// Joint pivots are relative to this node, so the node position is added. Mesh node
			// pivots are used as they are and must be in the same space as this sum.
			float regionX = joint.pivotX + this.posX;
			float regionY = joint.pivotY + this.posY;
			float regionZ = joint.pivotZ + this.posZ;
			Mesh nearest = null;
			for(Mesh m : nodes){
				Joint j = m.getNode();
				float jX = j.pivotX;
				float jY = j.pivotY;
				float jZ = j.pivotZ;
				jX -= regionX;
				jY -= regionY;
				jZ -= regionZ;
				float totalDist = (float)Math.sqrt(jX*jX + jY*jY + jZ*jZ);
				//Rule out any object that is below the given one
				if(jY > 0 && totalDist < minDistance){
					minDistance = totalDist;
					nearest = m;
				}//if
			}//for m
			if(nearest != null){
				joint.material = nearest.getSurface().getMaterial();
				joint.target = nearest.getNode();
			}
		}//for mesh
	}
	/** Attaches the joints of elements whose tag starts with one of the given prefixes
	 * (all elements if tags is null) to the nearest mesh node */
	public void attachNearestTagged(Mesh[] nodes, String[] tags){
		for(int i=0; i < meshes.length;i++){
			Element meshElement = meshes[i];
			Joint joint = children[i];
			// Cleared before the tag check, so a skipped joint also loses its material but keeps
			// its target.
			joint.material = null;
			boolean found = false;
			//Skip any element not matching a given tag
			if(tags != null){
				for(int j=0;j < tags.length;j++){
					// A null tag never matches, and matching is by prefix: tag "armL" matches
					// prefix "arm".
					if(meshElement.getTag() != null && meshElement.getTag().startsWith(tags[j])){
						found = true;
					}
				}
				//Ignore if no match
				if(found == false){
					continue;
				}
			}
			float minDistance = Float.MAX_VALUE;
			float regionX = joint.pivotX + this.posX;
			float regionY = joint.pivotY + this.posY;
			float regionZ = joint.pivotZ + this.posZ;
			Mesh nearest = null;
			for(Mesh m : nodes){
				Joint j = m.getNode();
				float jX = j.pivotX;
				float jY = j.pivotY;
				float jZ = j.pivotZ;
				jX -= regionX;
				jY -= regionY;
				jZ -= regionZ;
				float totalDist = (float)Math.sqrt(jX*jX + jY*jY + jZ*jZ);
				//Hitbox more than one unit away vertically: use the vertical offset
				if("h".equals(m.name)){
					if(Math.sqrt(jY*jY) > 1){
						totalDist = jY;
					}
				}
				//Rule out any object that is below the given one
				if(jY > 0 && totalDist < minDistance){
					minDistance = totalDist;
					nearest = m;
				}//if
				else if(tags == null && totalDist < minDistance){
					minDistance = totalDist;
					nearest = m;
				}
			}//for m
			if(nearest != null){
				joint.material = nearest.getSurface().getMaterial();
				joint.target = nearest.getNode();
			}
		}//for mesh
	}
	/** */
	public void setChildren(Joint[] children){
		this.children = children;
	}
	/** Returns the mesh element with the given name, or null */
	public Element findMesh(String name){
		for(int i=0;i < meshes.length;i++){
			Element el = meshes[i];
			if(name.equals(el.name)){
				return el;
			}
		}
		return null;
	}
	/** Restricted yaw-only rotation method for rooted objects */
	public void setYaw(float yaw){
		rotY = yaw;
	}
	/**
	 * Every node gets its own listener and is drawn by the model renderer.
	 */
	public SceneNode(float x,float y,float z){
		super(ModelRenderer.INSTANCE,x,y,z);
		setListener(new ObjectListener(this));
	}
	/** */
	public SceneNode(float x, float y, float z, boolean tracked, int group){
		this(x,y,z);
		this.tags = new ArrayList();
		this.group = group;
		this.tracked = tracked;
	}
	/** Adds the given angles (degrees) and rebuilds the direction, right and up
	 * vectors from the gravity vector. */
	public void rotate(float pitch, float yaw, float roll){
		rotX += pitch;
		rotY += yaw;
		rotZ += roll;
		//Yaw the gravity vector
		float cX = Trig.cos(rotY);
		float sX = Trig.sin(rotY);
		// Yaws gravity around the vertical axis. With gravity (0,0,-1) and rotY=0 this gives
		// cos=1, sin=0 and dir=(0,0,-1).
		dirX = gravityX * cX - 1 * sX;
		dirY = gravityY * cX - 0 * sX;
		dirZ = cX * gravityZ - sX * 0;
		float mag = (float)Math.sqrt((dirX * dirX) + (dirY * dirY) + (dirZ * dirZ));
		// Near-zero vectors are zeroed instead of divided, to avoid blowing up the components. mag
		// is never negative, so only the upper bound matters.
		if(mag < 0.04f && mag > -0.04f){
			dirX = 0;
			dirY = 0;
			dirZ = 0;				
		}
		else{
			this.dirX /= mag;
			this.dirY /= mag;
			this.dirZ /= mag;
		}
		//Derive rights from the world up axis
		rightX = dirY * 0 -  dirZ * 1;
		rightY = dirZ * 0 -  dirX * 0;
		rightZ = dirX * 1 -  dirY * 0;
		//Pitch the direction vector
		float c2X = Trig.cos(rotX);
		float s2X = Trig.sin(rotX);
		// Pitch blends the yawed direction toward world +Y.
		dirX = dirX * c2X + 0 * s2X;
		dirY = dirY * c2X + 1 * s2X;
		dirZ = c2X * dirZ + s2X * 0;
		float mag2 = (float)Math.sqrt((dirX * dirX) + (dirY * dirY) + (dirZ * dirZ));
		if(mag2 < 0.04f && mag2 > -0.04f){
			dirX = 0;
			dirY = 0;
			dirZ = 0;				
		}
		else{
			this.dirX /= mag2;
			this.dirY /= mag2;
			this.dirZ /= mag2;
		}
		//Derive up
		upX = -(dirY * rightZ -  dirZ * rightY);
		upY = -(dirZ * rightX -  dirX * rightZ);
		upZ = -(dirX * rightY -  dirY * rightX);			
		//Roll the right vector toward up
		float c3X = Trig.cos(rotZ);
		float s3X = Trig.sin(rotZ);
		// Roll turns right toward up. up is then rebuilt below so it stays perpendicular to the
		// rolled right vector.
		rightX = rightX * c3X + upX * s3X;
		rightY = rightY * c3X + upY * s3X;
		rightZ = c3X * rightZ + s3X * upZ;
		float mag3 = (float)Math.sqrt((rightX * rightX) + (rightY * rightY) + (rightZ * rightZ));
		if(mag3 < 0.04f && mag3 > -0.04f){
			rightX = 0;
			rightY = 0;
			rightZ = 0;				
		}
		else{
			this.rightX /= mag3;
			this.rightY /= mag3;
			this.rightZ /= mag3;
		}
		//Compute new up
		upX = -(dirY * rightZ -  dirZ * rightY);
		upY = -(dirZ * rightX -  dirX * rightZ);
		upZ = -(dirX * rightY -  dirY * rightX);			
	}
	/** Copies position of specified scenenode directly into this node */
	public void copyPosition(SceneNode srcNode){
		this.posX = srcNode.posX;
		this.posY = srcNode.posY;
		this.posZ = srcNode.posZ;
	}
	/** */
	public void setCulled(boolean flag){
		this.culled = flag;
	}
	/** Creates a new SceneNode instance from this SceneNode */
	@Override
	public SceneNode clone(){
		SceneNode out = null;
		try{
			// Needs a no-arg constructor. SceneNode declares none, so a plain SceneNode falls back
			// to a new node at the origin; position and orientation are not copied.
			out = (SceneNode)this.getClass().newInstance();
		}catch(Exception e){
			out = new SceneNode(0,0,0);
		}
		// The mesh array is shared with the clone, while each joint is cloned on its own.
		out.setMeshes(meshes);
		Joint[] jnts = new Joint[children.length];
		for(int i=0;i < children.length;i++){
			jnts[i] = children[i].clone();
		}
		out.setChildren(jnts);
		out.setSelected(selected);
		out.setLocked(snapped);
		out.userData = userData;
		return out;
	}
	/** Collects all joints whose element name starts with the given prefix into a group
	 * with setters that act on all members at once. */
	public NodeGroup gatherByName(String name){
		ArrayList els = new ArrayList();
		for(int i=0;i < meshes.length;i++){
			Element e = meshes[i];
			if(e.name != null){
				if(e.name.startsWith(name)){
					// Prefix match. Null names are skipped, and the group keeps the order of
					// meshes.
					els.add(children[i]);
				}
			}
		}
		return new NodeGroup(els);
	}
	/** Pitches the direction vector toward the up vector by the given degrees */
	public void turn(float scalar){
		// rotX advances too, so a later rotate() rebuilds all vectors from the summed angles.
		rotX += scalar;
		// Degrees to radians: 90 gives about 1.5708.
		float rad = 0.017453292f * scalar;
		// Turns dir within the dir/up plane. right is left as it is, and up is rebuilt from it
		// below.
		float newX = (float)(dirX * Math.cos(rad) + upX * Math.sin(rad));
		float newY = (float)(dirY * Math.cos(rad) + upY * Math.sin(rad));
		float newZ = (float)(dirZ * Math.cos(rad) + upZ * Math.sin(rad));
		//compute magnitude
		float mag2 = (float)Math.sqrt((newX * newX) + (newY * newY) + (newZ * newZ));
		if(mag2 < 0.04f && mag2 > -0.04f){
			dirX = 0;
			dirY = 0;
			dirZ = 0;				
		}
		else{
			dirX = newX / mag2;
			dirY = newY / mag2;
			dirZ = newZ / mag2;
		}
		//Regenerate up
		upX = -(dirY * rightZ -  dirZ * rightY);
		upY = -(dirZ * rightX -  dirX * rightZ);
		upZ = -(dirX * rightY -  dirY * rightX);		
	}
	
	/** Directly set direction vector components */
	public void setDirection(float x, float y, float z){
		// Not normalized; call normalizeDirection() when a unit vector is needed.
		dirX = x; dirY = y; dirZ = z;
	}
	public void copyDirection(SceneNode srcNode){
		dirX = srcNode.dirX;
		dirY = srcNode.dirY;
		dirZ = srcNode.dirZ;
	}
	public void setLocked(boolean flag){
		this.snapped = flag;
	}
	/** */
	public void reset(){
		idle = true;
		moving = false;
		dying = false;
		attacking = false;
		spawning = false;
		hurt = false;
	}
	/** Move scenenode forward along dir vector */
	public void moveForward(float scalar){
		posX = posX + (dirX * scalar);
		posY = posY + (dirY * scalar);
		posZ = posZ + (dirZ * scalar);
	}
	public void addTag(String tag){
		this.tags.add(tag);
	}
	/** */
	public void activate(){
		// Of the behavior flags, only attacking is left set.
		idle = false;
		moving = false;
		dying = false;
		attacking = true;
		spawning = false;
		hurt = false;
	}
	/** Move scenenode to the right along right vector */
	public void moveRight(float scalar){
		posX = posX + (rightX * scalar);
		posY = posY + (rightY * scalar);
		posZ = posZ + (rightZ * scalar);
	}
	/** */
	public void setSelected(boolean flag){
		this.selected = flag;
	}
	/** Move scenenode along the up vector */
	public void moveUp(float scalar){
		posX = posX + (upX * scalar);
		posY = posY + (upY * scalar);
		posZ = posZ + (upZ * scalar);
	}
	public Element[] getMeshes(){
		return this.meshes;
	}
	/** Normalizes direction unit vector */
	public void normalizeDirection(){
		double length = Math.sqrt((dirX * dirX) + (dirY * dirY) + (dirZ * dirZ));
		// With zero length this is Infinity, but that branch zeroes the vector and never uses it.
		float mag2 = (float)(1 / length);
		if(length < 0.04f && length > -0.04f){
			dirX = 0;
			dirY = 0;
			dirZ = 0;				
		}
		else{
			dirX *= mag2;
			dirY *= mag2;
			dirZ = mag2 * dirZ;
		}
	}
	public void setDirY(float y){
		this.dirY = y;
	}
	/** */
	public float getTipX(){ return posX + dirX; }
	public float getTipY(){ return posY + dirY; }
	public float getTipZ(){ return posZ + dirZ; }
	public float getDirX(){ return dirX; }
	public float getDirY(){ return dirY; }
	public float getDirZ(){ return dirZ; }
	public float getUpX(){ return upX; }
}
