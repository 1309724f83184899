/*
 * Configures Race of Tinies from track13.jet with tilt -90 and camera -8.
 */
package net.po.pequenosvelozes.tracks;

public class TinyRaceTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Race of Tinies";
		trackFile = "track01/track13.jet";
		lapCount = 3;
		tiltAngle = -90;
		cameraOffset = -8;
	}
}
