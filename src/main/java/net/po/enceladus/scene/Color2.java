/*
 * Plain holder of three float channels, plus shared named colours for the interface; nothing here
 * clamps a channel to 0..1.
 */
package net.po.enceladus.scene;

/**
 * RGB colour, each channel from 0 to 1. The alpha comes from the actor that uses it.
 */
public class Color2 {

	/** Plain white: draws textures and text as they are */
	public static final Color2 DEFAULT = new Color2(1, 1, 1);
	/** Action key (the keyboard's Go! key) */
	public static final Color2 ACTION = new Color2(0.45f, 1, 0.45f);
	/** Panel background, drawn half transparent behind white text */
	public static final Color2 BACKGROUND = new Color2(0.1f, 0.1f, 0.18f);
	/** Focused text and frames */
	public static final Color2 FOCUSED = new Color2(1, 0.85f, 0.2f);
	/** Error messages */
	public static final Color2 ERROR = new Color2(1, 0.3f, 0.3f);
	/** Hover colour of a selector */
	public static final Color2 ACCENT = new Color2(0.5f, 0.8f, 1);
	/** Overlay that darkens the screen behind a message */
	public static final Color2 DIM = new Color2(0, 0, 0);
	/** Selector labels */
	public static final Color2 LABEL = new Color2(0.9f, 0.9f, 0.9f);
	/** Loading overlay */
	public static final Color2 OVERLAY = new Color2(0.08f, 0.08f, 0.2f);
	/** Frame in its normal state */
	public static final Color2 NORMAL = new Color2(1, 1, 1);
	/** Frame while a sub-menu of it is open */
	public static final Color2 HIGHLIGHT = new Color2(1, 1, 0.6f);

	/**
	 * Public and mutable, and each constant above is a single shared instance, so changing a
	 * channel of, say, ERROR changes it everywhere that constant is used. Change channels only on
	 * a colour of your own. NORMAL has the same values as DEFAULT but is a separate object, so an
	 * identity comparison tells the two apart.
	 */
	public float red, green, blue;

	/** */
	public Color2(float red, float green, float blue){
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	public float getRed(){ return red; }
	public float getGreen(){ return green; }
	public float getBlue(){ return blue; }
}
