/*
 * Configures a circuit race through update(), which overwrites inherited CarBase fields with
 * constants. Every segment slot references preset 3, and mode is MODE_SLOW.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class IsometricRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[3];
		segments[1] = GameData.segmentPresets[3];
		segments[2] = GameData.segmentPresets[3];
		segments[3] = GameData.segmentPresets[3];
		segments[4] = GameData.segmentPresets[3];
		segments[5] = GameData.segmentPresets[3];
		
		maxSpeed = 0.94F;
		minSpeed = 0.04F;	
		
		
		trackData = GameData.tracks[1];		
		maxLaps = 3;		
		// currentLap starts at 2 of maxLaps 3.
		currentLap = 2;
		
		
		mode = MODE_SLOW;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Isometric dream";
		label = "Yet another one make race.";
	
		
		// The timing numbers 1500, 1000, 800 and 800 match GoingLeftRace and TheHillsRace.
		topSpeed = 1500;
		cruiseSpeed = 1000;
		startDelay = 800;
		restartDelay = 800;
		crashCount = 22;
		
	}

}
