/*
 * Holds a screen's layers in a sparse array and routes the frame, the lifecycle and input to them.
 * show loads once and then calls onStart and onShown; hide calls onHide and then onStop, leaving
 * both as hooks for subclasses. render uploads pending GL resources only after markDirty, which
 * show, pauseChildren and resumeChildren call; it then clears the frame and draws the layers from
 * the bottom up. The input dispatchers walk the layers from the top down and stop at the first
 * layer that handles the event, falling back to onTouchUnhandled or onKeyDown.
 */
package net.po.enceladus.core;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.scene.RenderState;

/**
 * A screen of the game: a stack of layers plus the hooks the SceneManager drives. The screen is
 * loaded on its first show; every show runs onStart and every hide runs onStop, so the two stay
 * paired on every visit.
 */
public abstract class BaseScreen {

	/**
	 * The SceneManager given at construction, kept for subclasses.
	 */
	protected SceneManager owner;
	/**
	 * Handed to ResourceCache.loadModel, which reads it only for texture overrides.
	 */
	protected ShaderProgram[] shaders;
	/**
	 * The layers by addChild index: drawn from 0 up, given input from the top down. Empty slots
	 * are skipped.
	 */
	private Scene[] children = new Scene[0];
	/**
	 * Set only after onLoad returns, so a load that completes is never run again.
	 */
	private boolean loaded = false;
	/**
	 * While set, the next render uploads textures and vertex buffers before drawing.
	 */
	private boolean dirty = true;

	public BaseScreen(SceneManager owner) {
		this.owner = owner;
	}

	/**
	 * Loads the screen on its first call, then starts and shows it. A throwing onLoad leaves the
	 * screen unloaded.
	 */
	public final void show() {
		if (!loaded) {
			onLoad();
			loaded = true;
		}
		onStart();
		onShown();
		// Marking the screen dirty makes the next render reload the GL resources before it draws
		// the newly shown screen.
		markDirty();
	}

	public final void hide() {
		onHide();
		onStop();
	}

	/**
	 * The per-tick update: onPause, then onUpdate.
	 */
	public final void pause() {
		onPause();
		onUpdate();
	}

	/**
	 * Runs on the GL thread under the scene manager's lock. Pending texture callbacks and uploads
	 * run only while the screen is dirty; then the frame is cleared and the layers drawn in index
	 * order.
	 */
	public void render(RenderState state) {
		if (dirty) {
			// Both reloads run before the clear and the draws, so the layers drawn in this frame
			// already find their resources. Vertex buffers are uploaded only on the GL20 path; on
			// GL10 only this texture reload runs.
			ResourceCache.reloadGlResources(state.gl10, state.gl20);
			if (state.gl20 != null) {
				ResourceCache.uploadVertexBuffers(state.gl20);
			}
			// Cleared only after both uploads return; if either one throws, the flag stays set and
			// the next frame tries again.
			dirty = false;
		}
		// Colour and depth are cleared through whichever context is present, GL20 first.
		if (state.gl20 != null) {
			state.gl20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		} else {
			state.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		}
		// Slot 0 is drawn first, so higher slots paint over lower ones.
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].render(state);
			}
		}
	}

	public void markDirty() {
		dirty = true;
	}

	/**
	 * The surface was (re)created: a loaded screen lays its layers out again for the new size.
	 */
	public void pauseChildren() {
		// Before the first show the layout steps are skipped; the dirty flag is set either way, so
		// the next render reloads the GL resources.
		if (loaded) {
			releaseChildren();
			onChildrenPaused();
		}
		markDirty();
	}

	/**
	 * The activity resumed.
	 */
	public void resumeChildren() {
		// Every non-null layer gets onCreate, from the bottom slot up, and the screen is marked
		// dirty afterwards.
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].onCreate();
			}
		}
		markDirty();
	}

	/**
	 * The activity paused.
	 */
	public void disposeChildren() {
		// There is no markDirty here; resumeChildren sets it when the layers come back.
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].onDestroy();
			}
		}
	}

	/**
	 * Puts a layer at a draw position; the index is independent of the layer's own index.
	 */
	protected void addChild(int index, Scene layer) {
		// Grows the array to exactly index + 1, and the new slots start null. For example,
		// addChild(2, layer) on an empty screen gives length 3 with slots 0 and 1 empty.
		if (index >= children.length) {
			children = Arrays.copyOf(children, index + 1);
		}
		children[index] = layer;
	}

	/**
	 * Resets each layer's viewport to the current surface size.
	 */
	protected void releaseChildren() {
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].resetViewport();
			}
		}
	}

	protected void lockOrientation() {
		// Posted through runOnUiThread, so the orientation request runs on the activity's UI
		// thread whichever thread calls this.
		GameConfig.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameConfig.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
	}

	/**
	 * Touches reach the layers through the down, move and up dispatchers only.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		// Always false: no touch is dispatched from here.
		return false;
	}

	/**
	 * The layers from the top down; when none takes the event, onTouchUnhandled gets it.
	 */
	public boolean dispatchTouchDown(MotionEvent event) {
		// The last slot is asked first, so the layer drawn on top gets the first chance at the
		// event.
		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i] != null && children[i].handleTouchDown(event)) {
				return true;
			}
		}
		// Reached only when no layer returned true; the event is still reported as not handled.
		onTouchUnhandled(event);
		return false;
	}

	public boolean dispatchTouchMoved(MotionEvent event) {
		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i] != null && children[i].handleTouchMove(event)) {
				return true;
			}
		}
		onTouchUnhandled(event);
		return false;
	}

	/**
	 * Each layer gets the up event, then the release that fires clicks.
	 */
	public boolean dispatchTouchUp(MotionEvent event) {
		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i] != null) {
				// handleTouchRelease runs on this layer even when handleTouchUp already returned
				// true, because it is evaluated first in the condition. Layers below the first one
				// that handles either call get neither.
				boolean handled = children[i].handleTouchUp(event);
				if (children[i].handleTouchRelease(event) || handled) {
					return true;
				}
			}
		}
		onTouchUnhandled(event);
		return false;
	}

	public boolean dispatchKeyDown(KeyEvent event) {
		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i] != null && children[i].handleKeyDown(event)) {
				return true;
			}
		}
		// Unlike a key up, a key down that no layer takes goes to the screen's own onKeyDown hook.
		onKeyDown(event);
		return false;
	}

	public boolean dispatchKeyUp(KeyEvent event) {
		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i] != null && children[i].handleKeyUp(event)) {
				return true;
			}
		}
		// A key up that no layer takes is dropped; no hook gets it.
		return false;
	}

	public void onSensorEvent(SensorEvent event) {
	}

	public void onSensorChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Runs once, on the first show: builds the layers.
	 */
	protected void onLoad() {
	}

	protected void onStart() {
	}

	protected void onShown() {
	}

	protected void onHide() {
	}

	protected void onPause() {
	}

	public void onStop() {
	}

	public void onUpdate() {
	}

	/**
	 * Called by the scene manager on every loop tick, before the update.
	 */
	public void onResume() {
	}

	/**
	 * Lays the screen out for the current surface size.
	 */
	public void onChildrenPaused() {
	}

	public void onKeyDown(KeyEvent event) {
	}

	public void onTouchUnhandled(MotionEvent event) {
	}

	/**
	 * The text keyboard's Go!, with the typed text.
	 */
	public void onMessage(String message) {
	}

	/**
	 * The text keyboard's back key.
	 */
	public void onBack() {
	}
}
