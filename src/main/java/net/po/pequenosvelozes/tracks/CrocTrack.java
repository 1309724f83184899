/*
 * Same settings as The Chain apart from title and files, including the sky03.jpg sky.
 */
package net.po.pequenosvelozes.tracks;

public class CrocTrack
	extends Track
{
	@Override
	public void configure()
	{
		title = "The Croc";
		ghostFile = "track04.ghost";
		trackFile = "track01/track04.jet";
		lapCount = 3;
		cameraOffset = -4;
		tiltAngle = 90;
		skyTexture = "sky03.jpg";
	}
}
