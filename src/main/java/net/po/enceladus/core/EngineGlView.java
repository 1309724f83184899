/*
 * The GL ES 1 counterpart of EngineGl20View: a standard GLSurfaceView that initialize uses
 * whenever GL ES 2 is off or unsupported. It forwards key and touch events to the Engine and
 * returns its answers.
 */
package net.po.enceladus.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import android.opengl.GLSurfaceView;

/**
 * GL View
 * 
 */
class EngineGlView extends GLSurfaceView {

	private Engine engine;

	public EngineGlView(Context context, Engine engine) {
		super(context);
		this.engine = engine;
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return engine.dispatchKeyDown(keyCode, event);
	}

	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		return engine.dispatchKeyUp(keyCode, event);
	}

	public boolean onTouchEvent(final MotionEvent event) {
		return engine.dispatchTouch(event);
	}

}
