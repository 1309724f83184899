/*
 * Holds a fixed set of shader programs in static fields, builds the objects once, then compiles
 * and links each one on the GL context. createShaders constructs any program still null and adds
 * them to the shared loadedShaders set. The five three-texture-unit programs are added only when
 * GameConfig.maxTextureUnits is above 2. It makes simpleLightShader current and hands the set to
 * loadShaders. loadShaders compiles the vertex and fragment sources, links them, stores the handle
 * on each ShaderProgram object, and reads attribute and uniform locations into that object's
 * fields, chosen by its uses* flags and name arrays. A compile or link failure throws a
 * RuntimeException that ends the loop.
 */
package net.po.enceladus.core.shaders;

import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.shaders.programs.BumpShader;
import net.po.enceladus.core.shaders.programs.BumpShader3tu;
import net.po.enceladus.core.shaders.programs.ColorImageShader;
import net.po.enceladus.core.shaders.programs.EnvironmentMetalShader;
import net.po.enceladus.core.shaders.programs.FogShader;
import net.po.enceladus.core.shaders.programs.HighBumpShader3tu;
import net.po.enceladus.core.shaders.programs.LightShader;
import net.po.enceladus.core.shaders.programs.MetalShader;
import net.po.enceladus.core.shaders.programs.MetalShader2;
import net.po.enceladus.core.shaders.programs.MetalShader3tu;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.core.shaders.programs.ShadowMapShader;
import net.po.enceladus.core.shaders.programs.ShadowedLightShader;
import net.po.enceladus.core.shaders.programs.SimpleLightShader;
import net.po.enceladus.core.shaders.programs.SimpleLightShader2;
import net.po.enceladus.core.shaders.programs.SimpleLightShader3tu;
import net.po.enceladus.core.shaders.programs.TintedImageShader;
import net.po.enceladus.core.shaders.programs.TranslatedColorImageShader;
import net.po.enceladus.core.shaders.programs.WaterShader;

public class ShaderManager {
	/**
	 * Shared static slots for each program; createShaders only fills slots that are still null, so
	 * the same objects survive repeated calls and are reloaded in place.
	 */
	public static ShaderProgram defaultShader;
	public static ShaderProgram fogShader;
	public static ShaderProgram tintedImageShader;
	public static ShaderProgram translatedColorImageShader;
	public static ShaderProgram metal2Shader;
	public static ShaderProgram metalShader;
	public static ShaderProgram lightShader;
	public static ShaderProgram colorImageShader;
	public static ShaderProgram waterShader;
	public static ShaderProgram bumpShader;
	public static ShaderProgram shadowMapShader;
	public static ShaderProgram environmentMetalShader;
	public static ShaderProgram simpleLight2Shader;
	public static ShaderProgram simpleLightShader;
	public static ShaderProgram bump3tuShader;
	public static ShaderProgram highBump3tuShader;
	public static ShaderProgram metal3tuShader;
	public static ShaderProgram simpleLight3tuShader;
	public static ShaderProgram shadowedLightShader;

	/**
	 * Set by createShaders to simpleLightShader; no other code here assigns it.
	 */
	public static ShaderProgram currentShader;
	
	/**
	 * Raw HashSet of ShaderProgram objects to compile. Iteration order is not the add order.
	 * Re-adding an object already present does nothing, so repeated createShaders calls keep one
	 * entry per program.
	 */
	public static Set loadedShaders = new HashSet();

    /**
     * Writes the program info log to standard output only when it is non-null and non-empty;
     * called after a successful link so warnings still appear.
     */
    private static void printProgramLog(AndroidGL20 glContext, int program) {
        String log = glContext.glGetProgramInfoLog(program);
        if (log != null && log.length()>0) {
        	System.out.println(log);
        }
    }
	
	/**
	 * Compiles and links every program in shadersToLoad, writing the handle and locations back
	 * onto the object, so it must run where the GL context is current. The first failure throws
	 * and stops the loop: programs already visited hold new handles and the rest are untouched.
	 */
	public static void loadShaders(AndroidGL20 glContext, Set shadersToLoad) {
		Iterator it = shadersToLoad.iterator();   
	    while(it.hasNext()){   
	    	ShaderProgram shader = (ShaderProgram)it.next();
	    	// A handle other than -1 means an earlier call already linked this object, so that
	    	// program is deleted before a new one is built.
	    	if(shader.programHandle!=-1) {
	    		glContext.glDeleteProgram(shader.programHandle);
	    	}
			String vertexShaderSource = shader.getVertexSource();
	    	
	    	// GL queries write through a native-order direct buffer; its single int slot is reused
	    	// for compile status, log length and link status in turn.
	    	ByteBuffer bb = ByteBuffer.allocateDirect(4);
		    bb.order(ByteOrder.nativeOrder());
		    IntBuffer result = bb.asIntBuffer();

		    String infolog;

		    int iv = glContext.glCreateShader(GL20.GL_VERTEX_SHADER);
		    glContext.glShaderSource(iv, vertexShaderSource);
		    glContext.glCompileShader(iv);
		    glContext.glGetShaderiv(iv, GL20.GL_COMPILE_STATUS, result);
		    // A status of 0 means compilation failed. The GL log length counts the terminating
		    // null, so a length of 1 or less means no text and the log is only fetched above 1.
		    if(result.get(0)==0) {
			    glContext.glGetShaderiv(iv, GL20.GL_INFO_LOG_LENGTH, result);
			    if(result.get(0)>1) {
					infolog = glContext.glGetShaderInfoLog(iv);
					Log.d("GL2", "shader info: "+infolog);
			    } else {
			    	infolog = "";
			    }
		    	throw new RuntimeException("creating the v shader didn't work: "+shader.displayName+" - "+infolog);
		    }

			String fragmentShaderSource = shader.getFragmentSource();
	  	    int ip = glContext.glCreateShader(GL20.GL_FRAGMENT_SHADER);
	    
		    glContext.glShaderSource(ip, fragmentShaderSource);
		    glContext.glCompileShader(ip);
	    
		    glContext.glGetShaderiv(ip, GL20.GL_COMPILE_STATUS, result);
		    if(result.get(0)==0) {
			    glContext.glGetShaderiv(ip, GL20.GL_INFO_LOG_LENGTH, result);
			    if(result.get(0)>1) {
					infolog = glContext.glGetShaderInfoLog(ip);
					Log.d("GL2", "shader info: "+infolog);
			    } else {
			    	infolog = "";
			    }
		    	throw new RuntimeException("creating the f shader didn't work: "+shader.displayName+" - "+infolog);
		    }

		    int program = glContext.glCreateProgram();
		    // glCreateProgram returns 0 when it cannot create a program object.
		    if(program==0) {
		    	throw new RuntimeException("creating program didn't work");
		    }
		    glContext.glAttachShader(program, iv);
		    glContext.glAttachShader(program, ip);
		    
		    glContext.glLinkProgram(program);
		    glContext.glGetProgramiv(program, GL20.GL_LINK_STATUS, result);
		    // On link failure the log is written to the Android log when its length exceeds 1, but
		    // the thrown message carries neither the log nor the shader name.
		    if(result.get(0)==0) {
			    glContext.glGetProgramiv(program, GL20.GL_INFO_LOG_LENGTH, result);
			    if(result.get(0)>1) {
				    infolog = glContext.glGetProgramInfoLog(program);
					Log.d("GL2", "couldn't link program: "+infolog);
			    }
		    	throw new RuntimeException("Creating program didn't work");
		    }

		    // Stored only once linking has succeeded.
		    shader.programHandle = program;
		    
		    // A lookup returns -1 when the name is absent or not active in the linked program;
		    // fields whose flag is not set keep whatever value they already held.
		    shader.positionAttrib = glContext.glGetAttribLocation(program, "vPosition");
		    shader.transformUniform = glContext.glGetUniformLocation(program, "mTransform");
		    if(shader.usesTexture) {
		    	shader.texCoordAttrib = glContext.glGetAttribLocation(program, "vTexCoord");
		    	shader.textureSamplerUniform = glContext.glGetUniformLocation(program, "sTexture");
		    }
		    if(shader.usesNormals) {
		    	shader.normalAttribLoc = glContext.glGetAttribLocation(program, "vNormal");
		    }
		    // Several lookups store into fields whose names differ from the GLSL name they read:
		    // vTangent goes to textureCoordLoc, vBinormal to positionLoc, vEyePos to
		    // environmentSamplerLoc, vAbsPos to eyeDirLoc. Code that sets these values must use
		    // the field shown here.
		    if(shader.usesTangents) {
		    	shader.textureCoordLoc = glContext.glGetAttribLocation(program, "vTangent");
		    }
		    if(shader.usesBinormals) {
		    	shader.positionLoc = glContext.glGetAttribLocation(program, "vBinormal");
		    }
		    if(shader.usesLight) {
		    	shader.lightUniform = glContext.glGetUniformLocation(program, "vLight");
		    }
		    if(shader.usesEyeDir) {
		    	shader.eyeDirUniform = glContext.glGetUniformLocation(program, "vEyeDir");
		    }
		    if(shader.usesEyePos) {
		    	shader.environmentSamplerLoc = glContext.glGetUniformLocation(program, "vEyePos");
		    }
		    if(shader.usesFog) {
		    	shader.eyeDirLoc = glContext.glGetUniformLocation(program, "vAbsPos");
		    }
		    if(shader.usesBumpMap) {
		    	shader.addCoordsLoc = glContext.glGetUniformLocation(program, "vAddCoords");
		    }
		    if(shader.usesColorUniform) {
		    	shader.colorUniform = glContext.glGetUniformLocation(program, "vColor");
		    }
		    if(shader.usesAddSampler) {
		    	shader.addSamplerUniform = glContext.glGetUniformLocation(program, "sTextureAdd");
		    }
		    // usesThreeTexCoords fetches both the shadow sampler and vShadowInfo, which the 3tu
		    // programs read; the vShadowInfo location lands in eyePosUniform.
		    if(shader.usesThreeTexCoords) {
		    	shader.shadowSamplerUniform = glContext.glGetUniformLocation(program, "sTextureShadow");
		    	shader.eyePosUniform = glContext.glGetUniformLocation(program, "vShadowInfo");
		    }
		    if(shader.usesBumpSampler) {
		    	shader.bumpSamplerUniform = glContext.glGetUniformLocation(program, "sTextureBump");
		    }
		    if(shader.usesEnvMap) {
		    	shader.environmentSamplerUniform = glContext.glGetUniformLocation(program, "sEnvironment");
		    }
		    // WaterShader sets usesTimer; its fTimer1 location is kept in translateUniform.
		    if(shader.usesTimer) {
		    	shader.translateUniform = glContext.glGetUniformLocation(program, "fTimer1");
		    }
		    // usesEnvMap fills two fields: environmentSamplerUniform from sEnvironment and this one
		    // from fTimer2.
		    if(shader.usesEnvMap) {
		    	shader.attribCountUniform = glContext.glGetUniformLocation(program, "fTimer2");
		    }
		    if(shader.usesItvTransform) {
		    	shader.itvTransformUniform = glContext.glGetUniformLocation(program, "mITVTransform");
		    }
		    if(shader.usesReflection) {
		    	shader.simpleTransformUniform = glContext.glGetUniformLocation(program, "mSimpleTransform");
		    }

		    // Each name array is resolved in index order and passed to the setter with the same
		    // index. Every loop uses glGetUniformLocation, including attributeNames and
		    // attribNames. An empty array skips its loop; a null array throws NullPointerException
		    // on length.
		    for(int i=0; i<shader.attributeNames.length; i++) {
		    	shader.setAttribIndex(i, glContext.glGetUniformLocation(program, shader.attributeNames[i]));
		    }
		    for(int i=0; i<shader.uniformNamesExtra.length; i++) {
		    	shader.setAttribStride(i, glContext.glGetUniformLocation(program, shader.uniformNamesExtra[i]));
		    }
		    for(int i=0; i<shader.textureNames.length; i++) {
		    	shader.setUniformIndex(i, glContext.glGetUniformLocation(program, shader.textureNames[i]));
		    }
		    for(int i=0; i<shader.uniformNames.length; i++) {
		    	shader.setUniformLocation(i, glContext.glGetUniformLocation(program, shader.uniformNames[i]));
		    }
		    for(int i=0; i<shader.attribNames.length; i++) {
		    	shader.setAttribLocation(i, glContext.glGetUniformLocation(program, shader.attribNames[i]));
		    }
		    for(int i=0; i<shader.attribNamesExtra.length; i++) {
		    	shader.setSamplerLocation(i, glContext.glGetUniformLocation(program, shader.attribNamesExtra[i]));
		    }
		    for(int i=0; i<shader.samplerNames.length; i++) {
		    	shader.setExtraLocation(i, glContext.glGetUniformLocation(program, shader.samplerNames[i]));
		    }

		    // These read a single name held on the object (programName, shaderName,
		    // textureCoordName, positionName, normalName) and look it up as a uniform.
		    if(shader.usesEnvironment) {
		    	shader.normalLoc = glContext.glGetUniformLocation(program, shader.programName);
		    }
		    if(shader.usesShadow) {
		    	shader.transformLoc = glContext.glGetUniformLocation(program, shader.shaderName);
		    }
		    if(shader.usesColor) {
		    	shader.lightLoc = glContext.glGetUniformLocation(program, shader.textureCoordName);
		    }
		    if(shader.usesTranslate) {
		    	shader.shadowInfoLoc = glContext.glGetUniformLocation(program, shader.positionName);
		    	shader.eyePosLoc = glContext.glGetUniformLocation(program, shader.normalName);
		    }
		    // Reached only after a successful link, so any text printed here is non-fatal.
		    printProgramLog(glContext, program);
		}
	}
	
	/**
	 * Instance method that reads and writes only static state.
	 */
	public void createShaders(AndroidGL20 gl) {
		if(defaultShader==null) {
			defaultShader = new ShaderProgram("default");
		}
		if(colorImageShader==null) {
			colorImageShader = new ColorImageShader();
		}
		if(fogShader==null) {
			fogShader = new FogShader();
		}
		if(tintedImageShader==null) {
			tintedImageShader = new TintedImageShader();
		}
		if(translatedColorImageShader==null) {
			translatedColorImageShader = new TranslatedColorImageShader();
		}
		if(metal2Shader==null) {
			metal2Shader = new MetalShader2();
		}
		if(metalShader==null) {
			metalShader = new MetalShader();
		}
		if(lightShader==null) {
			lightShader = new LightShader();
		}
		if(waterShader==null) {
			waterShader = new WaterShader();
		}
		if(bumpShader==null) {
			bumpShader = new BumpShader();
		}
		if(shadowMapShader==null) {
			shadowMapShader = new ShadowMapShader();
		}
		if(environmentMetalShader==null) {
			environmentMetalShader = new EnvironmentMetalShader();
		}
		if(simpleLight2Shader==null) {
			simpleLight2Shader = new SimpleLightShader2();
		}
		if(simpleLightShader==null) {
			simpleLightShader = new SimpleLightShader();
		}
		// The three-texture-unit programs are constructed only when more than two units are
		// reported; otherwise their fields stay as they were and they are not added below.
		if(GameConfig.maxTextureUnits>2) {
			if(bump3tuShader==null) {
				bump3tuShader = new BumpShader3tu();
			}
			if(highBump3tuShader==null) {
				highBump3tuShader = new HighBumpShader3tu();
			}
			if(metal3tuShader==null) {
				metal3tuShader = new MetalShader3tu();
			}
			if(simpleLight3tuShader==null) {
				simpleLight3tuShader = new SimpleLightShader3tu();
			}
			if(shadowedLightShader==null) {
				shadowedLightShader = new ShadowedLightShader();
			}
		}
		
		// Add order does not set compile order, because the set is a HashSet.
		loadedShaders.add(defaultShader);
		loadedShaders.add(colorImageShader);
		loadedShaders.add(fogShader);
		loadedShaders.add(tintedImageShader);
		loadedShaders.add(metal2Shader);
		loadedShaders.add(translatedColorImageShader);
		loadedShaders.add(lightShader);
		loadedShaders.add(waterShader);
		loadedShaders.add(metalShader);
		loadedShaders.add(simpleLightShader);
		loadedShaders.add(environmentMetalShader);
		loadedShaders.add(simpleLight2Shader);
		loadedShaders.add(bumpShader);
		loadedShaders.add(shadowMapShader);

		// Assigned before loading, so if loadShaders throws, currentShader can point at an object
		// that has not been linked.
		currentShader = simpleLightShader;
		
		if(GameConfig.maxTextureUnits>2) {
			loadedShaders.add(shadowedLightShader);
			loadedShaders.add(metal3tuShader);
			loadedShaders.add(simpleLight3tuShader);
			loadedShaders.add(bump3tuShader);
			loadedShaders.add(highBump3tuShader);
		}
		
		// Reloads the whole set, including programs linked by an earlier call, whose old programs
		// are deleted first.
		loadShaders(gl, loadedShaders);
	}

}
