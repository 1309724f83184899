/*
 * Configures a timed offroad race in update(). Only segments[0] is set, and coins is set to zero
 * here instead of being left at its prior value.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class MixedFeelingsRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[7];
		
		trackData = GameData.tracks[15];
		maxLaps = 2;
		
		topSpeed = 400;
		cruiseSpeed = 250;
		startDelay = 120;
		restartDelay = 180;		
		
		mode = MODE_FAST;
		
		currentLap = 0;
		// The times ascend 85000, 90000, 96000, again 5000 and then 6000 apart.
		timeStart = 85000;
		timeEnd = 90000;
		timeLimit = 96000;
		
		coins = 0;
		
		playerName = "Mixed feelings";
		label = "Can you beat the target time\non this mixed offroad tarmac track?.";
	}

}
