/*
 * Configures Pool Table with tilt -90; cameraOffset keeps the Track default of -7.
 */
package net.po.pequenosvelozes.tracks;

public class PoolTableTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Pool Table";
		ghostFile = "track10.ghost";
		trackFile = "track01/track10.jet";
		lapCount = 3;
		tiltAngle = -90;
	}
}
