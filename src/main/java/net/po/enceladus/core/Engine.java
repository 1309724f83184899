/*
 * Runs an Android game: it builds the GL surface view, routes key, touch and sensor input to a
 * SceneManager, renders the current scene on the GL thread and updates it at a fixed rate on a
 * separate loop thread. Callers construct it, apply setters such as setUseGl20 and registerId,
 * call attachSceneManager (which runs initialize), then call start. The scene manager object is
 * the lock taken by rendering, surface setup and updates. The volatile surfaceReady flag holds the
 * loop back until onSurfaceCreated has set up GL. License answers arrive through the callback
 * methods and land in static flags.
 */
package net.po.enceladus.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Build;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.licensing.b;
import com.android.vending.licensing.g;
import com.android.vending.licensing.p;
import com.android.vending.licensing.r;
import com.android.vending.licensing.u;
import com.android.vending.licensing.w;
import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.exceptions.EngineException;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.scene.RenderState;

/**
 * The Engine
 * 
 */
public class Engine implements SensorEventListener, GLSurfaceView.Renderer,
		r {

	/**
	 * A request only: initialize reads it once together with glSupported, so set it before
	 * attachSceneManager.
	 */
	public static boolean useGl20 = false;
	private static long previousFrameNanos;
	private static long lastFrameNanos;
	/**
	 * Set by runLoop to the time since the loop began, measured in update intervals rather than
	 * seconds: at 50 updates per second, 2 s of running gives 100.
	 */
	public static float deltaTime = 0.0f;
	public static long fps = 0;
	/**
	 * Counts update ticks from runLoop, not rendered frames, over its last one-second window.
	 */
	public static long lastSecondFrames = 0;
	private static long frameNanos;
	private static long framesInWindow;
	private static long fpsWindowStart;
	private static GLSurfaceView surfaceView;
	public static boolean licensed = true;
	public static boolean licenseResponded = false;
	public static b licenseCallback = null;
	public static boolean glSupported = false;
	public static boolean multitouch = false;

	private boolean keepScreenOn;
	private SceneManager sceneManager;
	public ShaderManager shaderManager = null;
	private int primaryId;
	/**
	 * Queued by registerId and read once during attachSceneManager, so ids added after that are
	 * never loaded.
	 */
	private ArrayList registeredIds = new ArrayList();

	/**
	 * Engine's own pause flag; it only lengthens runLoop's sleeps, while sceneManager.paused is
	 * what ends the loop.
	 */
	boolean paused;
	public boolean sensorsEnabled = false;
	public boolean running = true;

	private SensorManager sensorManager;

	private Sensor orientationSensor;

	private Sensor accelerometer;

	private Sensor magneticSensor;

	long lastTimestamp = 0;

	RenderState renderState = new RenderState();

	private Runnable loopRunnable;
	private static u licenseChecker;
	private final Thread loopThread = new Thread(loopRunnable = new LoopRunnable(
			this), "PO Engine AN main thread");
	/**
	 * Written on the GL thread and polled by the loop thread; volatile makes the write visible
	 * there.
	 */
	private volatile boolean surfaceReady = false;
	private String androidId;
	private g licenseConfig;

	/**
	 * Loads each queued id through ResourceCache.getOrCreateFont in registration order, passing
	 * true only for the id equal to primaryId, where 0 means none chosen. With ids 7 and 9 queued
	 * and primaryId 0, 7 becomes primary and 9 is loaded as non-primary; a second 7 would also be
	 * flagged primary.
	 */
	private void dispatchRegisteredIds() throws EngineException {
		Iterator iter = this.registeredIds.iterator();
		while (iter.hasNext()) {
			Integer resource = (Integer) iter.next();
			if (primaryId == 0) {
				primaryId = resource;
			}
			ResourceCache.getOrCreateFont(resource, resource == primaryId);

		}
	}

	public void registerId(int objectResource) {
		registeredIds.add(Integer.valueOf(objectResource));
	}

	public Engine(Activity activity) {
		GameConfig.activity = activity;
	}

	public Engine(Activity activity, String encryptedPubKey) {
		this(activity);
		if (activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))

			multitouch = true;

	}

	/**
	 * Builds the license checker from the device's ANDROID_ID, the package name and the given key,
	 * and stores it statically, so initLicenseCheck uses whichever engine was built this way last.
	 */
	public Engine(Activity activity, String encryptedPubKey, String SALT,
			byte[] publicKey) {
		this(activity, encryptedPubKey);
		androidId = Secure.getString(activity.getContentResolver(),
				Secure.ANDROID_ID);
		licenseConfig = new g(publicKey, activity.getPackageName(),
				androidId);
		p dDevicePolicy = new p(activity,
				licenseConfig);
		Engine.licenseChecker = new u(activity, dDevicePolicy, SALT);
	}

	public static void initLicenseCheck(Engine engine) {
		Engine.licenseChecker.a(engine);
	}

	@Override
	public void a(w arg0) {
		licenseResponded = true;
		licensed = false;
	}

	@Override
	public void a(b responseCallback) {
		licenseCallback = responseCallback;
	}

	@Override
	public void b() {
		licenseResponded = true;
		licensed = true;
	}

	@Override
	public void c() {
		licensed = false;
		licenseResponded = true;
	}

	/**
	 * Needs sensorManager, which initialize sets, so call it after attachSceneManager; resume and
	 * pause repeat the registration while the flag is on.
	 */
	public void setSensorsEnabled(boolean enabled) {
		this.sensorsEnabled = enabled;
		if (this.sensorsEnabled) {
			sensorManager.registerListener(this, orientationSensor,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magneticSensor,
					SensorManager.SENSOR_DELAY_GAME);

		} else {

			sensorManager.unregisterListener(this, orientationSensor);
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager.unregisterListener(this, magneticSensor);
		}
	}

	public void setExternalStorageEnabled(boolean externalStorageEnabled) {
		GameConfig.externalStorageEnabled = externalStorageEnabled;
	}

	/**
	 * Probes EGL on the default display and releases it again with eglTerminate. Returns true only
	 * when at least one config matched and the device's GL ES version string starts with "2", so
	 * "2.0" passes and "1.1" fails.
	 */
	private boolean checkGl20Support() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int number_of_versions[] = new int[2];
		egl.eglInitialize(display, number_of_versions);

		int configAttribs[] = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, 4,
				EGL10.EGL_NONE };

		EGLConfig configs[] = new EGLConfig[10];
		int num_configs[] = new int[1];
		egl.eglChooseConfig(display, configAttribs, configs, 10, num_configs);
		egl.eglTerminate(display);

		ConfigurationInfo configurationInfo = ((ActivityManager) GameConfig.activity
				.getSystemService("activity")).getDeviceConfigurationInfo();
		return num_configs[0] > 0
				&& configurationInfo.getGlEsVersion().startsWith("2");

	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		this.keepScreenOn = keepScreenOn;
	}

	/**
	 * Order matters: initialize builds the view and fills GameConfig, the registered fonts load
	 * next, then attachEngine runs createScenes and checks the scenes. If that fails, the error is
	 * printed and rethrown, and the loop thread is not handed over.
	 */
	public void attachSceneManager(SceneManager sceneManager)
			throws EngineException {
		this.sceneManager = sceneManager;
		this.initialize(GameConfig.activity);
		this.dispatchRegisteredIds();
		try {
			this.sceneManager.attachEngine(this);
		} catch (EngineException e) {

			System.out
					.println("Basic Resource Data not found. Fatal error...: "
							+ e.getMessage());
			throw e;
		}
		this.sceneManager.setThread(this.loopThread);

	}

	/**
	 * A second call throws IllegalThreadStateException, since a Java thread can be started only
	 * once.
	 */
	public void start() throws EngineException {
		if (sceneManager == null) {
			throw new EngineException("No game defined!!");
		}

		loopThread.start();
	}

	public static boolean isGl20Enabled() {
		return useGl20 && glSupported;
	}

	/**
	 * The view choice fixes renderState.gl20: an AndroidGL20 for the GL ES 2 view, or null for the
	 * GL ES 1 view. onSurfaceCreated and onSurfaceChanged branch on that null.
	 */
	public void initialize(Activity activity) {

		this.glSupported = this.checkGl20Support();
		if (this.glSupported && isGl20Enabled()) {
			renderState.gl20 = new AndroidGL20();
			surfaceView = new EngineGl20View(activity, this);
			GameConfig.usingGl20 = true;
		} else {
			renderState.gl20 = null;
			surfaceView = new EngineGlView(activity, this);
		}

		ActivityManager am = (ActivityManager) activity
				.getSystemService("activity");
		ActivityManager.MemoryInfo miMemoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(miMemoryInfo);

		GameConfig.availableMemory = miMemoryInfo.availMem;
		GameConfig.gameScale = activity.getResources().getDisplayMetrics().density;
		GameConfig.screenDpiY = activity.getResources().getDisplayMetrics().ydpi;
		GameConfig.screenDpiX = activity.getResources().getDisplayMetrics().xdpi;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		GameConfig.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

		GameConfig.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

		// Inches are pixels divided by dpi, so 800 px at 240 dpi gives about 3.33 in.
		GameConfig.screenHeightInches = GameConfig.screenHeight
				/ GameConfig.screenDpiY;
		GameConfig.screenWidthInches = GameConfig.screenWidth
				/ GameConfig.screenDpiX;
		// 90 when the screen is taller than wide, else 0; a 480 by 800 screen gives 90.
		GameConfig.screenRotation = (GameConfig.screenHeight > GameConfig.screenWidth) ? 90
				: 0;

		GameConfig.sdkVersion = Build.VERSION.SDK_INT;
		Runtime.getRuntime().availableProcessors();
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);

		orientationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magneticSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		GameConfig.activity = activity;
		GameConfig.assets = GameConfig.activity.getAssets();
		surfaceView.setRenderer(this);
		surfaceView.requestFocus();
		surfaceView.setFocusableInTouchMode(true);
		if (keepScreenOn)
			surfaceView.setKeepScreenOn(keepScreenOn);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		activity.setContentView(surfaceView);
	}

	public void setUseGl20(boolean useGl20) {
		Engine.useGl20 = useGl20;
	}

	/**
	 * Records the key in KeyInput, then forwards it to the scenes. Volume keys return false, so
	 * the view leaves them unhandled and the system adjusts the music stream chosen in initialize.
	 */
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		KeyInput.pressKey(event);
		sceneManager.dispatchKeyDown(event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:

			return false;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			return false;
		}
		return true;
	}

	public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
		KeyInput.releaseKey(event);
		sceneManager.dispatchKeyUp(event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:

			return false;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			return false;
		}
		return true;
	}

	/**
	 * Updates TouchInput first so scenes see fresh values, then sends every event to dispatchTouch
	 * and to the matching down, move or up handler. getAction keeps the pointer index on
	 * secondary-pointer actions, so those match none of the three. Returns true, consuming the
	 * event.
	 */
	public boolean dispatchTouch(MotionEvent event) {

		TouchInput.handleTouch(event);
		this.sceneManager.dispatchTouch(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			sceneManager.dispatchTouchUp(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			sceneManager.dispatchTouchDown(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			sceneManager.dispatchTouchMove(event);
		}

		return true;
	}

	public void onSensorChanged(SensorEvent event) {
		
		
		sceneManager.dispatchSensor(event);

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		sceneManager.dispatchAccuracy(sensor, accuracy);
	}

	/**
	 * Runs on the GL thread and does nothing until attachSceneManager has set the manager. Render
	 * exceptions are logged and swallowed so that a failing scene does not stop the GL thread.
	 */
	public void onDrawFrame(GL10 gl) {

		if (sceneManager != null) {

			long nanos = frameNanos;

			// Closes the window once more than a second has passed: with the window started at 5.0
			// s and nanos at 6.1 s, fps takes the frames counted and the window restarts at 6.1 s.
			if (nanos > fpsWindowStart + 1000000000) {
				fps = framesInWindow;
				framesInWindow = 0;
				fpsWindowStart = nanos;
			}

			renderState.gl10 = gl;

			synchronized (sceneManager) {
				BaseScreen scene = sceneManager.currentScene();
				try {

					scene.render(renderState);

				} catch (Exception e) {
					Log.e("ENGAN", "ex:" + e.getMessage());
					e.printStackTrace();

				}
			}

			framesInWindow++;

			// Sleeps 1 ms at a time while System.nanoTime() reads below lastFrameNanos, the end
			// time stored by the previous frame.
			while (true) {
				long res = (System.nanoTime() - lastFrameNanos);
				if (res < 0) {
					try {
						Thread.sleep(1);
					} catch (Exception e) {
					}
				} else
					break;
			}

			previousFrameNanos = lastFrameNanos;
			frameNanos = previousFrameNanos;
			lastFrameNanos = System.nanoTime();
		}
	}

	/**
	 * Stores the new size and sets the viewport. On GL ES 1 it also loads a 45 degree perspective
	 * with near plane 0.1 and far plane 1000, then resets the modelview matrix.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GameConfig.surfaceHeight = height;
		GameConfig.surfaceWidth = width;
		GameConfig.drawHeight = height;
		GameConfig.drawWidth = width;
		// Float division, since the fields are float: 800 by 480 gives about 1.667.
		GameConfig.aspectRatio = GameConfig.surfaceWidth
				/ GameConfig.surfaceHeight;
		if (renderState.gl20 != null) {
			renderState.gl20.glViewport(0, 0, width, height);
		} else {
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);

			gl.glLoadIdentity();
			GLU.gluPerspective(gl, 45, (float) width / (float) height, 0.1f,
					1000.0f);

			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}
		// sceneManager is set here because attachSceneManager assigns it before initialize creates
		// the view.
		sceneManager.onDestroy();
		Log.w("ENG", "SURFACE Changed");
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		surfaceReady = false;
		Rect rect = new Rect();
		surfaceView.getDrawingRect(rect);
		GameConfig.surfaceHeight = rect.height();
		GameConfig.surfaceWidth = rect.width();
		GameConfig.drawHeight = rect.height();
		GameConfig.drawWidth = rect.width();
		if (gl instanceof GL11)
			GameConfig.gl11 = true;

		if (renderState.gl20 != null) {
			AndroidGL20 gl20 = renderState.gl20;
			// One native-order direct int is reused for both integer queries; its position is
			// reset before each because get() advances it.
			ByteBuffer buf = ByteBuffer.allocateDirect(1 * 4);
			buf.order(ByteOrder.nativeOrder());
			IntBuffer buffers = buf.asIntBuffer();
			buffers.position(0);
			gl20.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffers);
			GameConfig.maxTextureSize = buffers.get();
			gl20.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
			gl20.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl20.glEnable(GL10.GL_CULL_FACE);
			gl20.glEnable(GL10.GL_BLEND);
			String extension = gl20.glGetString(GL10.GL_EXTENSIONS);
			GameConfig.multitextureSupported = true;
			if (extension.contains("GL_ARB_depth_texture")
					&& extension.contains("GL_ARB_shadow")) {
				GameConfig.depthTextureSupported = true;
			}

			if (extension.contains("GL_ARB_multisample")) {
				GameConfig.multisampleSupported = true;
			}
			buffers.position(0);
			gl20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, buffers);
			GameConfig.maxTextureUnits = buffers.get();
			// disable dithering
			gl20.glDisable(GL10.GL_DITHER);
			gl20.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
			gl20.glClearColor(0, 0, 0, 0);
			gl20.glClearDepthf(1.0f);
			gl20.glEnable(GL10.GL_DEPTH_TEST);
			gl20.glDepthFunc(GL10.GL_LEQUAL);
			if (shaderManager == null) {
				shaderManager = new ShaderManager();
			}
			shaderManager.createShaders(gl20);
		} else {
			int[] value = new int[1];
			gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, value, 0);
			GameConfig.maxTextureSize = value[0];
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glClearDepthf(1.0f);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glClearColor(0, 0, 0, 0);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_ALPHA_TEST);

			String extension = gl.glGetString(GL10.GL_EXTENSIONS);
			GameConfig.usingGl20 = false;
			if (extension.contains("GL_ARB_multitexture")) {
				GameConfig.multitextureSupported = true;
			}
			if (extension.contains("GL_ARB_depth_texture")
					&& extension.contains("GL_ARB_shadow")) {
				GameConfig.depthTextureSupported = true;
			}

			if (extension.contains("GL_ARB_multisample")) {
				GameConfig.multisampleSupported = true;
			}
			if (extension.contains("GL_ARB_fragment_shader")) {
				GameConfig.fragmentShaderSupported = true;
			}
			if (extension.contains("GL_ARB_vertex_shader")) {
				GameConfig.vertexShaderSupported = true;
			}
			// Only the first element receives the queried limit; all five are printed, and
			// GameConfig.maxTextureUnits keeps its earlier value on this path.
			int[] textureUnits = new int[5];
			gl.glGetIntegerv(GL11.GL_MAX_TEXTURE_UNITS, textureUnits, 0);
			for (int i = 0; i < textureUnits.length; i++) {
				System.out.println(" " + i + ":" + textureUnits[i]);
			}
			// disable dithering
			gl.glDisable(GL10.GL_DITHER);
			gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
			gl.glShadeModel(GL10.GL_SMOOTH);
			// Replaces the clear colour set above, so GL ES 1 clears with alpha 0.5.
			gl.glClearColor(0, 0, 0, 0.5f);
			gl.glClearDepthf(1.0f);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		}

		surfaceReady = true;
		// Requires attachSceneManager to have created the scenes. Under the same monitor as the
		// update loop and render.
		synchronized (sceneManager) {
			sceneManager.currentScene().pauseChildren();
		}
		try {
			Thread.sleep(1);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the loop thread: waits for the surface, starts the current scene under the manager
	 * lock (exiting with status 1 if that throws), ticks at the fixed rate until
	 * sceneManager.paused is set, then hides the scene and exits the process.
	 */
	public void runLoop() {

		// wait until the GL surface has been created
		while (!surfaceReady) {
			Thread.yield();
		}

		try {
			synchronized (sceneManager) {
				this.sceneManager.startScene();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			System.exit(1);
		}

		final long startNanoTime = System.nanoTime();
		long prevTime = startNanoTime;

		long currentTime = startNanoTime;
		long intervalNanos = 0;
		long nextTime = currentTime + GameConfig.updateIntervalNanos;
		long nofUpdates = 0;
		final float mulnanos = 1.0f / GameConfig.updateIntervalNanos;
		long lastDrawTime = currentTime;
		// fixed-rate update loop: sleeps until the next scheduled update
		while (!sceneManager.paused) {

			if (lastDrawTime > prevTime + (1000000000)) {
				lastSecondFrames = nofUpdates;
				nofUpdates = 0;
				prevTime = lastDrawTime;
			}

			synchronized (sceneManager) {
				try {
					// Each tick resumes and then updates the current scene under the same lock
					// that onDrawFrame renders under; exceptions are printed and the loop carries
					// on.
					sceneManager.resumeCurrent();
					sceneManager.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			currentTime = System.nanoTime();
			deltaTime = (currentTime - startNanoTime) * mulnanos;
			nofUpdates++;
			// Negative means ahead of schedule. With a 20 ms interval and 15 ms to spare,
			// intervalNanos is -15,000,000 and the sleep is 15,000,000 / 1,050,000, truncated to
			// 14 ms; intervalNanos is then measured again after waking.
			intervalNanos = currentTime - nextTime;
			if (intervalNanos < 0L) {

				try {
					// While the engine is paused, each early tick first sleeps a full extra
					// second.
					if (paused)
						Thread.sleep(1000L);
					Thread.sleep(-(long) (intervalNanos / 1.05e6f));
				} catch (Exception ex) {
				}
				intervalNanos = System.nanoTime() - nextTime;
			}

			// Adding the measured lag moves nextTime to about now, so missed ticks are not made
			// up. When a tick is more than 10 intervals late (200 ms at 50 per second), nextTime
			// is reset from a fresh clock read.
			nextTime += intervalNanos;
			if ((GameConfig.updateIntervalNanos * 10L) < intervalNanos) {
				nextTime = System.nanoTime();
			}
			lastDrawTime = nextTime;
			nextTime += GameConfig.updateIntervalNanos;

		}
		// finalize the loop thread and terminate the app
		try {
			sceneManager.stopScene();
		} catch (EngineException e) {

		}
		System.out.println("Closing business thread...");
		System.exit(0);

	}

	public void resume() {

		paused = false;

		surfaceView.onResume();
		sceneManager.onResume();
		if (this.sensorsEnabled) {
			sensorManager.registerListener(this, orientationSensor,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magneticSensor,
					SensorManager.SENSOR_DELAY_GAME);

		}
	}

	/**
	 * Unregisters the sensors, sets Engine.paused, pauses the GL view and disposes the current
	 * scene's children through SceneManager.onPause. sceneManager.paused is not set, so the update
	 * loop keeps ticking.
	 */
	public void pause() {
		if (this.sensorsEnabled) {
			sensorManager.unregisterListener(this, orientationSensor);
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager.unregisterListener(this, magneticSensor);

		}

		paused = true;

		surfaceView.onPause();
		sceneManager.onPause();
	}
}
