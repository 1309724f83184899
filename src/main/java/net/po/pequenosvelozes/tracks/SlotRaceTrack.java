/*
 * Configures Slot Race with ghost and track files, tilt -90 and camera offset -8.
 */
package net.po.pequenosvelozes.tracks;

public class SlotRaceTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Slot Race";
		ghostFile = "track12.ghost";
		trackFile = "track01/track12.jet";
		lapCount = 3;
		tiltAngle = -90;
		cameraOffset = -8;
	}
}
