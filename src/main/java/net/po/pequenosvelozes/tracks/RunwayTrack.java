/*
 * Configures The Runway with tilt 110 and camera offset -8 alongside its files.
 */
package net.po.pequenosvelozes.tracks;

public class RunwayTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Runway";
		ghostFile = "track08.ghost";
		trackFile = "track01/track08.jet";
		lapCount = 3;
		tiltAngle = 110;
		cameraOffset = -8;
	}
}
