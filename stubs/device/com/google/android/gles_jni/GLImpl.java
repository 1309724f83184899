/* Device stand-in (stubs/device, test scope): the device's GL object under Robolectric. */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the device's GL object (com.google.android.gles_jni.GLImpl) under Robolectric,
 * where the real class's native init fails. EGL10's constants build EGL_NO_CONTEXT, whose
 * EGLContextImpl makes one of these; nothing draws with it (the GL view stand-in hands the
 * renderer its own GL).
 */
public class GLImpl implements GL {
}
