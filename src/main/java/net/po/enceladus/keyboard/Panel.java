/*
 * A zero-sized widget group whose setVisible sets its own flag and passes the same value to each
 * current child.
 */
package net.po.enceladus.keyboard;

import java.util.ArrayList;

import net.po.enceladus.render.components.CanvasRenderer;

public class Panel extends WidgetGroup {
	
	public Panel() {
		super(CanvasRenderer.INSTANCE, 0,0,0,0,0);
	}
	
	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
		for (Widget child : (ArrayList<Widget>)children) {
			child.setVisible(visible);
		}
	}
}
