package net.po.pequenosvelozes.b;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.network.LoadListener;
import net.po.pequenosvelozes.cars.CarBase;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.SaveData;
import net.po.pequenosvelozes.tracks.Track;

/**
 * The race screen (slot "racing"): builds a race from the statics the menus set, runs it and writes the result
 * statics read by ResultsScreen.
 */
public class RaceScreen extends BaseScreen implements LoadListener {
	/** Iso camera mode (set by the mode selection). */
	public static boolean easyMode;
	/** The track to race on. */
	public static Track trackInfo;
	/** The cup the track belongs to. */
	public static Cup careerData;
	/** The player's car definition. */
	public static CarBase playerCar;
	/** The opponents' car definitions. */
	public static CarBase[] playerCars = new CarBase[5];
	/** Index of the car in the selection carousel. */
	public static int sessionCounter;
	/** Roster index of the chosen car. */
	public static int ghostIndex;
	/** Paint index of the player's car (0..5). */
	public static int selectedCar;
	/** Time trial. */
	public static boolean ghostMode;
	/** Ghost to replay in a time trial; null for the player's own ghost. */
	public static SaveData ghostSave;
	/** A campaign challenge. */
	public static boolean challengeMode;
	/** Screen to return to. */
	public static String unusedText = "menu";
	/** The campaign race of a challenge. */
	public static net.po.pequenosvelozes.car.CarBase challengeData;
	/** Set by the campaign before a race. */
	public static boolean startBenchmark;

	/** Finishing position of the player (1-based). */
	public static int racePosition;
	/** A cup race. */
	public static boolean cupMode;
	/** Position in the cup standings. */
	public static int cupPosition;
	/** Cup points, [0] = the player. */
	public static int[] cupPoints = new int[6];
	/** Race time in ms. */
	public static long finishTime;
	/** The time trial beat the best time. */
	public static boolean newBestTime;
	/** The challenge was achieved. */
	public static boolean challengeAchieved;
	/** The challenge trophy (0..3). */
	public static int challengeTrophy;
	/** The player went up a level. */
	public static boolean leveledUp;
	/** Experience of the race. */
	public static int xpRace;
	/** Label of the race experience. */
	public static String xpRaceLabel;
	/** Experience for a first finish. */
	public static int xpFirstTime;
	/** Experience of the challenge goals. */
	public static int xpChallenge1, xpChallenge2, xpChallenge3, xpChallenge4;
	/** Total experience of the race. */
	public static int xpTotal;

	public RaceScreen(SceneManager owner) {
		super(owner);
	}

	/** Clears the cup standings (cup route). */
	public static void resetPlacementStats() {
		cupPosition = 0;
		for (int i = 0; i < cupPoints.length; i++)
			cupPoints[i] = 0;
	}

	/** The cup route. */
	public static void enableFreeRaceMode() {
		ghostMode = false;
		cupMode = true;
	}

	/** A single race. */
	public static void enableCareerMode() {
		ghostMode = false;
		cupMode = false;
	}

	/** A time trial. */
	public static void enableGhostMode() {
		ghostMode = true;
		cupMode = false;
	}

	public void onProgress(float loaded) {
	}

	public void onComplete(String text, int responseCode) {
	}
}
