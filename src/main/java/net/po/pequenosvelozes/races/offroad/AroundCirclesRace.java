/*
 * Configures an offroad race by assigning literals to inherited CarBase fields in update(). All
 * segment slots take preset 7, and the timeouts are 1, 3, 5 rather than the circuit races' 1, 2,
 * 3.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class AroundCirclesRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[7];
		segments[1] = GameData.segmentPresets[7];
		
		segments[2] = GameData.segmentPresets[7];
		segments[3] = GameData.segmentPresets[7];
		
		segments[4] = GameData.segmentPresets[7];
		segments[5] = GameData.segmentPresets[7];
		
		trackData = GameData.tracks[0];		
		
		topSpeed = 150;
		cruiseSpeed = 100;		
		startDelay = 40;
		restartDelay = 80;
				
		// currentLap is not assigned here, unlike the circuit races, which set it to 2.
		maxLaps = 3;		
		
		mode = MODE_MEDIUM;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		coins = 3;
		
		playerName = "Around circles";
		label = "Take your 4wd car to\nvictory on this one make race.";
	}

	
}
