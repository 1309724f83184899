/*
 * Sets up an offroad race in update() by overwriting inherited CarBase fields. Segment slots
 * alternate presets 6 and 5, and the track entry is tracks[2], the same one ChainRace uses.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class EightRouteRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[6];
		segments[1] = GameData.segmentPresets[5];		
		segments[2] = GameData.segmentPresets[6];
		segments[3] = GameData.segmentPresets[5];		
		segments[4] = GameData.segmentPresets[6];
		segments[5] = GameData.segmentPresets[5];
		
		trackData = GameData.tracks[2];		
		
		// The timing values 80, 50, 20, 40 match OldTimesRace and FirstAppointmentRace, and here
		// restartDelay exceeds startDelay.
		topSpeed = 80;
		cruiseSpeed = 50;		
		startDelay = 20;
		restartDelay = 40;
				
		maxLaps = 3;
		crashCount = 4;
		
		coins = 1;
		
		mode = MODE_MEDIUM;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		playerName = "Is that an eight?";
		label = "The Chain can get tricky,\nTry to keep it on the route.";
	}

	
}
