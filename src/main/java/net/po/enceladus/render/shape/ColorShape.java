/*
 * Holds corner colours for a group skin. CanvasRenderer.drawSkin reads only topLeft.
 */
package net.po.enceladus.render.shape;

import net.po.enceladus.render.Component;
import net.po.enceladus.scene.Color2;

/**
 * An untextured rectangle with a colour per corner, blended across it.
 */
public class ColorShape extends Component {

	/** The colour every selector starts its own shape with */
	public static final ColorShape DEFAULT = new ColorShape(Color2.BACKGROUND);

	public Color2 topLeft, topRight, bottomLeft, bottomRight;

	/** One colour in all four corners */
	public ColorShape(Color2 color){
		// All four fields refer to the same Color2 object, so changing that object changes every
		// corner.
		topLeft = topRight = bottomLeft = bottomRight = color;
	}
}
