package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class PlayingOutsideMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six groupSegments slots and three GameData.pieces entries, each used twice.
		groupSegments[0] = GameData.pieces[1];
		groupSegments[1] = GameData.pieces[1];
		groupSegments[2] = GameData.pieces[2];
		groupSegments[3] = GameData.pieces[2];
		groupSegments[4] = GameData.pieces[0];
		groupSegments[5] = GameData.pieces[0];

		maxSpeed = 0.94f;
		minSpeed = 0.04f;

		trackData = GameData.tracks[10];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Playing outside";
		label =
				"Race around the house as fast as you can\n" +
				"to win.";

		// crashCount is not assigned here, so it keeps whatever value it held.
		topSpeed = 550;
		cruiseSpeed = 400;
		startDelay = 350;
		restartDelay = 300;
	}
}
