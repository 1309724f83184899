/*
 * Writes one mission's settings into inherited CarBase fields on each update() call: six copies of
 * segmentPresets[0], three laps of GameData.tracks[5] in MODE_MEDIUM, and crashCount 11.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class MuscleCarsMission
	extends CarBase
{
	@Override
	public void update()
	{
		// All six slots hold segmentPresets[0]; segments needs six slots or the assignments throw.
		segments[0] = GameData.segmentPresets[0];
		segments[1] = GameData.segmentPresets[0];
		segments[2] = GameData.segmentPresets[0];
		segments[3] = GameData.segmentPresets[0];
		segments[4] = GameData.segmentPresets[0];
		segments[5] = GameData.segmentPresets[0];

		maxSpeed = 0.92f;
		minSpeed = 0.04f;

		trackData = GameData.tracks[5];
		maxLaps = 3;
		mode = MODE_MEDIUM;

		currentLap = 1;

		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;

		playerName = "Muscle cars!";
		// Two literals are joined around a newline, so label holds two lines of text.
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
