/*
 * Base for the saved player config. Instance fields hold options and progress, while static arrays
 * hold the car and track tables shared by every screen. Default serialization covers only the
 * non-transient instance fields, so writeObject and readObject carry the static tracks alongside
 * them. The car tables are never saved.
 */
package net.po.pequenosvelozes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.po.enceladus.storage.StorageBase;
import net.po.pequenosvelozes.cars.Avenger;
import net.po.pequenosvelozes.cars.CarBase;
import net.po.pequenosvelozes.cars.Eclair;
import net.po.pequenosvelozes.cars.Forward101T;
import net.po.pequenosvelozes.cars.Gladiatore;
import net.po.pequenosvelozes.cars.Hayai;
import net.po.pequenosvelozes.cars.Kamikaze;
import net.po.pequenosvelozes.cars.Mercenary;
import net.po.pequenosvelozes.cars.MuscleCar;
import net.po.pequenosvelozes.cars.RoadRunner;
import net.po.pequenosvelozes.cars.Speedster;
import net.po.pequenosvelozes.cars.Veloce;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

/**
 * The player's saved config and profile. A game extends it and fills its defaults in prepare().
 * Car definitions are not serializable, so every car array is static or transient; the static
 * track list is saved with the config by writeObject and readObject.
 */
public abstract class GameData extends StorageBase {

	/**
	 * The cars the races and missions put in their segments, loaded once: 0-3 road cars (category
	 * "A"), 5-8 offroad cars ("B"), 4, 9 and 10 circuit cars ("S"). Index 0 is the muscle car, 4
	 * the Veloce, 3 and 8 the cars that open with the circuit and mission blocks.
	 */
	public static CarBase[] segmentPresets = new CarBase[] {new MuscleCar(), new Speedster(),
			new RoadRunner(), new Gladiatore(), new Veloce(), new Mercenary(), new Avenger(),
			new Eclair(), new Hayai(), new Forward101T(), new Kamikaze()};

	static {
		// Runs once, when the class is first used. An exception from load fails class
		// initialization, and every later use of GameData then throws.
		for (CarBase c : segmentPresets) {
			c.load();
		}
	}

	/** Every track of the game; the cups and races hold references into it. Saved. */
	public static Track[] tracks;

	/** The selectable cars; the car screen finds the chosen car's index here by reference. */
	public static CarBase[] roster;

	/** The same cars in class order; the car screen scales its stat bars over them. */
	public static CarBase[] cars;

	/** The cars shown for class index 0, 1 and 2 on the class screen. */
	public static CarBase[] classA, classB, classC;

	/** Experience needed to finish each level. */
	public static int[] levelSizes;

	/** Scores and ghosts go to the server. */
	public static boolean online;

	/** The cups; at least four. */
	public Cup[] cups;

	/** The cups of the iso mode: cups[0] and cups[3]. */
	public Cup[] cupPair;

	/** The campaign races, in unlock order. */
	public net.po.pequenosvelozes.car.CarBase[] races;

	/** The car pools of class index 1 (category "A"), 0 ("B") and 2 ("S"). */
	public transient CarBase[] startCars, rivalCars, bonusCars;

	/** 0 easy, 1 normal, 2 hard. */
	public int difficulty;

	/** 0 low ... 4 ultra; handed to GameConfig.textureIndex at start. */
	public int detailLevel;

	/** 0 virtual pad, 1 sensor, 2 virtual joystick, 3 virtual wheel. */
	public int controlType;

	/** 1 on, 0 off. */
	public int sound;

	/** Race camera: 0 chase, 1 roof, 2 toy. */
	public int normalCamera;

	/** Iso camera: 0 rock, 1 top. */
	public int isoCamera;

	/** 1 when the turbo and brake buttons swap sides. */
	public int invertTurbo;

	/** 1 when the buttons sit together. */
	public int buttonsTogether;

	/** 0 low ... 3 very high. */
	public int sensorSensitivity;

	/** Opacity of the on-screen controls, 0.3 to 1. */
	public float opacity;

	/** The player's name. */
	public String nickname;

	/** The player's level. */
	public int level;

	/** Experience gathered toward levelSizes[level]. */
	public int collected;

	/**
	 * Every option starts at Java's default of 0, false or null until prepare fills it; e.g.
	 * opacity 0, which RaceScreen shows as 1.
	 */
	public GameData() {
	}

	/**
	 * Fills the defaults into a new or loaded config.
	 * 
	 * @return true when the config changed and must be saved again
	 */
	public abstract boolean prepare();

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Order matters: readObject must read the same sequence, the default fields first and then
		// the track array.
		out.defaultWriteObject();
		// Writes the static array as it is at save time, so saving any GameData instance records
		// the global track list.
		out.writeObject(tracks);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Replaces the static array for the whole program; the transient pools startCars,
		// rivalCars and bonusCars are null after reading until something refills them.
		tracks = (Track[]) in.readObject();
	}
}
