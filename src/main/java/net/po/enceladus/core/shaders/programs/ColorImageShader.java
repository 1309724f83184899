/*
 * Builds a program that fills geometry with one uniform color: the vertex stage only applies
 * mTransform, and the fragment stage writes the color uniform unchanged. The constructor registers
 * the name color through setUniforms after the base constructor has already built the sources.
 */
package net.po.enceladus.core.shaders.programs;

public class ColorImageShader extends ShaderProgram {
	public ColorImageShader() {
		super("Image shader");
		setUniforms(new String[] {"color"}, new int[] {SLOT_ZERO}, new float[][] {{1.0f,2.0f,3.0f}});
	}
 @Override
	public void buildSources() {
		vertexSource = "uniform mediump mat4 mTransform;                   \n"
					  + "attribute vec4 vPosition;                  \n"
					  + "                                           \n"
					  + "void main()                                 \n"
					  + "{                                           \n"
					  + "   gl_Position = mTransform * vPosition;  \n"
					  + "}                                           \n";

		fragmentSource = "precision mediump float;                     \n"
						  + "                                             \n"
						  + "uniform vec4 color;                          \n"
						  + "void main()                                  \n"
						  + "{                                            \n"
						  + "  gl_FragColor = color;\n"
						  + "}                                            \n";

	}

}
