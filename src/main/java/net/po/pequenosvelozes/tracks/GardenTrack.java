/*
 * Configures The Garden with ghost and track files, tilt 90 and camera offset -7.
 */
package net.po.pequenosvelozes.tracks;

public class GardenTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Garden";
		ghostFile = "track11.ghost";
		trackFile = "track01/track11.jet";
		lapCount = 3;
		cameraOffset = -7;
		tiltAngle = 90;
	}
}
