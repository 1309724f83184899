/*
 * Checks the ghost menu: it shows the track title and the player's best time, accept starts the
 * race after the loading ticks with the saved ghost cleared, and back returns to the car menu.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.po.pequenosvelozes.tracks.SaveData;
import net.po.pequenosvelozes.tracks.Track;

import org.junit.Test;

public class GhostSelectScreenTest extends RaceSetupHarness {

	@Test
	public void yourGhostShowsTheBestTimeAndRacesAgainstIt() throws Exception {
		Track track = config.cups[0].tracks[0];
		// Times are in milliseconds: 83456 is 1 min, 23 s and 456 ms, shown as 01:23:45 with the
		// milliseconds cut to hundredths.
		track.bestTime = 83456;
		RaceScreen.trackInfo = track;
		RaceScreen.ghostSave = new SaveData();
		enter("ghostMenu");
		assertEquals(track.title, text("trackText"));
		assertEquals("Your Ghost\n    01:23:45", text("yourGhostButton"));

		tapAccept();
		// As on the car menu, eleven ticks pass without a transition, and the race is requested
		// only on pause().
		for (int i = 0; i < 11; i++) {
			tick();
		}
		assertNull(pending());
		game.currentScene().pause();
		assertEquals("racing", pending());
		// The ghost data set before entering is gone by the time the race is requested.
		assertNull(RaceScreen.ghostSave);
	}

	@Test
	public void backReturnsToTheCarMenu() throws Exception {
		RaceScreen.trackInfo = config.cups[0].tracks[0];
		enter("ghostMenu");
		tapBack();
		assertEquals("carMenu", pending());
	}
}
