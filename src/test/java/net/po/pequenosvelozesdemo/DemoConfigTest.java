/*
 * Robolectric tests of DemoConfig.prepare, which fills the static GameData.tracks list and the
 * config's cups, cup pair and races. prepare answers true for a fresh or upgraded config and false
 * for a reloaded complete one. clearStatics empties GameData.tracks before each test, because the
 * static list outlives a test. Saving and loading go through ResourceCache, with
 * GameConfig.activity set first.
 */
package net.po.pequenosvelozesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.tracks.DustTrapTrack;
import net.po.pequenosvelozes.tracks.LibraryTrack;
import net.po.pequenosvelozes.tracks.RunwayTrack;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozes.tracks.ZeroTrack;

@RunWith(RobolectricTestRunner.class)
public class DemoConfigTest {

	@Before
	public void clearStatics() {
		GameData.tracks = null;
	}

	@Test
	public void prepareFillsFreshConfig() {
		DemoConfig config = new DemoConfig();
		assertTrue(config.prepare());

		assertEquals(4, GameData.tracks.length);
		assertEquals(4, config.cups.length);
		// cupPair holds the first and the last of the four cups as the same objects, and the first
		// cup's first track is the object in GameData.tracks[0].
		assertSame(config.cups[0], config.cupPair[0]);
		assertSame(config.cups[3], config.cupPair[1]);
		assertSame(GameData.tracks[0], config.cups[0].tracks[0]);
		assertEquals(3, config.races.length);
		for (CarBase race : config.races) {
			// Each of the three prepared races starts paused and already has a first segment and
			// track data.
			assertTrue(race.paused);
			assertNotNull(race.segments[0]);
			assertNotNull(race.trackData);
		}
		assertEquals(0.6f, config.opacity, 0f);
	}

	@Test
	public void reloadedConfigKeepsRecordsAndIdentity() throws Exception {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		DemoConfig config = new DemoConfig();
		config.prepare();
		GameData.tracks[0].bestTime = 61234;
		config.cups[2].hardTrophy = 3;
		config.races[1].score = 2;
		ResourceCache.saveObject("configTest", null, config);

		// With the static list cleared, loading and prepare must rebuild it so that the saved best
		// time and the title are restored and the cup's track stays the same object as
		// GameData.tracks[0].
		GameData.tracks = null;
		DemoConfig loaded = (DemoConfig) ResourceCache.loadObject("configTest", null, DemoConfig.class);

		assertFalse(loaded.prepare());
		assertEquals(61234, GameData.tracks[0].bestTime);
		assertEquals("The Zero", GameData.tracks[0].title);
		assertSame(GameData.tracks[0], loaded.cups[0].tracks[0]);
		assertSame(loaded.cups[3], loaded.cupPair[1]);
		assertEquals(3, loaded.cups[2].hardTrophy);
		assertEquals(2, loaded.races[1].score);
		assertTrue(loaded.races[2].paused);
	}

	@Test
	public void aGameThatCannotSaveItsFilesStillStartsPrepared() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Directories stand where the config files would be written, so saving cannot succeed;
		// start must still leave a state and the full four-track list.
		new File(activity.getFilesDir(), "configDemo").mkdirs();
		new File(activity.getFilesDir(), "configDemo3").mkdirs();
		TestDemo game = TestDemo.start();
		assertNotNull(game.getState());
		assertEquals(4, GameData.tracks.length);
	}

	@Test
	public void savedThreeTrackListGetsRunwayInserted() {
		DemoConfig config = new DemoConfig();
		config.prepare();
		Track zero = new ZeroTrack(), library = new LibraryTrack(), dust = new DustTrapTrack();
		// A saved list of three tracks without the runway is upgraded: prepare returns true and
		// inserts a RunwayTrack at index 1, keeping the other three objects in place.
		GameData.tracks = new Track[] {zero, library, dust};

		assertTrue(config.prepare());
		assertEquals(4, GameData.tracks.length);
		assertSame(zero, GameData.tracks[0]);
		assertTrue(GameData.tracks[1] instanceof RunwayTrack);
		assertSame(library, GameData.tracks[2]);
		assertSame(dust, GameData.tracks[3]);
	}
}
