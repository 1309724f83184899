package net.po.enceladus.scene;

import java.nio.FloatBuffer;

/**
 * Float buffer with its stride, GL buffer handle and name.
 */
public class VertexBlock {

	public int stride;
	public int handle;
	public FloatBuffer buffer;
	private String name;
	
	/**
	 * Only stride is set here; handle stays 0 and the name null until set.
	 */
	private VertexBlock(int stride){
		this.stride = stride;
	}
	/** */
	public VertexBlock(FloatBuffer buffer, int stride){
		this(stride);
		this.buffer = buffer;
	}
	public String getName(){ return name; }
	public void setIndex(int i){ this.handle = i; }
	public void setName(String s){ this.name = s; }
}
