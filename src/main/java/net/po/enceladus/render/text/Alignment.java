package net.po.enceladus.render.text;

/**
 * Values of Actor.align for text.
 */
public class Alignment {

	/** Centres the text on its position (TextRenderer tests align == 2) */
	public static final int CENTER = 2;
}
