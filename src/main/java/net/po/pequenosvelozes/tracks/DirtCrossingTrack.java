/*
 * Configures Dirt Crossing from track15.jet with tilt -90 and no ghost file.
 */
package net.po.pequenosvelozes.tracks;

public class DirtCrossingTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Dirt Crossing";
		trackFile = "track01/track15.jet";
		lapCount = 3;
		tiltAngle = -90;
		cameraOffset = -8;
	}
}
