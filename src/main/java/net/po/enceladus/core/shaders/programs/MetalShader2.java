/*
 * Builds a metal-look program that lights a texture with a soft diffuse term and a sharp specular
 * highlight, without an environment map. Normals pass through mITVTransform in the vertex stage.
 * The fragment stage reflects the eye direction about the interpolated normal.
 */
package net.po.enceladus.core.shaders.programs;

public class MetalShader2 extends ShaderProgram {

	public MetalShader2() {
		super("Metal shader");
		usesNormals=true;
		usesItvTransform=true;
		usesEyeDir=true;
		usesLight=true;

	}
	@Override
	public void buildSources() {
		vertexSource =

						"uniform highp mat4 mTransform;\n"
							+ "uniform highp mat4 mITVTransform;\n"
							+ "attribute highp vec2  vTexCoord;"
							+ "uniform highp vec3 vEyeDir;\n"
							+ "attribute highp vec4 vPosition;\n"
							+ "attribute highp vec3 vNormal;\n"
							+ "varying mediump vec2  TexCoord;"
							+ "varying highp vec3 normal;\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   gl_Position = mTransform * vPosition; \n"
							+ "   // gl_NormalMatrix the inverse of the upper 3x3 of the view matrix.\n"
							+ "   normal = normalize((mITVTransform * vec4(vNormal,1.0)).xyz);\n"
							+ "\tTexCoord = vTexCoord;"
									+ "}\n";
		// Diffuse is 0.5 + 0.5·dot(light, normal), so a dot of -1 gives 0 and a dot of 1 gives 1.
		// The highlight saturate(dot(r, light)) raised to 16 is added unweighted, so a dot of 0.9
		// adds about 0.185 to each channel.
		fragmentSource =
					  	"precision mediump float; "
					  	+ "uniform sampler2D sTexture;"
						+ "uniform highp vec3 vLight;\n"
						+ "uniform highp vec3 vEyeDir;\n"
						+ "varying mediump vec2 TexCoord;"
						+ "varying highp vec3 normal;\n"
							+ "float saturate( float value)\n"
							+ "{\n"
							+ "    return clamp( value, 0.0, 1.0);\n"
							+ "}\n"
							+ "void main(void)\n"
							+ "{\n"
							+ "   // Soft diffuse\n"
							+ "   float diffuse = 0.5 + 0.5 * dot(vLight, normal);\n"
							+  "\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;\n"
							+ "   // Standard specular\n"
							+ "   vec3 r=reflect(normalize(vEyeDir),normalize(normal));"
						    + "   float specular = pow(saturate(dot(r, vLight)), 16.0);\n"
						    + "   gl_FragColor = vec4(diffuse * texColor + specular,1.0);\n"
							+ "}\n";
	}

}
