/*
 * Carries no data: CanvasRenderer draws a group with it in the group's own colour and alpha.
 */
package net.po.enceladus.render.shape;

import net.po.enceladus.render.Component;

/**
 * An untextured rectangle in the colour and alpha of the actor it belongs to.
 */
public class PanelShape extends Component {

	public static final PanelShape DEFAULT = new PanelShape();
}
