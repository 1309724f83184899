/*
 * Runs complete races through the real race screen and checks the results and saved records. The
 * race helper resets a static demo track, sets the RaceScreen statics the way the car menu leaves
 * them and opens the scene. The finish helper ticks until the results screen takes over. A later
 * start or a rerun of the same statics then reads back the saved records or the recorded ghost.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.ResourceCache;
import net.po.pequenosvelozes.car.RacerCar;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.SaveData;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozesdemo.DemoConfig;
import net.po.pequenosvelozesdemo.TestDemo;

/**
 * Races through the real screen: the AI stands in for the player (autoSteer off) and the loop
 * ticks until the results screen takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceScreenTest {

	/** A one-lap race on a demo track with no records, set up as the car menu leaves it. */
	static RaceScreen race(TestDemo game, int trackIndex, boolean timeTrial) {
		// Every RaceScreen static has to be set before goTo, since the scene is built from them
		// when it opens.
		DemoConfig config = game.getConfig();
		Track track = GameData.tracks[trackIndex];
		// A lap count of 0 gives the one-lap race the helper names.
		track.lapCount = 0;
		// the track list is static and outlives a test: start from a track with no records
		track.unlockCost = track.bestLap = track.bestTime = 0;
		track.stars = track.wins = track.plays = 0;
		RaceScreen.trackInfo = track;
		RaceScreen.cup = config.cups[0];
		if (timeTrial) {
			RaceScreen.enableGhostMode();
		} else {
			RaceScreen.enableSingleRaceMode();
		}
		RaceScreen.playerCar = config.startCars[0];
		// Five opponents plus the player give the six cars of a race.
		for (int i = 0; i < 5; i++) {
			RaceScreen.opponentCars[i] = config.startCars[0];
		}
		RaceScreen.selectedPaint = 2;
		// Cleared so a ghost left by an earlier test is not raced against.
		RaceScreen.ghostSave = null;
		game.goTo("racing");
		RaceScreen race = (RaceScreen) game.currentScene();
		// Turned off on the new scene so the AI drives the player's car.
		race.player.autoSteer = false;
		return race;
	}

	/** Ticks until the race hands over to the results; fails after two minutes of race time. */
	static void finish(TestDemo game) {
		// At 30 ticks a second, 3600 ticks are two minutes of race time.
		for (int i = 0; i < 3600 && game.currentScene() instanceof RaceScreen; i++) {
			game.tick(1);
		}
		assertTrue(game.currentScene() instanceof ResultsScreen);
	}

	@Test
	public void aRaceEndsInTheResultsWithItsRecordsSaved() throws Exception {
		TestDemo game = TestDemo.start();
		RaceScreen race = race(game, 1, false);
		assertEquals(6, race.cars.length);
		assertEquals("The Sting", RaceScreen.playerCar.getOpponent(0));
		assertEquals(RaceScreen.playerCar.getOpponent(0), race.cars[1].driverName);
		// the opponents drive the same model, and the player's car keeps the chosen paint
		assertEquals(RaceScreen.playerCar.paintImages[2], race.player.findMesh("body").getMaterial().getTexture().name);
		finish(game);

		Track track = RaceScreen.trackInfo;
		assertTrue(RaceScreen.racePosition >= 1 && RaceScreen.racePosition <= 6);
		assertTrue(RaceScreen.finishTime > 0);
		assertEquals(RaceScreen.finishTime, track.unlockCost);
		// In a one-lap race the best lap and the race time are the same time.
		assertEquals(RaceScreen.finishTime, track.bestLap);
		// The trophy is stored in the record picked by difficulty: index 0 is stars, 1 is wins and
		// 2 is plays.
		assertEquals(RaceScreen.trophyFor(RaceScreen.racePosition), new int[] {track.stars, track.wins, track.plays}[game.getConfig().difficulty]);

		// the saved config holds the record: a new start reads it back
		TestDemo.create();
		assertEquals(RaceScreen.finishTime, GameData.tracks[1].unlockCost);
	}

	@Test
	public void onHardTheOpponentsStayBeatable() {
		TestDemo game = TestDemo.start();
		game.getConfig().difficulty = 2;
		// A fixed seed makes the opponents drive the same way on every run.
		RacerCar.random.setSeed(1);
		race(game, 0, false);
		// four laps on The Zero, as the demo races them
		RaceScreen.trackInfo.lapCount = 3;
		// The scene is opened again so it is rebuilt with the new lap count.
		game.goTo("racing");
		((RaceScreen) game.currentScene()).player.autoSteer = false;
		finish(game);
		assertEquals(1, RaceScreen.racePosition);
	}

	@Test
	public void aTimeTrialSavesItsGhostAndTheNextOneRacesAgainstIt() throws Exception {
		TestDemo game = TestDemo.start();
		RaceScreen race = race(game, 0, true);
		assertEquals(1, race.cars.length);
		// three laps, as the time-trial record names them, whatever the track's race laps
		assertEquals(3, race.laps);
		assertNull(race.ghostCar);
		finish(game);

		Track track = RaceScreen.trackInfo;
		assertTrue(RaceScreen.newBestTime);
		assertEquals(RaceScreen.finishTime, track.bestTime);
		// The ghost is saved under a name derived from the track, and a run of this length records
		// more than 30 entries.
		SaveData ghost = (SaveData) ResourceCache.loadObject(RaceScreen.ghostName(track), null, SaveData.class);
		assertTrue(ghost.entries.length > 30);

		// Try Again: the same statics, now with the saved ghost on the track
		game.goTo("racing");
		race = (RaceScreen) game.currentScene();
		assertNotNull(race.ghostCar);
		// Both the player and the recorded ghost are driven by the AI, so after ten ticks they
		// should sit within 0.05 of each other.
		game.tick(10);
		// The same run again: the ghost drives level with the player
		assertEquals(race.player.posX, race.ghostCar.posX, 0.05f);
		assertEquals(race.player.posZ, race.ghostCar.posZ, 0.05f);
		assertFalse(race.player.finished);
	}
}
