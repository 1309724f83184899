/*
 * Supplies GLSL sources for a bump-mapped surface lit by one light and seen from one eye position.
 * The constructor then sets the flags that match the inputs those sources declare.
 */
package net.po.enceladus.core.shaders.programs;

/**
 * Bump-mapped surface with per-vertex diffuse, per-texel bump lighting and a specular term scaled
 * by 0.25, for two texture units: HighBumpShader3tu without the shadow map.
 */
public class ShadowMapShader extends ShaderProgram {

	/**
	 * Flags are set only after super() has run buildSources().
	 */
	public ShadowMapShader() {
		super("Shadow map shader");
		// Each flag matches an input the sources declare: sTextureBump, vNormal, vEyePos and
		// vLight.
		usesBumpSampler=true;
		usesNormals=true;
		usesBumpMap=true;
		usesEyePos=true;
		usesLight=true;

	}
	/**
	 * In the vertex stage, eyeDir runs from the eye to the untransformed vertex, light is vLight
	 * with y negated and then normalised, and TexCoord1 takes the vertex's own x and z. In the
	 * fragment stage, bump texels map from 0..1 to -1..1 (0.5 gives 0), and diffuse can take up to
	 * 1 off DiffuseLight. The specular term is the clamped reflection-eye dot raised to the 4th
	 * power: 0.5 gives 0.0625, then 0.0156 after the 0.25 scale, added equally to r, g and b.
	 * Alpha is always 1.
	 */
	@Override
	public void buildSources() {
		// DiffuseLight never drops below 0.5; n·L = 1 gives 1.5.
		vertexSource =
						"uniform highp mat4 mTransform;\n"

							+ "uniform highp vec3 vLight;\n"
							+ "uniform highp vec3 vEyePos;\n"
							+ "attribute highp vec3  vNormal;" //adjusted, unit vector normal to surface, points outside
							+ "attribute highp vec2  vTexCoord;"
							+ "attribute highp vec4 vPosition;\n"
							+ "varying mediump vec2  TexCoord;"
							+ "varying mediump vec2  TexCoord1;"
							+ "varying highp vec3 light;\n"
							+ "varying highp vec3 eyeDir;\n"
							+ "varying highp float DiffuseLight;\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   gl_Position = mTransform * vPosition; \n"
							+ "\teyeDir = vPosition.xyz - vEyePos.xyz;\n"
							+ "\tDiffuseLight = max(dot(vNormal.xyz, vLight*1.5), 0.5);"
							+ "\tlight = normalize(vec3(vLight.x, -vLight.y, vLight.z));\n"
							+ "\tTexCoord1 = vec2(vPosition.x, vPosition.z);"
							+ "\tTexCoord = vTexCoord;"
									+ "}\n";
		// With vAddCoords > 0 the bump map is sampled by world x,z instead of the mesh UV.
		fragmentSource =
						"precision mediump float; \n"
						+ "uniform sampler2D sTexture;\n"
						+ "uniform sampler2D sTextureBump;\n"
						+ "uniform int vAddCoords;\n"
						+ "varying mediump vec2 TexCoord;\n"
						+ "varying mediump vec2  TexCoord1;\n"
						+ "varying highp vec3 light;\n"
						+ "varying highp vec3 eyeDir;\n"
						+ "varying highp float DiffuseLight;\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "\t\tvec3 bump;\n"
							+ "   \tif(vAddCoords>0 ) bump = normalize( texture2D(sTextureBump, TexCoord1).rgb * 2.0 - 1.0);\n"
							+ "   \telse bump = normalize( texture2D(sTextureBump, TexCoord).rgb * 2.0 - 1.0);\n"
							// diffuse lighting
							+ "\t\tfloat diffuse = clamp( dot( light, bump ), -1.0, 1.0 );\n"
							// specular lighting
							+ "   \tfloat specular = pow( clamp( dot(reflect( light, bump ), normalize(eyeDir) ) ,0.0, 1.0 ), 4.0 );\n"
							+ "   \tgl_FragColor = vec4(texColor*(DiffuseLight + diffuse)+(specular*0.25),1.0);\n"

							+ "}\n";

	}

}
