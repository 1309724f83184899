package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class TunnelMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six groupSegments slots and three GameData.pieces entries; each piece appears
		// twice.
		groupSegments[0] = GameData.pieces[0];
		groupSegments[1] = GameData.pieces[0];
		groupSegments[2] = GameData.pieces[2];
		groupSegments[3] = GameData.pieces[2];
		groupSegments[4] = GameData.pieces[1];
		groupSegments[5] = GameData.pieces[1];

		maxSpeed = 0.94f;
		minSpeed = 0.04f;

		// Requires at least five entries in GameData.tracks.
		trackData = GameData.tracks[4];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "The light at the end of the tunnel!";
		label = "Beat the others drivers to the finish";

		topSpeed = 550;
		cruiseSpeed = 400;
		startDelay = 350;
		restartDelay = 300;
		crashCount = 15;
	}
}
