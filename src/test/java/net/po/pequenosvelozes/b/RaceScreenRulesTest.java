/*
 * Exercises the race rules on a live RaceScreen. It covers lap counting and finish order, ranking,
 * trophies recorded per difficulty, time-trial best times, pad, key and tilt control, and the
 * sounds that depend on the saved sound option. Cars are moved by setting their waypoint count and
 * calling countLap, or by placing them next to the player, and input events go through the demo's
 * dispatch methods.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import net.po.device.ShadowSoundPool;
import net.po.enceladus.core.ResourceCache;
import net.po.pequenosvelozes.car.RacerCar;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozesdemo.TestDemo;

@RunWith(RobolectricTestRunner.class)
public class RaceScreenRulesTest {

	/** Puts a car n waypoints into the race, as followTrack counts them. */
	private static void drive(RaceScreen race, RacerCar car, int waypoints) {
		// Setting the waypoint count and calling countLap stands for the progress that followTrack
		// would record.
		car.position = waypoints;
		race.countLap(car);
	}

	@Test
	public void lapsCountFromTheStartLineAndTheLastOneFinishesInOrder() {
		TestDemo game = TestDemo.start();
		RaceScreen race = RaceScreenTest.race(game, 2, false);
		int n = race.waypoints.length;
		// race() sets lapCount to 0, and that gives one lap.
		assertEquals(1, race.laps);
		RacerCar a = race.cars[3], b = race.cars[1], c = race.cars[2];

		// Reaching n waypoints only completes the run from the start line, so no lap is counted
		// yet.
		drive(race, a, n);
		assertFalse(a.finished);
		assertEquals(0, a.lapNumber);
		drive(race, b, n + 1);
		// One waypoint past n finishes the single lap; b got there first, so it takes finish order
		// 1 and a takes 2.
		drive(race, a, n + 1);
		assertTrue(a.finished && b.finished);
		assertEquals(1, b.finishOrder);
		assertEquals(2, a.finishOrder);

		// unfinished cars rank by waypoints passed, behind every finished car
		c.position = n;
		race.rankCars();
		assertArrayEquals(new RacerCar[] {b, a, c}, new RacerCar[] {race.ranking[0], race.ranking[1], race.ranking[2]});
		// Ranks start at 1, so the best unfinished car comes third, after the two finished ones.
		assertEquals(3, c.rank);
	}

	@Test
	public void theTrophyGoesToTheDifficultysRecordAndOnlyUpwards() {
		TestDemo game = TestDemo.start();
		RaceScreen race = RaceScreenTest.race(game, 3, false);
		Track track = RaceScreen.trackInfo;
		game.getConfig().difficulty = 1;
		track.wins = 1;
		// Difficulty 1 stores its trophy in wins; second place gives trophy 2, which raises wins
		// from 1 to 2.
		race.player.rank = 2;
		race.endRace();
		assertEquals(2, RaceScreen.racePosition);
		assertEquals(2, track.wins);
		assertEquals(0, track.stars);

		race.player.rank = 4;
		// Fourth place earns trophy 0, so wins stays at 2, and stars, which belongs to another
		// difficulty, stays at 0.
		race.endRace();
		assertEquals(2, track.wins);
		assertEquals(0, RaceScreen.trophyFor(4));
		assertEquals(3, RaceScreen.trophyFor(1));
	}

	@Test
	public void aTimeTrialKeepsABetterBestTime() {
		TestDemo game = TestDemo.start();
		RaceScreen race = RaceScreenTest.race(game, 3, true);
		Track track = RaceScreen.trackInfo;
		track.bestTime = 1000;
		race.player.raceTime = 5000;
		race.endRace();
		// Lower times are better: 5000 does not beat 1000, so nothing is replaced.
		assertFalse(RaceScreen.newBestTime);
		assertEquals(1000, track.bestTime);

		track.bestTime = 9000;
		race.endRace();
		// 5000 beats 9000, so it becomes the best time and the flag is set.
		assertTrue(RaceScreen.newBestTime);
		assertEquals(5000, track.bestTime);
	}

	@Test
	public void thePadSteersBrakesAndFiresTheTurboAndBackLeaves() throws Exception {
		TestDemo game = TestDemo.start();
		RaceScreen race = RaceScreenTest.race(game, 0, false);
		RacerCar player = race.player;
		// race() leaves autoSteer off so the AI drives; it is turned on here so the pad and keys
		// do the steering.
		player.autoSteer = true;
		// VirtualPad at 800x480: left pad centred at (96, 408), brake (96, 312), turbo (704, 312)
		game.dispatchTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 96, 408, 0));
		// The touch is held for five ticks before steer is read.
		game.tick(5);
		assertTrue(player.steer > 0);
		game.dispatchTouchUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 96, 408, 0));
		game.dispatchKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		game.tick(20);
		assertTrue(player.steer < 0);
		game.dispatchKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));

		// A hundred ticks let the throttle build up, so the brake has something to reduce.
		game.tick(100);
		float throttle = player.throttle;
		game.dispatchTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 96, 312, 0));
		game.tick(5);
		assertTrue(player.throttle < throttle);
		game.dispatchTouchUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 96, 312, 0));
		game.dispatchTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 704, 312, 0));
		game.tick(1);
		// Touching the turbo spot sets the car drifting on the next tick.
		assertTrue(player.drifting);

		game.key(KeyEvent.KEYCODE_BACK);
		game.tick(1);
		assertTrue(game.currentScene() instanceof net.po.pequenosvelozesdemo.menu.MenuScreen);
	}

	/** The sounds the device played since the last call, by their asset names. */
	private static List<String> sounds() throws Exception {
		// Each played id is matched to a name by loading every known sound asset and comparing
		// ids. The played list is cleared afterwards, so every call reports only the sounds played
		// since the one before.
		List<String> names = new ArrayList<String>();
		for (int id : ShadowSoundPool.played) {
			for (String name : new String[] {"horn.ogg", "bump.ogg", "ground.ogg", "skid1.ogg", "skid2.ogg", "skid3.ogg", "skid4.ogg"}) {
				if (ResourceCache.loadFileDescriptor(name).getSoundId() == id) names.add(name);
			}
		}
		ShadowSoundPool.played.clear();
		return names;
	}

	/** Puts the first opponent against the player's car for one tick. */
	private static void bump(TestDemo game, RaceScreen race) {
		// One unit to the side along x, at the same z, is close enough for the two cars to collide
		// on the next tick.
		race.cars[1].posX = race.player.posX + 1f;
		race.cars[1].posZ = race.player.posZ;
		game.tick(1);
	}

	@Test
	public void theRaceSoundsOnlyWhileTheSavedSoundIsYes() throws Exception {
		TestDemo game = TestDemo.start();
		// Clears whatever the startup played, so the next check sees only race sounds.
		sounds();
		bump(game, RaceScreenTest.race(game, 0, false));
		assertEquals(new ArrayList<String>(), sounds());

		// Sound Yes as the options save it, then the next start of the game
		game.getConfig().sound = 1;
		// The config is saved under the demo's name, and a new start reads it, as leaving the
		// options screen would.
		ResourceCache.saveObject(game.getConfigName(), null, game.getConfig());
		game = TestDemo.start();
		RaceScreen race = RaceScreenTest.race(game, 0, false);
		// With sound on, the race start plays the horn once; the bump then plays its own sound.
		assertEquals(Arrays.asList("horn.ogg"), sounds());
		bump(game, race);
		assertEquals(Arrays.asList("bump.ogg"), sounds());
	}

	@Test
	public void withTheSensorChosenTiltingSteers() {
		TestDemo game = TestDemo.start();
		// Control type 1 makes the accelerometer steer.
		game.getConfig().controlType = 1;
		RaceScreen race = RaceScreenTest.race(game, 1, false);
		race.player.autoSteer = true;
		game.dispatchSensor(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {0f, -6f, 8f}).build());
		game.tick(20);
		assertTrue(race.player.steer > 0.9f);
	}
}
