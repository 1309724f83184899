/*
 * Builds an image program that shifts each vertex in x and y by a vec2 uniform before mTransform,
 * then tints the texture by a color uniform. The constructor registers color with setUniforms and
 * vTranslate with setAttributes. setAttributes puts vTranslate in uniformNames and sizes
 * uniformLocations to one.
 */
package net.po.enceladus.core.shaders.programs;

public class TranslatedColorImageShader extends ShaderProgram {
	public TranslatedColorImageShader() {
		super("Image shader");
		setUniforms(new String[] {"color"}, new int[] {SLOT_ZERO}, new float[][] {{1.0f,2.0f,3.0f}});
		setAttributes(new String[] {"vTranslate"}, new int[] {SLOT_ZERO}, new float[][] {{1.0f,2.0f,3.0f}});
	}
 @Override
	public void buildSources() {
		// Only x and y are shifted, and z and w pass through: a vTranslate of (2, -1) moves a
		// vertex at (5, 5) to (7, 4) before the matrix.
		vertexSource = "precision mediump float;                     \n"
					 + "uniform highp mat4 mTransform;                   \n"
					 + "uniform vec2 vTranslate;                   \n"
					 + "attribute highp vec2 vTexCoord;   \n"
					 + "varying mediump vec2 varTexCoord;     \n"
					 + "attribute highp vec4 vPosition;                  \n"
					 + "                                           \n"
					  + "void main()                                 \n"
					  + "{                                           \n"
					  + "   vec4 pos = vec4(vPosition.x + vTranslate.x,vPosition.y + vTranslate.y,vPosition.z,vPosition.a);  \n"
					  + "   gl_Position = mTransform * pos;  \n"
					  + "   varTexCoord = vTexCoord;  \n"
					  + "}                                           \n";

		// RGB is scaled by color, and alpha is the smaller of color.a and the texel's alpha, so
		// transparent texels stay transparent. Texel alpha 0.6 under color.a 1.0 gives 0.6, and
		// under color.a 0.3 gives 0.3.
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
