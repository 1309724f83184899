/*
 * Configures TLR 500 with its ghost and track files and three laps.
 */
package net.po.pequenosvelozes.tracks;

public class Tlr500Track
	extends Track
{
	@Override
	public void configure()
	{
		title = "TLR 500";
		ghostFile = "track06.ghost";
		trackFile = "track01/track06.jet";
		lapCount = 3;
	}
}
