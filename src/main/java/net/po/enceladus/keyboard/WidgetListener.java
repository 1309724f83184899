package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class to listen for motion OR key events on a particular widget
 * and handle them the same way.  Use widget.addListener(listenerInstance) to initialize.
 *
 */
public interface WidgetListener {
	/**
	 * Widget also calls this after every onKey and onMotion it delivers.
	 */
	public void onClick(Widget widget);
	public void onKey(Widget widget, KeyEvent event);
	public void onMotion(Widget widget, MotionEvent event);
	public void onHover(Widget widget);
}
