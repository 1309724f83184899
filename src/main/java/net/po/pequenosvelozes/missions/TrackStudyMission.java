package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class TrackStudyMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six groupSegments slots and at least three GameData.pieces, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		groupSegments[0] = GameData.pieces[1];
		groupSegments[1] = GameData.pieces[0];
		groupSegments[2] = GameData.pieces[1];
		groupSegments[3] = GameData.pieces[2];
		groupSegments[4] = GameData.pieces[0];
		groupSegments[5] = GameData.pieces[2];

		maxSpeed = 0.95f;
		minSpeed = 0.04f;

		// Requires GameData.tracks to hold at least nine entries.
		trackData = GameData.tracks[8];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Track study";
		label = "Beat your opponents around the library race track.";

		topSpeed = 600;
		cruiseSpeed = 500;
		startDelay = 400;
		restartDelay = 300;
		crashCount = 16;
		lapCount = 17;
		hitCount = 18;
	}
}
