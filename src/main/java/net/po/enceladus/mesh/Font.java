/*
 * Builds everything needed to draw text when it is constructed. That is a Typeface read from a raw
 * resource and a power-of-two atlas holding a white cell and a shadow cell per glyph. It also
 * builds per-glyph offset and advance tables and 12 vertices with UVs per glyph. The atlas and
 * both buffers go to ResourceCache, which uploads them later on the GL thread. A char is looked up
 * through glyphIndex, the pen advances by glyphAdvance, and the glyph's vertex range is drawn.
 * GameConfig.activity must be set before construction, since the font file is read through it.
 */
package net.po.enceladus.mesh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.exceptions.EngineException;
import net.po.enceladus.render.Component;
import net.po.enceladus.scene.VertexBlock;

/**
 * A font read from a raw TrueType resource and drawn into a glyph atlas. Each glyph owns 12
 * vertices: its shadow quad, then its glyph quad, two triangles each, drawn with
 * glDrawArrays(GL_TRIANGLES, glyph * 12, 12). The glyph quad covers the glyph's padded atlas
 * cell; moved by (glyphOffsetX, -glyphOffsetY), the cell's inner box starts at the pen position
 * and runs right and down (y up in GL) over getSize() units, the line height. The shadow quad
 * shows a dark copy of the glyph, SHADOW_OFFSET units right and down. Builds no GL objects: the
 * atlas is uploaded with the other textures and the vertex buffers with the other buffers.
 */
public class Font {

	/** Paint text size the glyphs are drawn at in the atlas */
	private static final float TEXT_SIZE = 32.0f;
	/** Free pixels around each glyph cell, so filtering does not reach the next cell */
	private static final int PADDING = 2;
	/** How far the shadow falls right and down, in atlas pixels */
	private static final int SHADOW_OFFSET = 2;
	/**
	 * The atlas width is fixed; rows wrap at it, and only the height grows, to a power of two.
	 */
	private static final int ATLAS_WIDTH = 512;
	/** The chars with a glyph: printable ASCII and Latin-1 */
	private static final char[][] RANGES = {{' ', '~'}, {'\u00a0', '\u00ff'}};

	/** Glyph of every char value; chars without a glyph map to glyph 0, a blank that does not advance */
	public int[] glyphIndex = new int[Character.MAX_VALUE + 1];
	/**
	 * Where each glyph's quad starts relative to the pen. Both offsets are -PADDING, so the padded
	 * cell's inner box lands on the pen; glyph 0 keeps 0.
	 */
	public int[] glyphOffsetX;
	public int[] glyphOffsetY;
	/**
	 * The pen step per glyph, the measured width rounded to whole pixels; 0 for glyph 0.
	 */
	public int[] glyphAdvance;
	/** The atlas, registered in ResourceCache's texture map */
	public Component texture;
	/** 3 floats per vertex */
	public FloatBuffer vertexBuffer;
	/** 2 floats per vertex */
	public FloatBuffer texCoordBuffer;
	public VertexBlock vertexVbo;
	public VertexBlock texCoordVbo;
	private float size;

	/**
	 * Reads the font from the raw resource and builds the atlas and the glyph tables.
	 *
	 * @param rawResId the raw resource id of a TrueType font
	 */
	public Font(int rawResId) {
		Typeface typeface = loadTypeface(rawResId);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full line height, rounded up to whole
		// pixels.
		size = (float) Math.ceil(metrics.descent - metrics.ascent);

		// Glyph 0 is reserved for unmapped chars, so counting starts at 1. The two ranges add 95
		// and 96 glyphs, giving 192.
		int glyphCount = 1;
		for (char[] range : RANGES) glyphCount += range[1] - range[0] + 1;
		char[] chars = new char[glyphCount];
		int glyph = 1;
		for (char[] range : RANGES) {
			// Each char gets the next glyph number in order: ' ' is glyph 1 and '~' glyph 95, and
			// the Latin-1 range continues from 96.
			for (char c = range[0]; c <= range[1]; c++) {
				chars[glyph] = c;
				glyphIndex[c] = glyph++;
			}
		}
		glyphOffsetX = new int[glyphCount];
		glyphOffsetY = new int[glyphCount];
		glyphAdvance = new int[glyphCount];

		// Cell layout: every glyph has a white cell and a shadow cell beside it, in rows.
		int cellHeight = (int) size + PADDING * 2;
		int[] cellX = new int[glyphCount];
		int[] cellY = new int[glyphCount];
		int[] cellWidth = new int[glyphCount];
		int x = 0, y = 0;
		for (int i = 1; i < glyphCount; i++) {
			float advance = paint.measureText(String.valueOf(chars[i]));
			glyphAdvance[i] = Math.round(advance);
			glyphOffsetX[i] = -PADDING;
			glyphOffsetY[i] = -PADDING;
			// The advance is rounded up so wide glyphs are not clipped, then padded on both sides;
			// an advance of 17.3 gives 18 + 4 = 22.
			cellWidth[i] = (int) Math.ceil(advance) + PADDING * 2;
			// A glyph needs room for both of its cells, so the row wraps when 2 x cellWidth would
			// pass the 512-pixel edge.
			if (x + cellWidth[i] * 2 > ATLAS_WIDTH) {
				x = 0;
				y += cellHeight;
			}
			cellX[i] = x;
			cellY[i] = y;
			x += cellWidth[i] * 2;
		}
		// The smallest power of two that covers the last row; rows ending at 300 give 512.
		int atlasHeight = 1;
		while (atlasHeight < y + cellHeight) atlasHeight *= 2;

		Bitmap atlas = Bitmap.createBitmap(ATLAS_WIDTH, atlasHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(atlas);
		// Copied before either colour is set, so both paints share typeface, size and
		// anti-aliasing and differ only in colour.
		Paint shadowPaint = new Paint(paint);
		paint.setColor(0xffffffff);
		shadowPaint.setColor(0x80000000);
		for (int i = 1; i < glyphCount; i++) {
			String s = String.valueOf(chars[i]);
			// ascent is negative, so the baseline sits |ascent| below the padded top of the cell,
			// which keeps ascenders inside it.
			float baseline = cellY[i] + PADDING - metrics.ascent;
			canvas.drawText(s, cellX[i] + PADDING, baseline, paint);
			// The shadow copy goes into the cell immediately right of the white one at the same
			// offsets, which the UV shift below relies on.
			canvas.drawText(s, cellX[i] + cellWidth[i] + PADDING, baseline, shadowPaint);
		}
		// Only the bitmap is stored here; the GL name is filled in when TextureLoader uploads the
		// registered textures.
		texture = new Component();
		texture.bitmap = atlas;
		texture.setName("font" + rawResId);
		texture.setAlphaBlended(true);
		ResourceCache.addTexture(texture.name, texture);

		// The arrays are sized for glyph 0 too. Its 12 vertices stay zero, so drawing it gives
		// degenerate triangles that show nothing.
		float[] vertices = new float[glyphCount * 12 * 3];
		float[] texCoords = new float[glyphCount * 12 * 2];
		for (int i = 1; i < glyphCount; i++) {
			float w = cellWidth[i];
			float u0 = (float) cellX[i] / ATLAS_WIDTH;
			float u1 = (float) (cellX[i] + cellWidth[i]) / ATLAS_WIDTH;
			float v0 = (float) cellY[i] / atlasHeight;
			float v1 = (float) (cellY[i] + cellHeight) / atlasHeight;
			// Moves the UVs one cell right, to the shadow cell. With cellX 100 and cellWidth 20,
			// the glyph uses u 0.195..0.234 and the shadow 0.234..0.273.
			float shift = (float) cellWidth[i] / ATLAS_WIDTH;
			// The shadow quad is written first, so the glyph quad follows it in draw order.
			putQuad(vertices, texCoords, i * 12, SHADOW_OFFSET, -SHADOW_OFFSET, w, cellHeight, u0 + shift, v0, u1 + shift, v1);
			putQuad(vertices, texCoords, i * 12 + 6, 0, 0, w, cellHeight, u0, v0, u1, v1);
		}
		// Positions are reset to 0 after each put, so the buffers are read from the start.
		vertexBuffer = ResourceCache.allocateFloatBuffer(vertices.length);
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		texCoordBuffer = ResourceCache.allocateFloatBuffer(texCoords.length);
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
		vertexVbo = ResourceCache.createVertexBuffer(texture.name + "_v", vertexBuffer, GL11.GL_STATIC_DRAW);
		texCoordVbo = ResourceCache.createVertexBuffer(texture.name + "_t", texCoordBuffer, GL11.GL_STATIC_DRAW);
	}

	/**
	 * The atlas font size: the height of one line, and the step between lines.
	 */
	public float getSize() {
		return size;
	}

	/**
	 * Writes one quad, from (x, y) right by w and down by h, as two triangles in the vertex order
	 * of Component.quadVertices, starting at vertex first.
	 */
	private static void putQuad(float[] vertices, float[] texCoords, int first, float x, float y, float w, float h,
			float u0, float v0, float u1, float v1) {
		// The corners are x, y, u, v in the order bottom-left, bottom-right, top-right,
		// bottom-left, top-right, top-left. The bottom edge uses v1 because v grows downward in
		// the bitmap.
		float[] corners = {x, y - h, u0, v1,  x + w, y - h, u1, v1,  x + w, y, u1, v0,
				x, y - h, u0, v1,  x + w, y, u1, v0,  x, y, u0, v0};
		// Splits each corner into position and UV. Only x and y are written, so z stays at the
		// array's initial 0.
		for (int i = 0; i < 6; i++) {
			vertices[(first + i) * 3] = corners[i * 4];
			vertices[(first + i) * 3 + 1] = corners[i * 4 + 1];
			texCoords[(first + i) * 2] = corners[i * 4 + 2];
			texCoords[(first + i) * 2 + 1] = corners[i * 4 + 3];
		}
	}

	/**
	 * Typeface reads fonts from files only, so the resource is copied to a file in the cache
	 * folder first.
	 */
	private static Typeface loadTypeface(int rawResId) {
		try {
			// Created in the activity's cache folder, and deleted once the typeface has been read
			// from it.
			File file = File.createTempFile("font", ".ttf", GameConfig.activity.getCacheDir());
			InputStream in = GameConfig.activity.getResources().openRawResource(rawResId);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
			out.close();
			in.close();
			Typeface typeface = Typeface.createFromFile(file);
			file.delete();
			return typeface;
		} catch (IOException e) {
			// Wrapped in the unchecked EngineException, so the constructor declares no
			// IOException.
			throw new EngineException(e);
		}
	}
}
