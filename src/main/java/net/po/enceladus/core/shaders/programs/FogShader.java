/*
 * Supplies the vertex and fragment sources for a textured pass tinted by one colour uniform. The
 * vertex stage only transforms positions and forwards the UVs; the fragment stage scales the
 * texel's rgb by color.rgb and caps its alpha at color.a.
 */
package net.po.enceladus.core.shaders.programs;

/**
 * Textured billboard tinted by color. Alpha is the lower of color.a and the texel alpha, so the
 * texture's own transparency is kept.
 */
public class FogShader extends ShaderProgram {
	public FogShader() {
		super("Fog shader");
		// Registers the color uniform at SLOT_ZERO with its initial values.
		setUniforms(new String[] {"color"}, new int[] {SLOT_ZERO}, new float[][] {{1.0f,2.0f,3.0f}});
	}
 @Override
	public void buildSources() {
		// mTransform is the full model-view-projection matrix built by the caller.
		vertexSource = "uniform highp mat4 mTransform;                   \n"
					 + "attribute highp vec2 vTexCoord;   \n"
					 + "varying mediump vec2 varTexCoord;     \n"
					 + "attribute highp vec4 vPosition;                  \n"
					 + "                                           \n"
					  + "void main()                                 \n"
					  + "{                                           \n"
					  + "   gl_Position = mTransform * vPosition;  \n"
					  + "   varTexCoord = vTexCoord;  \n"
					  + "}                                           \n";

		// For example, with color (0.5, 1, 1, 0.4) an opaque white texel becomes (0.5, 1, 1, 0.4),
		// while a texel whose alpha is 0.2 keeps 0.2.
		fragmentSource = "precision mediump float;                     \n"
						   + "                                             \n"
						   + "varying mediump vec2 varTexCoord;                      \n"
						   + "uniform sampler2D sTexture;                   \n"
						  + "uniform mediump vec4 color;                          \n"
						  + "void main()                                  \n"
						  + "{                                            \n"
						  + "  vec4 tex=texture2D( sTexture, varTexCoord );"
						  + "  tex.a=min(color.a, tex.a);"
						  + "  tex.r*=color.r;"
						  + "  tex.g*=color.g;"
						  + "  tex.b*=color.b;"
						  + "  gl_FragColor = tex;\n"
						   + "}                                            \n";

	}

}
