package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class MuscleCarsMission
	extends CarBase
{
	@Override
	public void update()
	{
		// All six slots hold pieces[0]; groupSegments needs six slots or the assignments throw.
		groupSegments[0] = GameData.pieces[0];
		groupSegments[1] = GameData.pieces[0];
		groupSegments[2] = GameData.pieces[0];
		groupSegments[3] = GameData.pieces[0];
		groupSegments[4] = GameData.pieces[0];
		groupSegments[5] = GameData.pieces[0];

		maxSpeed = 0.92f;
		minSpeed = 0.04f;

		// Requires at least six entries in GameData.tracks.
		trackData = GameData.tracks[5];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Muscle cars!";
		label =
				"Muscle cars and an oval track.\n" +
				"It can't get better than this.";

		topSpeed = 470;
		cruiseSpeed = 300;
		startDelay = 270;
		restartDelay = 200;
		crashCount = 11;
	}
}
