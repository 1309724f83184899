/*
 * Identical settings to the other Inferno's Speedway classes: title, track01.jet, three laps.
 */
package net.po.pequenosvelozes.tracks;

public class SpeedwayTrackThree
	extends Track
{
	@Override
	public void configure()
	{
		title = "Inferno's Speedway";
		trackFile = "track01/track01.jet";
		lapCount = 3;
	}
}
