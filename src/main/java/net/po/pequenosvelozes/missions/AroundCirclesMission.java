package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class AroundCirclesMission
	extends CarBase
{
	@Override
	public void update()
	{
		// All six slots hold the same pieces[1]; GameData.pieces needs at least two entries.
		groupSegments[0] = GameData.pieces[1];
		groupSegments[1] = GameData.pieces[1];
		groupSegments[2] = GameData.pieces[1];
		groupSegments[3] = GameData.pieces[1];
		groupSegments[4] = GameData.pieces[1];
		groupSegments[5] = GameData.pieces[1];

		maxSpeed = 0.93f;
		minSpeed = 0.04f;

		// Requires at least two entries in GameData.tracks.
		trackData = GameData.tracks[1];
		maxLaps = 3;
		mode = MODE_SLOW;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Around circles";
		label = "Win this one make race.";

		topSpeed = 470;
		cruiseSpeed = 300;
		startDelay = 270;
		restartDelay = 200;
		crashCount = 12;
	}
}
