/*
 * Metal shader that adds a shadow map on a third texture unit. The vertex stage computes the same
 * sphere-map coordinate as MetalShader. It also derives a shadow-map coordinate from the position
 * under mSimpleTransform and vShadowInfo. The fragment stage multiplies the whole lit colour,
 * specular included, by a shadow factor held between 0.5 and 1.
 */
package net.po.enceladus.core.shaders.programs;

public class MetalShader3tu extends ShaderProgram {

	/**
	 * usesThreeTexCoords makes loadShaders fetch sTextureShadow and vShadowInfo, and
	 * usesReflection makes it fetch mSimpleTransform.
	 */
	public MetalShader3tu() {
		super("Metal shader 3tu");
		usesNormals = true;
		usesThreeTexCoords = true;
		usesItvTransform = true;
		usesReflection = true;
		usesEyeDir = true;
		usesLight = true;
		usesEnvMap = true;
	}

	@Override
	public void buildSources() {
		// A negative vShadowInfo.w turns shadowing off: TexCoord2 becomes (-1,-1) and shadAdd 1,
		// so the fragment factor is 1 for any non-negative sample. Otherwise TexCoord2 = ((x -
		// info.x) * info.z, (z - info.y) * info.w). With info = (10, 20, 0.01, 0.01), x = 60 and z
		// = 70, that gives (0.5, 0.5). The normal uses w = 0.0, so only the upper 3x3 of
		// mITVTransform applies.
		vertexSource = "uniform highp mat4 mTransform;\n"+
			"uniform highp mat4 mITVTransform;\n"+
			"uniform highp mat4 mSimpleTransform;\n"+
			"attribute mediump vec2  vTexCoord;"+
			"uniform highp vec3 vEyeDir;\n"+
			"uniform highp vec4 vShadowInfo;"+
			"attribute highp vec4 vPosition;\n"+
			"attribute highp vec3 vNormal;\n"+
			"varying mediump vec2  TexCoord;"+
			"varying mediump vec2  TexCoord1;"+
			"varying mediump vec2  TexCoord2;"+
			"varying highp float shadAdd;\n"+
			"varying highp vec3 normal;\n"+
			"void main(void)\n"+
			"{\n"+
			"   // Normalize and scale, just because the source\n"+
			"   // model is not a perfect sphere around origin\n"+
			"   gl_Position = mTransform * vPosition; \n"+
			"   vec3 simplePosition = (mSimpleTransform * vPosition).xyz; \n"+
			"   // gl_NormalMatrix the inverse of the upper 3x3 of the view matrix.\n"+
			"   normal = normalize((mITVTransform * vec4(vNormal,0.0)).xyz);\n"+
			"\tTexCoord = vTexCoord;\n"+
			"   vec3 r=reflect(normalize(vEyeDir),normal);"+
			"   float m = 1.0 / (2.0 * sqrt(r.x * r.x + r.y * r.y + (r.z + 1.0) * (r.z + 1.0)));"+
			"   TexCoord1=vec2(r.x * m + 0.5, r.y * m + 0.5); "+
			"\tif(vShadowInfo.w < 0.0) {\n" + 
			"\t\tTexCoord2 = vec2(-1.0,-1.0);\n" +
			"\t\t shadAdd =1.0; \n" + 
			"\t} else {\n" + 
			"\t\tTexCoord2 = vec2((simplePosition.x-vShadowInfo.x)*vShadowInfo.z, (simplePosition.z-vShadowInfo.y)*vShadowInfo.w);\n" +
			"\t\t shadAdd =0.0; \n" + 
			"   }\n"+
			"}\n";

		// shadColor clamps the shadow map's red channel into [0.5, 1]: a sample of 0 halves the
		// colour and 0.8 scales it by 0.8. Because specular sits inside the product, highlights
		// are darkened too.
		fragmentSource = "precision mediump float; "+
			"uniform sampler2D sTexture;"+
			"uniform sampler2D sEnvironment;"+
			"uniform highp vec3 vLight;\n"+
			"uniform highp vec3 vEyeDir;\n"+
			"uniform highp vec3 vColor;\n"+
			"varying mediump vec2 TexCoord;"+
			"varying mediump vec2 TexCoord1;"+
			"varying mediump vec2  TexCoord2;\n"+
			"varying highp float shadAdd;\n"+
			"uniform sampler2D sTextureShadow;\n"+
			"varying highp vec3 normal;\n"+
			"float saturate( float value)\n"+
			"{\n"+
			"    return clamp( value, 0.0, 1.0);\n"+
			"}\n"+
			"void main(void)\n"+
			"{\n"+
			"   // Soft diffuse\n"+
			"\t   float diffuse = 0.5 + 0.5 * dot(vLight, normal);\n"+
			"\t\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"+
			"\t\tfloat shadColor;\n"+
			"       shadColor = max(shadAdd + texture2D(sTextureShadow, TexCoord2).r,0.5);\n"+
			"       shadColor = min(1.0, shadColor);\n"+
			"   // Standard specular\n"+
			"\t\tvec3 refl  = texture2D(sEnvironment, TexCoord1).rgb;\n"+
			"   \tvec3 r=reflect(normalize(vEyeDir),normalize(normal));"+
			"   \tfloat specular = pow(saturate(dot(r, vLight)), 16.0);\n"+
			"   \ttexColor = texColor * (refl + 0.4);"+
			"   \tgl_FragColor = vec4(shadColor*((diffuse * texColor)+specular*0.7),1.0);\n"+
			"}\n";
	}
}
