/*
 * Writes one mission's settings into inherited CarBase fields on each update() call: three laps of
 * GameData.tracks[8] in MODE_MEDIUM, with crashCount, lapCount and hitCount set to 16, 17 and 18.
 */
package net.po.pequenosvelozes.missions;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;

public class TrackStudyMission
	extends CarBase
{
	@Override
	public void update()
	{
		// Needs six segments slots and at least three GameData.segmentPresets, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		segments[0] = GameData.segmentPresets[1];
		segments[1] = GameData.segmentPresets[0];
		segments[2] = GameData.segmentPresets[1];
		segments[3] = GameData.segmentPresets[2];
		segments[4] = GameData.segmentPresets[0];
		segments[5] = GameData.segmentPresets[2];

		maxSpeed = 0.95f;
		minSpeed = 0.04f;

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
		// No other mission here assigns lapCount or hitCount; in those missions they keep their
		// earlier values.
		lapCount = 17;
		hitCount = 18;
	}
}
