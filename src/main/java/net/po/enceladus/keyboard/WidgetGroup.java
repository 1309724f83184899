/*
 * A widget that owns an ordered list of child widgets and routes input to them. Key events go to
 * active children from last to first until one consumes them; after that, D-pad arrows move focus.
 * Touch events go to the topmost visible child under the point, which is focused first. Focus is
 * tracked by selectedIndex, reset to 0 whenever it is out of range. The focused child is marked
 * with state 1 and the previous one with state 0. addChild, removeChild and clearFocus end with
 * moveFocus(0), which marks the child at selectedIndex as focused.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import net.po.enceladus.render.BaseRenderer;

public abstract class WidgetGroup extends Widget {	

	public ArrayList children = new ArrayList();
	protected int selectedIndex = 0;
	
	public WidgetGroup(BaseRenderer r,float x, float y, float depth, float width, float height) {
		super(r,x,y,depth,width,height);
		setSize(width,height);
	}
	
	@Override
	public boolean handleKeyDown(KeyEvent event) {
		Widget child;
		boolean handled;
		// Goes from the last child to the first, the same order findChildAt uses, so the
		// latest-added active child sees a key first.
		for (int i = children.size() - 1; i >= 0; i--) {
			child = (Widget) children.get(i);
			if (!child.isActive()) continue;
			handled = child.handleKeyDown(event);
			if (handled) return true;
		}
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
			keyCode == KeyEvent.KEYCODE_DPAD_UP ||
			keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
			keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			moveFocus((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)? -1 : 1);
		return false;
	}
	
	@Override
	public boolean handleKeyUp(KeyEvent event) {
		Widget child;
		boolean handled;
		for (int i = children.size() - 1; i >= 0; i--) {
			child = (Widget) children.get(i);
			if (!child.isActive()) continue;
			handled = child.handleKeyUp(event);
			if (handled) return true;
		}
		return false;
	}
	
	/**
	 * Step 0 only marks the child at selectedIndex as focused. Otherwise that child goes to state
	 * 0 and the index steps with wrap, at most size times, to the next visible selected child;
	 * size 3, index 2, step 1 lands on 0. If none qualifies, it returns false and no child is left
	 * in state 1.
	 */
	public boolean moveFocus(int step) {
		int size = children.size();
		if (size == 0) return false;
		if (selectedIndex >= size || selectedIndex < 0) selectedIndex = 0;
		Widget selectedChild = (Widget) children.get(selectedIndex);
		
		if (step == 0) {
			selectedChild.setState((byte) 1);
			return false;
		}
		
		selectedChild.setState((byte) 0);
		
		Widget next;
		boolean found = false;
		 // look for ANY child which is selectable
		for (int i = 0; i < children.size(); i++) {
			selectedIndex += step;
			if (selectedIndex < 0) selectedIndex = size - 1;
			if (selectedIndex >= size) selectedIndex = 0;
			next = (Widget)children.get(selectedIndex);
			if (next.isSelected()) {
				selectedChild = next;
				found = true;
				break;
			}
		}	
		if (found) {
			selectedChild.setState((byte) 1);
			// A focused nested group moves its own focus by the same step.
			if (selectedChild instanceof WidgetGroup) {
				((WidgetGroup)selectedChild).moveFocus(step);
			}
		}
		return found;
	}

	/**
	 * Only the children present now get the listener.
	 */
	public void addListenerToChildren(WidgetListener listener) {
		for (int i = 0; i < children.size(); i++) {
			((Widget)children.get(i)).addListener(listener);
		}
	}
	
	@Override
	public boolean handleTouchDown(MotionEvent event) {
		boolean handled;
		Widget child = findChildAt(event);
		if (child != null) {
			// The child is focused before it handles the touch.
			focusChild(child);
			handled = child.handleTouchDown(event);
		}
		else {
			// A touch on empty space resets every pressed child to state 0.
			resetChildStates();
			handled = false;
		}
		if (!handled) onUnhandledTouchUp(event);
		return handled;
	}
	
	private void onUnhandledTouchUp(MotionEvent event) {
		
	}

	public void resetChildStates() {
		Widget current;
		for (int i = 0; i < children.size(); i++) {
			current = (Widget) children.get(i);
			if (current.isPressed()) current.reset();
		}
	}

	@Override
	public boolean handleTouchUp(MotionEvent event) {
		boolean handled;
		Widget child = findChildAt(event);
		if (child != null) {
			focusChild(child);
			handled = child.handleTouchUp(event);
		}
		else {
			resetChildStates();
			handled = false;
		}
		if (!handled) onUnhandledTouchDown(event);
		return handled;
	}
	
	private void onUnhandledTouchDown(MotionEvent event) {
		
	}

	@Override
	public boolean handleTouchMove(MotionEvent event) {
		boolean handled;
		Widget child = findChildAt(event);
		if (child != null) {
			focusChild(child);
			handled = child.handleTouchMove(event);
		}
		else {
			resetChildStates();
			onUnhandledTouchMove(event);
			handled = false;
		}
		return handled;
	}
	
	private void onUnhandledTouchMove(MotionEvent event) {
		
	}

	@Override
	public boolean handleTouchRelease(MotionEvent event) {
		boolean handled;
		Widget child = findChildAt(event);
		if (child != null) {
			focusChild(child);
			handled = child.handleTouchRelease(event);
		}
		else {
			handled = false;
		}
		// Pressed children are reset after every release, whether or not a child handled it.
		resetChildStates();
		if (!handled) onUnhandledTouchRelease(event);
		return handled;
	}
	
	private void onUnhandledTouchRelease(MotionEvent event) {
		
	}

	// returns the topmost visible child under the event's position
	protected Widget findChildAt(MotionEvent event) {
		Widget child;
		for (int i = children.size() - 1; i >= 0; i--) {
			child  = (Widget) children.get(i);
			// Each child's own contains decides the hit, so TextLabel children include their right
			// and top edges.
			if (child.visible && child.contains(event.getX(), event.getY())) return child;
		}
		return null;
	}
	
	public void removeChild(Widget child) {
		synchronized (children) {
			int index = children.indexOf(child);
			// The index is taken before removal. Removing a child before the focused one shifts
			// selectedIndex down so the same child stays focused: with A, B, C and C focused at 2,
			// removing A leaves C at 1. Removing the focused child leaves the index on the child
			// after it, or resets it to 0 if it was last.
			if (children.remove(child) && index < selectedIndex) selectedIndex--;
			moveFocus(0);
		}
	}	
	
	// moves the selected index to that of the child given
	public void focusChild(Widget child) {
		int size = children.size();
		if (selectedIndex >= size || selectedIndex < 0) selectedIndex = 0;
		// Needs at least one child, since get throws on an empty list.
		Widget selectedChild = (Widget) children.get(selectedIndex);
		Widget current;
		if (selectedChild != child) {
			for (int i = 0; i < children.size(); i++) {
				current = (Widget)children.get(i);
				if (current == child) 
				if (child.isSelected()) {
					selectedIndex = i;
					selectedChild.setState((byte) 0);
					child.setState((byte) 1);
				}
			}
		}
	}
	
    public Widget getSelectedChild() {
    	Widget selectedChild;
    	if (children.isEmpty()) selectedChild = null;
    	else {
    		if (selectedIndex >= children.size() || selectedIndex < 0) selectedIndex = 0;
    		selectedChild = (Widget) children.get(selectedIndex);
    	}
    	return selectedChild;
    }
    
    /**
     * Every child goes to state 0, then the first child, if any, is marked state 1 whether or not
     * it is selectable.
     */
    public void clearFocus() {
		Widget current;
    	for (int i = children.size() - 1; i >= 0; i--) {
    		current = (Widget) children.get(i);
    		current.reset();
		}
    	selectedIndex = 0;
        moveFocus(0);
	}
	
	public void addChild(Widget widget) {
		synchronized (children) {
		
			if (children.isEmpty()) {
				// Only the first child is focused on add; later children leave selectedIndex where
				// it is.
				widget.setState((byte) 1);
				selectedIndex = 0;
			}
			children.add(widget);
			moveFocus(0);
		}
	}
}
