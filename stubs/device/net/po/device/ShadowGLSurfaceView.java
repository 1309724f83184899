/* Device stand-in (stubs/device, test scope): a device's GL view, running the renderer under Robolectric. */
package net.po.device;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for a device's android.opengl.GLSurfaceView under Robolectric. setRenderer starts a GL
 * thread that runs the Renderer as a device does: once the view is attached and laid out (the
 * surface exists) and the view is resumed, onSurfaceCreated, onSurfaceChanged(800, 480), then
 * onDrawFrame about 30 times a second. onPause stops drawing after the current frame and loses the
 * GL context; onResume creates it again (onSurfaceCreated, onSurfaceChanged) and drawing goes on.
 * Its GL (GL10/GL11 and their extensions) draws nothing: glGetString answers "", the glGen* calls
 * fill fresh ids, glGetIntegerv gives plausible limits, anything else answers 0, false or null.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	private static final long FRAME_MILLIS = 33;
	private static final List<GlThread> threads = new CopyOnWriteArrayList<GlThread>();

	private GlThread glThread;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		// A second setRenderer starts one more GL thread here, whereas the real GLSurfaceView
		// throws IllegalStateException once a renderer is set.
		glThread = new GlThread(renderer);
		threads.add(glThread);
		glThread.start();
	}

	@Implementation
	protected void onPause() {
		if (glThread != null) {
			glThread.setPaused(true);
		}
	}

	@Implementation
	protected void onResume() {
		if (glThread != null) {
			glThread.setPaused(false);
		}
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		if (glThread != null) {
			glThread.queue(event);
		}
	}

	@Implementation
	protected void requestRender() {
	}

	/** Ends the GL threads when Robolectric resets between tests. */
	@Resetter
	public static void reset() {
		for (GlThread thread : threads) {
			thread.quit();
		}
		threads.clear();
	}

	/** The GL thread: waits for the surface, then creates the context and draws until paused. */
	private class GlThread extends Thread {
		private final GLSurfaceView.Renderer renderer;
		private final GL10 gl = NullGl.create();
		private final ArrayDeque<Runnable> events = new ArrayDeque<Runnable>();
		private boolean paused;
		private boolean hasContext;
		private boolean drawing;
		private boolean exit;

		GlThread(GLSurfaceView.Renderer renderer) {
			super("GLThread (device stand-in)");
			this.renderer = renderer;
			setDaemon(true);
		}

		/** The surface exists once the view is attached to its window and laid out. */
		private boolean surfaceReady() {
			return realView.isAttachedToWindow() && realView.getWidth() > 0;
		}

		@Override
		public void run() {
			try {
				while (true) {
					Runnable event;
					boolean create;
					synchronized (this) {
						while (!exit && (paused || !surfaceReady())) {
							wait(20);
						}
						if (exit) {
							return;
						}
						drawing = true;
						create = !hasContext;
						hasContext = true;
						event = events.poll();
					}
					try {
						if (create) {
							renderer.onSurfaceCreated(gl, null);
							// The size is always 800 by 480, whatever size the view was laid out
							// at, whereas the real view reports the surface's own size.
							renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
						}
						for (; event != null; event = poll()) {
							event.run();
						}
						renderer.onDrawFrame(gl);
					} finally {
						synchronized (this) {
							drawing = false;
							notifyAll();
						}
					}
					Thread.sleep(FRAME_MILLIS);
				}
			} catch (InterruptedException e) {
				// ended by quit
			} catch (Throwable t) {
				System.out.println("GL thread crashed: " + t);
				t.printStackTrace(System.out);
			}
		}

		private synchronized Runnable poll() {
			return events.poll();
		}

		synchronized void queue(Runnable event) {
			events.add(event);
		}

		/** Like a device, onPause returns only once the frame in progress is done. */
		synchronized void setPaused(boolean pause) {
			paused = pause;
			if (pause) {
				hasContext = false;
				while (drawing && Thread.currentThread() != this) {
					try {
						wait(100);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			notifyAll();
		}

		synchronized void quit() {
			exit = true;
			notifyAll();
			interrupt();
		}
	}

	/** A GL that draws nothing. */
	static class NullGl implements java.lang.reflect.InvocationHandler {
		private static final AtomicInteger nextId = new AtomicInteger(1);

		static GL10 create() {
			return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
					new Class[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class },
					new NullGl());
		}

		/** Values glGetIntegerv gives; other names give 0. */
		private static int[] integer(int name) {
			switch (name) {
			case GL10.GL_MAX_TEXTURE_SIZE:
				return new int[] { 2048 };
			case GL10.GL_MAX_TEXTURE_UNITS:
				return new int[] { 2 };
			case GL10.GL_MAX_LIGHTS:
				return new int[] { 8 };
			case GL10.GL_MAX_MODELVIEW_STACK_DEPTH:
				return new int[] { 16 };
			case GL10.GL_MAX_PROJECTION_STACK_DEPTH:
			case GL10.GL_MAX_TEXTURE_STACK_DEPTH:
				return new int[] { 2 };
			case GL11.GL_VIEWPORT:
				return new int[] { 0, 0, WIDTH, HEIGHT };
			case GL10.GL_MAX_VIEWPORT_DIMS:
				return new int[] { 2048, 2048 };
			case GL10.GL_RED_BITS:
			case GL10.GL_GREEN_BITS:
			case GL10.GL_BLUE_BITS:
			case GL10.GL_ALPHA_BITS:
				return new int[] { 8 };
			case GL10.GL_DEPTH_BITS:
				return new int[] { 16 };
			default:
				return new int[] { 0 };
			}
		}

		/** Writes values into an int[] at an offset, or into an IntBuffer from its position. */
		private static void fill(Object target, int offset, int[] values) {
			if (target instanceof int[]) {
				int[] array = (int[]) target;
				for (int i = 0; i < values.length && offset + i < array.length; i++) {
					array[offset + i] = values[i];
				}
			} else if (target instanceof IntBuffer) {
				IntBuffer buffer = (IntBuffer) target;
				for (int i = 0; i < values.length && buffer.position() + i < buffer.limit(); i++) {
					buffer.put(buffer.position() + i, values[i]);
				}
			}
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			if (method.getDeclaringClass() == Object.class) {
				if (name.equals("equals")) {
					return proxy == args[0];
				}
				return name.equals("hashCode") ? System.identityHashCode(proxy) : "NullGl";
			}
			if (name.startsWith("glGen") && args.length >= 2 && !name.equals("glGenerateMipmapOES")) {
				int[] ids = new int[(Integer) args[0]];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = nextId.getAndIncrement();
				}
				fill(args[1], args.length > 2 ? (Integer) args[2] : 0, ids);
				return null;
			}
			if (name.equals("glGetIntegerv")) {
				fill(args[1], args.length > 2 ? (Integer) args[2] : 0, integer((Integer) args[0]));
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == String.class) {
				return "";
			} else if (type == int.class) {
				return 0;
			} else if (type == boolean.class) {
				return false;
			} else if (type == float.class) {
				return 0f;
			}
			return null;
		}
	}
}
