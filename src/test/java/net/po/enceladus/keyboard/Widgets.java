/*
 * Shared fixtures for the keyboard widget tests. setUp must run first: it sets the static
 * GameConfig activity and the surface size, and it puts the default font into ResourceCache. touch
 * and key build Android input events, and tap sends a down and then an up through a WidgetGroup,
 * as a finger would.
 */
package net.po.enceladus.keyboard;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;

/** Shared setup and input for the widget tests: an 800x480 surface with the default font. */
class Widgets {

	/** Records the widgets each listener call names */
	static class Recorder implements WidgetListener {
		final List<Widget> clicks = new ArrayList<Widget>();
		int hovers;
		/**
		 * Clicks keep the widget so that tests can check order and target; hovers are only
		 * counted.
		 */
		public void onClick(Widget widget) { clicks.add(widget); }
		public void onKey(Widget widget, KeyEvent event) {}
		public void onMotion(Widget widget, MotionEvent event) {}
		public void onHover(Widget widget) { hovers++; }
	}

	static void setUp() {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		GameConfig.surfaceWidth = 800;
		GameConfig.surfaceHeight = 480;
		// Puts the default font into ResourceCache before any widget is created.
		ResourceCache.getOrCreateFont(fontId(), true);
	}

	static MotionEvent touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and the position matter
		// to these tests.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	static KeyEvent key(int code) {
		// Always a key-down event; no key-up is ever sent.
		return new KeyEvent(KeyEvent.ACTION_DOWN, code);
	}

	/** A touch down and release at the centre of the widget, through the group */
	static boolean tap(WidgetGroup group, Widget widget) {
		float x = widget.posX + widget.width * 0.5f;
		float y = widget.posY + widget.height * 0.5f;
		group.handleTouchDown(touch(MotionEvent.ACTION_DOWN, x, y));
		// The result is the group's answer to the release, so false means the group did not handle
		// the tap.
		return group.handleTouchRelease(touch(MotionEvent.ACTION_UP, x, y));
	}

	/** The raw resource id of the default font (R.raw.font1) */
	static int fontId() {
		// getIdentifier returns 0 if the app package holds no raw resource named font1.
		return GameConfig.activity.getResources().getIdentifier("font1", "raw", GameConfig.activity.getPackageName());
	}
}
