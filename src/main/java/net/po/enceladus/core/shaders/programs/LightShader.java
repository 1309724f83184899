/*
 * Builds a program that draws geometry in its sampled texture color, applying only mTransform to
 * positions. Its flags mark normals and light as used, but gl_FragColor is the texture sample,
 * alpha included, with no light term.
 */
package net.po.enceladus.core.shaders.programs;

public class LightShader extends ShaderProgram {

	public LightShader() {
		super("Light shader");
		usesNormals=true;
		usesLight=true;
	}
	@Override
	public void buildSources() {
		vertexSource =

						"attribute highp vec4  vPosition;"
							+ "attribute highp vec3  vNormal;" //adjusted, unit vector normal to surface, points outside
							+ "attribute highp vec2  vTexCoord;"
							+ "uniform highp mat4   mTransform;"
							+ "uniform highp vec3   vLight;"
							+ "varying mediump vec2  TexCoord;"
							+ "void main()"
						   + "{"
						   + "\tgl_Position = mTransform * vPosition;"
						   + "\tTexCoord = vTexCoord;"
						   + "}";
		fragmentSource =
						"uniform sampler2D sTexture;"
						  + "varying mediump vec2  TexCoord;"
						  + "void main()"
						  + "{"
						  + "lowp vec4 texColor  = texture2D(sTexture, TexCoord);"
						  + "gl_FragColor = texColor;"
						  + "}";

	}

}
