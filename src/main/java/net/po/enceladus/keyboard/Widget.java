/*
 * Base for input-handling actors. It keeps a byte state that group focus code sets to 0 or 1 and
 * touches set to 2, plus enabled and selected flags and a listener list. Key and motion events
 * reach listeners in the order they were added, and each one is also reported as a click.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import net.po.enceladus.render.BaseRenderer;
import net.po.enceladus.scene.Actor;

public abstract class Widget extends Actor implements InputHandler {
	protected String name;
	public String tag;
	/**
	 * 0 after reset, 1 when a group focuses the widget, 2 after press; isActive also accepts 4.
	 */
	protected byte state = 0;
	protected boolean enabled = true;
	protected boolean selected = false;
	protected Widget parent = null;
	private ArrayList listeners = new ArrayList();
	
	protected Widget(BaseRenderer r,float x, float y, float depth, float width, float height) {
		super(r,x,y,depth);
		setSize(width,height);
	}
	
	public void setState(byte state) {
		this.state = state;
	}
	
	public void addListener(WidgetListener listener) {
		listeners.add(listener);
	}
	
	protected void fireKeyEvent(Widget widget, KeyEvent event) {
		// Each listener gets onKey then onClick before the next listener runs.
		for (WidgetListener listener : (ArrayList<WidgetListener>)listeners) {
			listener.onKey(widget, event);
			listener.onClick(widget);
		}
	}
	
	protected void fireMotionEvent(Widget widget, MotionEvent event) {
		for (WidgetListener listener : (ArrayList<WidgetListener>)listeners) {
			listener.onMotion(widget, event);
			listener.onClick(widget);
		}
	}
	
	// visible and in state 1 (focused) or state 4
	public boolean isActive() {
		return visible 
		       && (state == 1 
		       || state == 4);
	}
	
	/**
	 * The left and bottom edges are inclusive and the right and top edges exclusive. For example,
	 * with posX 0 and width 10, x = 10 is outside.
	 */
	@Override
	public boolean contains(float x, float y) {
		return (this.posX <= x && this.posX + width > x) 
			&& (this.posY <= y && this.posY + height > y);
	}
	
	protected void fireHover(Widget widget) {
		for (WidgetListener listener : (ArrayList<WidgetListener>)listeners) {
			listener.onHover(widget);
		}
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public int hashCode() {
		// Widgets with equal tags hash alike, and changing tag while the widget is in a hash set
		// changes its hash.
		return (tag != null)? tag.hashCode() : super.hashCode();
	}
	
	public byte getState() {
		return state;
	}
	
	protected void press() {
		state = 2;
	}
	
	protected boolean isPressed() {
		return state == 2;
	}
	
	public void reset() {
		state = 0;
	}
	
	public boolean isSelected() {
		// A hidden widget is never selectable, so focus moves skip it.
		return selected && visible;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
