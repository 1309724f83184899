/*
 * Configures The Library; tiltAngle is not set, so it keeps the Track default of 0.
 */
package net.po.pequenosvelozes.tracks;

public class LibraryTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Library";
		ghostFile = "track09.ghost";
		trackFile = "track01/track09.jet";
		lapCount = 3;
		cameraOffset = -8;
	}
}
