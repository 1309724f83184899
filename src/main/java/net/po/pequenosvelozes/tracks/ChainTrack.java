/*
 * Configures The Chain with its ghost and track files and swaps the default sky01.jpg for
 * sky03.jpg.
 */
package net.po.pequenosvelozes.tracks;

public class ChainTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Chain";
		ghostFile = "track03.ghost";
		trackFile = "track01/track03.jet";
		lapCount = 3;
		cameraOffset = -4;
		skyTexture = "sky03.jpg";
		tiltAngle = 90;
	}
}
