/*
 * Diffuse lighting over two summed textures plus a shadow map. The second texture is addressed by
 * the vertex position's x and z, and the shadow map by vShadowInfo as in the other 3tu shaders.
 * vNormal is used as given, with no normal matrix.
 */
package net.po.enceladus.core.shaders.programs;

public class SimpleLightShader3tu extends ShaderProgram {
	
	public float uniformSizes2[][] = new float[1][3];
	
	/**
	 * usesAddSampler makes loadShaders fetch sTextureAdd, and usesThreeTexCoords makes it fetch
	 * sTextureShadow and vShadowInfo; usesItvTransform is not set.
	 */
	public SimpleLightShader3tu() {
		super("Simple Light shader 3tu");
		usesNormals = true;
		usesLight = true;
		usesAddSampler = true;
		usesThreeTexCoords = true;
	}
	
	@Override
	public void buildSources() {
		// DiffuseLight is halved: with unit vectors it runs from a floor of 0.2 up to 0.75 when
		// the normal faces the light.
		vertexSource = "attribute highp vec4  vPosition;"+
				"attribute highp vec3  vNormal;"+
				"attribute highp vec2  vTexCoord;"+
				"uniform highp vec4 vShadowInfo;"+
				"uniform highp mat4   mTransform;"+
				"uniform highp vec3   vLight;"+
				"varying mediump float  DiffuseLight;"+
				"varying mediump vec2  TexCoord;"+
				"varying mediump vec2  TexCoord1;"+
				"varying mediump vec2  TexCoord2;"+
				"varying mediump float shadAdd;\n"+
				"void main(){"+
					"\tgl_Position = mTransform * vPosition;"+
					"\tDiffuseLight = max(dot(vNormal, vLight*1.5), 0.4) * 0.5;"+
					"\tTexCoord = vTexCoord;"+
					"\tTexCoord1 = vec2(vPosition.x, vPosition.z);"+
					"\tif(vShadowInfo.w < 0.0) {\n" + 
					"\t\tTexCoord2 = vec2(-1.0,-1.0);\n" +
					"\t\t shadAdd =1.0; \n" + 
					"\t} else {\n" + 
					"\t\tTexCoord2 = vec2((vPosition.x-vShadowInfo.x)*vShadowInfo.z, (vPosition.z-vShadowInfo.y)*vShadowInfo.w);\n" +
					"\t\tshadAdd = 0.0; \n" + 
					"   }\n"+
					"}";

		// Both textures are summed before lighting. Channels of 0.6 and 0.6 give 1.2; with
		// shadColor 1 and DiffuseLight 0.75 the output is 0.9.
		fragmentSource = "precision mediump float;\n"+
				"uniform sampler2D sTexture;"+
				"uniform sampler2D sTextureAdd;"+
				"uniform sampler2D sTextureShadow;\n"+
				"varying mediump float  DiffuseLight;"+
				"varying mediump vec2  TexCoord;"+
				"varying mediump vec2  TexCoord1;"+
				"varying mediump vec2  TexCoord2;"+
				"varying mediump float shadAdd;\n"+
				"void main(){"+
					"vec3 texColor  = texture2D(sTexture, TexCoord).rgb;"+
					"vec3 texColor1  = texture2D(sTextureAdd, TexCoord1).rgb;"+
					"\tfloat shadColor;\n"+
					"   shadColor = max(shadAdd + texture2D(sTextureShadow, TexCoord2).r, 0.5);\n"+
					"   shadColor = min(1.0, shadColor);\n"+
					"vec3 color = (texColor + texColor1) * (shadColor * DiffuseLight);"+
					"gl_FragColor = vec4(color, 1.0);"+
					"}";
	}
}
