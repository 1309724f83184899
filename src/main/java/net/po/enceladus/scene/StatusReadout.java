package net.po.enceladus.scene;

import net.po.enceladus.mesh.Font;

/** Numeric readout with timing fields */
public class StatusReadout extends Actor {

	public Font font;
	public long startTime = 0;
	public long lastTime = 0;
	public long elapsed = 0;
	public int decimals = 8;
	public String placeholder = "  NA  ";
	private float value = 0;
	public boolean enabled = true;
	
	/** */
	public StatusReadout(long startTime, float x, float y){
		// Uses the default renderer and the two-coordinate Actor constructor, with no z.
		super(null,x,y);
		this.startTime = startTime;
	}
	/** */
	public float getValue(){
		return this.value;
	}
	/** */
	public void setValue(float value){
		this.value = value;
	}
}
