/*
 * Receives key and touch events for the GL ES 2 surface and hands each one, along with its return
 * value, straight to the owning Engine. initialize creates this view only when GL ES 2 is both
 * requested and supported.
 */
package net.po.enceladus.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;

/**
 * GL View
 * 
 */
class EngineGl20View extends GLSurfaceView20 {

	private Engine engine;

	/**
	 * GL ES 2 surface filling the view, with a 16-bit depth buffer and no stencil buffer.
	 */
	public EngineGl20View(Context context, Engine engine) {
		super(context, new FillResolutionStrategy(), 2);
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
