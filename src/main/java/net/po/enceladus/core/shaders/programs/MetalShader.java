/*
 * Environment-mapped metal shader. The vertex stage reflects the eye direction about the
 * transformed normal and turns the result into a sphere-map coordinate. The fragment stage mixes
 * the texture with vColor, multiplies by the environment sample, then adds soft diffuse and a
 * sharp specular term. The constructor flags tell ShaderManager.loadShaders which locations to
 * fetch.
 */
package net.po.enceladus.core.shaders.programs;

public class MetalShader extends ShaderProgram {

	/**
	 * The flags must be set in the constructor because loadShaders reads them to choose which
	 * locations to look up.
	 */
	public MetalShader() {
		super("Metal shader");
		usesNormals = true;
		usesItvTransform = true;
		usesEyeDir = true;
		usesLight = true;
		usesEnvMap = true;
		usesColorUniform = true;
	}

	/**
	 * texColor * refl + texColor * 0.4 equals texColor * (refl + 0.4), so a black environment
	 * sample still leaves 40% of the texture colour.
	 */
	@Override
	public void buildSources() {
		// TexCoord1 is the sphere-map coordinate. For r = (0,0,1), m = 1/(2*sqrt(4)) = 0.25,
		// giving (0.5, 0.5), the map centre. For r = (1,0,0), m = 1/(2*sqrt(2)) ≈ 0.354, giving
		// about (0.854, 0.5). The normal is built with w = 1.0, so the fourth column of
		// mITVTransform is added before normalizing.
		vertexSource = "uniform highp mat4 mTransform;\n"+
			"uniform highp mat4 mITVTransform;\n"+
			"attribute highp vec2  vTexCoord;"+
			"uniform highp vec3 vEyeDir;\n"+
			"attribute highp vec4 vPosition;\n"+
			"attribute highp vec3 vNormal;\n"+
			"varying mediump vec2  TexCoord;"+
			"varying mediump vec2  TexCoord1;"+
			"varying highp vec3 normal;\n"+
			"void main(void)\n"+
			"{\n"+
			"   // Normalize and scale, just because the source\n"+
			"   // model is not a perfect sphere around origin\n"+
			"   gl_Position = mTransform * vPosition; \n"+
			"   // gl_NormalMatrix the inverse of the upper 3x3 of the view matrix.\n"+
			"   normal = normalize((mITVTransform * vec4(vNormal,1.0)).xyz);\n"+
			"\tTexCoord = vTexCoord;"+
			"   vec3 r=reflect(normalize(vEyeDir),normal);"+
			"   float m = 1.0 / (2.0 * sqrt(r.x * r.x + r.y * r.y + (r.z + 1.0) * (r.z + 1.0)));"+
			"   TexCoord1=vec2(r.x * m + 0.5, r.y * m + 0.5); "+
			"}\n";

		// Texture alpha blends toward vColor: alpha 1 shows only the texture, alpha 0 only vColor.
		// For unit vectors diffuse lies in [0,1]. Specular is clamped, raised to the 16th power
		// and scaled by 0.7. vColor is looked up because usesColorUniform is set.
		fragmentSource = "precision mediump float; "+
			"uniform sampler2D sTexture;"+
			"uniform sampler2D sEnvironment;"+
			"uniform highp vec3 vLight;\n"+
			"uniform highp vec3 vEyeDir;\n"+
			"uniform highp vec3 vColor;\n"+
			"varying mediump vec2 TexCoord;"+
			"varying mediump vec2 TexCoord1;"+
			"varying highp vec3 normal;\n"+
			"float saturate( float value)\n"+
			"{\n"+
			"    return clamp( value, 0.0, 1.0);\n"+
			"}\n"+
			"void main(void)\n"+
			"{\n"+
			"   // Soft diffuse\n"+
			"   float diffuse = 0.5 + 0.5 * dot(vLight, normal);\n"+
			"\tvec4 rgbaColor  = texture2D(sTexture, TexCoord).rgba;\n"+
			"\tvec3 texColor  = rgbaColor.rgb*rgbaColor.a + vColor * (1.0-rgbaColor.a);\n"+
			"   // Standard specular\n"+
			"\tvec3 refl  = texture2D(sEnvironment, TexCoord1).rgb;\n"+
			"   vec3 r=reflect(normalize(vEyeDir),normalize(normal));"+
			"   float specular = pow(saturate(dot(r, vLight)), 16.0);\n"+
			"   texColor = texColor * refl + texColor * 0.4;"+
			"   gl_FragColor = vec4((diffuse * texColor)+specular*0.7,1.0);\n"+
			"}\n";
	}

}
