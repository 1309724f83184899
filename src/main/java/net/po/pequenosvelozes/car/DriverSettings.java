/*
 * Scene node fixed at the origin that carries one driver's steering limits (maxAngle, turnRate), a
 * level and a flag.
 */
package net.po.pequenosvelozes.car;

import net.po.enceladus.scene.SceneNode;

public class DriverSettings extends SceneNode
{
	
	public boolean enabled2 = false;

	public float maxAngle = 35;

	public float turnRate = 0.4F;

	public int level=0;
	
	public DriverSettings()
	{
		super(0,0,0);
	}
	
}
