/*
 * Writes one mission's settings into inherited CarBase fields on each update() call: a single lap
 * of GameData.tracks[7] in MODE_FAST, with the time bounds reset every time.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class LameDriverMission
	extends CarBase
{
	@Override
	public void update()
	{
		// All six slots hold segmentPresets[2]; GameData.segmentPresets needs three entries.
		segments[0] = GameData.segmentPresets[2];
		segments[1] = GameData.segmentPresets[2];
		segments[2] = GameData.segmentPresets[2];
		segments[3] = GameData.segmentPresets[2];
		segments[4] = GameData.segmentPresets[2];
		segments[5] = GameData.segmentPresets[2];

		maxSpeed = 0.93f;
		minSpeed = 0.04f;

		trackData = GameData.tracks[7];
		maxLaps = 1;
		mode = MODE_FAST;

		currentLap = 1;
		// The values ascend: timeStart is 90000, timeEnd comes 5000 later, and timeLimit comes
		// 9000 after that; all three are long literals.
		timeStart = 90000L;
		timeEnd = 95000L;
		timeLimit = 104000L;

		playerName = "Beat our lame racing driver!";
		label = "Can you make 2 laps of the runway in the target time?";

		topSpeed = 470;
		cruiseSpeed = 300;
		startDelay = 270;
		restartDelay = 200;
		crashCount = 13;
	}
}
