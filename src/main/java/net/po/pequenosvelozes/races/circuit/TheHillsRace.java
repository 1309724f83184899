/*
 * Configures a circuit race by overwriting inherited CarBase fields in update(). All six segment
 * slots share preset 10, the only race in this package using that index.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class TheHillsRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[10];
		segments[1] = GameData.segmentPresets[10];
		segments[2] = GameData.segmentPresets[10];
		segments[3] = GameData.segmentPresets[10];
		segments[4] = GameData.segmentPresets[10];
		segments[5] = GameData.segmentPresets[10];
		
		maxSpeed = 0.94F;
		minSpeed = 0.04F;	
		
		
		// tracks[4] and segmentPresets[10] must exist or update() throws
		// ArrayIndexOutOfBoundsException.
		trackData = GameData.tracks[4];		
		maxLaps = 3;		
		currentLap = 2;
		mode = MODE_MEDIUM;
		
		
		timeoutShort  = 1;
		timeoutMedium = 2;
		timeoutLong   = 3;
		
		playerName = "The hills";
		label = "Win this one make horse race.";
	
		topSpeed = 1500;
		cruiseSpeed = 1000;
		startDelay = 800;
		restartDelay = 800;
	}

}
