package net.po.enceladus.scene;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.po.enceladus.render.QuadRenderer;

/** Unit quad with shared static vertex, normal and index buffers. */
public class QuadMesh extends Actor {

	/**
	 * Shared by all quads and filled once by the first instance; later instances reuse them as
	 * they are.
	 */
	public static FloatBuffer vertexBuffer = null;
	public static ByteBuffer indexBuffer = null;
	public static FloatBuffer normalBuffer = null;
	private boolean initialized = false;
	private int vertexCount = 0;
	private int indexCount = 0;
	public boolean dirty = false;
	
	//Vertices for a basic quad that encompasses the unit plane
	private float vertices[] = {
			-0.5f,-0.5f,+0.5f,
			+0.5f,-0.5f,+0.5f,
			-0.5f,+0.5f,+0.5f,
			+0.5f,+0.5f,+0.5f
	};
	//Two triangles
	private byte indices[] = {
			0,1,3,
			0,3,2
	};
	//Normals
	private float normals[] = {
			0,0,1,
			0,0,1,
			0,0,1,
			0,0,1
	};
	
	/** Creates a quad at the given position with the given width and height */
	public QuadMesh(int x, int y, int width, int height){
		super(null,x,y);
		initBuffers();
		setRenderer(QuadRenderer.INSTANCE);
		setSize(width, height);
	}
	/** Creates the shared buffers on first use */
	private void initBuffers(){
		if(vertexBuffer == null){
			// 4 bytes per float in native order for GL: 12 vertex floats give 48 bytes.
			ByteBuffer vertexData = ByteBuffer.allocateDirect(vertices.length * 4);
			vertexData.order(ByteOrder.nativeOrder());
			vertexBuffer = vertexData.asFloatBuffer();
			// Position goes back to 0 after put so readers start at the first element.
			vertexBuffer.put(vertices);
			((Buffer) vertexBuffer).position(0);
			ByteBuffer normalData = ByteBuffer.allocateDirect(normals.length * 4);
			normalData.order(ByteOrder.nativeOrder());
			normalBuffer = normalData.asFloatBuffer();
			normalBuffer.put(normals);
			((Buffer) normalBuffer).position(0);
			// Six byte indices form two counter-clockwise triangles as seen from +Z.
			indexBuffer = ByteBuffer.allocateDirect(indices.length); //1 byte per index
			normalData.order(ByteOrder.nativeOrder());
			indexBuffer.put(indices);
			((Buffer) indexBuffer).position(0);
		}
	}
	/** */
	@Override
	public String toString(){
		return posX + "," + posY + "," + getWidth() + "," + getHeight();
	}
}
