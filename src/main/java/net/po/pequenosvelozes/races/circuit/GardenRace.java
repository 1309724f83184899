/*
 * Configures a circuit race through update(), which overwrites inherited CarBase fields with
 * literals. Its timing values are larger than in every circuit race but PoolTableRace.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class GardenRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		// Each pair of slots shares one preset: 9, then 4, then 3.
		segments[0] = GameData.segmentPresets[9];
		segments[1] = GameData.segmentPresets[9];
		
		segments[2] = GameData.segmentPresets[4];
		segments[3] = GameData.segmentPresets[4];
		
		segments[4] = GameData.segmentPresets[3];
		segments[5] = GameData.segmentPresets[3];
		
		maxSpeed = 0.95F;
		minSpeed = 0.03F;	
		
		
		trackData = GameData.tracks[10];		
		maxLaps = 3;		
		currentLap = 2;
		mode = MODE_MEDIUM;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Garden run";
		label = "Beat your opponents around the garden and win the tiny Cup.";
	
		// topSpeed 2500 stays above cruiseSpeed 1500, and startDelay 1200 above restartDelay 1000.
		topSpeed = 2500;
		cruiseSpeed = 1500;
		startDelay = 1200;
		restartDelay = 1000;
	}

}
