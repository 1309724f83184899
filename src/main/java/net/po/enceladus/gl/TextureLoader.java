/*
 * Gives every cached texture a fresh GL name and uploads its bitmap through whichever context is
 * present, GL20 or GL10. The caller passes the names of the previous upload, which are deleted
 * first, and an array that receives the new names in the map's iteration order. Filters and
 * mipmaps are set per texture from its mipmapped flag.
 */
package net.po.enceladus.gl;

import android.opengl.GLUtils;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.render.Component;

/**
 * Uploads the cached textures to GL, as ResourceCache.syncVertexBuffers does for the vertex
 * buffers. Runs on the GL thread; the bitmaps are kept, so the textures can be uploaded again
 * after the context is lost.
 */
public class TextureLoader {

	/**
	 * Deletes the old texture names, makes one name per texture and uploads every texture that
	 * has a bitmap. Each texture gets its name in Component.id, which the renderers bind.
	 *
	 * @param gl the GL10 context, used when gl20 is null
	 * @param gl20 the GL20 context, or null on the GL10 path
	 * @param textures the texture map, by name
	 * @param ids filled with the new names, one per texture; its size is textures.size()
	 * @param oldIds the names of the last upload, or null
	 * @return ids
	 */
	public static int[] uploadTextures(GL10 gl, AndroidGL20 gl20, HashMap<String, Component> textures, int[] ids, int[] oldIds) {
		// Holding the map's lock keeps the count and the iteration below in step with any other
		// code that also locks the map.
		synchronized (textures) {
			int textureCount = textures.size();
			IntBuffer idBuffer;
			// A null or empty oldIds skips the delete, as on a first upload.
			if (oldIds != null && oldIds.length > 0) {
				idBuffer = allocateIntBuffer(oldIds.length);
				idBuffer.put(oldIds);
				((Buffer) idBuffer).position(0);
				if (gl20 != null) gl20.glDeleteTextures(oldIds.length, idBuffer);
				else gl.glDeleteTextures(oldIds.length, idBuffer);
			}
			// With an empty map, no names are generated and ids is returned untouched.
			if (textureCount != 0) {
				idBuffer = allocateIntBuffer(textureCount);
				if (gl20 != null) gl20.glGenTextures(textureCount, idBuffer);
				else gl.glGenTextures(textureCount, idBuffer);
				int index = 0;
				// texture.id and ids[index] follow HashMap iteration order, so ids must hold at
				// least textureCount entries.
				for (Component texture : textures.values()) {
					int textureId = idBuffer.get(index);
					// A texture without a bitmap, such as a skin, still gets a name, but nothing
					// is bound or uploaded for it.
					if (texture.bitmap != null) {
						// Without mipmaps, a mipmapped minification filter would leave the texture
						// incomplete, so each texture sets its own filters.
						int minFilter = texture.mipmapped ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR;
						if (gl20 != null) {
							gl20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
							gl20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
							gl20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
							GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.bitmap, 0);
							// glGenerateMipmap must follow texImage2D, because it builds the
							// smaller levels from level 0.
							if (texture.mipmapped) gl20.glGenerateMipmap(GL10.GL_TEXTURE_2D);
						} else {
							gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
							gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
							gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
							// GL11 builds the mipmaps while the level 0 image is loaded.
							if (texture.mipmapped) gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
							GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.bitmap, 0);
						}
					}
					texture.id = textureId;
					ids[index] = textureId;
					index++;
				}
			}
			return ids;
		}
	}

	private static IntBuffer allocateIntBuffer(int size) {
		// 4 bytes per int, allocated direct and in native byte order, as the GL entry points
		// expect.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		return byteBuffer.asIntBuffer();
	}
}
