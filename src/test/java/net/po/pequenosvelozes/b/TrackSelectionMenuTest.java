/*
 * Drives the track menu for cup 1 and checks the selected track's records and trophy images.
 * Accept starts a time trial in track mode and a single race in class mode, and either one
 * requests the class menu. Back returns to the cup menu recorded in returnScene.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.scene.Actor;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

import org.junit.Test;

public class TrackSelectionMenuTest extends RaceSetupHarness {

	private Cup openTrackMenu() throws Exception {
		// Sets the statics that the menu reads when it opens, so these must come before enter.
		Cup cup = config.cups[1];
		TrackSelectionMenu.cup = cup;
		TrackSelectionMenu.returnScene = "cupMenu";
		enter("trackMenu");
		return cup;
	}

	@Test
	public void showsTheRecordsAndTrophiesOfTheSelectedTrack() throws Exception {
		Track track = config.cups[1].tracks[0];
		// Milliseconds: 83456 shows as 01:23:45, 61000 as 01:01:00 and 125400 as 02:05:40.
		track.bestLap = 83456;
		track.bestTime = 61000;
		track.unlockCost = 125400;
		track.stars = 3;
		track.wins = 1;
		track.plays = 0;
		TrackSelectionMenu.setClassMode();
		openTrackMenu();

		assertEquals(track.title, ((ScrollSelector) shown("trackList")).getSelectedText());
		// The label adds one to the stored lap count.
		assertEquals("Laps: " + (track.lapCount + 1), text("lapLabel"));
		assertEquals("Best Lap: 01:23:45", text("bestLapLabel"));
		assertEquals("TT 3 Laps: 01:01:00", text("tt3Label"));
		assertEquals("Race Time:02:05:40", text("raceTimeLabel"));
		// The cache returns the same texture object for a name, so the images are compared by
		// identity. stars 3 picks trophygd.png, wins 1 picks trophybr.png and plays 0 picks
		// trophynn.png.
		assertSame(ResourceCache.loadTextureFromAssets("trophygd.png"), ((Actor) shown("firstPlace")).texture);
		assertSame(ResourceCache.loadTextureFromAssets("trophybr.png"), ((Actor) shown("secondPlace")).texture);
		assertSame(ResourceCache.loadTextureFromAssets("trophynn.png"), ((Actor) shown("thirdPlace")).texture);
		assertTrue(((Actor) shown("firstPlace")).visible);
	}

	@Test
	public void acceptInTrackModeStartsATimeTrialOnTheTrack() throws Exception {
		TrackSelectionMenu.setTrackMode();
		Cup cup = openTrackMenu();
		// In track mode the trophy images are hidden.
		assertFalse(((Actor) shown("firstPlace")).visible);

		tapAccept();
		assertSame(cup.tracks[0], RaceScreen.trackInfo);
		assertSame(cup, RaceScreen.cup);
		assertTrue(RaceScreen.ghostMode);
		assertEquals("classMenu", pending());
		tick();
		// The class menu requested here opens as CarSelectionScreen2.
		assertTrue(game.currentScene() instanceof CarSelectionScreen2);
	}

	@Test
	public void acceptInClassModeStartsASingleRace() throws Exception {
		RaceScreen.ghostMode = true;
		TrackSelectionMenu.setClassMode();
		openTrackMenu();
		tapAccept();
		// Class mode turns off the ghostMode set above, so the race is not a time trial.
		assertFalse(RaceScreen.ghostMode);
		assertEquals("classMenu", pending());
	}

	@Test
	public void backReturnsToTheCupMenu() throws Exception {
		TrackSelectionMenu.setTrackMode();
		openTrackMenu();
		pressBack();
		assertEquals("cupMenu", pending());
	}
}
