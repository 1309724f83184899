/*
 * Configures Napoli GP, setting only title, files and lap count; other fields keep Track defaults.
 */
package net.po.pequenosvelozes.tracks;

public class NapoliGpTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "Napoli GP";
		ghostFile = "track05.ghost";
		trackFile = "track01/track05.jet";
		lapCount = 3;
	}
}
