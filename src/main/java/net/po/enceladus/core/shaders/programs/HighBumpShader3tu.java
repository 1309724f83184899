/*
 * Builds the shadowed bump program with a specular highlight on top of the diffuse and bump terms.
 * The shadow switch and coordinates follow the other three-coordinate bump shader. Here, though,
 * the light is normalized once per vertex, and the eye direction feeds the highlight.
 */
package net.po.enceladus.core.shaders.programs;

public class HighBumpShader3tu extends ShaderProgram {

	public HighBumpShader3tu() {
		super("High Bump shader 3tu");
		usesBumpSampler=true;
		usesThreeTexCoords=true;
		usesNormals=true;
		usesBumpMap=true;
		usesEyePos=true;
		usesLight=true;

	}
	@Override
	public void buildSources() {
		// light is normalized per vertex with its y negated, and the fragment stage uses the
		// interpolated value as is. eyeDir runs from the eye position to the vertex. A
		// vShadowInfo.w below zero yields TexCoord2 (-1, -1) and shadAdd 1. Otherwise world x and
		// z are offset by info.xy and scaled by info.zw into shadow-map space.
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
							+ "\tlight = normalize(vec3(vLight.x, -vLight.y, vLight.z));\n"
							+ "\tTexCoord1 = vec2(vPosition.x, vPosition.z);"
							+"\tif(vShadowInfo.w < 0.0) {\n"
								+ "\t\tTexCoord2 = vec2(-1.0,-1.0);\n"
								+ "\t\t shadAdd =1.0; \n"
							+ "\t} else {\n"
								+ "\t\tTexCoord2 = vec2((vPosition.x-vShadowInfo.x)*vShadowInfo.z, (vPosition.z-vShadowInfo.y)*vShadowInfo.w);\n"
								+ "\t\tshadAdd = 0.0; \n"
							+ "   }\n"
							+ "\tTexCoord = vTexCoord;"
									+ "}\n";
		// shadColor is clamped to 0.5..1 and scales the whole result, specular included. The
		// highlight is dot(reflect(light, bump), normalized eyeDir), clamped to 0..1, raised to 4
		// and weighted 0.25, so a dot of 0.5 adds about 0.016. Bump texels are remapped from 0..1
		// to -1..1, and vAddCoords above zero picks the world-based coordinates.
		fragmentSource =
						"precision mediump float; \n"
						+ "uniform sampler2D sTexture;\n"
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
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Soft diffuse\n"
							+ "\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "\tfloat shadColor;\n"
							+"         shadColor = max(shadAdd + texture2D(sTextureShadow, TexCoord2).r, 0.5);\n"
							+"         shadColor = min(1.0, shadColor);\n"
							+ "   // Standard specular\n"
							+ "\t\tvec3 bump;\n"
							+ "   \tif(vAddCoords>0 ) bump = normalize( texture2D(sTextureBump, TexCoord1).rgb * 2.0 - 1.0);\n"
							+ "   \telse bump = normalize( texture2D(sTextureBump, TexCoord).rgb * 2.0 - 1.0);\n"
							// diffuse lighting
							+ "\t\tfloat diffuse = clamp( dot( light, bump ), -1.0, 1.0 );\n"
							// specular lighting
							+ "   \tfloat specular = pow( clamp( dot(reflect( light, bump ), normalize(eyeDir) ) ,0.0, 1.0 ), 4.0 );\n"
							+ "   \tgl_FragColor = vec4(shadColor * (texColor*(DiffuseLight + diffuse)+(specular*0.25)),1.0);\n"

							+ "}\n";

	}

}
