/*
 * Checks that OldTimesRace.update, given six empty opponent slots and a four-track list in
 * GameData, fills the slots from GameData.segmentPresets. Even slots get preset 5 and odd slots
 * preset 6. It also expects the second track as trackData and a crashCount of 3.
 */
package net.po.pequenosvelozes.races.offroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cars.CarBase;
import net.po.pequenosvelozes.tracks.DustTrapTrack;
import net.po.pequenosvelozes.tracks.LibraryTrack;
import net.po.pequenosvelozes.tracks.RunwayTrack;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozes.tracks.ZeroTrack;

public class OldTimesRaceTest {

	@Test
	public void updateFillsOpponentsFromPresets() {
		// update takes its track from this static list, so the list is set before the race is
		// built.
		GameData.tracks = new Track[] {new ZeroTrack(), new RunwayTrack(), new LibraryTrack(), new DustTrapTrack()};
		OldTimesRace race = new OldTimesRace();
		race.segments = new CarBase[6];
		race.update();

		for (int i = 0; i < 6; i++) {
			assertSame(GameData.segmentPresets[i % 2 == 0 ? 5 : 6], race.segments[i]);
		}
		assertEquals("B", race.segments[0].category);
		// loaded: five opponent names
		assertNotNull(race.segments[1].getOpponent(4));
		assertSame(GameData.tracks[1], race.trackData);
		assertEquals(3, race.crashCount);
	}
}
