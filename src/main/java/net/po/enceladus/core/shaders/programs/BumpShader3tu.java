/*
 * Builds a bump-lighting program like the plain bump shader, with a third texture coordinate that
 * samples a shadow map over world x and z. The flags add usesThreeTexCoords. The vShadowInfo
 * uniform both switches shadowing off and places the shadow texture over the world. The base
 * constructor calls buildSources to produce both sources.
 */
package net.po.enceladus.core.shaders.programs;

public class BumpShader3tu extends ShaderProgram {

	public BumpShader3tu() {
		super("Bump shader 3tu");
		usesBumpSampler=true;
		usesThreeTexCoords=true;
		usesNormals=true;
		usesBumpMap=true;
		usesEyePos=true;
		usesLight=true;

	}
	@Override
	public void buildSources() {
		// A negative vShadowInfo.w turns shadows off: TexCoord2 becomes (-1, -1) and shadAdd
		// becomes 1. Otherwise TexCoord2 = ((x - info.x)·info.z, (z - info.y)·info.w); with info
		// (10, 0, 0.05, 0.05), a vertex at x 30, z 20 samples (1.0, 1.0). TexCoord1 here is raw
		// world x and z without scaling, and DiffuseLight is dot(normal, 1.5·light) floored at
		// 0.5.
		vertexSource =
						"uniform highp mat4 mTransform;\n"

							+ "uniform highp vec3 vLight;\n"
							+ "uniform highp vec3 vEyePos;\n"
							+ "uniform highp vec4 vShadowInfo;"
							+ "attribute highp vec3  vNormal;" //adjusted, unit vector normal to surface, points outside
							+ "attribute highp vec2  vTexCoord;"
							+ "attribute highp vec4 vPosition;\n"
							+ "varying mediump vec2  TexCoord;"
							+ "varying mediump vec2  TexCoord1;"
							+ "varying mediump vec2  TexCoord2;"
							+ "varying highp vec3 light;\n"
							+ "varying highp vec3 eyeDir;\n"
							+ "varying highp float DiffuseLight;\n"
							+ "varying highp float shadAdd;\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Normalize and scale, just because the source\n"
							+ "   // model is not a perfect sphere around origin\n"
							+ "   gl_Position = mTransform * vPosition; \n"
							+ "\teyeDir = vPosition.xyz - vEyePos.xyz;\n"
							+ "\tDiffuseLight = max(dot(vNormal.xyz, vLight*1.5), 0.5);"
							+ "\tlight = vec3(vLight.x, -vLight.y, vLight.z);\n"
							+"\tif(vShadowInfo.w < 0.0) {\n"
								+ "\t\tTexCoord2 = vec2(-1.0,-1.0);\n"
								+ "\t\t shadAdd =1.0; \n"
							+ "\t} else {\n"
								+ "\t\tTexCoord2 = vec2((vPosition.x-vShadowInfo.x)*vShadowInfo.z, (vPosition.z-vShadowInfo.y)*vShadowInfo.w);\n"
								+ "\t\t shadAdd =0.0; \n"
							+ "   }\n"
							+ "\tTexCoord1 = vec2(vPosition.x, vPosition.z);"
							+ "\tTexCoord = vTexCoord;"
									+ "}\n";
		// shadColor is shadAdd plus the shadow texel's red channel, clamped to 0.5..1. Disabled
		// shadows therefore give 1, and a texel of 0.2 with shadows on gives 0.5. The light is
		// normalized here because the vertex stage passes it unnormalized. Output is
		// texColor·shadColor·(DiffuseLight + dot(light, bump)).
		fragmentSource =
					  	"precision mediump float;\n"
					  	+ " uniform sampler2D sTexture;\n"
						+ "uniform sampler2D sTextureBump;\n"
						+ "uniform sampler2D sTextureShadow;\n"
						+ "uniform int vAddCoords;\n"
						+ "varying mediump vec2 TexCoord;\n"
						+ "varying mediump vec2  TexCoord1;\n"
						+ "varying mediump vec2  TexCoord2;\n"
						+ "varying highp vec3 light;\n"
						+ "varying highp vec3 eyeDir;\n"
						+ "varying highp float DiffuseLight;\n"
						+ "varying highp float shadAdd;\n"
						+ "float saturate( float value)\n"
							+ "{\n"
							+ "    return clamp( value, 0.0, 1.0);\n"
							+ "}\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Soft diffuse\n"
							+ "\t\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "\t\tfloat shadColor;\n"
							+"\t\tshadColor = max(shadAdd + texture2D(sTextureShadow, TexCoord2).r,0.5);\n"
							+"       shadColor = min(1.0, shadColor);\n"
							+ "\t\tvec3 nLight = normalize(light);\n"
							+ "\t\tvec3 bump;\n"
							+ "   \tif(vAddCoords>0 ) bump = normalize( texture2D(sTextureBump, TexCoord1).rgb * 2.0 - 1.0);\n"
							+ "   \telse bump = normalize( texture2D(sTextureBump, TexCoord).rgb * 2.0 - 1.0);\n"
							+ "\t\tfloat diffuse = clamp( dot( nLight, bump ), -1.0, 1.0 );\n"

							+ "  \t\tgl_FragColor = vec4(texColor*     (  shadColor * (DiffuseLight + diffuse) ) ,1.0);\n"
							+ "}\n";

	}

}
