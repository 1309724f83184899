/*
 * Configures a timed circuit race in update() by assigning constants to inherited CarBase fields.
 * It sets timeStart, timeEnd and timeLimit instead of the timeout trio that the other circuit
 * races set.
 */
package net.po.pequenosvelozes.races.circuit;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class WatchTheStepRace extends CarBase {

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
		
		maxSpeed = 0.93F;
		minSpeed = 0.03F;	
		
				
		trackData = GameData.tracks[8];		
		maxLaps = 2;		
		currentLap = 2;
		mode = MODE_FAST;
		
		// The three times ascend, 77000 < 82000 < 88000, with a step of 5000 and then 6000.
		timeStart = 77000;
		timeEnd = 82000;
		timeLimit = 88000;
		
		playerName = "Watch the step";
		label = "Beat the target time around the library.";
	
		topSpeed = 1000;
		cruiseSpeed = 800;
		startDelay = 600;
		restartDelay = 500;
		
		crashCount = 20;
	}

}
