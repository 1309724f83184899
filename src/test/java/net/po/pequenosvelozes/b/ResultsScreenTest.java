/*
 * Checks what the results screen shows after a race: the message, race detail and trophy for a
 * win, the time comparison for a time trial, and the scenes that Back and Try Again request. The
 * setup fills the RaceScreen statics as if a first place had just been won on Normal.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.po.enceladus.scene.Actor;
import net.po.pequenosvelozes.tracks.Track;

import org.junit.Before;
import org.junit.Test;

public class ResultsScreenTest extends RaceSetupHarness {

	private Track track;

	@Before
	public void finishARace() {
		track = config.cups[0].tracks[0];
		RaceScreen.trackInfo = track;
		RaceScreen.returnScene = "menu";
		RaceScreen.challengeMode = false;
		RaceScreen.cupMode = false;
		RaceScreen.ghostMode = false;
		RaceScreen.racePosition = 1;
		// Difficulty 1 shows as "(Normal)" in the detail line.
		config.difficulty = 1;
	}

	@Test
	public void aWonRaceOffersBackAndTryAgain() throws Exception {
		enter("raceOver");
		assertEquals("Congratulations!\nYou've won\n", text("messageText"));
		assertEquals("Race: " + track.title + "(Normal)", text("detailText"));
		assertTrue(((Actor) shown("trophyModel")).visible);
		assertFalse(((Actor) shown("continueButton")).visible);

		tapBack();
		assertEquals("menu", pending());
		// The pending Back request is cleared so the next request can be seen.
		game.setTransition(null);
		// This spot is the Try Again button, which asks for the race again.
		tap(600, 440);
		assertEquals("racing", pending());
	}

	@Test
	public void aTimeTrialComparesWithTheBestTime() throws Exception {
		RaceScreen.ghostMode = true;
		RaceScreen.newBestTime = false;
		// Times are in milliseconds: 125400 shows as 02:05:40 and 83456 as 01:23:45, cut to
		// hundredths.
		RaceScreen.finishTime = 125400;
		track.bestTime = 83456;
		enter("raceOver");
		assertEquals("You didn't make it\nthis time...\nYour time:02:05:40\nBest time:01:23:45", text("messageText"));
		assertFalse(((Actor) shown("trophyModel")).visible);
	}
}
