package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import net.po.enceladus.core.Engine;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.shape.ColorShape;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.mesh.Font;

/**
 * A selector over its items: the left/right keys, a touch on the left
 * or right half, or a horizontal swipe steps to the previous or next item.
 * 
 *
 */
public class ScrollSelector extends ButtonBar {

	public TextLabel leftArrow = null;
	
	public TextLabel rightArrow = null;
	
	/**
	 * The selection before the last change; getDirection compares against it.
	 */
	public int previousIndex;
	
	/**
	 * Time of the last accepted step, in the units of Engine.deltaTime.
	 */
	public long lastMoveTime;
	
	public float lastX = -1, lastY = -1;
	
	public Font feedback = null;
			
	public float swipeThreshold = 40;
	
	public int repeatInterval = 10;
		
	public ScrollSelector(int maxItems, int x, int y, float width, float height) {
		super(maxItems, width, height);
		setSelected(true);
		posX = x; 
		posY = y;
		// A shape of its own, since bindListener recolours it.
		component = new ColorShape(ColorShape.DEFAULT.topLeft);
		this.width = width;
		this.feedback = ResourceCache.getActiveFont();
	}
	
	/**
	 * Step along the given increment.
	 */
	private void step(int direction) {
		
		// Steps closer than repeatInterval apart are ignored. A throttled step changes nothing and
		// notifies no one.
		long now = (long)Engine.deltaTime;
		if (lastMoveTime <= now-repeatInterval) {
			lastMoveTime = now;			
			this.previousIndex = this.selectedIndex;
			this.selectedIndex += direction;
			
			// Wraps around at both ends.
			if (this.selectedIndex < 0) {
				this.selectedIndex = items.length-1;
			}
			
			// Items with mode 1 are skipped in the same direction. At least one item must have
			// another mode, or the loop below never ends.
			if (this.selectedIndex >= (items.length)) this.selectedIndex=0;
			
			// skip disabled buttons
			while (itemModes[this.selectedIndex] == 1) {
				this.selectedIndex += direction;
				if (this.selectedIndex < 0) {
					this.selectedIndex = items.length-1;
				}
				if (this.selectedIndex >= (items.length)) this.selectedIndex=0;
			}
			
			// Inform listeners that the button has been selected.
			fireHover(this);
		} 
	}
	
	/**
	 * Returns currently selected text. 
	 * 
	 * @return the text of the selected item
	 */
	public String getSelectedText() {
		return items[this.selectedIndex].getText();
	}
		
	/**
	 * @param swipeThreshold the swipeThreshold to set
	 */
	public void setSwipeThreshold(float swipeThreshold) {
		this.swipeThreshold = swipeThreshold;
	}
	
	/**
	 * Sets the least time between two steps, in the units of Engine.deltaTime.
	 */
	public void setRepeatInterval(float interval) {
		this.repeatInterval = (int) interval;
	}
	
	/**
	 * Sets the caption font size of every item.
	 */
	public void setLabelSize(float size) {
		for (int i = 0; i < items.length; i++) {
			items[i].getTextRenderer().setFontSize(size);
		}
	}
	
	/**
	 * Sets the initial selection (without notification that occurs with Next/Previous).
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.previousIndex = this.selectedIndex;
	}
	
	/**
	 * Helper method to allow selection of an item by text value.
	 * 
	 * @param name
	 */
	public void selectByText(String name) {
		// The match is case-insensitive and the last matching item wins. No match leaves the
		// selection as it was, and a null name throws.
		for (int i = 0; i < items.length; i++) {
			if (name.toLowerCase().equals(items[i].getText().toLowerCase())) {
				this.selectedIndex = i;
				this.previousIndex = this.selectedIndex; 
			}
		}
	}
		
	/**
	 * @param arrow the component of the left arrow
	 */
	public void setLeftLabel(Component arrow) {
		this.leftArrow = new TextLabel("");
		this.leftArrow.setNormalSkin(arrow);
	}

	/**
	 * @param arrow the component of the right arrow
	 */
	public void setRightLabel(Component arrow) {
		this.rightArrow = new TextLabel("");
		this.rightArrow.setNormalSkin(arrow);
	}

	public void bindListener(Color2 hover) {
		if (this.component instanceof ColorShape) {
			ColorShape comp = (ColorShape)this.component;
			comp.topLeft = hover;
			comp.topRight = hover;
			comp.bottomLeft = hover;
			comp.bottomRight = hover;
		}
	}

	@Override
	public boolean handleKeyDown(KeyEvent event) 
	{
		// Only left and right are consumed; other keys return false. fireHover also runs here, so
		// listeners hear every left/right press, including presses that step() throttled.
		int key = event.getKeyCode();
		// left
		if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
			this.step(-1);
		} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
			this.step(1);
		} else {
			return false;
		}
		// inform listeners.
		fireHover(this);
		return true;
	}

	@Override
	public boolean handleTouchDown(MotionEvent event)
	{
		// Clears the swipe origin, so the first move of a new touch does not step against the
		// previous gesture.
		this.lastX = -1;
		this.lastY = -1;
		// The hit area is as tall as the larger of spacing and height.
		float h = 0;
		if (this.spacing > this.height) {
			h = this.spacing;
		} else {
			h = this.height;
		}
			
			// The left half steps back and the right half steps forward.
			if (event.getX() >= posX && event.getX() <= posX+(width*0.5f) && 
				event.getY() >= posY && event.getY() <= posY + h ) {
				this.step(-1);
			}

			if (event.getX() >= posX+(width*0.5f) && event.getX() <= posX + width && 
				event.getY() >= posY && event.getY() <= posY + h ) {
				this.step(1);
			}
		return true;
	}


	@Override
	public boolean handleKeyUp(KeyEvent event) 
	{
		return false;
	}

	@Override
	public boolean handleTouchUp(MotionEvent event) 
	{
		return false;
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public boolean handleTouchMove(MotionEvent event) 
	{
		// lastX is updated on every move, so distance counts from the previous move event, not
		// from the touch start: a step needs more than swipeThreshold pixels between two events.
		if (state == 1 && lastX >= 0) {
			if (event.getX() > lastX+swipeThreshold) {
				this.step(1);
			} else if (event.getX() < lastX-swipeThreshold) {
				this.step(-1);
			}
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/**
	 * Get Direction selected option has traversed since last selection.
	 * 
	 * @return int -1 previous, 1 next.
	 */
	public int getDirection() {
		// Any change other than +1 reports -1, including a wrap from the last item to 0.
		if (selectedIndex - previousIndex == 1) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public boolean handleTouchRelease(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
