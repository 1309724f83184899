/*
 * Configures an offroad race in update() by assigning constants to inherited CarBase fields. It is
 * the only race in this package that also sets lapCount and hitCount.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class SeriousOffroadRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[6];
		segments[1] = GameData.segmentPresets[5];
		
		segments[2] = GameData.segmentPresets[7];
		segments[3] = GameData.segmentPresets[6];
		
		segments[4] = GameData.segmentPresets[7];
		segments[5] = GameData.segmentPresets[5];
		
		// tracks[14] must exist or this assignment throws.
		trackData = GameData.tracks[14];
		maxLaps = 3;
		mode = MODE_SLOW;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		playerName = "Let's get serious";
		label = "Can you race against\nproper offroad cars?";
		
		topSpeed = 400;
		cruiseSpeed = 250;
		startDelay = 120;
		restartDelay = 180;
		
		coins = 5;
		
		// crashCount, lapCount and hitCount take the consecutive values 8, 9 and 10.
		crashCount = 8;
		lapCount = 9;
		hitCount = 10;
	}

}
