/*
 * Test double for GL10, built from a dynamic proxy: every call made through gl is appended to
 * calls as text and to arguments as the raw array, and the two lookups scan them by function name.
 * One recorder keeps one name counter, so texture names stay unique across all glGenTextures calls
 * made through it.
 */
package net.po.enceladus.gl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 that draws nothing and records every call as "name [args]"; glGenTextures hands out
 * fresh names from 1.
 */
public class RecordingGl {
	public final List<String> calls = new ArrayList<String>();
	/** The arguments of each call, in step with calls */
	public final List<Object[]> arguments = new ArrayList<Object[]>();
	private int nextName = 1;

	/**
	 * The handler returns null for every method, so only GL functions that return void can go
	 * through it; for a primitive return type that null would become a NullPointerException.
	 */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					IntBuffer names = (IntBuffer) args[1];
					// Writes by absolute index, so the buffer's position stays where the caller
					// left it.
					for (int i = 0; i < (Integer) args[0]; i++) names.put(i, nextName++);
				}
				// Methods with no parameters arrive with args null and are recorded as [].
				calls.add(method.getName() + " " + (args == null ? "[]" : Arrays.deepToString(args)));
				arguments.add(args);
				return null;
			});

	/** The arguments of the first call of one GL function */
	public Object[] first(String name) {
		// Matching on the name plus a space keeps glTexParameterf, for example, from matching
		// glTexParameterfv.
		for (int i = 0; i < calls.size(); i++) if (calls.get(i).startsWith(name + " ")) return arguments.get(i);
		return null;
	}

	/** The recorded calls of one GL function */
	public List<String> named(String name) {
		List<String> found = new ArrayList<String>();
		for (String call : calls) if (call.startsWith(name + " ")) found.add(call);
		return found;
	}
}
