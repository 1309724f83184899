/*
 * Sets up an offroad race in update() by writing literals into inherited CarBase fields. Slots
 * alternate presets 5 and 6, the opposite order to EightRouteRace's 6 and 5.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class OldTimesRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[5];
		segments[1] = GameData.segmentPresets[6];
		
		segments[2] = GameData.segmentPresets[5];
		segments[3] = GameData.segmentPresets[6];
		
		segments[4] = GameData.segmentPresets[5];
		segments[5] = GameData.segmentPresets[6];
		
		trackData = GameData.tracks[1];
		maxLaps = 3;
		
		topSpeed = 80;
		cruiseSpeed = 50;
		startDelay = 20;
		restartDelay = 40;
				
		crashCount = 3;
		
		mode = MODE_SLOW;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		// coins is never assigned in this update(), so it keeps its prior value.
		playerName = "For old times' sake";
		label = "LET THE CAR RACE BEGIN! Wait... what?";
	}

	
}
