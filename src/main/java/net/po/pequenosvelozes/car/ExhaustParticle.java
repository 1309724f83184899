/*
 * Short-lived exhaust sprite: start(kind) picks size, growth per tick (spread), life, blend mode,
 * texture and an upward drift. Each update() then ages, lifts and resizes the particle until its
 * life runs out. start() zeroes the horizontal drift and lifts the particle by 0.03, so particles
 * rise straight up from where they spawn. clone() builds a fresh particle at the current position
 * with the same three frames, and the frames are passed in the same order the constructor takes
 * them.
 */
package net.po.pequenosvelozes.car;

import net.po.enceladus.render.Component;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Entity;
import net.po.enceladus.scene.SceneNode;

public class ExhaustParticle
	extends Entity
{
	protected int kind;
	protected float spread = 0;
	protected Component frameA;
	protected Component frameB;
	protected Component frameC;
		
	public ExhaustParticle(Component frameA, Component frameC, Component frameB, float px, float py, float pz)
	{
		super(frameA, px, py, pz, 1, 1);
		this.frameA = frameA;
		this.frameB = frameB;
		this.frameC = frameC;
		this.additive = true;
	}

	@Override
	public void start(int kind)
	{
		this.kind = kind;
		alive = true;
		posY += 0.03f;
		driftX = 0;
		driftZ = 0;

		if (kind == 0)
		{
			size = 0.02f;
			spread = (float)(Math.random() * 0.12f + 0.09f);
			life = 0.4f;
			additive = true;
			texture = frameA;
			driftY = (float)(0.04f * Math.random() + 0.01f);
		}	
		// Kind 3 reuses kind 0's setup with double the start size and a shorter life of 0.34. A
		// kind outside 0 to 3 keeps whatever size, life and texture it already had.
		if (kind == 3)
		{
			kind = 0;
			size = 0.04f;
			spread = (float)(Math.random() * 0.12f + 0.09f);
			life = 0.34f;
			additive = true;
			texture = frameA;
			driftY = (float)(0.04f * Math.random() + 0.01f);
		}			
		if (kind == 1)
		{
			size = 0.02f;
			spread = (float)(0.06f + Math.random() * 0.09f);
			life = 0.5f;
			additive = false;
			texture = frameB;
			driftY = (float)((Math.random() * 0.03f) + 0.01f);
		}
		if (kind == 2)
		{
			size = 0.03f;
			spread = (float)(0.06f + Math.random() * 0.12f);
			texture = frameC;
			additive = false;
			life = 0.8f;
			driftY = (float)((Math.random() * 0.03f) + 0.03f);
		}
	}

	@Override
	public void update(Camera camera)
	{
		if (alive)
		{
			// Life drops 0.06 per update. Kind 0 (life 0.4) lasts 7 updates, and kind 2 (life 0.8)
			// lasts 14 updates, shrinking once life falls below 0.4 after its 7th update.
			life -= 0.06f;
			posX += driftX;
			posY += driftY;
			posZ += driftZ;
			// kind 2 shrinks again during the second half of its life
			if (kind == 2 && life < 0.4f)
			{
				size -= spread;
				if (size < 0)
				{
					size = 0;
				}
			}
			else
			{
				size += spread;
			}

			if (life <= 0)
			{
				// The dead particle also gets the lowest possible depth.
				depth = -Float.MAX_VALUE;
				alive = false;
			}
		}
	}
	
	@Override
	public SceneNode clone()
	{
		return new ExhaustParticle(frameA, frameC, frameB, posX, posY, posZ);
	}	

}
