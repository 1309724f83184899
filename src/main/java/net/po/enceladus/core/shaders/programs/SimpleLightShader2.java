/*
 * Builds a program that adds a second texture, sampled over world x and z, to the mesh texture and
 * scales the sum by a per-vertex diffuse factor. The constructor sets usesAddSampler along with
 * normals and light.
 */
package net.po.enceladus.core.shaders.programs;

public class SimpleLightShader2 extends ShaderProgram {
	public float[][] vectorValues;

	public SimpleLightShader2() {
		super("Simple Light shader");
		// Assigned after the base constructor has already called buildSources, so buildSources
		// cannot rely on it.
		vectorValues = new float[1][3];
		usesNormals=true;
		usesLight=true;
		usesAddSampler=true;
	}
	@Override
	public  void buildSources() {
		vertexSource =

						"attribute highp vec4  vPosition;"
							+ "attribute highp vec3  vNormal;" //adjusted, unit vector normal to surface, points outside
							+ "attribute highp vec2  vTexCoord;"
							+ "uniform highp mat4   mTransform;"
							+ "uniform highp vec3   vLight;"
							+ "varying mediump float  DiffuseLight;"
							+ "varying mediump vec2  TexCoord;"
							+ "varying mediump vec2  TexCoord1;"
							+ "void main()"
							+ "{"
							+ "\tgl_Position = mTransform * vPosition;"
							+ "\tDiffuseLight = max(dot(vNormal, vLight*0.8), 0.2);"
							+ "\tTexCoord = vTexCoord;"
							+ "\tTexCoord1 = vec2(vPosition.x, vPosition.z);"

							+"}";
		// color = (tex + add)·DiffuseLight, where DiffuseLight is dot(normal, 0.8·light) floored
		// at 0.2. Texels of 0.4 and 0.3 under a factor of 0.8 give 0.56.
		fragmentSource =
						"precision mediump float;\n"
							+ "uniform sampler2D sTexture;"
							+ "uniform sampler2D sTextureAdd;"
							+ "varying mediump float  DiffuseLight;"
							+ "varying mediump vec2  TexCoord;"
							+ "varying mediump vec2  TexCoord1;"
							+ "void main()"
							+ "{"
							+ "vec3 texColor  = texture2D(sTexture, TexCoord).rgb;"
							+ "vec3 texColor1  = texture2D(sTextureAdd, TexCoord1).rgb;"
							+ "vec3 color = (texColor + texColor1) * DiffuseLight;"
							+ "gl_FragColor = vec4(color, 1.0);"
							+ "}";

	}

}
