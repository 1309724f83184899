/*
 * Configures a timed offroad race in update(). Only segment slot 0 is assigned, so slots 1 to 5
 * keep whatever they held before the call.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class FirstAppointmentRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[7];
		trackData = GameData.tracks[0];		
		maxLaps = 2;
		
		topSpeed = 80;
		cruiseSpeed = 50;		
		startDelay = 20;
		restartDelay = 40;
		
		crashCount = 5;
		
		mode = MODE_FAST;
		currentLap = 0;
		
		// The times ascend 78000, 83000, 89000, with the same 5000 and 6000 gaps as
		// WatchTheStepRace.
		timeStart = 78000;
		timeEnd = 83000;
		timeLimit = 89000;
		
		coins = 2;
		
		playerName = "First Appointment";
		label = "Try to beat the target time and\nwin the gold throphy.";
	}

	
}
