/*
 * Holds the state shared by sprites, widgets and scene nodes: position, rotation, size,
 * visibility, blending and the renderer that draws it. Renderers read these public fields
 * directly. setTexCoords and dispose manage the optional UV buffers that SpriteRenderer passes on
 * when drawing.
 */
package net.po.enceladus.scene;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.render.BaseRenderer;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.ObjectListener;
import net.po.enceladus.render.SpriteRenderer;

/**
 * Base of everything a Scene draws. A plain Actor is a 2D sprite: its texture is drawn over
 * posX/posY (top-left corner, y from the top) with its width and height, its alpha and colour.
 * The renderer given to the constructor draws it; null means the plain sprite renderer.
 */
public class Actor {

	//Position, and the position before the last move
	public float posX, posY, posZ;
	/**
	 * Start equal to the position given to the constructor.
	 */
	public float lastX, lastY, lastZ;
	//3D rotation in degrees
	public float rotX, rotY, rotZ;
	//2D rotation in degrees
	public float rotation = 0;
	public float width, height;
	public float scale = 1;
	public boolean visible = true;
	public float alpha = 1;
	//Alpha test reference: fragments with alpha at or below it are dropped
	public float alphaRef = 0;
	/**
	 * Shared default colour object; changing its channels in place affects every actor still using
	 * it.
	 */
	public Color2 color = Color2.DEFAULT;
	public boolean additive = false;
	//Sprite texture
	public Component texture;
	//Widget skin
	public Component component;
	/**
	 * Always set by the constructor, never null at first, though setRenderer can replace it with
	 * anything.
	 */
	public BaseRenderer renderer;
	//Lowest GameConfig.textureIndex (detail level) at which this actor is drawn
	public int textureIndex = 0;
	public int align = 0;
	public boolean selected = false;
	public Object userData;
	public boolean active = true;
	public boolean focusable = false;
	public boolean touchable = false;
	public boolean disabled = false;
	/**
	 * The sprite's UV set (12 floats, two triangles) from setTexCoords. Under GL20 the floats
	 * live in texCoordBlock and texCoords is null. Both null: the whole texture
	 * (Component.quadTexCoords).
	 */
	public FloatBuffer texCoords;
	public VertexBlock texCoordBlock;
	protected ObjectListener listener;

	/** */
	public Actor(){
		this(null,0,0,0);
	}
	/** */
	public Actor(BaseRenderer r, float x, float y){
		this(r,x,y,0);
	}
	/** */
	public Actor(BaseRenderer r, float x, float y, float z){
		// With no renderer given, the actor draws as a plain sprite.
		renderer = r != null ? r : SpriteRenderer.INSTANCE;
		posX = lastX = x;
		posY = lastY = y;
		posZ = lastZ = z;
	}
	public double getRotation(){
		return rotation;
	}
	public void setSize(float width, float height){
		this.width = width;
		this.height = height;
	}
	public float getWidth(){
		return width;
	}
	public float getHeight(){
		return height;
	}
	public boolean isVisible(){
		return visible;
	}
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	public Color2 getColor(){
		return color;
	}
	public void setColor(Color2 color){
		this.color = color;
	}
	public boolean isAdditive(){
		return additive;
	}
	public Component getComponent(){
		return component;
	}
	public void setComponent(Component component){
		this.component = component;
	}
	public void setRenderer(BaseRenderer renderer){
		this.renderer = renderer;
	}
	public void setListener(ObjectListener listener){
		this.listener = listener;
	}
	public boolean isHidden(){
		return !visible;
	}
	public boolean isClickable(){
		return touchable;
	}
	/** Only SceneNodes are rendered as models */
	public boolean isRenderable(){
		return false;
	}
	/**
	 * 2D hit test on the sprite rectangle. The left and top edges are inclusive, the right and
	 * bottom edges exclusive.
	 */
	public boolean contains(float x, float y){
		// Example: posX 10 and width 20 contain x from 10 up to but not including 30.
		return posX <= x && posX + width > x && posY <= y && posY + height > y;
	}
	/** Sets the 12-float UV set (two triangles, as Component.quadVertices) of the sprite */
	public void setTexCoords(float[] uvs){
		// A new buffer is allocated on each call, sized to the array, so uvs must not be null.
		texCoords = ResourceCache.allocateFloatBuffer(uvs.length);
		texCoords.put(uvs);
		// Rewinds to the start so that GL and the buffer upload read from the first float.
		texCoords.position(0);
		// Under GL20 the UVs are uploaded to a vertex buffer and the client buffer is dropped, so
		// renderers take the buffer path.
		if (GameConfig.usingGl20) {
			texCoordBlock = ResourceCache.createVertexBuffer("sprite_tc", texCoords, GL11.GL_STATIC_DRAW);
			texCoords = null;
		}
	}
	/** Frees the UV buffers made by setTexCoords */
	public void dispose(){
		// The buffer is freed only when one was made; both references are then cleared, so a
		// second call does nothing.
		if (texCoordBlock != null) ResourceCache.removeVertexBuffer(texCoordBlock);
		texCoordBlock = null;
		texCoords = null;
	}
}
