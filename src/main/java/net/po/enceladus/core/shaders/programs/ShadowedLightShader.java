/*
 * Per-vertex diffuse lighting with a shadow map. The vertex stage computes DiffuseLight and a
 * shadow-map coordinate from the model-space position and vShadowInfo. The fragment stage scales
 * the texture by DiffuseLight and a shadow factor in [0.5, 1]. Its display name is the same one
 * SimpleLightShader passes to super.
 */
package net.po.enceladus.core.shaders.programs;

public class ShadowedLightShader extends ShaderProgram {

	public ShadowedLightShader() {
		super("Simple Light shader");
		usesNormals = true;
		usesThreeTexCoords = true;
		usesItvTransform = true;
		usesLight = true;
	}
	
	@Override
	public void buildSources() {
		// DiffuseLight = max(dot(n, 1.5 * vLight), 0.4): a unit normal facing a unit light gives
		// 1.5, and one facing away floors at 0.4. The shadow coordinate uses vPosition's x and z
		// directly, with no extra transform.
		vertexSource = "attribute highp vec4  vPosition;\n" + 
			"attribute highp vec3  vNormal;\n"+
			"uniform highp mat4 mITVTransform;\n"+
			"uniform highp vec4 vShadowInfo;"+
			"attribute highp vec2  vTexCoord;\n"+
			"uniform highp mat4   mTransform;\n"+
			"uniform highp vec3   vLight;\n"+
			"varying highp float DiffuseLight;\n"+
			"varying highp vec2  TexCoord;\n"+
			"varying mediump vec2  TexCoord2;"+
			"varying highp float shadAdd;\n"+
			"void main(){"+
			"\tgl_Position = mTransform * vPosition;"+
			"\tvec4 normal = mITVTransform * vec4(vNormal,1);"+
			"\tDiffuseLight = max(dot(normal.xyz, vLight*1.5), 0.4);"+
			"\tTexCoord = vTexCoord;"+
			"\tif(vShadowInfo.w < 0.0) {\n" + 
			"\t\tTexCoord2 = vec2(-1.0,-1.0);\n" +
			"\t\t shadAdd =1.0; \n" + 
			"\t} else {\n" + 
			"\t\tTexCoord2 = vec2((vPosition.x-vShadowInfo.x)*vShadowInfo.z, (vPosition.z-vShadowInfo.y)*vShadowInfo.w);\n" +
			"\t\tshadAdd = 0.0; \n" + 
			"   }\n"+
			"}";

		fragmentSource = "precision highp float;"+
			"uniform sampler2D sTexture;"+
			"varying mediump float  DiffuseLight;"+
			"varying highp vec2  TexCoord;"+
			"uniform sampler2D sTextureShadow;\n"+
			"varying mediump vec2  TexCoord2;"+
			"varying highp float shadAdd;\n"+
			"void main(){"+
			"\tvec3 texColor  = texture2D(sTexture, TexCoord).rgb;"+
			"\tfloat shadColor;\n"+
			"   shadColor = max(shadAdd + texture2D(sTextureShadow, TexCoord2).r, 0.5);\n"+
			"   shadColor = min(1.0, shadColor);\n"+
			"\tgl_FragColor = vec4(shadColor * texColor * DiffuseLight, 1);"+
			"}";
	}
}
