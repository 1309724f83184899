package net.po.enceladus.render.text;

/**
 * Values of Actor.align for text.
 */
public class Alignment {

	/** Centres the text on its position (TextRenderer and CanvasRenderer test for it) */
	public static final int CENTER = 2;
}
