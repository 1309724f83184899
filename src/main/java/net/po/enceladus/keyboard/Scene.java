/*
 * Holds the actors of one display layer and draws them each frame. addObject files an actor into
 * drawables, and also into the clickable and renderable lists it qualifies for; a Widget actor
 * also becomes a child of the group so it can take focus. removeObject takes the actor back out of
 * each list. render first sets up fog, viewport, projection and camera view, through RenderState
 * matrices when a GL20 context is present and through GL10 matrix calls otherwise. It then draws
 * the visible actors in the order they were added. Adding, removing and rendering each hold the
 * drawables lock, so they do not interleave.
 */
package net.po.enceladus.keyboard;

import android.graphics.Rect;
import android.opengl.GLU;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.util.ArrayList;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.shaders.TransformMatrix;
import net.po.enceladus.render.BaseRenderer;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Fog;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.TextureFilter;
import net.po.enceladus.mesh.Light;

public class Scene extends WidgetGroup {
	
	static float[] biasMatrix =
	{
		0.5f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.5f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.5f, 0.0f,
		0.5f, 0.5f, 0.5f, 1.0f
	};

	static float[] zeroMatrixA =
	{
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 0.0f, 0.0f
	};
	
	static float[] zeroMatrixB =
	{
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 0.0f, 0.0f
	};
	
	public static int MODE_ORTHO = 0;
	public static int MODE_PERSPECTIVE = 1;
	
	public net.po.enceladus.render.Component backdrop;
	
	public TransformMatrix projection = new TransformMatrix();
	/**
	 * Set by resetViewport. Only the GL20 ortho path rebuilds its projection while this is true
	 * and then clears it, so a viewport change there needs this flag set.
	 */
	public boolean viewportDirty = true;
	float [] tmpVector = new float[4];
	float [] projectionMatrix = new float[16];
	float [] viewMatrix = new float[16];
	
	// every object added to the scene
	protected ArrayList drawables = new ArrayList(71);
	// the added objects that are scene nodes
	protected ArrayList renderables = new ArrayList(71);
	protected HashSet pendingRemovals = new HashSet();
	
	protected HashSet selectedObjects = new HashSet();
	
	// the added objects that are clickable
	private ArrayList clickables = new ArrayList(71);
	private ArrayList touchables = new ArrayList(71);
	private ArrayList updatables = new ArrayList(71);
	private Rect scissorRect = new Rect(0,0,0,0);
	
	// the layer id within which this scene exists
	protected int layerIndex;
	
	private ArrayList tmpList = new ArrayList(); 
	
	// default texture options
	private int defaultMinFilter = TextureFilter.DEFAULT_MIN.getValue();
	private int defaultMagFilter = TextureFilter.DEFAULT_MAG.getValue();
	// default camera settings
	private boolean orthoMode = true;
	// default lighting/fog
	private boolean lightingEnabled = false;
	private boolean fogEnabled = false;

	/**
	 * Used as the view volume only when the scene is not in ortho mode and the camera is not
	 * perspective, e.g. x from -8.5 to 8.5 and y from -4.8 to 4.8.
	 */
	public float bottom = -4.8f;
	public float top = 4.8f;
	public float left = -8.5f;
	public float right = 8.5f;
	
	/**
	 * Its position, tip and up vector feed the view matrix in non-ortho mode; previewCamera is
	 * only handed on to the RenderState.
	 */
	protected Camera camera = new Camera(0,0,10.0f);
	protected Camera previewCamera = new Camera(0,0,10.0f);
	protected final Fog fog = new Fog(false);

	private boolean ready = false;
	// lighting stuff
	private int lightCount = 3;
	public float fieldOfView = 45;
	private Light[] lights = new Light[lightCount];
	int offsetX = 0;
	int offsetY = 0;
	
	// a viewport rect for this scene
	private int viewportLeft = 0;
	private int viewportBottom = 0;
	/**
	 * Starts at the surface size read when the scene is constructed; resetViewport reads those
	 * sizes again.
	 */
	private int viewportRight = (int)GameConfig.surfaceWidth;
	private int viewportTop = (int)GameConfig.surfaceHeight;

	public Scene(int index, int mode) {
		super(null,0,0,0,GameConfig.surfaceWidth,GameConfig.surfaceHeight);
		layerIndex = index;
		// Any mode value other than MODE_ORTHO, not only MODE_PERSPECTIVE, leaves orthoMode false.
		orthoMode = mode == MODE_ORTHO;
	}
	
    public void onCreate () {
    }
    
    public void onDestroy () {
    	
    }
    
    // makes every hidden object in this scene visible again
    public void enableAll() {
    	Actor actor;
    	for (int i = 0; i < drawables.size(); i++) {
    		actor  = (Actor) drawables.get(i);
        	if (actor != null) {
        		if (!actor.isVisible()) {
        			actor.setVisible(true);
        		}
        	}
    	}
    }
    
	@Override
	public  void setSize(float width, float height) {
		super.setSize(width, height);
	}
	
	public void addObject(Actor actor) {
		synchronized (drawables) {
			// An actor added twice appears twice in each list and is drawn twice; removeObject
			// takes out one occurrence per call.
			drawables.add(actor);
			if (actor.isClickable()) clickables.add(actor);
			// An actor that reports isRenderable must be a SceneNode, or this cast throws
			// ClassCastException.
			if (actor.isRenderable()) renderables.add((SceneNode)actor);
			if (actor instanceof Widget) {
				// The first widget added becomes the focused child (state 1) of this group.
				addChild((Widget) actor);
			} 
		}
	}
	
	
	public void render(RenderState state) {
		// if we shouldn't be drawing, then don't
		if (!visible) return;
		Actor actor;
		int renderSize;
		// Read once per frame. An actor whose textureIndex is greater than this is skipped; with
		// index 1, an actor at 2 is not drawn while one at 1 is.
		int texIndex = GameConfig.textureIndex;
		
		synchronized (drawables) {
			
			state.camera = camera;
			state.previewCamera = previewCamera; 
			// The RenderState gets fog.enabled here, not the fogEnabled field that the mode
			// setters change.
			state.fogEnabled = fog.enabled;
			
			// set the fog parameters
			if (state != null) {
				GL10 gl10 = state.gl10;
				// Fog settings reach GL only when the fog is dirty; a dirty fog that is off switches
				// GL_FOG off.
				if (fog.dirty) {
					if (fog.enabled) {
						gl10.glFogfv(GL10.GL_FOG_COLOR, fog.color, 0);
						gl10.glFogf(GL10.GL_FOG_MODE,   fog.mode);
						gl10.glFogf(GL10.GL_FOG_DENSITY,fog.density);
						gl10.glFogf(GL10.GL_FOG_START,  fog.start);
						gl10.glFogf(GL10.GL_FOG_END,    fog.end);
						gl10.glHint(GL10.GL_FOG_HINT,	fog.hint);		
						gl10.glEnable(GL10.GL_FOG);
					} else gl10.glDisable(GL10.GL_FOG);
					// Clearing dirty stops these GL calls from repeating each frame; a later fog
					// change reaches GL only if dirty is set again.
					fog.dirty = false;
				}
			}
			
			if (state != null) {
				
				state.projection = projection;
				
				if (state.gl20 != null) {
					
					AndroidGL20 gl20 = state.gl20;
					
					// glViewport takes x, y, width and height, so viewportRight and viewportTop
					// act as the width and height here; resetViewport puts left and bottom at 0.
					gl20.glViewport(viewportLeft, viewportBottom, viewportRight, viewportTop);
					gl20.glFrontFace(gl20.GL_CCW);
					// 2D mode turns off culling and depth test, and the projection maps the
					// viewport in pixels; a 1280x720 viewport gives x 0 to 1280 and y 0 to 720.
					if (orthoMode) {
						gl20.glDisable(gl20.GL_CULL_FACE);
						gl20.glDisable(gl20.GL_DEPTH_TEST);
						// setup view projection
						if (viewportDirty) {		
							state.projection.loadIdentity();
							state.projection.setOrtho2D(viewportLeft,viewportRight,viewportBottom,viewportTop);
							viewportDirty = false;
						}
					}
					else {
						// In this path, state.projection receives the projection matrix and
						// state.view receives the camera's look-at matrix. The perspective
						// or ortho projection is rebuilt every frame.
						if (camera.perspective) { 
							// set the projection
							state.projection.loadIdentity();
							// The aspect ratio comes from GameConfig, not from the viewport
							// fields; the near plane is 0.1 and the far plane 1000.
							state.projection.setPerspective(fieldOfView, GameConfig.aspectRatio, 0.1f, 1000.0f);
							viewportDirty = false;
						}
						else {
							// set the projection
							state.projection.loadIdentity();
							state.projection.setOrtho(left,right,bottom,top,0.1f,1000f);
							viewportDirty = false;
						}
						// set the modelview matrix
						
						state.view.loadIdentity();
						if (camera != null) {
							// update runs before lookAt so the tip used matches the camera's
							// current state; normalizeDirection follows the lookAt.
							camera.update();
							state.view.lookAt(camera.posX, camera.posY, camera.posZ, camera.getTipX(), camera.getTipY(), camera.getTipZ(), camera.upX, camera.upY, camera.upZ);
							camera.normalizeDirection();
							state.texture.set(state.view.values);
							state.texture.update();
							// The look-at point is stored in the RenderState for this frame's
							// renderers.
							state.cameraTarget[0] = camera.getTipX();
							state.cameraTarget[1] = camera.getTipY();
							state.cameraTarget[2] = camera.getTipZ();
							// The backdrop (the sky) is what the models' environment maps reflect.
							state.environmentTextureId = backdrop != null ? backdrop.id : 0;
						}
							
						// The 3D pass turns on depth test and back-face culling, with
						// counter-clockwise front faces as set above.
						gl20.glEnable(gl20.GL_CULL_FACE);
						gl20.glEnable(gl20.GL_DEPTH_TEST);
					}
				}
				else {
					GL10 gl10 = state.gl10;
					// Unlike the GL20 call, GL10 gets its width and height as right minus left and
					// top minus bottom.
					gl10.glViewport(viewportLeft, viewportBottom, viewportRight-viewportLeft, viewportTop-viewportBottom);
					if (orthoMode) {
						
						// set the projection
						gl10.glMatrixMode(GL10.GL_PROJECTION);
						gl10.glLoadIdentity();
						
						// Unlike the GL20 path, this ortho projection is rebuilt every frame
						// without checking viewportDirty.
						GLU.gluOrtho2D(gl10, viewportLeft, viewportRight,viewportBottom, viewportTop);
						// set the modelview matrix
						gl10.glMatrixMode(GL10.GL_MODELVIEW);
						gl10.glLoadIdentity();
						gl10.glDisable(GL10.GL_CULL_FACE);
						gl10.glDisable(GL10.GL_DEPTH_TEST);
					}
					else {
						if (camera.perspective) { 
							
							// set the projection
							gl10.glMatrixMode(GL10.GL_PROJECTION);
							gl10.glLoadIdentity();
							GLU.gluPerspective(gl10, fieldOfView, GameConfig.aspectRatio, 0.1f, 1000.0f);
						}
						else {
							// set the projection
							gl10.glMatrixMode(GL10.GL_PROJECTION);
							gl10.glLoadIdentity();
							// This fixed-function ortho volume uses near 0.00001 and far 200, not
							// the 0.1 to 1000 of the GL20 path.
							gl10.glOrthof(left, right, bottom, top, 0.00001f, 200.0f);
						}
						// set the modelview matrix
						gl10.glMatrixMode(GL10.GL_MODELVIEW);
						gl10.glLoadIdentity();
						if (camera != null) {
							camera.update();
							GLU.gluLookAt(gl10, camera.posX, camera.posY, camera.posZ, camera.getTipX(), camera.getTipY(), camera.getTipZ(), camera.upX, camera.upY, camera.upZ);
						}
							
						gl10.glEnable(GL10.GL_CULL_FACE);
						gl10.glEnable(GL10.GL_DEPTH_TEST);
					}
					
					
					// lightingEnabled is read only here, in the GL10 path.
					if (lightingEnabled) gl10.glEnable(GL10.GL_LIGHTING);
					else gl10.glDisable(GL10.GL_LIGHTING);
				}
			}
			// Before any actor draws, each frame starts with depth test marked off and texture
			// unit 0.
			state.depthTest = false;
			state.textureUnit = 0;
			state.camera = camera;
			
			// The size is read once; the lock on drawables keeps addObject and removeObject from
			// changing the list during the loop.
			renderSize = drawables.size();
			for (int j = 0; j < renderSize; j++) {
				actor = (Actor) drawables.get(j);
				// skip actors that are missing, hidden or fully transparent
				if (actor == null)
					continue;
				if (!actor.visible)
					continue;
				// Only an alpha of exactly 0 is skipped; any other alpha still draws.
				if (actor.alpha == 0)
					continue;
				
				// skip actors above the current texture index
				if (actor.textureIndex > texIndex) continue;
				
				// get the actor's renderer
				BaseRenderer r = actor.renderer;
				
				if (r != null) {
					// on GL20, only draw actors whose renderer supports shaders
					if (!(state.gl20 != null && !r.supportsShaders))
					if (state.gl20 != null) {
						r.drawShader(actor,state);
					} else r.drawFixed(actor,state);
				}
			}
		}
	}
	
	/**
	 * Sets orthoMode and fogEnabled to opposite values, so setOrthoMode(false) equals
	 * setPerspectiveMode(true); neither one touches viewportDirty.
	 */
	public void setOrthoMode(boolean enabled) {
		orthoMode = enabled;
		fogEnabled = !enabled;
	}
	
	public void removeObject(Actor actor) {
		synchronized (drawables) {
			// Each remove takes out the first matching entry; removeChild also shifts
			// selectedIndex so focus can stay on the same remaining child.
			drawables.remove(actor);
			clickables.remove(actor);
			renderables.remove(actor);
			if (actor instanceof Widget) {
				removeChild((Widget)actor);
			}
		}
	}

	// lighting controls
	public void setLightingEnabled(boolean enabled) {
		lightingEnabled = enabled;
	}
	
    public Camera getCamera() {
    	return camera;
    }

    public void setPerspectiveMode(boolean enabled) {
		fogEnabled = enabled;
		orthoMode = !enabled;
	}

	public final void resetViewport() {
		// set default Viewport rect
		viewportDirty = true;
		viewportLeft = 0;
		viewportBottom = 0;
		viewportRight = (int)GameConfig.surfaceWidth;
		viewportTop = (int)GameConfig.surfaceHeight;
	}
}
