/*
 * Holds a GLSL program's sources along with the names, locations, slots, values and feature flags
 * that other code uses to bind it. The constructor records the display name and then calls
 * buildSources, which subclasses override to set vertexSource and fragmentSource; the getters
 * return those strings. setUniforms and setAttributes install parallel name, slot and value arrays
 * and size one location array to match. The per-index setters then write into location, index and
 * stride arrays.
 */
package net.po.enceladus.core.shaders.programs;

public class ShaderProgram {

	/**
	 * Slot constants passed as the slots argument of setUniforms and setAttributes. They are
	 * public and not final, so a write here changes what every later caller reads.
	 */
	static public int SLOT_ZERO=0;
	static public int SLOT_ONE=1;

	public String textureCoordName;
	public String normalName;
	public String positionName;
	public int textureCoordLoc;
	public int positionLoc;
	public int normalLoc;
	public int transformLoc;
	public int lightLoc;
	public int eyePosLoc;
	public int shadowInfoLoc;
	public int eyeDirUniform;
	public int colorUniform;
	public int environmentSamplerLoc;
	public int colorLoc;
	public int addCoordsLoc;
	public int simpleTransformUniform;
	public int eyeDirLoc;
	public String programName;
	public String shaderName;
	/**
	 * These start at -1. GL object names are never negative, so -1 tells an unassigned handle
	 * apart from a real one.
	 */
	public int programHandle = -1;
	public int vertexShaderHandle = -1;
	public int fragmentShaderHandle = -1;
	protected String vertexSource;
	protected String fragmentSource;

	/**
	 * Every array starts empty rather than null, so loops and length checks on an unconfigured
	 * program see zero entries instead of throwing.
	 */
	public String[] attributeNames = new String[0];
	public String[] textureNames = new String[0];
	public String[] uniformNames = new String[0];
	public String[] attribNames = new String[0];
	public String[] attribNamesExtra = new String[0];
	public String[] samplerNames = new String[0];
	public String[] uniformNamesExtra = new String[0];
// types are used to indicate slots
	public int[] attribSlots = new int[0];
	public int[] uniformSlots = new int[0];
	public int[] attribTypes = new int[0];
	public int[] uniformTypes = new int[0];

	public int[] attribSizes = new int[0];
	public int[] uniformSizes = new int[0];
	public int[] attribOffsets = new int[0];
	public int[] attribIndices = new int[0];
	public int[] attribStrides = new int[0];
	public int[] uniformIndices = new int[0];
	public int[] uniformLocations = new int[0];
	public int[] attribLocations = new int[0];
	public int[] samplerLocations = new int[0];
	public int[] extraLocations = new int[0];
	public int[] extraSlots = new int[0];
	public int[][] intMatrices = new int[0][];
	public float[] floatValues = new float[0];
	public float[][] matrix2Values = new float[0][2];
	public float[][] matrix3Values = new float[0][3];
	public float[][] matrix4Values = new float[0][4];
	public float[][] matrixValues = new float[0][];
	// reserved slots
	public int positionAttrib = -1;
	/**
	 * Like positionAttrib above, these locations start at -1, the value glGetUniformLocation and
	 * glGetAttribLocation return for a name the program does not have.
	 */
	public int texCoordAttrib = -1;
	public int eyePosUniform = -1;
	public int shadowInfoUniform = -1;
	public int addSamplerUniform = -1;
	public int shadowSamplerUniform = -1;
	public int bumpSamplerUniform = -1;
	public int spareUniform = -1;
	public int addCoordsUniform = -1;
	public int textureSamplerUniform = -1;
	public int lightUniform = -1;
	public int transformUniform = -1;
	public int environmentSamplerUniform = -1;
	public int translateUniform = -1;
	public int attribCountUniform=-1;
	public int normalAttribLoc = -1, itvTransformUniform = -1;
	public float shininess=0.0f;
	public float ambientStrength=0.0f;
// booleans
	public boolean usesTangents=false;
	public boolean usesBinormals=false;
	public boolean usesEnvironment=false;
	public boolean usesShadow=false;
	public boolean usesColor=false;
	public boolean usesTranslate=false;
	/**
	 * usesTexture is the only flag that defaults to true.
	 */
	public boolean usesTexture=true;
	public boolean usesNormals=false;
	public boolean usesLight=false;
	public boolean usesColorUniform=false;
	public boolean usesItvTransform=false;
	public boolean usesReflection=false;
	public boolean usesEyePos=false;
	public boolean usesFog=false;
	public boolean usesBumpMap=false;
	public boolean usesEyeDir=false;
	public boolean usesEnvMap=false;
	public boolean usesTimer=false;
	public boolean usesDiffuse=false;
	public boolean usesAddSampler=false;
	public boolean usesBumpSampler=false;
	public boolean usesColorArray=false;
	public boolean usesNormalArray=false;
	public boolean usesThreeTexCoords=false;
	public boolean built=false;
	public String displayName;

	/**
	 * buildSources runs from this constructor, before any subclass field initializer or
	 * constructor body. An override must therefore only write the source strings and must not read
	 * subclass state.
	 */
	public ShaderProgram(String name) {
		this.displayName = name;
		buildSources();
	}

	/**
	 * Default program: positions go through mTransform, and each fragment is the sTexture sample
	 * at the interpolated vTexCoord.
	 */
	public void buildSources() {

		vertexSource = "uniform mat4 mTransform;                   \n"
						+ "attribute vec2 vTexCoord;   \n"
						  + "varying vec2 varTexCoord;     \n"
						  + "attribute vec4 vPosition;                  \n"
						  + "                                           \n"
						  + "void main()                                 \n"
						  + "{                                           \n"
						  + "   gl_Position = mTransform * vPosition;  \n"
						  + "   varTexCoord = vTexCoord;  \n"
						  + "}                                           \n";

		fragmentSource = "precision mediump float;                     \n"
						  + "                                             \n"
						  + "varying vec2 varTexCoord;                      \n"
						  + "uniform sampler2D sTexture;                   \n"
						  + "void main()                                  \n"
						  + "{                                            \n"
						  + "  gl_FragColor = texture2D( sTexture, varTexCoord );\n"
						  + "}                                            \n";

	}

    /**
     * Stores names in uniformNames, slots in attribTypes and values in matrix2Values, keeping the
     * caller's arrays rather than copying them. It then replaces uniformLocations with a zeroed
     * array of names.length, discarding any locations set earlier. A null names throws
     * NullPointerException after the first three fields are replaced.
     */
    public void setAttributes(String[] names, int[] slots, float[][] values) {
        uniformNames = names;
        matrix2Values = values;
        attribTypes = slots;
       	uniformLocations = new int[names.length];
    }

	public String getVertexSource() {
		return vertexSource;
	}

    /**
     * Stores names in attribNamesExtra, slots in attribSizes and values in matrix4Values. It then
     * replaces samplerLocations with a zeroed array of names.length, so setSamplerLocation accepts
     * indexes 0 to names.length - 1 afterwards.
     */
    public void setUniforms(String[] names, int[] slots, float[][] values) {
			attribNamesExtra = names;
            matrix4Values = values;
     			attribSizes = slots;
    			samplerLocations = new int[names.length];
    }

	public String getFragmentSource() {
		return fragmentSource;
	}

	/**
	 * Only setAttributes resizes uniformLocations. Until it has run, the array is empty and any
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public void setUniformLocation(int index, int loc) {
		uniformLocations[index]=loc;
	}

	/**
	 * No method here resizes attribLocations, extraLocations, attribIndices, uniformIndices or
	 * attribStrides. These setters need the array replaced with a long enough one first; on the
	 * empty default, any index throws ArrayIndexOutOfBoundsException.
	 */
	public void setAttribLocation(int index, int loc) {
		attribLocations[index]=loc;
	}

	public void setSamplerLocation(int index, int loc) {
		samplerLocations[index]=loc;
	}

	public void setExtraLocation(int index, int loc) {
		extraLocations[index]=loc;
	}

	public void setAttribIndex(int index, int value) {
		attribIndices[index] = value;
	}

	public void setUniformIndex(int index, int value) {
		uniformIndices[index] = value;
	}

	public void setAttribStride(int index, int value) {
		attribStrides[index] = value;
	}

}
