/*
 * Textured per-vertex diffuse lighting with no shadow; ShaderManager makes this program current
 * after creating the set.
 */
package net.po.enceladus.core.shaders.programs;

public class SimpleLightShader extends ShaderProgram {

	public SimpleLightShader() {
		super("Simple Light shader");
		usesNormals = true;
		usesItvTransform = true;
		usesLight = true;
	}

	@Override
	public void buildSources() {
		// The transformed normal uses w = 1 and is not normalized, so its length scales the light.
		// The 0.4 floor keeps unlit faces visible: if dot(n, vLight) = 0.2, then 0.3 is raised to
		// 0.4.
		vertexSource = "attribute highp vec4  vPosition;\n" + 
			"attribute highp vec3  vNormal;\n"+
			"uniform highp mat4 mITVTransform;\n"+
			"attribute highp vec2  vTexCoord;\n"+
			"uniform highp mat4   mTransform;\n"+
			"uniform highp vec3   vLight;\n"+
			"varying highp float DiffuseLight;\n"+
			"varying highp vec2  TexCoord;\n"+
			"void main(){"+
			"\tgl_Position = mTransform * vPosition;"+
			"\tvec4 normal = mITVTransform * vec4(vNormal,1);"+
			"\tDiffuseLight = max(dot(normal.xyz, vLight*1.5), 0.4);"+
			"\tTexCoord = vTexCoord;"+
			"}";

		fragmentSource = "precision highp float;"+
			"uniform sampler2D sTexture;"+
			"varying mediump float  DiffuseLight;"+
			"varying highp vec2  TexCoord;"+
			"void main(){"+
			"vec3 texColor  = texture2D(sTexture, TexCoord).rgb;"+
			"gl_FragColor = vec4(texColor * DiffuseLight, 1);"+
			"}";
	}
}
