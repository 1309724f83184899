/*
 * Builds a flat image program that multiplies a texture by a color uniform. The vertex stage
 * forces z to 0 before applying mTransform. The constructor registers color through setUniforms
 * once the base constructor has built the sources.
 */
package net.po.enceladus.core.shaders.programs;

public class TintedImageShader extends ShaderProgram {
	public TintedImageShader() {
		super("Image shader");
		setUniforms(new String[] {"color"}, new int[] {SLOT_ZERO}, new float[][] {{1.0f,2.0f,3.0f}});
	}
 @Override
	public void buildSources() {
		vertexSource = "uniform mediump mat4 mTransform;                   \n"
					 + "attribute mediump vec2 vTexCoord;   \n"
					 + "varying mediump vec2 varTexCoord;     \n"
					 + "attribute vec4 vPosition;                  \n"
					  + "                                           \n"
					  + "void main()                                 \n"
					  + "{                                           \n"
					  + "   vec4 pos = vec4(vPosition.x ,vPosition.y ,0,vPosition.a);  \n"
					  + "   gl_Position = mTransform * pos;  \n"
					  + "   varTexCoord = vTexCoord;  \n"
					  + "}                                           \n";

		// Each of r, g and b is multiplied by the matching color channel, and alpha comes from
		// color.a alone, so the texture's own alpha is dropped. For example, texel (1, 0.5, 0.2)
		// with color (0.5, 1, 1, 0.8) gives (0.5, 0.5, 0.2, 0.8).
		fragmentSource = "precision mediump float;                     \n"
						   + "                                             \n"
						   + "varying vec2 varTexCoord;                      \n"
						   + "uniform sampler2D sTexture;                   \n"
						   + "uniform vec4 color;                          \n"
						  + "void main()                                  \n"
						  + "{                                            \n"
						  + "  vec3 tex=texture2D( sTexture, varTexCoord ).rgb;"
						  + "  tex.r*=color.r;"
						  + "  tex.g*=color.g;"
						  + "  tex.b*=color.b;"
						  + "  gl_FragColor = vec4(tex, color.a);\n"
						  + "}                                            \n";

	}

}
