/*
 * Holds a fixed-size array of game screens, also indexed by unique name, and forwards input,
 * sensor and lifecycle calls to the current one. Subclasses fill the array in createScenes, which
 * attachEngine calls before checking that every slot is set. Scene changes are deferred:
 * setTransition records a name, and the next update hides the current scene, switches the index
 * and shows the target. Until then, input, sensors and resumeCurrent skip the scene. Engine calls
 * startScene, update and stopScene on its loop thread while holding this object's lock.
 */
package net.po.enceladus.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;

import net.po.enceladus.exceptions.EngineException;
import net.po.enceladus.exceptions.SceneException;

/**
 * The Scene Manager manages all scenes of the game. Every Game must
 * extend this class and provide methods to manage scenes.
 */
public abstract class SceneManager {

	protected boolean paused = false;
	protected EngineException lastError = null;
	private HashMap sceneByName = new HashMap();
	protected int currentIndex = 0;

	public Engine engine;
	private boolean autoStart = true;
	private Thread thread;
	private BaseScreen[] scenes;
	private int nextSceneIndex = 0;
	private String transitionTarget = null;

	// Must create all scenes here using setSceneCount and addScene.
	public abstract void createScenes();

	private void prepareTransition() {

	}

	/**
	 * For an unknown name, the current scene is hidden, the index stays the same and nothing is
	 * shown. If a screen sits in several slots, the last matching index wins.
	 */
	private final void applyTransition() {
		this.prepareTransition();
		BaseScreen scene = scenes[currentIndex];

		if (scene != null)
			scene.hide();

		scene = (BaseScreen) sceneByName.get(transitionTarget);

		for (int i = 0; i < scenes.length; i++) {
			if (scenes[i] == scene) {
				currentIndex = i;
			}
		}

		if (scene != null) {
			scene.show();
		}

		transitionTarget = null;

	}

	/**
	 * Replaces the array, dropping screens already added, while their names stay in sceneByName,
	 * so re-adding a name throws.
	 */
	protected void setSceneCount(int n) {
		this.scenes = new BaseScreen[n];
	}

	/**
	 * Duplicate names throw SceneException. An index outside the setSceneCount size throws
	 * ArrayIndexOutOfBoundsException, and reusing an index replaces its screen while the old name
	 * still maps to the old one.
	 */
	public void addScene(int sceneIndex, String sceneName, BaseScreen screen) {
		if (sceneByName.containsKey(sceneName)) {
			throw new SceneException(
					"There is already a scene using this name");
		}
		sceneByName.put(sceneName, screen);
		scenes[sceneIndex] = screen;

	}

	public void onSceneSelected(BaseScreen scene) {

	}

	public void onSceneDeselected(BaseScreen scene) {

	}

	public void setSensorsEnabled(boolean enabled) {
		engine.setSensorsEnabled(enabled);
	}

	void resumeCurrent() {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			scene.onResume();
		}
	}

	protected void startScene() {
		BaseScreen currentScene = this.currentScene();
		if (currentScene != null) {
			currentScene.show();
		}
	}

	protected void stopScene() throws EngineException {
		BaseScreen currentScene = this.currentScene();
		if (currentScene != null) {
			currentScene.hide();
		}

	}

	/**
	 * Calls the current scene's pause on every tick, then applies any pending transition under the
	 * same lock.
	 */
	protected void update() {
		BaseScreen scene = scenes[currentIndex];
		if (scene != null) {
			scene.pause();
		}

		if (transitionTarget != null)
			this.applyTransition();

	}

	/**
	 * Ends Engine.runLoop after its current tick; the loop then hides the scene and exits the
	 * process.
	 */
	public void pause() {
		this.paused = true;
	}

	/**
	 * Engine.onSurfaceChanged calls this on each size change to mark the current scene dirty.
	 */
	public void onDestroy() {
		BaseScreen scene = scenes[currentIndex];
		if (scene != null) {
			scene.markDirty();
		}
	}

	public boolean dispatchTouchDown(MotionEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			return scene.dispatchTouchDown(event);
		}
		return true;
	}

	public boolean dispatchTouchMove(MotionEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			return scene.dispatchTouchMoved(event);
		}
		return true;
	}

	public boolean dispatchTouchUp(MotionEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			return scene.dispatchTouchUp(event);
		}
		return true;
	}

	/**
	 * Throws NullPointerException if createScenes has not yet called setSceneCount.
	 */
	public BaseScreen currentScene() {
		return scenes[currentIndex];
	}

	public final void setTransition(String target) {
		this.transitionTarget = target;
	}

	public void setThread(Thread thread) {
		this.thread = thread;

	}

	protected void attachEngine(Engine engine) throws EngineException {
		this.engine = engine;
		this.createScenes();
		if (scenes == null) {
			throw new SceneException(
					"You should create scenes (use setSceneCount and addScene)");
		}
		for (int i = 0; i < scenes.length; i++) {
			if (this.scenes[i] == null)
				throw new SceneException(
						"You should initialize every scene with addScene");
		}

	}

	public static boolean sceneEnabled = true;

	public boolean dispatchTouch(MotionEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			return scene.dispatchTouch(event);
		}
		return true;
	}

	public void dispatchKeyDown(KeyEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			scene.dispatchKeyDown(event);
		}
	}

	public void dispatchKeyUp(KeyEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			scene.dispatchKeyUp(event);
		}
	}

	public void dispatchSensor(SensorEvent event) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			scene.onSensorEvent(event);
		}
	}

	public void dispatchAccuracy(Sensor sensor, int accuracy) {
		BaseScreen scene = scenes[currentIndex];
		if (transitionTarget == null && scene != null) {
			scene.onSensorChanged(sensor, accuracy);
		}
	}

	public void onResume() {
		BaseScreen scene = scenes[currentIndex];
		if (scene != null) {
			scene.resumeChildren();
		}
	}

	public void onPause() {
		BaseScreen scene = scenes[currentIndex];
		if (scene != null) {
			scene.disposeChildren();
		}
	}

}
