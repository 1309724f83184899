/*
 * Drives the class menu and then the car menu through the demo's real screens. The races in
 * config.races act as progress flags, and a race whose paused is false counts as locked. The tests
 * show that locked progress covers a class's fourth car on the class menu and makes the car
 * carousel skip it. The menus keep working with a progress list shorter than a campaign, and
 * accept hands the chosen class and cars on through CarSelectionScreen and RaceScreen statics.
 */
package net.po.pequenosvelozes.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.scene.Actor;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.CarBase;
import net.po.pequenosvelozes.cars.Avenger;
import net.po.pequenosvelozes.cars.Eclair;
import net.po.pequenosvelozes.cars.Hayai;
import net.po.pequenosvelozes.cars.Mercenary;
import net.po.pequenosvelozes.races.offroad.OldTimesRace;

import org.junit.Test;

/**
 * The class menu, then the car menu.
 */
public class CarSelectionTest extends RaceSetupHarness {

	/** A full campaign: 24 races, every one locked. */
	private CarBase[] lockAllRaces() {
		// A new OldTimesRace is made for each slot, so unlocking one entry later changes only that
		// slot.
		CarBase[] races = new CarBase[24];
		for (int i = 0; i < races.length; i++) {
			races[i] = new OldTimesRace();
			races[i].paused = false;
		}
		config.races = races;
		return races;
	}

	private void stepRight() {
		// A tap on the right half of the selector row steps the menu on by one.
		tap(600, 130);
	}

	@Test
	public void classMenuHandsTheChosenClassToTheCarMenu() throws Exception {
		CarSelectionScreen.selectedClass = 0;
		RaceScreen.ghostMode = false;
		enter("classMenu");
		// The class menu opens unlocked here, so the fourth car of class 0 shows without a cover.
		assertFalse(((Actor) shown("campanelSprite")).disabled);
		stepRight();
		tapAccept();
		// One step right from class 0 leaves class 1 selected, and accept publishes it for the car
		// menu.
		assertEquals(1, CarSelectionScreen.selectedClass);
		assertEquals("classMenu", CarSelectionScreen.returnScene);
		assertEquals("carMenu", pending());
		tick();

		ScrollSelector carousel = (ScrollSelector) shown("carCarousel");
		assertEquals(config.startCars[0].name, carousel.getSelectedText());
		// Back goes to the returnScene that the class menu recorded.
		pressBack();
		assertEquals("classMenu", pending());
	}

	@Test
	public void theFourthCarOfALockedClassIsCovered() throws Exception {
		CarBase[] races = lockAllRaces();
		CarSelectionScreen.selectedClass = 0;
		enter("classMenu");
		assertTrue(((Actor) shown("campanelSprite")).disabled);

		// Unlocking this one race is checked on each step: the first two steps still show a
		// covered class, and only the third shows the sprite uncovered.
		races[8].paused = true;
		stepRight();
		assertTrue(((Actor) shown("campanelSprite")).disabled);
		stepRight();
		assertTrue(((Actor) shown("campanelSprite")).disabled);
		stepRight();
		assertFalse(((Actor) shown("campanelSprite")).disabled);
	}

	@Test
	public void theCarMenuSkipsTheFourthCarWhileItsClassIsLocked() throws Exception {
		CarBase[] races = lockAllRaces();
		// Fully qualified because the imported CarBase is the race type from the car package, not
		// this car type.
		config.rivalCars = new net.po.pequenosvelozes.cars.CarBase[] {new Mercenary(), new Avenger(), new Eclair(), new Hayai()};
		for (net.po.pequenosvelozes.cars.CarBase car : config.rivalCars) {
			car.load();
		}
		CarSelectionScreen.selectedClass = 0;
		enter("carMenu");
		ScrollSelector carousel = (ScrollSelector) shown("carCarousel");
		stepRight();
		stepRight();
		// With index 3 skipped, only three cars remain, so three steps wrap back to index 0.
		stepRight();
		assertEquals(0, carousel.getSelectedIndex());

		races[8].paused = true;
		stepRight();
		stepRight();
		stepRight();
		// Once race 8 is unlocked, all four cars can be reached and three steps land on index 3.
		assertEquals(3, carousel.getSelectedIndex());
	}

	@Test
	public void bothMenusStepThroughAProgressListShorterThanACampaign() throws Exception {
		// Only four progress entries; the menus must step without reading past the end of the
		// list.
		config.races = new CarBase[] {config.races[0], config.races[1], config.races[2], new OldTimesRace()};
		CarSelectionScreen.selectedClass = 0;
		enter("classMenu");
		stepRight();
		stepRight();
		assertFalse(((Actor) shown("campanelSprite")).disabled);
		enter("carMenu");
		stepRight();
		assertEquals(0, ((ScrollSelector) shown("carCarousel")).getSelectedIndex());
	}

	@Test
	public void acceptInATimeTrialGoesToTheGhostMenu() throws Exception {
		CarSelectionScreen.selectedClass = 0;
		RaceScreen.ghostMode = true;
		enter("carMenu");
		tapAccept();
		// In a time trial the first carousel car becomes the player's car and the grid is not
		// filled.
		assertSame(config.rivalCars[0], RaceScreen.playerCar);
		assertEquals("ghostMenu", pending());
	}

	@Test
	public void acceptInARaceFillsTheGridThenStartsAfterTheLoadingOverlay() throws Exception {
		CarSelectionScreen.selectedClass = 1;
		RaceScreen.ghostMode = false;
		enter("carMenu");
		tapAccept();
		net.po.pequenosvelozes.cars.CarBase car = config.startCars[0];
		assertSame(car, RaceScreen.playerCar);
		// The chosen car is also written into the roster slot that RaceScreen.rosterIndex names.
		assertSame(car, GameData.roster[RaceScreen.rosterIndex]);
		for (int i = 0; i < 5; i++) {
			assertSame(config.startCars[0], RaceScreen.opponentCars[i]);
		}
		assertTrue(((Actor) shown("loadingText")).visible);
		// Eleven ticks pass with no transition requested while the loading overlay shows.
		for (int i = 0; i < 11; i++) {
			tick();
		}
		assertNull(pending());
		// The race is asked for only once the scene's pause() runs.
		game.currentScene().pause();
		assertEquals("racing", pending());
	}
}
