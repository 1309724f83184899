/*
 * Writes one mission's settings into inherited CarBase fields whenever update() runs, so each call
 * puts them back, including currentLap to 1; the race is three laps of GameData.tracks[1] in
 * MODE_SLOW.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class AroundCirclesMission
	extends CarBase
{
	@Override
	public void update()
	{
		// All six slots hold the same segmentPresets[1]; GameData.segmentPresets needs at least
		// two entries.
		segments[0] = GameData.segmentPresets[1];
		segments[1] = GameData.segmentPresets[1];
		segments[2] = GameData.segmentPresets[1];
		segments[3] = GameData.segmentPresets[1];
		segments[4] = GameData.segmentPresets[1];
		segments[5] = GameData.segmentPresets[1];

		maxSpeed = 0.93f;
		minSpeed = 0.04f;

		// Index 1 needs GameData.tracks to hold at least two entries.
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
