/*
 * Configures Dust Trap from track14.jet, like Dirt Crossing but with tilt 90.
 */
package net.po.pequenosvelozes.tracks;

public class DustTrapTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Dust Trap";
		trackFile = "track01/track14.jet";
		lapCount = 3;
		tiltAngle = 90;
		cameraOffset = -8;
	}
}
