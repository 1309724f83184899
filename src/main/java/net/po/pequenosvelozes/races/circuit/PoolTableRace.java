/*
 * Sets a circuit race's parameters in update() by assigning constants to inherited CarBase fields.
 * Segments come in preset pairs 4, 9, 3, and the timing values equal GardenRace's.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class PoolTableRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[4];
		segments[1] = GameData.segmentPresets[4];
		segments[2] = GameData.segmentPresets[9];
		segments[3] = GameData.segmentPresets[9];
		segments[4] = GameData.segmentPresets[3];
		segments[5] = GameData.segmentPresets[3];
		
		maxSpeed = 0.95F;
		minSpeed = 0.03F;	
		
		
		trackData = GameData.tracks[9];
		maxLaps = 3;
		currentLap = 2;
		mode = MODE_MEDIUM;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Almost there";
		label = "Win the race on the pool table track";
	
		topSpeed = 2500;
		cruiseSpeed = 1500;
		startDelay = 1200;
		restartDelay = 1000;
		
		// crashCount is assigned here, while ChampionRace, GardenRace and TheHillsRace do not
		// touch it in update().
		crashCount = 23;
	}

}
