/*
 * A serializable holder of six floats: min and max U and V plus two scales.
 */
package net.po.pequenosvelozes.tracks;

import java.io.Serializable;

public class UvRect
	implements Serializable
{
	public float minU;
	public float minV;
	public float maxU;
	public float maxV;
	public float scaleU;
	public float scaleV;
}
