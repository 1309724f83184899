/*
 * Sets the Black and White track's file, lap count, tilt and camera offset; ghostFile stays null.
 */
package net.po.pequenosvelozes.tracks;

public class BlackAndWhiteTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Black and White";
		trackFile = "track01/track16.jet";
		lapCount = 3;
		tiltAngle = -90;
		cameraOffset = -8;
	}
}
