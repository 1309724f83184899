/*
 * Bundles a decoded bitmap with the GL texture name it receives on upload, plus blend and mipmap
 * flags read by the loader and renderers. At class load it also builds the one unit quad that
 * sprites and billboards share. A Component built from a stream decodes its bitmap at once, while
 * TextureLoader assigns id later on the GL thread.
 */
package net.po.enceladus.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.InputStream;
import java.nio.FloatBuffer;

import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.scene.VertexBlock;

/**
 * A texture: the bitmap decoded from its file, kept so it can be uploaded again after the GL
 * context is lost, and the GL name it gets on upload. Also the base of the widget skins.
 */
public class Component {

	/**
	 * The shared quad that sprites and billboards are drawn on: two triangles (6 vertices, drawn
	 * with glDrawArrays) over the unit square centred on the origin, in the order bottom-left,
	 * bottom-right, top-right, bottom-left, top-right, top-left. quadTexCoords holds the matching
	 * UVs of the whole texture (v = 0 is the top row of the bitmap); every 12-float UV set
	 * follows the same vertex order.
	 */
	public static final FloatBuffer quadVertices;
	public static final FloatBuffer quadTexCoords;
	/** quadVertices as a vertex buffer, uploaded with the others by ResourceCache */
	public static final VertexBlock quadVertexVbo;

	static {
		float[] vertices = {
				-0.5f,-0.5f,0, 0.5f,-0.5f,0, 0.5f,0.5f,0,
				-0.5f,-0.5f,0, 0.5f,0.5f,0, -0.5f,0.5f,0
		};
		// The bottom-left vertex (-0.5, -0.5) gets UV (0, 1), the bitmap's bottom row.
		float[] texCoords = {
				0,1, 1,1, 1,0,
				0,1, 1,0, 0,0
		};
		quadVertices = ResourceCache.allocateFloatBuffer(vertices.length);
		quadVertices.put(vertices);
		quadVertices.position(0);
		quadTexCoords = ResourceCache.allocateFloatBuffer(texCoords.length);
		quadTexCoords.put(texCoords);
		quadTexCoords.position(0);
		// The quad's VertexBlock is created along with the buffers at class load; it is uploaded
		// later with the other buffers.
		quadVertexVbo = ResourceCache.createVertexBuffer("quad", quadVertices, GLES20.GL_STATIC_DRAW);
	}

	public String name;
	public Bitmap bitmap;
	/** GL texture name, set on upload */
	public int id;
	/**
	 * Marks textures drawn with transparency; the font atlas sets it.
	 */
	public boolean alphaBlended = false;
	/** Read on upload: true gives mipmaps and trilinear filtering */
	public boolean mipmapped = false;

	/** For skins, which have no bitmap */
	public Component(){
	}
	/** Decodes the bitmap from the stream; the caller closes it */
	public Component(InputStream stream){
		// The decode happens at construction, so the stream must still be open here.
		bitmap = ResourceCache.decodeBitmap(stream);
	}
	public void setName(String name){
		this.name = name;
	}
	public void setAlphaBlended(boolean alphaBlended){
		this.alphaBlended = alphaBlended;
	}
	public void setMipmapped(boolean mipmapped){
		this.mipmapped = mipmapped;
	}
}
