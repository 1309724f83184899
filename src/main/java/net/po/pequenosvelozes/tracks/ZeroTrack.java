/*
 * Configures The Zero, sharing track01.jet with the Inferno's Speedway classes but adding a ghost
 * file.
 */
package net.po.pequenosvelozes.tracks;

public class ZeroTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Zero";
		ghostFile = "track01.ghost";
		trackFile = "track01/track01.jet";
		lapCount = 3;
		cameraOffset = -4;
		skyTexture = "sky01.jpg";
	}
}
