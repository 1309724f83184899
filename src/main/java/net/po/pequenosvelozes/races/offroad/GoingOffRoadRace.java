/*
 * Configures an offroad race in update() by assigning constants to inherited CarBase fields. Its
 * six slots each take a different preset, 5, 0, 3, 2, 1, 4, unlike the repeated presets in the
 * other races.
 */
package net.po.pequenosvelozes.races.offroad;

import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.GameData;

public class GoingOffRoadRace extends CarBase {

	/* (non-Javadoc)
	 * @see net.po.pequenosvelozes.car.CarBase#update()
	 */
	@Override
	public void update() {
		
		segments[0] = GameData.segmentPresets[5];
		segments[1] = GameData.segmentPresets[0];
		
		segments[2] = GameData.segmentPresets[3];
		segments[3] = GameData.segmentPresets[2];
		
		segments[4] = GameData.segmentPresets[1];
		segments[5] = GameData.segmentPresets[4];
		
		// tracks[13] must exist or this assignment throws ArrayIndexOutOfBoundsException.
		trackData = GameData.tracks[13];
		maxLaps = 3;
		
		crashCount = 6;
		
		mode = MODE_SLOW;
		
		timeoutShort = 1;
		timeoutMedium = 3;
		timeoutLong = 5;
		
		coins = 4;
		
		playerName = "Going off the road";
		label = "Who is the fast car now?";
		
		topSpeed = 150;
		cruiseSpeed = 100;
		startDelay = 40;
		restartDelay = 80;
	}

	
}
