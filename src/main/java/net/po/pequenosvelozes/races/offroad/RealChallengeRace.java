/*
 * Configures an offroad race in update() by overwriting inherited CarBase fields. Its segments mix
 * presets 6, 5 and 7, and its timing values (200, 130, 60, 100) are higher than EightRouteRace's
 * and lower than SeriousOffroadRace's.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class RealChallengeRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[6];
		segments[1] = GameData.segmentPresets[5];
		
		segments[2] = GameData.segmentPresets[6];
		segments[3] = GameData.segmentPresets[7];
		
		segments[4] = GameData.segmentPresets[7];
		segments[5] = GameData.segmentPresets[5];
		
		trackData = GameData.tracks[3];
		
		topSpeed = 200;
		cruiseSpeed = 130;		
		startDelay = 60;
		restartDelay = 100;		
		
		// currentLap is not set, so it keeps whatever value it held before update().
		maxLaps = 3;
		crashCount = 7;
		
		mode = MODE_MEDIUM;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		coins = 5;
		
		playerName = "Time for a real challenge";
		label = "Let's try a more\ncomplicated track this time.";
	}

}
