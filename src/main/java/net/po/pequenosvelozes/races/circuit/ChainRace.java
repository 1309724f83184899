/*
 * Sets up one circuit race by writing fixed values into fields inherited from CarBase whenever
 * update() runs. Nothing is computed, so every call leaves the same state.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class ChainRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
				
		// Slots 0 to 5 take presets in pairs (3, then 9, then 4), so segments needs at least six
		// slots.
		segments[0] = GameData.segmentPresets[3];
		segments[1] = GameData.segmentPresets[3];
		segments[2] = GameData.segmentPresets[9];
		segments[3] = GameData.segmentPresets[9];
		segments[4] = GameData.segmentPresets[4];
		segments[5] = GameData.segmentPresets[4];
		
		maxSpeed = 0.92F;
		minSpeed = 0.04F;	
		
		trackData = GameData.tracks[2];		
		maxLaps = 3;
		
		currentLap = 2;
		mode = MODE_SLOW;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Going really fast!";
		label = "Win the race around the Chain race track.";
	
		topSpeed = 1000;
		cruiseSpeed = 800;
		startDelay = 600;
		restartDelay = 500;
		
		crashCount = 19;
	}

}
