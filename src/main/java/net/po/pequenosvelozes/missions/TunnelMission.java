/*
 * Writes one mission's settings into inherited CarBase fields on each update() call: presets 0, 2
 * and 1 in pairs, and three laps of GameData.tracks[4] in MODE_MEDIUM with crashCount 15.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class TunnelMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six segments slots and three GameData.segmentPresets entries; each preset appears
		// twice.
		segments[0] = GameData.segmentPresets[0];
		segments[1] = GameData.segmentPresets[0];
		segments[2] = GameData.segmentPresets[2];
		segments[3] = GameData.segmentPresets[2];
		segments[4] = GameData.segmentPresets[1];
		segments[5] = GameData.segmentPresets[1];

		maxSpeed = 0.94f;
		minSpeed = 0.04f;

		// Index 4 needs at least five GameData.tracks entries.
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
