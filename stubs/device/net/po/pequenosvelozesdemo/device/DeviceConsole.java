/* Device stand-in (stubs/device, test scope): the device console that starts the game under Robolectric. */
package net.po.pequenosvelozesdemo.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.po.device.ShadowSoundPool;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.sound.PlayableSound;
import net.po.enceladus.keyboard.ConfirmPanel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.TextKeyboard;
import net.po.enceladus.keyboard.WidgetGroup;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.Element;
import net.po.enceladus.render.components.ComponentHolder;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.mesh.Material;
import net.po.pequenosvelozesdemo.PequenosVelozesDemo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stands in for a device and its user: starts PequenosVelozesDemo under Robolectric on an 800x480
 * landscape screen with an accelerometer, a magnetic field and an orientation sensor (the GL view
 * stand-in comes from robolectric.properties, the EGL stand-in from this class path) and reads
 * commands from standard input, one a line:
 * <pre>
 * tap X Y              touch down, 80 ms, up
 * down X Y / move X Y / up X Y
 * drag X1 Y1 X2 Y2     down, eight moves, up
 * key NAME             press and release a key: BACK, MENU, ENTER, DPAD_UP, A, 7, ... (KEYCODE_ names)
 * press NAME / release NAME
 * tilt X Y Z           an accelerometer event
 * wait MS              let the game run
 * screen               list what the current screen shows
 * quit
 * </pre>
 * With -Ddevice.data=DIR the app's files (its saved config, state and ghosts) start as the files
 * in DIR and are copied back there as the game writes them, as a device keeps them between runs.
 * Each screen change is printed as "SCREEN name", each sound the game plays as "SOUND name". The
 * game runs on the engine's own loop thread and GL thread as on a device; touches and keys reach
 * the GL view on the main thread as a device's input does, and the main looper's clock follows real
 * time. Run it with mvn -q test-compile, then mvn -q exec:java@play (in one Maven run, the build
 * would read the first lines of standard input).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceConsole {
	private static final String INPUT = "device.console.input";
	private static final String DATA = "device.data";
	/** The folder that keeps the app's files between runs, and the app's own files folder. */
	private File storage, appFiles;
	private PequenosVelozesDemo activity;
	private View glView;
	private SceneManager sceneManager;
	private String shownScreen;
	private long clock = System.currentTimeMillis();
	private long downTime;

	public static void main(String[] args) {
		// Standard input is read from the start, outside Robolectric's sandbox; the test running in
		// the sandbox takes the lines from this queue.
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		System.getProperties().put(INPUT, lines);
		Thread reader = new Thread("console input") {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add("quit");
			}
		};
		reader.setDaemon(true);
		reader.start();
		Result result = JUnitCore.runClasses(DeviceConsole.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void play() throws Exception {
		// The sensors a phone has
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION }) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		}
		// The app's storage: the files kept in device.data, when given, are there from the start
		String data = System.getProperty(DATA);
		if (data != null) {
			storage = new File(data);
			appFiles = RuntimeEnvironment.getApplication().getFilesDir();
			copy(storage, appFiles);
		}
		activity = Robolectric.buildActivity(PequenosVelozesDemo.class).setup().get();
		glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Object engine = read(PequenosVelozesDemo.class, null, "gameEngine");
		sceneManager = engine == null ? null : (SceneManager) read(engine.getClass(), engine, "sceneManager");
		System.out.println("STARTED " + (glView == null ? "no view" : glView.getClass().getSimpleName() + " " + glView.getWidth() + "x" + glView.getHeight() + " attached=" + glView.isAttachedToWindow()));

		BlockingQueue<String> lines = (BlockingQueue<String>) System.getProperties().get(INPUT);

		while (true) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			tick();
			if (line == null || line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				if (!command(line.trim().split("\\s+"))) {
					break;
				}
			} catch (Exception e) {
				System.out.println("? " + e);
			}
		}
		tick();
		System.out.println("bye");
	}

	/** Runs one command; false for quit. */
	private boolean command(String[] c) throws Exception {
		switch (c[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(c[1]), f(c[2]));
			run(80);
			touch(MotionEvent.ACTION_UP, f(c[1]), f(c[2]));
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, f(c[1]), f(c[2]));
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, f(c[1]), f(c[2]));
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, f(c[1]), f(c[2]));
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, f(c[1]), f(c[2]));
			for (int i = 1; i <= 8; i++) {
				run(20);
				touch(MotionEvent.ACTION_MOVE, f(c[1]) + (f(c[3]) - f(c[1])) * i / 8, f(c[2]) + (f(c[4]) - f(c[2])) * i / 8);
			}
			touch(MotionEvent.ACTION_UP, f(c[3]), f(c[4]));
			break;
		case "key":
			key(KeyEvent.ACTION_DOWN, c[1]);
			run(50);
			key(KeyEvent.ACTION_UP, c[1]);
			break;
		case "press":
			key(KeyEvent.ACTION_DOWN, c[1]);
			break;
		case "release":
			key(KeyEvent.ACTION_UP, c[1]);
			break;
		case "tilt":
			SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Only the accelerometer ever reports here: the magnetic-field and orientation sensors
			// added in play are listed but never send an event, unlike a device's sensors.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { f(c[1]), f(c[2]), f(c[3]) }).setTimestamp(System.nanoTime()).build(), accelerometer);
			break;
		case "wait":
			run(Long.parseLong(c[1]));
			break;
		case "screen":
			printScreen();
			break;
		case "quit":
			return false;
		default:
			System.out.println("? commands: tap X Y, down/move/up X Y, drag X1 Y1 X2 Y2, key NAME, press/release NAME, tilt X Y Z, wait MS, screen, quit");
		}
		return true;
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** Lets the main looper run what is due (its clock follows real time) and reports a screen change. */
	private void tick() {
		long now = System.currentTimeMillis();
		// The main looper runs only when tick is called, about every 20 ms while idle, rather than
		// continuously as on a device; any gap is made up at once by one idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
		clock = now;
		String name = screenName();
		if (name != null && !name.equals(shownScreen)) {
			shownScreen = name;
			System.out.println("SCREEN " + name);
		}
		while (!ShadowSoundPool.played.isEmpty()) {
			System.out.println("SOUND " + soundName(ShadowSoundPool.played.remove(0)));
		}
		// Kept in step as the game writes, since the game may end the process at any time
		if (storage != null) {
			copy(appFiles, storage);
		}
	}

	/** Copies the files of one folder that the other lacks or holds in another version. */
	private static void copy(File from, File to) {
		File[] files = from.listFiles();
		to.mkdirs();
		for (int i = 0; files != null && i < files.length; i++) {
			File target = new File(to, files[i].getName());
			// Only plain files at the top of the folder are copied and nothing is ever deleted, so
			// unlike a device, subfolders are not kept between runs and a file the game deletes
			// comes back on the next run.
			if (files[i].isFile() && (files[i].lastModified() != target.lastModified() || files[i].length() != target.length())) {
				try {
					Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				} catch (Exception e) {
					System.out.println("? " + e);
				}
			}
		}
	}

	/** The asset name a sound was loaded under (ResourceCache keeps them by name). */
	private static String soundName(int soundId) {
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) read(ResourceCache.class, null, "fileDescriptors")).entrySet()) {
			if (((PlayableSound) entry.getValue()).getSoundId() == soundId) {
				return String.valueOf(entry.getKey());
			}
		}
		return "#" + soundId;
	}

	private void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
			tick();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		// Every event has one pointer and meta state 0, so no multi-touch gesture can be sent as
		// it could from a device's screen.
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		// Touches go straight to the GL view, so the activity's own dispatchTouchEvent is never
		// called, while a device's input passes through it first.
		glView.dispatchTouchEvent(event);
		event.recycle();
		tick();
	}

	private void key(int action, String name) throws Exception {
		int code;
		try {
			code = KeyEvent.class.getField("KEYCODE_" + name.toUpperCase()).getInt(null);
		} catch (NoSuchFieldException e) {
			System.out.println("? no key " + name);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Keys also skip the activity, so a BACK or MENU that the view leaves unhandled never
		// reaches the activity's key handling as it would on a device; the release's down time is
		// its own moment, not the moment of the press.
		glView.dispatchKeyEvent(new KeyEvent(now, now, action, code, 0));
		tick();
	}

	/** The names the current screen is registered under, joined by "/". */
	private String screenName() {
		if (sceneManager == null) {
			return null;
		}
		BaseScreen current = sceneManager.currentScene();
		List<String> names = new ArrayList<String>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) read(SceneManager.class, sceneManager, "sceneByName")).entrySet()) {
			if (entry.getValue() == current) {
				names.add(String.valueOf(entry.getKey()));
			}
		}
		Collections.sort(names);
		return names.isEmpty() ? "?" : String.join("/", names);
	}

	/** Lists every visible actor of the current screen's layers, under the lock the game's loop uses. */
	private void printScreen() {
		if (sceneManager == null) {
			System.out.println("no game");
			return;
		}
		synchronized (sceneManager) {
			BaseScreen screen = sceneManager.currentScene();
			System.out.println("screen " + screenName() + " (" + screen.getClass().getSimpleName() + ")");
			Scene[] layers = (Scene[]) read(BaseScreen.class, screen, "children");
			Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			for (int i = 0; layers != null && i < layers.length; i++) {
				Scene layer = layers[i];
				if (layer == null) {
					continue;
				}
				System.out.println("  layer " + i + (layer.visible ? "" : " (hidden)")
						+ (layer.backdrop == null ? "" : " backdrop=" + textureName(layer.backdrop)));
				List<Object> items = new ArrayList<Object>((Collection<?>) read(Scene.class, layer, "drawables"));
				items.addAll(layer.children);
				for (Object item : items) {
					print(item, "    ", seen);
				}
			}
		}
	}

	private void print(Object item, String indent, Set<Object> seen) {
		if (!(item instanceof Actor) || !seen.add(item) || !((Actor) item).visible) {
			return;
		}
		// CanvasRenderer draws no closed keyboard or dialog
		if ((item instanceof TextKeyboard && !((TextKeyboard) item).isActive())
				|| (item instanceof ConfirmPanel && !((ConfirmPanel) item).isActive())) {
			return;
		}
		Actor actor = (Actor) item;
		StringBuilder line = new StringBuilder(indent).append(kind(actor));
		line.append(String.format(" at %.0f,%.0f", actor.posX, actor.posY));
		if (actor instanceof SceneNode) {
			line.append(String.format(",%.1f", actor.posZ));
		} else {
			line.append(String.format(" size %.0fx%.0f", actor.width, actor.height));
		}
		String texture = textureName(actor.texture);
		if (texture == null) {
			texture = textureName(actor.component);
		}
		if (texture != null) {
			line.append(" texture=").append(texture);
		}
		if (actor instanceof net.po.enceladus.scene.TextLabel) {
			line.append(" text=\"").append(((net.po.enceladus.scene.TextLabel) actor).getText()).append('"');
		} else if (actor instanceof net.po.enceladus.keyboard.TextLabel) {
			line.append(" caption=\"").append(((net.po.enceladus.keyboard.TextLabel) actor).getText()).append('"');
		}
		if (actor instanceof net.po.enceladus.keyboard.Widget) {
			byte state = ((net.po.enceladus.keyboard.Widget) actor).getState();
			line.append(state == 1 ? " focused" : state == 2 ? " pressed" : "");
		}
		if (actor.disabled) {
			line.append(" disabled");
		}
		if (actor instanceof SceneNode && ((SceneNode) actor).meshes != null) {
			line.append(" meshes");
			for (Element mesh : ((SceneNode) actor).meshes) {
				Material material = mesh.getMaterial();
				line.append(' ').append(mesh.name).append(':').append(material == null ? null : textureName(material.getTexture()));
			}
		}
		System.out.println(line.toString().replace('\n', '|'));
		if (actor instanceof WidgetGroup) {
			List<Object> children = new ArrayList<Object>(((WidgetGroup) actor).children);
			if (actor instanceof ScrollSelector) {
				// CanvasRenderer draws only the selected item, between the arrows
				ScrollSelector selector = (ScrollSelector) actor;
				children = Arrays.<Object>asList(selector.items[selector.getSelectedIndex()], selector.leftArrow, selector.rightArrow);
			}
			for (Object child : children) {
				print(child, indent + "  ", seen);
			}
		}
	}

	private static String kind(Actor actor) {
		if (actor instanceof net.po.enceladus.keyboard.TextLabel) {
			return "Button";
		}
		if (actor instanceof net.po.enceladus.scene.TextLabel) {
			return "Text";
		}
		return actor.getClass().getSimpleName();
	}

	/** A texture's name, or the distinct names of a button's state skins. */
	private static String textureName(Component component) {
		if (!(component instanceof ComponentHolder)) {
			return component == null ? null : component.name;
		}
		ComponentHolder holder = (ComponentHolder) component;
		Set<String> names = new java.util.LinkedHashSet<String>();
		for (Component skin : new Component[] { holder, holder.normal, holder.focused, holder.pressed, holder.disabled }) {
			if (skin != null && skin.name != null) {
				names.add(skin.name);
			}
		}
		return names.isEmpty() ? null : String.join(",", names);
	}

	private static Object read(Class<?> owner, Object object, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			return null;
		}
	}
}
