/*
 * A data bag filled while a model loads and read when its elements are drawn; every setter stores
 * its value as given, with no checks.
 */
package net.po.enceladus.scene.mesh;

import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.render.Component;

/**
 * Surface of a mesh element: its shader, texture and effect maps, and the colours read from the
 * model file. A null shader means the fixed-function path.
 */
public class Material {

	public String name;
	public ShaderProgram shader;
	public Component texture;
	public Component bumpMap, alphaMap, specularMap, metalMap;
	public int alphaMode = 0;
	public int blendMode = 0;
	public float transparency = 0;
	/**
	 * Each Material starts with its own RGBA arrays: white ambient and diffuse, and black specular
	 * with alpha 1.
	 */
	public float[] ambient = {1, 1, 1, 1};
	public float[] diffuse = {1, 1, 1, 1};
	public float[] specular = {0, 0, 0, 1};
	public float emission, gloss, reflect;
	public int flags;
	//Texture coordinate scale (u, v)
	public float[] texScale = {1, 1};

	/** */
	public Material(String name){
		this.name = name;
	}
	public void setName(String name){ this.name = name; }
	public void setShader(ShaderProgram shader){ this.shader = shader; }
	public Component getTexture(){ return texture; }
	public void setTexture(Component texture){ this.texture = texture; }
	public void setBumpMap(Component map){ this.bumpMap = map; }
	public void setAlphaMap(Component map){ this.alphaMap = map; }
	public void setSpecularMap(Component map){ this.specularMap = map; }
	public void setMetalMap(Component map){ this.metalMap = map; }
	public void setAlphaMode(int mode){ this.alphaMode = mode; }
	public void setTransparency(float transparency){ this.transparency = transparency; }
	/**
	 * Keeps the caller's array, not a copy, so editing it later, or passing one array to several
	 * materials, changes all of them at once; setDiffuse and setSpecular behave the same way.
	 */
	public void setAmbient(float[] color){ this.ambient = color; }
	public void setDiffuse(float[] color){ this.diffuse = color; }
	public void setSpecular(float[] color){ this.specular = color; }
	public void setEmission(float emission){ this.emission = emission; }
	public void setGloss(float gloss){ this.gloss = gloss; }
	public void setReflect(float reflect){ this.reflect = reflect; }
	public void setFlags(int flags){ this.flags = flags; }
}
