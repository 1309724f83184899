/*
 * Writes one mission's settings into inherited CarBase fields on each update() call: presets 1, 2
 * and 0 in pairs, and three laps of GameData.tracks[10] in MODE_MEDIUM.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class PlayingOutsideMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six segments slots and three GameData.segmentPresets entries, each used twice.
		segments[0] = GameData.segmentPresets[1];
		segments[1] = GameData.segmentPresets[1];
		segments[2] = GameData.segmentPresets[2];
		segments[3] = GameData.segmentPresets[2];
		segments[4] = GameData.segmentPresets[0];
		segments[5] = GameData.segmentPresets[0];

		maxSpeed = 0.94f;
		minSpeed = 0.04f;

		// Index 10 needs at least eleven GameData.tracks entries.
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

		// There is no crashCount assignment, so its earlier value remains.
		topSpeed = 550;
		cruiseSpeed = 400;
		startDelay = 350;
		restartDelay = 300;
	}
}
