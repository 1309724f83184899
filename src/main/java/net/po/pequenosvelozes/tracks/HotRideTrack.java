/*
 * Configures Hot Ride, the only track here that builds a lighting node, with four-float emissive,
 * diffuse and ambient arrays; lighting is transient, so only configure() sets it.
 */
package net.po.pequenosvelozes.tracks;

import net.po.enceladus.scene.SceneNode;

public class HotRideTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Hot Ride";
		ghostFile = "track07.ghost";
		trackFile = "track01/track07.jet";
		lapCount = 3;
		cameraOffset = -5;

		lighting = new SceneNode(0f, 0f, 0f);
		lighting.emissive = new float[] { -2, 2.5f, -0.5f, 0 };
		lighting.diffuse = new float[] { 1, 0.8f, 0.8f, 1 };
		lighting.ambient = new float[] { 1, 1, 1, 1 };
	}
}
