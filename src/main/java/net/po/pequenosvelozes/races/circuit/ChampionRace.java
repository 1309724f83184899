/*
 * Sets up a circuit race by assigning constants to inherited CarBase fields in update(). All six
 * segment slots reference the same preset entry.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class ChampionRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[9];
		segments[1] = GameData.segmentPresets[9];
		segments[2] = GameData.segmentPresets[9];
		segments[3] = GameData.segmentPresets[9];
		segments[4] = GameData.segmentPresets[9];
		segments[5] = GameData.segmentPresets[9];
		
		maxSpeed = 0.88F;
		minSpeed = 0.04F;	
		
		
		// Index 12 must exist in GameData.tracks or this assignment throws
		// ArrayIndexOutOfBoundsException.
		trackData = GameData.tracks[12];	
		
		maxLaps = 3;		
		mode = MODE_MEDIUM;
		
		// currentLap starts at 2 while maxLaps is 3.
		currentLap = 2;
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "Are you a champion?";
		label = "Beat your opponents on this champions only race.";
		
		topSpeed = 1000;
		cruiseSpeed = 800;
		startDelay = 600;
		restartDelay = 500;
	}
	
}
