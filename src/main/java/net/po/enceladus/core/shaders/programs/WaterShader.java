/*
 * Animated distortion. The vertex stage passes the base texture coordinate plus a copy shifted
 * diagonally by fTimer1. The fragment stage samples the bump texture at the shifted coordinate and
 * uses its x and y as an offset into sTexture.
 */
package net.po.enceladus.core.shaders.programs;

public class WaterShader extends ShaderProgram {

	/**
	 * usesBumpSampler makes loadShaders fetch sTextureBump, and usesTimer makes it fetch fTimer1.
	 */
	public WaterShader() {
		super("Water Shader");
		usesBumpSampler = true;
		usesTimer = true;
	}
	
	@Override
	public void buildSources() {
		// TexCoord1 moves by 0.0006 per fTimer1 unit on both axes, so fTimer1 = 1000 shifts it by
		// 0.6. fTimer1 is looked up because usesTimer is set.
		vertexSource = 
    		"  \tuniform mat4 mTransform;\n"+
       		"  \tattribute vec4 vPosition;\n"+
			"\tattribute highp vec2  vTexCoord;"+
    		"\tuniform float fTimer1;\n"+
     		"  \tvarying vec2 TexCoord;\n"+
      		"  \tvarying vec2 TexCoord1;\n"+
       		"  \tvoid main(void)\n"+
       		"  \t{\n"+
       		"  \t   // Get some size on the water\n"+
       		"  \t   TexCoord   = vTexCoord;"+
       		"   \t   gl_Position = mTransform * vPosition;\n"+
       		"      float inc=0.0006 * fTimer1;"+
       		"  \t   TexCoord1   = vTexCoord+vec2(inc,inc);"+
       		"   \t}\n";

		// For an unsigned normalized bump texture, x and y lie in [0, 1], so the offset only moves
		// toward positive coordinates. A bump of (0.02, 0.01) samples sTexture at TexCoord +
		// (0.02, 0.01).
		fragmentSource = 
      		"\tprecision mediump float;\n"+
        	"\tuniform sampler2D sTextureBump;\n"+
        	"\tuniform sampler2D sTexture;\n"+
        	"\tvarying mediump vec2  TexCoord;"+
        	"\tvarying mediump vec2  TexCoord1;"+
        	"\tvoid main(void)\n"+
        	"\t{\n"+
        	"\t\tvec2 bump=texture2D(sTextureBump, TexCoord1).xy; \n"+
           	"\t\tgl_FragColor = texture2D(sTexture, TexCoord + bump.xy);"+
     		"\t}";
	}
}
