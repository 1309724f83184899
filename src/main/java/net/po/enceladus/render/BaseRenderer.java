package net.po.enceladus.render;

import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.RenderState;

/**
 * Base for per-actor renderers. Each must supply a fixed-function draw, and the shader draw does
 * nothing unless overridden.
 */
public abstract class BaseRenderer {
	 protected float width;
	 protected float height;
	 
	 public boolean depth = false;
	 /**
	  * Under GL20 a layer draws an actor only when its renderer supports shaders.
	  */
	 public boolean supportsShaders = true;
	 protected String name  = "no-name";
	 protected String label = "";
	 
	 
	 protected boolean enabled = false;

	 public abstract void drawFixed(Actor actor, RenderState state);
	 
	 // Overridden by shader renderers
	 public void drawShader(Actor actor, RenderState state){}

	 public float getHeight(){
		 return height;
	 }
	 
	public float getWidth() {
		return width;
	}
	
	public String getLabel() {
		return label;
	}
	 
	 @Override
	 public String toString(){
		 // Prints the name with the runtime class, e.g. for logging.
		 return name + "(" + getClass() + ")";
	 }
}
