/*
 * Writes one mission's settings into inherited CarBase fields on each update() call, racing three
 * laps of GameData.tracks[9] in MODE_MEDIUM with crashCount 14.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class TinyPoolMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Cycles presets 2, 1, 0 twice; needs six slots and three presets.
		segments[0] = GameData.segmentPresets[2];
		segments[1] = GameData.segmentPresets[1];
		segments[2] = GameData.segmentPresets[0];
		segments[3] = GameData.segmentPresets[2];
		segments[4] = GameData.segmentPresets[1];
		segments[5] = GameData.segmentPresets[0];

		maxSpeed = 0.94f;
		minSpeed = 0.04f;

		// Index 9 needs at least ten GameData.tracks entries.
		trackData = GameData.tracks[9];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Tiny little pool";
		label = "Win this race on the pool table circuit.";

		// These are the same speed and delay values as in PlayingOutsideMission and TunnelMission.
		topSpeed = 550;
		cruiseSpeed = 400;
		startDelay = 350;
		restartDelay = 300;
		crashCount = 14;
	}
}
