/*
 * Holds the per-state textures that CanvasRenderer.drawButton chooses from. The setters only
 * assign the field. A null state falls back to normal; when normal is null too, only the caption
 * is drawn.
 */
package net.po.enceladus.render.components;

import net.po.enceladus.render.Component;

/**
 * A button skin: one texture per button state (Widget.state 0 normal, 1 focused, 2 pressed;
 * disabled when the widget is not enabled). A state left null is drawn with the normal texture.
 * keyboard.TextLabel.resetComponent sets all four to one texture; setPressedSkin sets the
 * pressed texture, the one that makes a button press.
 */
public class ComponentHolder extends Component {

	/**
	 * The fallback for every other state.
	 */
	public Component normal;
	public Component focused;
	public Component pressed;
	public Component disabled;

	/** Sets the normal texture */
	public void setNormal(Component component){
		normal = component;
	}
	/** Sets the focused texture */
	public void setFocused(Component component){
		focused = component;
	}
	/** Sets the pressed texture */
	public void setPressed(Component component){
		pressed = component;
	}
	/** Sets the disabled texture */
	public void setDisabled(Component component){
		disabled = component;
	}
}
