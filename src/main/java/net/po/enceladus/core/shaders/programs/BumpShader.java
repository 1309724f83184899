/*
 * Defines a GLSL program that lights a textured surface with a per-vertex diffuse factor plus a
 * bump-map term sampled per fragment. The constructor sets the flags for the bump sampler,
 * normals, bump map, eye position and light. The inherited constructor has already called
 * buildSources by then, which fills both source strings.
 */
package net.po.enceladus.core.shaders.programs;

public class BumpShader extends ShaderProgram {

	public BumpShader() {
		super("Bump shader");
		usesBumpSampler=true;
		usesNormals=true;
		usesBumpMap=true;
		usesEyePos=true;
		usesLight=true;

	}
	@Override
	public void buildSources() {
		// Vertex stage: DiffuseLight is dot(normal, 1.5·light) floored at 0.5, so a dot of 0.2
		// gives 0.5 and a dot of 1 gives 1.5. The light's y is negated before it is passed on.
		// TexCoord1 is world x and z doubled, so one world unit spans two texture units.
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
							+ "   // Normalize and scale, just because the source\n"
							+ "   // model is not a perfect sphere around origin\n"
							+ "   gl_Position = mTransform * vPosition; \n"
							+ "\teyeDir = vPosition.xyz - vEyePos.xyz;\n"
							+ "\tDiffuseLight = max(dot(vNormal.xyz, vLight*1.5), 0.5);"
							+ "\tlight = vec3(vLight.x, -vLight.y, vLight.z);\n"
							+ "\tTexCoord1 = vec2(vPosition.x*2.0, vPosition.z*2.0);"
							+ "\tTexCoord = vTexCoord;"
									+ "}\n";
		// Fragment stage: bump texels are remapped from 0..1 to -1..1, so (0.5, 0.5, 1.0) becomes
		// (0, 0, 1). A vAddCoords above zero picks the position-based TexCoord1, and otherwise the
		// mesh's own coordinates are used. Output is texColor·(DiffuseLight + dot(light, bump)),
		// with alpha fixed at 1.
		fragmentSource =
					  	"precision mediump float; " + "uniform sampler2D sTexture;"
						+ "uniform sampler2D sTextureBump;\n"
						+ "uniform int vAddCoords;"
						+ "varying mediump vec2 TexCoord;"
						+ "varying mediump vec2  TexCoord1;"
						+ "varying highp vec3 light;\n"
						+ "varying highp vec3 eyeDir;\n"
						+ "varying highp float DiffuseLight;\n"
							+ "float saturate( float value)\n"
							+ "{\n"
							+ "    return clamp( value, 0.0, 1.0);\n"
							+ "}\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Soft diffuse\n"
							+ "\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "   // Standard specular\n"
							+ "\tvec3 nLight = normalize(light);\n"
							+ "\tvec3 bump;\n"
							+ "   if(vAddCoords>0 ) bump = normalize( texture2D(sTextureBump, TexCoord1).rgb * 2.0 - 1.0);\n"
							+ "   else bump = normalize( texture2D(sTextureBump, TexCoord).rgb * 2.0 - 1.0);\n"
							+ "\tfloat diffuse = clamp( dot( nLight, bump ), -1.0, 1.0 );\n"
							+ "   gl_FragColor = vec4(texColor*DiffuseLight + (diffuse * texColor),1.0);\n"
							+ "}\n";

	}

}
