/*
 * Builds a metal-look program that tints a texture with a sphere-mapped environment reflection and
 * adds a light highlight. Normals go through mITVTransform. The vertex stage derives environment
 * coordinates from the reflected eye direction, and the fragment stage combines the texture,
 * reflection, diffuse and specular terms.
 */
package net.po.enceladus.core.shaders.programs;

public class EnvironmentMetalShader extends ShaderProgram {

	public EnvironmentMetalShader() {
		super("Metal shader");
		usesNormals=true;
		usesItvTransform=true;
		usesReflection=true;
		usesEyeDir=true;
		usesLight=true;
		usesEnvMap=true;

	}
	@Override
	public void buildSources() {
		// The normal is widened with w 0, so the matrix's translation does not affect it.
		// TexCoord1 uses the sphere-map formula m = 1 / (2·|r + (0,0,1)|), coords = r.xy·m + 0.5.
		// For example, r = (0,0,1) gives m 0.25 and the centre (0.5, 0.5), while r = (1,0,0) gives
		// about (0.854, 0.5).
		vertexSource =

						"uniform highp mat4 mTransform;\n"
							+ "uniform highp mat4 mITVTransform;\n"
							+ "uniform highp mat4 mSimpleTransform;\n"
							+ "attribute highp vec2  vTexCoord;"
							+ "uniform highp vec3 vEyeDir;\n"
							+ "attribute highp vec4 vPosition;\n"
							+ "attribute highp vec3 vNormal;\n"
							+ "varying mediump vec2  TexCoord;"
							+ "varying mediump vec2  TexCoord1;"
							+ "varying highp vec3 normal;\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Normalize and scale, just because the source\n"
							+ "   // model is not a perfect sphere around origin\n"
							+ "   gl_Position = mTransform * vPosition; \n"
							+ "   // gl_NormalMatrix the inverse of the upper 3x3 of the view matrix.\n"
							+ "   normal = normalize((mITVTransform * vec4(vNormal,0.0)).xyz);\n"
							+ "\tTexCoord = vTexCoord;\n"
							+ "   vec3 r=reflect(normalize(vEyeDir),normal);"
						    + "   float m = 1.0 / (2.0 * sqrt(r.x * r.x + r.y * r.y + (r.z + 1.0) * (r.z + 1.0)));"
					        + "   TexCoord1=vec2(r.x * m + 0.5, r.y * m + 0.5);"
									+ " }\n";
		// Diffuse maps dot(light, normal) from -1..1 into 0..1. The texture is scaled by
		// reflection + 0.4, so a black reflection still leaves 40% of it. The highlight is
		// saturate(dot(r, light)) raised to 16 and weighted by 0.7.
		fragmentSource =
					  	"precision mediump float; "
					  	+ "uniform sampler2D sTexture;"
						+ "uniform sampler2D sEnvironment;"
						+ "uniform highp vec3 vLight;\n"
						+ "uniform highp vec3 vEyeDir;\n"
						+ "uniform highp vec3 vColor;\n"
						+ "varying mediump vec2 TexCoord;"
						+ "varying mediump vec2 TexCoord1;"
						+ "varying highp vec3 normal;\n"
							+ "float saturate( float value)\n"
							+ "{\n"
							+ "    return clamp( value, 0.0, 1.0);\n"
							+ "}\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Soft diffuse\n"
							+ "\t   float diffuse = 0.5 + 0.5 * dot(vLight, normal);\n"
							+  "\t\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "   // Standard specular\n"
							+ "\t\tvec3 refl  = texture2D(sEnvironment, TexCoord1).rgb;\n"


							+ "   \tvec3 r=reflect(normalize(vEyeDir),normalize(normal));"
						    + "   \tfloat specular = pow(saturate(dot(r, vLight)), 16.0);\n"
							+ "   \ttexColor = texColor * (refl + 0.4);"
							+ "   \tgl_FragColor = vec4((diffuse * texColor)+specular*0.7,1.0);\n"
							+ "}\n";
	}

}
