/*
 * Configures Vulcan Ride; skyTexture is set to sky01.jpg, the same as the Track default.
 */
package net.po.pequenosvelozes.tracks;

public class VulcanRideTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Vulcan Ride";
		ghostFile = "track02.ghost";
		trackFile = "track01/track02.jet";
		lapCount = 3;
		cameraOffset = -4;
		skyTexture = "sky01.jpg";
	}
}
