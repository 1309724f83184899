package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class NewKidMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Indexes up to pieces[8], so GameData.pieces must hold at least nine entries;
		// groupSegments needs six slots.
		groupSegments[0] = GameData.pieces[8];
		groupSegments[1] = GameData.pieces[6];
		groupSegments[2] = GameData.pieces[5];
		groupSegments[3] = GameData.pieces[7];
		groupSegments[4] = GameData.pieces[6];
		groupSegments[5] = GameData.pieces[5];

		maxSpeed = 0.95f;
		minSpeed = 0.04f;

		// GameData.tracks needs at least fifteen entries.
		trackData = GameData.tracks[14];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "New kid on the block";
		label = "Beat the tiny little offroad masters.";

		topSpeed = 600;
		cruiseSpeed = 500;
		startDelay = 400;
		restartDelay = 300;
	}
}
