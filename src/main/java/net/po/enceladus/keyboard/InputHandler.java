/*
 * Key and touch callbacks for a widget. Returning true means the event was consumed, and
 * WidgetGroup stops offering a key to further children once one returns true.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputHandler {
	// key events
	public boolean handleKeyDown(KeyEvent event);
    public boolean handleKeyUp(KeyEvent event);
    // touch events
    public boolean handleTouchDown(MotionEvent event);
    public boolean handleTouchUp(MotionEvent event);
    public boolean handleTouchMove(MotionEvent event);
    public boolean handleTouchRelease(MotionEvent event);
}
