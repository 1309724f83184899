/*
 * Writes one mission's settings into inherited CarBase fields on each update() call, mixing
 * presets 5 to 8 over the six segments for three laps of GameData.tracks[14] in MODE_MEDIUM.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class NewKidMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Indexes up to segmentPresets[8], so GameData.segmentPresets must hold at least nine
		// entries; segments needs six slots.
		segments[0] = GameData.segmentPresets[8];
		segments[1] = GameData.segmentPresets[6];
		segments[2] = GameData.segmentPresets[5];
		segments[3] = GameData.segmentPresets[7];
		segments[4] = GameData.segmentPresets[6];
		segments[5] = GameData.segmentPresets[5];

		maxSpeed = 0.95f;
		minSpeed = 0.04f;

		trackData = GameData.tracks[14];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "New kid on the block";
		label = "Beat the tiny little offroad masters.";

		// crashCount is not assigned here, so it keeps whatever value it held before.
		topSpeed = 600;
		cruiseSpeed = 500;
		startDelay = 400;
		restartDelay = 300;
	}
}
