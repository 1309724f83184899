/*
 * Inferno's Speedway on track01.jet, three laps; every other field keeps Track defaults.
 */
package net.po.pequenosvelozes.tracks;

public class SpeedwayTrackOne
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
