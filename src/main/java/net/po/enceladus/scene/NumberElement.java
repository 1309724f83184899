/*
 * A HUD actor that holds a number, its field width in digits and a font size; all drawing is left
 * to the shared NumberRenderer.INSTANCE.
 */
package net.po.enceladus.scene;

import net.po.enceladus.mesh.Font;
import net.po.enceladus.render.NumberRenderer;

/**
 * A number drawn right-aligned in a field of a given count of digits (a HUD readout).
 */
public class NumberElement extends Actor {

	public Font font = null;
	public int digits;
	public long value = 0;
	//Every digit takes the advance of '0'
	public boolean fixedWidth = true;
	/**
	 * Starts at 0, the case that getFontSize treats as the font's own size.
	 */
	private float fontSize = 0;

	/** */
	public NumberElement(float x, float y, int digits){
		super(NumberRenderer.INSTANCE,x,y);
		this.digits = digits;
	}
	/** 0 draws at the font's own size */
	public float getFontSize(){
		return fontSize;
	}
	public void setFontSize(float size){
		this.fontSize = size;
	}
}
