/*
 * Keeps process-wide caches of decoded textures, GL vertex blocks, fonts, materials and sounds,
 * and loads model meshes and saved objects into them. loadModel reads a binary model, builds
 * materials, probes for effect-map textures through the texture loaders, and registers each mesh's
 * vertex data as named VertexBlocks. Nothing reaches GL until uploadVertexBuffers and
 * reloadGlResources run; they regenerate every GL id from the current maps and delete the previous
 * ones. Saved objects are written by writeCompressed and read back by openCompressed, on external
 * storage when it is mounted writable and in the app's private files otherwise. All state is
 * static and shared by every caller.
 */
package net.po.enceladus.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.exceptions.EngineException;
import net.po.enceladus.core.audio.SoundManager;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.core.sound.PlayableSound;
import net.po.enceladus.gl.TextureLoader;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.Element;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.VertexBlock;
import net.po.enceladus.mesh.Font;
import net.po.enceladus.scene.mesh.Material;
import net.po.enceladus.mesh.Mesh;
import net.po.enceladus.scene.mesh.MeshGroup;

public class ResourceCache {
	/**
	 * GL buffer ids from the last uploadVertexBuffers call, in the iteration order of buffers; the
	 * next call deletes all of them before generating new ones.
	 */
	private static int[] vertexBufferIds;
	/**
	 * Texture ids from the last reloadGlResources upload, passed to TextureLoader as the old set
	 * on the next upload.
	 */
	private static int[] textureIds;
	private static HashMap cacheEntries = new HashMap();
	private static int lastTextureId = -1;
	private static int lastBufferId = -1;
	private static int lastProgramId = -1;
	private static int glMajorVersion = 3;
	private static int textureQuality = 3;
	private static int shaderQuality = 3;
	public static int currentTextureId = -1;
	/**
	 * Set by updateStorageState; loadObject and saveObject use external storage only when both
	 * flags are true, so read-only media fall back to private files.
	 */
	public static boolean externalReadable = false;
	public static boolean externalWritable = false;
	/**
	 * Decoded textures keyed by the name they were loaded under, which may be an asset path, a
	 * directory-qualified path or a caller's name; reloadGlResources hands this whole map to
	 * TextureLoader.
	 */
	private static HashMap textures = new HashMap();
	private static HashMap objectMap = new HashMap();
	private static HashMap pendingObjects = new HashMap();
	private static HashMap extraMap = new HashMap();
	/**
	 * Fonts by id, each created on its first request by getOrCreateFont.
	 */
	private static HashMap fontsById = new HashMap();
	/**
	 * Loaded sounds keyed by asset name; loadFileDescriptor fills it and releaseFileDescriptor
	 * removes an entry and unloads it.
	 */
	private static HashMap fileDescriptors = new HashMap();
	/**
	 * Set only when getOrCreateFont creates a font with makeActive; null until then.
	 */
	private static Font activeFont;
	/**
	 * Materials keyed by lower-cased name and shared by every model loaded, so a later model using
	 * the same material name reconfigures the same object; clearMaterials empties it.
	 */
	private static HashMap materials = new HashMap();
	private static HashSet unusedSet = new HashSet();
	/**
	 * Textures whose callbacks fire on the next reloadGlResources; the set is also the lock that
	 * method and queueCallback hold.
	 */
	private static HashSet pendingCallbacks = new HashSet();
	/**
	 * Vertex blocks keyed by a unique name; each uploadVertexBuffers call gives every block here a
	 * fresh GL buffer, so removing a block from this map is how its data stops being uploaded.
	 */
	private static HashMap buffers = new HashMap();
	/**
	 * loadModel declares a local of the same name for the model's directory, so this field is not
	 * what it uses for texture paths.
	 */
	public static String basePath = "";
	/**
	 * Groups seen by loadModel whose dynamic or flagged flag is set; loadModel only ever adds to
	 * these two sets.
	 */
	private static HashSet dynamicSet = new HashSet();
	private static HashSet flaggedSet = new HashSet();

	public static Bitmap decodeBitmap(InputStream stream) {
		return BitmapFactory.decodeStream(stream);
	}

	/**
	 * Reads a saved object back, or builds and stores a default. The external file is the storage
	 * directory + path + name joined with no separator, so path must start and end with one: path
	 * /game/ and name save.dat give <storage dir>/game/save.dat. Any failure lands in the catch.
	 * That includes a missing file, a corrupt stream or a class refused by openCompressed. There
	 * sampleClass's no-argument constructor builds a fresh instance, which is written over the old
	 * file. sampleClass must therefore be Serializable and instantiable.
	 */
	public static Object loadObject(String name, String path, Class sampleClass) throws IOException, IllegalAccessException, InstantiationException {
		updateStorageState();
		Object object = null;
		FileInputStream inputStream = null;
		try {
			if (path != null && GameConfig.externalStorageEnabled && externalReadable && externalWritable) {
				File cacheFile = new File(Environment.getExternalStorageDirectory() + path + name);
				inputStream = new FileInputStream(cacheFile);
			} else {
				// A null path, disabled external storage or media that isn't mounted read-write
				// all select the app's private file of the same name.
				inputStream = GameConfig.activity.openFileInput(name);
			}
			ObjectInputStream objectStream = openCompressed(inputStream);
			object = objectStream.readObject();
			objectStream.close();
		} catch (Exception ex) {
			System.out.println(ex);
			Log.w("TLRDS", ex);
			// The stream may still be open if readObject failed; it is closed before saveObject
			// reopens the same name for writing.
			if (inputStream != null) {
				inputStream.close();
			}
			// Fall back to a fresh instance and persist it
			object = sampleClass.newInstance();
			saveObject(name, path, (Serializable) object);
		}
		return object;
	}

	/**
	 * Reads what writeCompressed wrote. Only the game's own classes (net.po and the licence
	 * library's), strings and arrays of them or of primitives are built; a stream naming any other
	 * class fails with InvalidClassException.
	 */
	public static ObjectInputStream openCompressed(InputStream inputStream) throws IOException {
		return new ObjectInputStream(new GZIPInputStream(inputStream)) {
			@Override
			protected Class resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException {
				String name = description.getName().replaceAll("^\\[+L?|;$", "");
				if (name.length() > 1 && !name.startsWith("net.po.") && !name.equals("java.lang.String")
						&& !name.startsWith("com.android.vending.licensing.")) {
					throw new InvalidClassException(name, "not a game class");
				}
				return super.resolveClass(description);
			}
		};
	}

	/**
	 * Reads a 16-bit signed length, then that many 16-bit chars: length 3 followed by three chars
	 * gives a 3-character string. A length over 4096 is treated as a corrupt file, and a zero or
	 * negative length gives the empty string.
	 */
	private static String readString(ObjectInputStream inputStream) throws IOException {
		String result = "";
		short length = inputStream.readShort();
		if (length > 4096) {
			throw new IOException("File is probably corrupt or unsuported.");
		}
		for (int index = 0; index < length; result = result + inputStream.readChar(), index = index + 1)
			;
		return result;
	}

	/**
	 * Direct, native-order storage that GL can read from native memory, at 4 bytes per float, so
	 * size 9 takes 36 bytes; position starts at 0, ready for put.
	 */
	public static FloatBuffer allocateFloatBuffer(int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size * 4);
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asFloatBuffer();
	}

	/**
	 * On a cache hit the stream is not read at all, so the caller's stream position differs
	 * between a first and a repeated name; on a miss the Component constructor consumes the
	 * texture bytes.
	 */
	public static Component loadTextureFromStream(String name, ObjectInputStream inputStream) throws IOException {
		Component texture = null;
		if (textures.containsKey(name)) {
			texture = (Component) textures.get(name);
		} else {
			texture = new Component(inputStream);
			texture.setName(name);
			textures.put(name, texture);
		}
		return texture;
	}

	/**
	 * Caches under path/name, or under name alone when path is empty. An asset that cannot be
	 * opened yields null instead of an exception and caches nothing, which lets loadModel probe
	 * for optional maps. Unlike loadTextureFromAssets it sets no name and no alpha-blend flag.
	 */
	public static Component loadTextureFromDirectory(String name, String path) {
		Component texture = null;
		try {
			String fullPath = path.length() > 0 ? path + "/" + name : name;
			if (textures.containsKey(fullPath)) {
				texture = (Component) textures.get(fullPath);
			} else {
				InputStream inputStream = GameConfig.assets.open(fullPath);
				texture = new Component(inputStream);
				inputStream.close();
				textures.put(fullPath, texture);
			}
		} catch (IOException e2) {
		}
		return texture;
	}

	public static Font getActiveFont() {
		Font font = null;
		try {
			font = activeFont;
		} catch (Exception e2) {
		}
		return font;
	}

	/**
	 * makeActive only applies when the font is created; asking again for an existing id returns it
	 * without changing activeFont.
	 */
	public static Font getOrCreateFont(int id, boolean makeActive) throws EngineException {
		Font font = null;
		if (!fontsById.containsKey(id)) {
			font = new Font(id);
			fontsById.put(id, font);
			activeFont = makeActive ? font : activeFont;
		} else {
			font = (Font) fontsById.get(id);
		}
		return font;
	}

	/**
	 * Reads a binary model asset into model, or into a new SceneNode at the origin when model is
	 * null. After the object-stream header and 6 skipped bytes comes a short mesh count. Each mesh
	 * then holds a name, an optional material block with an optional texture name, the triangle
	 * and quad counts, 14 floats per triangle vertex and 8 per quad vertex. Positions are
	 * multiplied by scale, and each mesh becomes an Element and a Joint at the same index.
	 */
	public static SceneNode loadModel(SceneNode model, String path, String defaultTexture, HashMap textureGroups, HashMap shaderOverrides, HashMap textureOverrides, float scale, ShaderProgram[] shaders) throws IOException {
		File parentDir = new File(path).getParentFile();
		File dataFile = new File(path.replace(".jet", ".pdc"));
		// Textures and effect maps resolve relative to the model's directory: path models/car.jet
		// gives models, so body.jpg loads as models/body.jpg; backslashes become slashes to match
		// asset paths.
		String basePath = parentDir == null ? "" : parentDir.getPath().replace('\\', '/');
		long startTime = System.nanoTime();
		System.out.println("iniciando carga de objeto (po3)");
		// The default shader for this load depends on quality: the shadowed one needs textureIndex
		// above 3 and more than two texture units.
		ShaderManager.currentShader = GameConfig.textureIndex > 3 && GameConfig.maxTextureUnits > 2 ? ShaderManager.shadowedLightShader : ShaderManager.simpleLightShader;
		InputStream rawStream = GameConfig.assets.open(path);
		// Only .jet files are gunzipped; any other extension is read raw.
		InputStream inputStream = path.endsWith(".jet") ? new GZIPInputStream(rawStream) : rawStream;
		ObjectInputStream objectStream = new ObjectInputStream(inputStream);
		// Skip the file header
		objectStream.read(new byte[6]);
		if (model == null) {
			model = new SceneNode(0.0f, 0.0f, 0.0f);
		}
		// Meshes and joints are parallel arrays; the joint at an index carries the bounds, centre
		// and material of the mesh at that index.
		short meshCount = objectStream.readShort();
		Element[] meshes = new Element[meshCount];
		Joint[] joints = new Joint[meshCount];
		model.setMeshes(meshes);
		model.setChildren(joints);
		Log.w("OM", "LOADING");
		for (int meshIndex = 0; meshIndex < meshCount; meshIndex++) {
			meshes[meshIndex] = new Element();
			joints[meshIndex] = new Joint(0.0f, 0.0f, 0.0f);
			Element currentMesh = meshes[meshIndex];
			Joint currentJoint = joints[meshIndex];
			String meshName = readString(objectStream);
			Mesh meshObject = null;
			boolean generateMipmaps = false;
			if (textureGroups != null) {
				// Every group is tried and the loop never breaks, so when two groups match the
				// same mesh the later one's settings win. The dynamic and flagged sets receive
				// each group whether or not it matched.
				for (MeshGroup matchingGroup : (Collection<MeshGroup>) textureGroups.values()) {
					String baseName = matchingGroup.matchPrefix(meshName);
					if (baseName != null) {
						currentMesh.setGroup(matchingGroup.getGroup(meshName));
						// A matched name splits on underscores and dots; the first piece minus the
						// group's prefix is the part, and the second piece is the suffix. For
						// prefix car and mesh carwheel_front.001 the pieces are carwheel, front
						// and 001, giving part wheel and suffix front.
						String[] nameParts = meshName.split("[_.]");
						String partName = nameParts[0].substring(baseName.length());
						String suffix = nameParts.length > 1 ? nameParts[1] : "";
						meshObject = new Mesh(partName, suffix, matchingGroup);
						meshObject.attach(currentJoint, currentMesh);
						matchingGroup.addMesh(suffix, meshObject);
						generateMipmaps = matchingGroup.generateMipmaps;
						currentMesh.setSource(matchingGroup.getSource());
						currentMesh.setBlend(matchingGroup.getBlend());
						currentMesh.setCull(matchingGroup.getCull());
						if (currentMesh.isOpaque()) {
							model.hasOpaqueMesh = true;
						}
						if (currentMesh.isTransparent()) {
							model.hasTransparentMesh = true;
						}
					}
					if (matchingGroup.dynamic) {
						dynamicSet.add(matchingGroup);
					}
					if (matchingGroup.flagged) {
						flaggedSet.add(matchingGroup);
					}
				}
			}
			currentMesh.setName(meshName);
			// A 1 byte means a material block follows; any other value skips straight to the
			// triangle and quad counts.
			if (objectStream.readByte() == 1) {
				// Names are lower-cased before lookup, so Steel and steel share one Material.
				String materialName = readString(objectStream).toLowerCase();
				Material material = null;
				if (materials.containsKey(materialName)) {
					material = (Material) materials.get(materialName);
				} else {
					material = new Material(materialName);
					materials.put(materialName, material);
				}
				currentMesh.setMaterial(material);
				currentJoint.setMaterial(material);
				material.setName(materialName);
				// A 1 byte means a texture name follows; the colour floats further down are read
				// either way.
				if (objectStream.readByte() == 1) {
					String textureName = readString(objectStream);
					// A caller-given default replaces every texture named in the file, but the
					// file's name is still read to keep the stream in step.
					if (defaultTexture != null) {
						textureName = defaultTexture;
					}
					// An override for this material selects shaders[7] or shaders[8] for values 7
					// and 8 and does nothing for other values; either way the effect-map probing
					// below is skipped.
					if (textureOverrides != null && textureOverrides.containsKey(materialName.toLowerCase())) {
						switch ((Integer) textureOverrides.get(materialName.toLowerCase())) {
							case 7:
								material.setShader(shaders[7]);
								break;
							case 8:
								material.setShader(shaders[8]);
								break;
							default:
								break;
						}
					} else {
						if (meshName.toLowerCase().startsWith("sphere")) {
						}
						// The extension is the text after the last '.'; a name with no dot yields
						// the whole name, so stone gives extension stone, and the dot test further
						// down then skips effect maps.
						String extension = textureName.substring(textureName.lastIndexOf(46) + 1);
						// Name used to look up the additional effect maps
						String mappedName;
						// mappedName only decides which effect-map files are probed; the base
						// texture still loads from textureName. A shaderOverrides entry, keyed by
						// lower-cased texture name, replaces all the prefix rules below.
						if (shaderOverrides != null && shaderOverrides.containsKey(textureName.toLowerCase())) {
							mappedName = (String) shaderOverrides.get(textureName.toLowerCase());
						} else {
							if (textureName.startsWith("grass")) {
								mappedName = "grass." + extension;
							} else {
								mappedName = textureName;
							}
							// Water and metal meshes are recognised by mesh name, not texture
							// name; each picks the richest shader the quality settings allow, or
							// none at low quality.
							if (meshName.startsWith("water")) {
								mappedName = "water." + extension;
								if (GameConfig.textureIndex > 1) {
									material.setShader(ShaderManager.waterShader);
								} else {
									material.setShader(null);
								}
							}
							if (meshName.endsWith("metal")) {
								if (GameConfig.textureIndex > 3 && GameConfig.maxTextureUnits > 2) {
									material.setShader(ShaderManager.metal3tuShader);
								} else if (GameConfig.textureIndex > 2) {
									material.setShader(ShaderManager.metalShader);
								} else if (GameConfig.textureIndex > 1) {
									material.setShader(ShaderManager.metal2Shader);
								} else {
									material.setShader(null);
								}
							}
							// Surface prefixes collapse to one shared set of maps: road_wet.png
							// gives road.png, so the probes look for road_b.png, road_a.png and so
							// on, and offroad maps to dirt.
							if (mappedName.startsWith("road")) {
								mappedName = "road." + extension;
							}
							if (mappedName.startsWith("field")) {
								mappedName = "field." + extension;
							}
							if (mappedName.startsWith("offroad")) {
								mappedName = "dirt." + extension;
							}
							if (mappedName.startsWith("gravel")) {
								mappedName = "gravel." + extension;
							}
						}
						int dotIndex = mappedName.lastIndexOf(46);
						// dotIndex > 0 also skips names that begin with their only dot, such as
						// .png.
						if (dotIndex > 0 && dotIndex < mappedName.length()) {
							String textureBase = mappedName.substring(0, dotIndex);
							boolean hasBumpMap = false;
							boolean hasSpecularMap = false;
							boolean hasAlphaMap = false;
							// Each probe goes through loadTextureFromDirectory, so a missing file
							// returns null and a found one is cached. Order matters: _b, _ba, _bs
							// and _bas each overwrite the bump map, so at high quality the last
							// one found wins; _ba and _bas also set blend mode 1.
							if (Engine.isGl20Enabled() && !meshName.endsWith("noeffect")) {
								Component texture = loadTextureFromDirectory(textureBase + "_b." + extension, basePath);
								// A plain _b map is kept for water at any quality, but for other
								// meshes only when textureIndex exceeds 3; otherwise the bump map
								// is cleared.
								if (texture != null && (meshName.startsWith("water") || GameConfig.textureIndex > 3)) {
									material.setBumpMap(texture);
									hasBumpMap = true;
								} else if (texture != null) {
									material.setBumpMap(null);
								}
								texture = loadTextureFromDirectory(textureBase + "_ba." + extension, basePath);
								if (texture != null && GameConfig.textureIndex > 3) {
									material.setBumpMap(texture);
									material.blendMode = 1;
									hasBumpMap = true;
								}
								texture = loadTextureFromDirectory(textureBase + "_bs." + extension, basePath);
								if (texture != null && GameConfig.textureIndex > 3) {
									material.setBumpMap(texture);
									hasSpecularMap = true;
								}
								texture = loadTextureFromDirectory(textureBase + "_bas." + extension, basePath);
								if (texture != null && GameConfig.textureIndex > 3) {
									material.setBumpMap(texture);
									material.blendMode = 1;
									hasSpecularMap = true;
								}
								texture = loadTextureFromDirectory(textureBase + "_a." + extension, basePath);
								// An alpha map is used only when no bump map was taken.
								if (texture != null && !hasBumpMap) {
									material.setAlphaMap(texture);
									material.setAlphaMode(1);
									hasAlphaMap = true;
								}
								texture = loadTextureFromDirectory(textureBase + "_s." + extension, basePath);
								if (texture != null) {
									material.setSpecularMap(texture);
								}
								texture = loadTextureFromDirectory(textureBase + "_m." + extension, basePath);
								if (texture != null) {
									material.setMetalMap(texture);
								}
								// Shader precedence is bump, then specular, then alpha. Water
								// meshes skip the bump branch and fall through to the specular and
								// alpha tests. When nothing was found, the shader set earlier in
								// this load stays.
								if (hasBumpMap == true && !meshName.startsWith("water")) {
									if (GameConfig.textureIndex > 3 && GameConfig.maxTextureUnits > 2) {
										material.setShader(ShaderManager.bump3tuShader);
									} else if (GameConfig.textureIndex > 1) {
										material.setShader(ShaderManager.bumpShader);
									} else {
										material.setShader(null);
									}
								} else if (hasSpecularMap == true) {
									if (GameConfig.textureIndex > 3 && GameConfig.maxTextureUnits > 2) {
										material.setShader(ShaderManager.highBump3tuShader);
									} else if (GameConfig.textureIndex > 1) {
										material.setShader(ShaderManager.shadowMapShader);
									} else {
										material.setShader(null);
									}
								} else if (hasAlphaMap != false) {
									if (GameConfig.textureIndex > 3 && GameConfig.maxTextureUnits > 2) {
										material.setShader(ShaderManager.simpleLight3tuShader);
									} else if (GameConfig.textureIndex > 2) {
										material.setShader(ShaderManager.simpleLight2Shader);
									} else {
										material.setShader(null);
									}
								}
							}
						}
					}
					// DDS names load as the JPG of the same base name, prefixed with the model
					// directory; a missing texture throws IOException from loadTextureFromAssets
					// and aborts the whole load.
					textureName = textureName.replaceAll(".dds", ".jpg");
					Log.e("OM", "Texture load: " + textureName);
					if (!basePath.equals("")) {
						textureName = basePath + "/" + textureName;
					}
					model.addTag(textureName);
					material.setTexture(loadTextureFromAssets(textureName));
					// Mipmapping comes from the last group that matched this mesh, and is false
					// when none did.
					material.getTexture().setMipmapped(generateMipmaps);
				}
				// After the optional texture come transparency, ambient RGBA, diffuse RGBA,
				// specular RGBA, emission, gloss and reflect floats, then an int of flags.
				material.setTransparency(objectStream.readFloat());
				float[] ambient = new float[4];
				for (int i = 0; i < 4; i++) {
					ambient[i] = objectStream.readFloat();
				}
				material.setAmbient(ambient);
				float[] diffuse = new float[4];
				for (int ix = 0; ix < 4; ix++) {
					diffuse[ix] = objectStream.readFloat();
				}
				material.setDiffuse(diffuse);
				float[] specular = new float[4];
				for (int ix = 0; ix < 4; ix++) {
					specular[ix] = objectStream.readFloat();
				}
				material.setSpecular(specular);
				material.setEmission(objectStream.readFloat());
				material.setGloss(objectStream.readFloat());
				material.setReflect(objectStream.readFloat());
				material.setFlags(objectStream.readInt());
			}
			currentMesh.triangleCount = objectStream.readInt();
			// Triangles are unindexed in the stream, each with its own three vertices: 2 triangles
			// mean 6 vertices, 6 indices, 18 position floats and 12 texture floats.
			currentMesh.vertexCount = currentMesh.triangleCount * 3;
			currentMesh.quadCount = objectStream.readInt();
			currentMesh.quadVertexCount = currentMesh.quadCount * 4;
			currentMesh.indices = allocateShortBuffer(currentMesh.triangleCount * 3);
			currentMesh.vertices = allocateFloatBuffer(currentMesh.triangleCount * 9);
			currentMesh.normals = allocateFloatBuffer(currentMesh.triangleCount * 9);
			currentMesh.texCoords = allocateFloatBuffer(currentMesh.triangleCount * 6);
			// Tangent and bitangent buffers exist only when the model asks for them.
			if (model.useTangents) {
				currentMesh.tangents = allocateFloatBuffer(currentMesh.triangleCount * 9);
			}
			if (model.useBitangents) {
				currentMesh.bitangents = allocateFloatBuffer(currentMesh.triangleCount * 9);
			}
			currentMesh.quadVertices = allocateFloatBuffer(currentMesh.quadCount * 12);
			currentMesh.quadNormals = allocateFloatBuffer(currentMesh.quadCount * 12);
			currentMesh.quadTexCoords = allocateFloatBuffer(currentMesh.quadCount * 8);
			Log.w("OM", "LOADING VERT : " + currentMesh.vertexCount);
			// Indices simply count 0, 1, 2 in stream order, so drawing by index replays the
			// vertices as a plain triangle list.
			short index = 0;
			for (int i = 0; i < currentMesh.vertexCount; i++) {
				float posX = objectStream.readFloat() * scale;
				float posY = objectStream.readFloat() * scale;
				float posZ = objectStream.readFloat() * scale;
				if (i % 500 == 0) {
					Log.w("OM", "LOADING VERT : " + i);
				}
				currentMesh.indices.put(index);
				index = (short) (index + 1);
				// Bounds grow from whatever values the Joint starts with; positions are compared
				// after scaling.
				currentJoint.minX = posX < currentJoint.minX ? posX : currentJoint.minX;
				currentJoint.minY = posY < currentJoint.minY ? posY : currentJoint.minY;
				currentJoint.minZ = posZ < currentJoint.minZ ? posZ : currentJoint.minZ;
				currentJoint.maxX = posX > currentJoint.maxX ? posX : currentJoint.maxX;
				currentJoint.maxY = posY > currentJoint.maxY ? posY : currentJoint.maxY;
				currentJoint.maxZ = posZ > currentJoint.maxZ ? posZ : currentJoint.maxZ;
				currentMesh.vertices.put(posX);
				currentMesh.vertices.put(posY);
				currentMesh.vertices.put(posZ);
				float normX = objectStream.readFloat();
				float normY = objectStream.readFloat();
				float normZ = objectStream.readFloat();
				// normLen is the reciprocal of the length: (0,3,4) gives 1/5 and the stored normal
				// (0,0.6,0.8).
				float normLen = (float) (1.0 / Math.sqrt(normX * normX + normY * normY + normZ * normZ));
				currentMesh.normals.put(normX * normLen);
				currentMesh.normals.put(normY * normLen);
				currentMesh.normals.put(normZ * normLen);
				float texU = objectStream.readFloat();
				float texV = objectStream.readFloat();
				currentMesh.texCoords.put(texU);
				// V is flipped, so 0.25 in the stream is stored as 0.75.
				currentMesh.texCoords.put(1.0f - texV);
				// Tangent and bitangent floats are always read to keep the stream in step, even
				// when they are not stored.
				float tanX = objectStream.readFloat();
				float tanY = objectStream.readFloat();
				float tanZ = objectStream.readFloat();
				float bitanX = objectStream.readFloat();
				float bitanY = objectStream.readFloat();
				float bitanZ = objectStream.readFloat();
				if (model.useTangents) {
					currentMesh.tangents.put(tanX);
					currentMesh.tangents.put(tanY);
					currentMesh.tangents.put(tanZ);
				}
				if (model.useBitangents) {
					currentMesh.bitangents.put(bitanX);
					currentMesh.bitangents.put(bitanY);
					currentMesh.bitangents.put(bitanZ);
				}
			}
			if (currentMesh.quadVertexCount > 0) {
				Log.e("OM", "Object " + path + " has quads " + currentMesh.quadVertexCount);
			}
			// Quad vertices add to the same joint bounds, but their normals and texture
			// coordinates are copied as read, without the normalising or V flip applied to
			// triangles.
			for (int quadIndex = 0; quadIndex < currentMesh.quadVertexCount; quadIndex++) {
				float qx = objectStream.readFloat() * scale;
				float qy = objectStream.readFloat() * scale;
				float qz = objectStream.readFloat() * scale;
				currentJoint.minX = qx < currentJoint.minX ? qx : currentJoint.minX;
				currentJoint.minY = qy < currentJoint.minY ? qy : currentJoint.minY;
				currentJoint.minZ = qz < currentJoint.minZ ? qz : currentJoint.minZ;
				currentJoint.maxX = qx > currentJoint.maxX ? qx : currentJoint.maxX;
				currentJoint.maxY = qy > currentJoint.maxY ? qy : currentJoint.maxY;
				currentJoint.maxZ = qz > currentJoint.maxZ ? qz : currentJoint.maxZ;
				currentMesh.quadVertices.put(qx);
				currentMesh.quadVertices.put(qy);
				currentMesh.quadVertices.put(qz);
				currentMesh.quadNormals.put(objectStream.readFloat());
				currentMesh.quadNormals.put(objectStream.readFloat());
				currentMesh.quadNormals.put(objectStream.readFloat());
				currentMesh.quadTexCoords.put(objectStream.readFloat());
				currentMesh.quadTexCoords.put(objectStream.readFloat());
			}
			// The joint's centre, pivot and position all become the midpoint of its box, so x from
			// -1 to 3 gives 1.
			currentJoint.centerX = (currentJoint.maxX + currentJoint.minX) * 0.5f;
			currentJoint.centerY = (currentJoint.maxY + currentJoint.minY) * 0.5f;
			currentJoint.centerZ = (currentJoint.maxZ + currentJoint.minZ) * 0.5f;
			currentJoint.pivotX = currentJoint.x = currentJoint.centerX;
			currentJoint.pivotY = currentJoint.y = currentJoint.centerY;
			currentJoint.pivotZ = currentJoint.z = currentJoint.centerZ;
			// Reciprocal widths on X and Z only: x from -2 to 2 gives 0.25.
			currentJoint.invRangeX = 1.0f / (currentJoint.maxX - currentJoint.minX);
			currentJoint.invRangeZ = 1.0f / (currentJoint.maxZ - currentJoint.minZ);
			model.minX = model.minX < currentJoint.minX ? model.minX : currentJoint.minX;
			model.minY = model.minY < currentJoint.minY ? model.minY : currentJoint.minY;
			model.minZ = model.minZ < currentJoint.minZ ? model.minZ : currentJoint.minZ;
			model.maxX = model.maxX > currentJoint.maxX ? model.maxX : currentJoint.maxX;
			model.maxY = model.maxY > currentJoint.maxY ? model.maxY : currentJoint.maxY;
			model.maxZ = model.maxZ > currentJoint.maxZ ? model.maxZ : currentJoint.maxZ;
			// The radius is measured from the origin, not the centre, using each axis's farthest
			// extent: x from -1 to 3, y at 0 and z from 0 to 4 give sqrt(9+16) = 5.
			float maxXAbs = Math.max(Math.abs(currentJoint.maxX), Math.abs(currentJoint.minX));
			float maxYAbs = Math.max(Math.abs(currentJoint.maxY), Math.abs(currentJoint.minY));
			float maxZAbs = Math.max(Math.abs(currentJoint.maxZ), Math.abs(currentJoint.minZ));
			currentJoint.radius = (float) Math.sqrt(maxXAbs * maxXAbs + maxYAbs * maxYAbs + maxZAbs * maxZAbs);
			// Blocks are created here, before the flips below, and their data reaches GL only when
			// uploadVertexBuffers runs; names are meshName plus a suffix, made unique by
			// createVertexBuffer.
			if (GameConfig.usingGl20) {
				currentMesh.triangleBlock = createVertexBuffer(meshName + "_t", currentMesh.vertices, GLES20.GL_STATIC_DRAW);
				currentMesh.normalBlock = createVertexBuffer(meshName + "_tn", currentMesh.normals, GLES20.GL_STATIC_DRAW);
				currentMesh.texBlock = createVertexBuffer(meshName + "_tt", currentMesh.texCoords, GLES20.GL_STATIC_DRAW);
				currentMesh.quadBlock = createVertexBuffer(meshName + "_q", currentMesh.quadVertices, GLES20.GL_STATIC_DRAW);
				currentMesh.quadNormalBlock = createVertexBuffer(meshName + "_qn", currentMesh.quadNormals, GLES20.GL_STATIC_DRAW);
				currentMesh.quadTexBlock = createVertexBuffer(meshName + "_qt", currentMesh.quadTexCoords, GLES20.GL_STATIC_DRAW);
				if (model.useTangents) {
					currentMesh.tangentBlock = createVertexBuffer(meshName + "_tg", currentMesh.tangents, GLES20.GL_STATIC_DRAW);
				}
				if (model.useBitangents) {
					currentMesh.bumpBlock = createVertexBuffer(meshName + "_bi", currentMesh.bitangents, GLES20.GL_STATIC_DRAW);
				}
			}
			((Buffer) currentMesh.indices).flip();
			((Buffer) currentMesh.vertices).flip();
			((Buffer) currentMesh.normals).flip();
			((Buffer) currentMesh.texCoords).flip();
			((Buffer) currentMesh.quadVertices).flip();
			((Buffer) currentMesh.quadNormals).flip();
			((Buffer) currentMesh.quadTexCoords).flip();
			if (model.useTangents) {
				((Buffer) currentMesh.tangents).flip();
			}
			if (model.useBitangents) {
				((Buffer) currentMesh.bitangents).flip();
			}
			// Groups that keep positions receive the flipped position buffer, readable from index
			// 0, before the mesh may drop it below.
			if (meshObject != null && meshObject.getParent().keepPositions) {
				meshObject.load(currentMesh.vertices);
			}
			// With GL 2.0 the mesh keeps only its VertexBlocks; without it, the client-side
			// buffers stay on the mesh.
			if (GameConfig.usingGl20) {
				currentMesh.vertices = null;
				currentMesh.normals = null;
				currentMesh.texCoords = null;
				currentMesh.quadVertices = null;
				currentMesh.quadNormals = null;
				currentMesh.quadTexCoords = null;
				currentMesh.tangents = null;
				currentMesh.bitangents = null;
			}
		}
		// The model's centre, height and radius come from the union of all joint boxes, and the
		// radius is again measured from the origin.
		model.centerX = (model.maxX + model.minX) * 0.5f;
		model.centerY = (model.maxY + model.minY) * 0.5f;
		model.centerZ = (model.maxZ + model.minZ) * 0.5f;
		model.modelHeight = model.maxY - model.minY;
		float modelMaxX = Math.max(Math.abs(model.maxX), Math.abs(model.minX));
		float modelMaxY = Math.max(Math.abs(model.maxY), Math.abs(model.minY));
		float modelMaxZ = Math.max(Math.abs(model.maxZ), Math.abs(model.minZ));
		model.radius = (float) Math.sqrt(modelMaxX * modelMaxX + modelMaxY * modelMaxY + modelMaxZ * modelMaxZ);
		long endTime = System.nanoTime();
		System.out.println((endTime - startTime) / 1E09 + " segundos");
		objectStream.close();
		System.gc();
		return model;
	}

	/**
	 * Registers buffer under a name unique in buffers by appending _c until it is free: a second
	 * wheel_t becomes wheel_t_c, a third wheel_t_c_c, and an empty name becomes _c. Nothing is
	 * sent to GL here.
	 */
	public static VertexBlock createVertexBuffer(String name, FloatBuffer buffer, int usageHint) {
		VertexBlock vertexBlock = new VertexBlock(buffer, usageHint);
		String blockName = name;
		// Append a suffix until the name is non-empty and unique
		while (blockName.length() == 0 || buffers.containsKey(blockName)) {
			blockName = blockName + "_c";
		}
		buffers.put(blockName, vertexBlock);
		vertexBlock.setName(blockName);
		return vertexBlock;
	}

	/**
	 * One PlayableSound per asset name; repeated requests share it, and its name field is the key
	 * releaseFileDescriptor removes by.
	 */
	public static PlayableSound loadFileDescriptor(String name) throws IOException {
		PlayableSound soundFd = null;
		if (!fileDescriptors.containsKey(name)) {
			soundFd = SoundManager.getInstance().loadSound(GameConfig.assets.openFd(name));
			soundFd.name = name;
			fileDescriptors.put(name, soundFd);
		} else {
			soundFd = (PlayableSound) fileDescriptors.get(name);
		}
		return soundFd;
	}

	/**
	 * Re-creates GL buffers for every block currently registered, deleting the ids from the
	 * previous call; the new array is sized to the map so syncVertexBuffers can fill it in
	 * iteration order.
	 */
	public static void uploadVertexBuffers(AndroidGL20 glContext) {
		int[] oldBufferIds = vertexBufferIds;
		vertexBufferIds = new int[buffers.size()];
		vertexBufferIds = syncVertexBuffers(glContext, buffers, vertexBufferIds, oldBufferIds);
	}

	/**
	 * Closing the object stream in finally also finishes the gzip trailer and closes outputStream,
	 * on success or failure.
	 */
	public static void writeCompressed(OutputStream outputStream, Serializable object) throws IOException {
		ObjectOutputStream objectStream = new ObjectOutputStream(new GZIPOutputStream(outputStream));
		try {
			objectStream.writeObject(object);
		} finally {
			objectStream.close();
		}
	}

	/**
	 * Writes to the place loadObject reads from. When path is given and external storage is
	 * enabled and mounted read-write, the directory and file are created first. Otherwise a
	 * private app file is opened with mode 0, Context.MODE_PRIVATE, which replaces earlier
	 * contents.
	 */
	public static void saveObject(String name, String path, Serializable object) throws IOException {
		updateStorageState();
		FileOutputStream outputStream = null;
		if (path != null && GameConfig.externalStorageEnabled && externalReadable && externalWritable) {
			File directory = new File(Environment.getExternalStorageDirectory() + path);
			File cacheFile = new File(Environment.getExternalStorageDirectory() + path + name);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			}
			outputStream = new FileOutputStream(cacheFile);
		} else {
			outputStream = GameConfig.activity.openFileOutput(name, 0);
		}
		writeCompressed(outputStream, object);
	}

	/**
	 * Holding the pendingCallbacks lock, each queued texture is fetched and handed to its callback
	 * with its id; the fetch is normally a cache hit, because queueCallback already loaded it. A
	 * failing callback is printed and the rest still run. Then the whole texture map is uploaded,
	 * with the previous ids passed as the old set.
	 */
	public static void reloadGlResources(GL10 glContext, AndroidGL20 glContext20) {
		synchronized (pendingCallbacks) {
			Iterator iterator = pendingCallbacks.iterator();
			while (iterator.hasNext()) {
				PendingCallback callback = (PendingCallback) iterator.next();
				// The entry is removed through the iterator before its callback runs, so a
				// callback that throws is not retried.
				iterator.remove();
				try {
					Component texture = loadTextureFromAssets(callback.path);
					callback.callback.onLoaded(callback.id, texture);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			pendingCallbacks.clear();
			int[] oldTextureIds = textureIds;
			textureIds = new int[textures.size()];
			textureIds = TextureLoader.uploadTextures(glContext, glContext20, textures, textureIds, oldTextureIds);
		}
		System.gc();
	}

	/**
	 * Drops the mesh's blocks from the map by their stored names, which may carry _c suffixes, so
	 * the next uploadVertexBuffers no longer recreates them. The six triangle and quad blocks must
	 * exist, as they do for meshes loaded with GL 2.0. GL ids are not deleted here; the next sync
	 * deletes all previous ids.
	 */
	public static void removeMeshBuffers(Element mesh) {
		buffers.remove(mesh.triangleBlock.getName());
		buffers.remove(mesh.normalBlock.getName());
		buffers.remove(mesh.texBlock.getName());
		buffers.remove(mesh.quadBlock.getName());
		buffers.remove(mesh.quadNormalBlock.getName());
		buffers.remove(mesh.quadTexBlock.getName());
		if (mesh.tangentBlock != null) {
			buffers.remove(mesh.tangentBlock.getName());
		}
		if (mesh.bumpBlock != null) {
			buffers.remove(mesh.bumpBlock.getName());
		}
	}

	/**
	 * Every mesh of the model must have its GL blocks, as removeMeshBuffers requires.
	 */
	public static void removeModelBuffers(SceneNode model) {
		Element[] meshes = model.meshes;
		for (Element mesh : meshes) {
			removeMeshBuffers(mesh);
		}
	}

	public static void removeVertexBuffer(VertexBlock buffer) {
		buffers.remove(buffer.getName());
	}

	/**
	 * Removes by the sound's name, so whatever is cached under that name is unloaded; an unknown
	 * name does nothing.
	 */
	public static void releaseFileDescriptor(PlayableSound soundFd) {
		PlayableSound storedFd = (PlayableSound) fileDescriptors.remove(soundFd.name);
		if (storedFd != null) {
			SoundManager.getInstance().unloadSound(storedFd);
		}
	}

	/**
	 * The texture is loaded first, so a missing asset returns false and queues nothing; on success
	 * the callback runs during the next reloadGlResources.
	 */
	public static boolean queueCallback(TextureCallback callback, int id, String path) {
		boolean result = false;
		synchronized (pendingCallbacks) {
			try {
				loadTextureFromAssets(path);
				pendingCallbacks.add(new PendingCallback(path, callback, id));
				result = true;
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * Deletes every id in oldBufferIds, then generates one buffer per block and uploads its data,
	 * sized at capacity times 4 bytes. Each id goes back into its block and into bufferIds at the
	 * block's place in the map's iteration order, so bufferIds needs at least buffers.size()
	 * slots. An empty map leaves bufferIds unfilled after the deletion.
	 */
	public static int[] syncVertexBuffers(AndroidGL20 glContext, HashMap buffers, int[] bufferIds, int[] oldBufferIds) {
		synchronized (buffers) {
			int bufferCount = buffers.size();
			ByteBuffer byteBuffer;
			IntBuffer idBuffer;
			if (oldBufferIds != null && oldBufferIds.length > 0) {
				int oldCount = oldBufferIds.length;
				byteBuffer = ByteBuffer.allocateDirect(oldCount * 4);
				byteBuffer.order(ByteOrder.nativeOrder());
				idBuffer = byteBuffer.asIntBuffer();
				((Buffer) idBuffer).position(0);
				// GL takes ids through a direct native-order IntBuffer; the position is reset to 0
				// after filling so glDeleteBuffers reads from the start.
				for (int bufferIndex = 0; bufferIndex < oldCount; bufferIndex++) {
					idBuffer.put(oldBufferIds[bufferIndex]);
				}
				((Buffer) idBuffer).position(0);
				glContext.glDeleteBuffers(oldCount, idBuffer);
			}
			if (bufferCount != 0) {
				byteBuffer = ByteBuffer.allocateDirect(bufferCount * 4);
				byteBuffer.order(ByteOrder.nativeOrder());
				idBuffer = byteBuffer.asIntBuffer();
				((Buffer) idBuffer).position(0);
				glContext.glGenBuffers(bufferCount, idBuffer);
				int index = 0;
				for (VertexBlock vertexBlock : (Collection<VertexBlock>) buffers.values()) {
					int bufferId = idBuffer.get();
					glContext.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
					glContext.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBlock.buffer.capacity() * 4, vertexBlock.buffer, vertexBlock.stride);
					glContext.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
					vertexBlock.setIndex(bufferId);
					bufferIds[index] = bufferId;
					index++;
				}
			}
			return bufferIds;
		}
	}

	/**
	 * Same scheme as allocateFloatBuffer at 2 bytes per short, so size 6 takes 12 bytes.
	 */
	public static ShortBuffer allocateShortBuffer(int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size * 2);
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asShortBuffer();
	}

	/**
	 * The main texture cache, locked on the textures map. A miss opens the asset by name, decodes
	 * it and stores it under that name, and PNG files are marked alpha-blended. An asset that
	 * cannot be opened throws IOException and caches nothing.
	 */
	public static Component loadTextureFromAssets(String name) throws IOException {
		Component texture = null;
		synchronized (textures) {
			if (textures.containsKey(name)) {
				texture = (Component) textures.get(name);
			} else {
				InputStream inputStream = GameConfig.assets.open(name);
				texture = new Component(inputStream);
				texture.setName(name);
				if (name.endsWith(".png")) {
					texture.setAlphaBlended(true);
				}
				inputStream.close();
				textures.put(name, texture);
			}
		}
		return texture;
	}

	/**
	 * Puts a texture that is already decoded, such as a font atlas, into the texture map, so the
	 * next upload sends it to GL.
	 */
	public static void addTexture(String name, Component texture) {
		synchronized (textures) {
			textures.put(name, texture);
		}
	}

	public static void clearMaterials() {
		materials.clear();
	}

	/**
	 * Frees the decoded bitmap along with the map entry; name must match the key the texture was
	 * loaded under, such as the directory-qualified path used by loadTextureFromDirectory.
	 */
	public static void unloadTexture(String name) {
		if (textures.containsKey(name)) {
			Component texture = (Component) textures.remove(name);
			texture.bitmap.recycle();
			texture.bitmap = null;
		}
	}

	public static boolean hasPendingCallbacks() {
		return !pendingCallbacks.isEmpty();
	}

	/**
	 * mounted and mounted_ro are the platform's read-write and read-only media states; every other
	 * state clears both flags.
	 */
	private static void updateStorageState() {
		String storageState = Environment.getExternalStorageState();
		Environment.getExternalStorageDirectory().getAbsolutePath();
		if ("mounted".equals(storageState)) {
			externalWritable = true;
			externalReadable = true;
		} else if ("mounted_ro".equals(storageState)) {
			externalReadable = true;
			externalWritable = false;
		} else {
			externalWritable = false;
			externalReadable = false;
		}
	}
}
