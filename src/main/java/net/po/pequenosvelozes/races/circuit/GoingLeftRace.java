/*
 * Configures a circuit race by assigning literals to inherited CarBase fields in update(). All six
 * segment slots take preset 4, and unlike ChampionRace it also sets crashCount.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class GoingLeftRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[4];
		segments[1] = GameData.segmentPresets[4];
		segments[2] = GameData.segmentPresets[4];
		segments[3] = GameData.segmentPresets[4];
		segments[4] = GameData.segmentPresets[4];
		segments[5] = GameData.segmentPresets[4];
		
		maxSpeed = 0.94F;
		minSpeed = 0.04F;	
		
		
		// Track index 5 and the six segment writes need GameData.tracks and segments to be large
		// enough, or update() throws.
		trackData = GameData.tracks[5];		
		maxLaps = 3;		
		currentLap = 2;
		mode = MODE_MEDIUM;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Going left";
		label = "A one make race for Veloce cars.";
	
		topSpeed = 1500;
		cruiseSpeed = 1000;
		startDelay = 800;
		restartDelay = 800;
		
		crashCount = 21;
	}

}
