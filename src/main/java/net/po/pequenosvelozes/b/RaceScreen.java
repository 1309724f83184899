/*
 * Runs one race from start to finish. onLoad builds the two layers and the HUD once, and onStart
 * reads the static setup (track, cars, mode), loads the track and cars and places them. Each
 * onPause is one tick: it moves every car, resolves ground, contacts, laps and ranking, then
 * updates the ghost, particles, camera and HUD. Once the player finishes, endRace fills the result
 * statics, updates records, saves and switches screens. onStop removes what onStart added, so the
 * same instance can run again, and the input handlers only set flags that applyInput reads on the
 * next tick.
 */
package net.po.pequenosvelozes.b;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.network.LoadListener;
import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.mesh.Mesh;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.Element;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.NodeGroup;
import net.po.enceladus.scene.NumberElement;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.scene.mesh.MeshGroup;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.ExhaustParticle;
import net.po.pequenosvelozes.car.RacerCar;
import net.po.pequenosvelozes.cars.CarBase;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.SaveData;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozes.tracks.UvRect;

/**
 * The race screen (slot "racing"): builds a race from the statics the menus set, runs it one tick
 * per onPause and writes the result statics read by ResultsScreen, then goes to "raceOver".
 * A time trial (ghostMode) has no opponents; it records the player's run and replays a ghost.
 */
public class RaceScreen extends BaseScreen implements LoadListener {
	/** Iso camera mode (set by the mode selection). */
	public static boolean easyMode;
	/** The track to race on. */
	public static Track trackInfo;
	/** The cup the track belongs to. */
	public static Cup cup;
	/** The player's car definition. */
	public static CarBase playerCar;
	/** The opponents' car definitions. */
	public static CarBase[] opponentCars = new CarBase[5];
	/** Index of the car in the selection carousel. */
	public static int carouselIndex;
	/** Roster index of the chosen car. */
	public static int rosterIndex;
	/** Paint index of the player's car (0..5). */
	public static int selectedPaint;
	/** Time trial. */
	public static boolean ghostMode;
	/** Ghost to replay in a time trial; null for the player's own ghost. */
	public static SaveData ghostSave;
	/** A campaign challenge. */
	public static boolean challengeMode;
	/** Screen to return to. */
	public static String returnScene = "menu";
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

	/** Engine ticks per second (PequenosVelozesDemo runs the loop at 30). */
	static final int TICKS_PER_SECOND = 30;
	/** Ticks the race runs on after the player's finish before the results. */
	static final int FINISH_TICKS = 45;
	/** Scale of the car models in the race. */
	static final float CAR_SCALE = 0.5f;
	/** Distance below which two cars touch. */
	static final float CAR_SIZE = 2.0f;
	/** A car within this distance of a waypoint's crossing line passes it. */
	static final float ROAD_REACH = 12f;
	/** Opponent power for the difficulty (easy, normal, hard), below the player's own car. */
	static final float[] OPPONENT_POWER = {0.8f, 0.88f, 0.95f};
	/** Laps of a time trial, as its record names them. */
	static final int TIME_TRIAL_LAPS = 3;

	private Scene worldLayer;
	private Scene hudLayer;
	private Camera camera;
	/**
	 * Fallback light, used when the track has none; onStart sets its colours and direction in that
	 * case.
	 */
	private SceneNode sceneLight = new SceneNode(0f, 0f, 0f);
	private GameData config;

	private SceneNode trackModel;
	/** Track parts the cars drive on (surface 0) and the ground around them (surface 2). */
	Mesh[] roads, grounds;
	/** Waypoints in driving order; [0] is the start and finish line. */
	Mesh[] waypoints;
	/** Laps of the race. */
	int laps;

	/** The player's car; cars[0] is the player, the rest the opponents. */
	RacerCar player;
	/**
	 * Fixed order: index i also indexes surfaces, and index 0 is always the player.
	 */
	RacerCar[] cars;
	/** The cars, best first, after the last tick's ranking. */
	RacerCar[] ranking;
	/**
	 * Surface under each car at its last ground contact (0 road, 2 ground). It is used to detect
	 * the player's move onto ground for the sound, and to choose dust particles.
	 */
	private int[] surfaces;
	/**
	 * Number of cars that have finished so far; it gives each finisher its finishOrder.
	 */
	private int finishedCount;
	/**
	 * Ticks since onStart; the race time and the ghost frame index both come from it.
	 */
	private int ticks;
	private int finishTicks;
	/**
	 * Every actor onStart put into the world layer, so that onStop removes exactly those.
	 */
	private ArrayList actors = new ArrayList();

	/** Time trial: the run being recorded and the ghost being replayed. */
	private ArrayList<UvRect> ghostFrames;
	SaveData ghostReplay;
	RacerCar ghostCar;

	private ExhaustParticle[] particles;

	private TextLabel positionText = new TextLabel("", 0, 0);
	private TextLabel lapText = new TextLabel("", 0, 0);
	private TextLabel timeText = new TextLabel("", 0, 0);
	private NumberElement speedNumber = new NumberElement(0, 0, 3);
	private Actor leftPad = new Actor();
	private Actor rightPad = new Actor();
	private Actor brakeButton = new Actor();
	private Actor turboButton = new Actor();
	private Actor wheelImage = new Actor();

	/** Input state: keys, touch controls, wheel and sensor. */
	private boolean keyLeft, keyRight, keyBrake, keyTurbo;
	private boolean touchLeft, touchRight, touchBrake, touchTurbo, wheelHeld;
	private float wheelSteer, sensorSteer;

	/**
	 * Scratch output of Mesh.pickColumn, reused on every pick; groundContact reads it right after
	 * the pick that filled it, because the next pick overwrites it.
	 */
	private float[] probe = new float[8];

	/** The player's car touched another car, or was losing grip or drifting, last tick. */
	private boolean playerTouching, playerSkidding;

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
	public static void enableCupMode() {
		// Each mode setter sets both flags, so a mode left over from an earlier race is always
		// overwritten.
		ghostMode = false;
		cupMode = true;
	}

	/** A single race. */
	public static void enableSingleRaceMode() {
		ghostMode = false;
		cupMode = false;
	}

	/** A time trial. */
	public static void enableGhostMode() {
		ghostMode = true;
		cupMode = false;
	}

	@Override
	protected void onLoad() {
		// The layers are created only here; onStart only adds world actors and onStop only removes
		// them, so the HUD survives restarts.
		worldLayer = new Scene(0, Scene.MODE_PERSPECTIVE);
		hudLayer = new Scene(1, Scene.MODE_ORTHO);
		try {
			leftPad.texture = ResourceCache.loadTextureFromAssets("leftbt.png");
			rightPad.texture = ResourceCache.loadTextureFromAssets("rightbt.png");
			turboButton.texture = ResourceCache.loadTextureFromAssets("turbo.png");
			brakeButton.texture = ResourceCache.loadTextureFromAssets("brake.png");
			wheelImage.texture = ResourceCache.loadTextureFromAssets("wheel.png");
		} catch (IOException e) {
			e.printStackTrace();
			// A missing control image stops the screen from loading.
			throw new SceneException(e);
		}
		camera = worldLayer.getCamera();
		worldLayer.fieldOfView = 60f;
		worldLayer.setLightingEnabled(true);
		worldLayer.setPerspectiveMode(true);

		hudLayer.addObject(leftPad);
		hudLayer.addObject(rightPad);
		hudLayer.addObject(brakeButton);
		hudLayer.addObject(turboButton);
		hudLayer.addObject(wheelImage);
		hudLayer.addObject(positionText);
		hudLayer.addObject(lapText);
		hudLayer.addObject(timeText);
		hudLayer.addObject(speedNumber);

		addChild(0, worldLayer);
		addChild(1, hudLayer);
		releaseChildren();
		markDirty();
	}

	/** Builds the race from the statics: track, cars, ghost. Try Again comes back here. */
	@Override
	protected void onStart() {
		// The config is fetched again on every start, so options changed between races take
		// effect.
		config = ((GameActivity) owner).getGameData();
		Track track = trackInfo;
		// Example: a track with lapCount 2 runs 3 laps here, while a time trial always runs 3.
		laps = ghostMode ? TIME_TRIAL_LAPS : track.lapCount + 1;
		ticks = 0;
		finishTicks = 0;
		finishedCount = 0;
		// Held input is cleared so that a key or touch from the last race does not carry over.
		keyLeft = keyRight = keyBrake = keyTurbo = false;
		touchLeft = touchRight = touchBrake = touchTurbo = wheelHeld = false;
		newBestTime = false;
		try {
			worldLayer.backdrop = ResourceCache.loadTextureFromAssets(track.skyTexture);

			// The loader files the meshes whose names start with these prefixes into the groups.
			MeshGroup roadGroup = new MeshGroup("road", 0);
			MeshGroup groundGroup = new MeshGroup("ground", 0);
			MeshGroup waypointGroup = new MeshGroup("waypoint", 1);
			HashMap groups = new HashMap();
			groups.put("road", roadGroup);
			groups.put("ground", groundGroup);
			groups.put("waypoint", waypointGroup);
			trackModel = ResourceCache.loadModel(null, track.trackFile, null, groups, null, null, 1f, shaders);
			roads = roadGroup.meshes.toArray(new Mesh[0]);
			grounds = groundGroup.meshes.toArray(new Mesh[0]);
			waypoints = waypointGroup.meshes.toArray(new Mesh[0]);
			// The waypoints come back in load order, and sorting them here fixes the driving order
			// that passWaypoint, countLap and placeOnGrid rely on.
			Arrays.sort(waypoints, new ScoreComparator(this));
			addActor(trackModel);

			// A time trial has only the player's car.
			int count = ghostMode ? 1 : 6;
			cars = new RacerCar[count];
			surfaces = new int[count];
			// Cars of one model share the body material: the player's car loads last, so the
			// material keeps the player's paint.
			for (int i = count - 1; i >= 0; i--) {
				CarBase def = i == 0 ? playerCar : opponentCars[i - 1];
				RacerCar car = loadCar(def, i == 0 ? selectedPaint : i % 6);
				if (i == 0) {
					// Boosted steering for the iso view and the analog controls.
					if (easyMode || config.controlType == 1 || config.controlType == 3) {
						def.applyBoosted(car, 0);
					} else {
						def.applyTo(car, 0);
					}
					car.driverName = config.nickname != null ? config.nickname : "Player";
				} else {
					// Opponent power drops 0.03 per grid index: on normal (0.88), car 1 gets 0.88
					// and car 5 gets 0.76.
					def.applyScaled(car, 0, OPPONENT_POWER[config.difficulty] - 0.03f * (i - 1), 1f, 1f);
					// Opponent names come from the player's car definition, not from the
					// opponent's own.
					car.driverName = playerCar.getOpponent(i - 1);
				}
				cars[i] = car;
			}
			player = cars[0];
			// A separate array, so rankCars can sort without reordering cars, whose index 0 must
			// stay the player.
			ranking = cars.clone();
			// Needs every car and the sorted waypoints to exist first.
			placeOnGrid();

			ghostCar = null;
			ghostReplay = null;
			if (ghostMode) {
				ghostFrames = new ArrayList<UvRect>();
				ghostReplay = ghostSave;
				if (ghostReplay == null) {
					// With no ghost chosen, the player's own saved ghost for this track is loaded,
					// under the name from ghostName.
					ghostReplay = (SaveData) ResourceCache.loadObject(ghostName(track), null, SaveData.class);
				}
				// The ghost car is made only when there are frames; otherwise ghostCar stays null
				// and the trial runs alone.
				if (ghostReplay.entries != null && ghostReplay.entries.length > 0) {
					ghostCar = loadCar(playerCar, selectedPaint);
					ghostCar.ghostMode = true;
					ghostCar.alpha = 0.5f;
					// Puts the ghost on its first frame before the first tick.
					replayGhost();
				}
			}

			particles = new ExhaustParticle[40];
			// The smoke texture is the car definition's shadowImage, and the prototype gets it in
			// all three of its texture slots.
			Component smoke = ResourceCache.loadTextureFromAssets(playerCar.shadowImage);
			ExhaustParticle prototype = new ExhaustParticle(smoke, smoke, smoke, 0, 0, 0);
			for (int i = 0; i < particles.length; i++) {
				// All 40 particles are made here and reused by emit; none are created during the
				// race.
				particles[i] = (ExhaustParticle) prototype.clone();
				particles[i].visible = false;
				addActor(particles[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SceneException(e);
		}

		// Light: the track's own when it has one; emissive is the light direction.
		SceneNode light = track.lighting != null ? track.lighting : sceneLight;
		if (track.lighting == null) {
			sceneLight.emissive = new float[] { -3f, 4.5f, -.5f, 0f };
			sceneLight.diffuse = new float[] { 1.0f, 1.0f, .95f, 1.0f };
			sceneLight.ambient = new float[] { 1.0f, 1.0f, .95f, 1.0f };
		}
		addActor(light);
		float dx = light.emissive[0];
		float dy = light.emissive[1];
		float dz = light.emissive[2];
		// The light vector is normalised into the static SceneNode.lightDirection shared by all
		// nodes; e.g. the default (-3, 4.5, -0.5) has a length of about 5.43.
		float dm = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		SceneNode.lightDirection = new float[] { dx / dm, dy / dm, dz / dm };

		// An opacity never set shows at 100%, as the options screen shows it.
		float opacity = config.opacity < 0.3f ? 1f : config.opacity;
		// Example: 0 (never set) or 0.2 gives 1, while 0.5 is used as it is.
		leftPad.alpha = rightPad.alpha = brakeButton.alpha = turboButton.alpha = wheelImage.alpha = opacity;
		// The camera and HUD are placed before the first tick so that the first frame is already
		// right.
		updateCamera();
		updateHud();
		playerTouching = playerSkidding = false;
		playSound("horn.ogg");
	}

	/** One of the sounds the splash screen loaded; SoundManager drops it while Sound is No. */
	private void playSound(String name) {
		try {
			ResourceCache.loadFileDescriptor(name).play();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Loads a car model, paints its body and gives it the groups RacerCar moves. */
	private RacerCar loadCar(CarBase def, int paint) throws IOException {
		// A fresh RacerCar is passed to loadModel, and the node it returns is the one used from
		// here on.
		RacerCar car = new RacerCar(0f, 0f, 0f);
		car = (RacerCar) ResourceCache.loadModel(car, def.modelFile, null, null, null, null, CAR_SCALE, shaders);
		Element body = car.findMesh("body");
		if (body != null) {
			// A paint without an image keeps the model's own texture; its colours still go into
			// the body joint's extraData.
			if (def.paintImages[paint] != null) {
				body.getMaterial().setTexture(ResourceCache.loadTextureFromAssets(def.paintImages[paint]));
			}
			car.findChild("body").extraData = def.paintColors[paint];
		}
		car.setFrontWheels(partGroup(car, "wheelf"));
		car.setRearWheels(partGroup(car, "wheelr"));
		car.setFrontRims(partGroup(car, "rimf"));
		car.setRearRims(partGroup(car, "rimr"));
		car.setBody(partGroup(car, "body"));
		car.setSpoiler(partGroup(car, "spoiler"));
		// The waypoints must already be loaded, and onStart loads the track before any car.
		car.setWaypoints(waypoints);
		car.activate();
		addActor(car);
		return car;
	}

	/** The car's joints whose mesh names start with prefix; a spare joint when there are none. */
	private NodeGroup partGroup(RacerCar car, String prefix) {
		NodeGroup group = car.gatherByName(prefix);
		// A car model without such parts still gets one spare joint, so the RacerCar setters never
		// receive an empty group.
		if (group.items.length == 0) {
			ArrayList spare = new ArrayList();
			spare.add(new Joint(0f, 0f, 0f));
			group = new NodeGroup(spare);
		}
		return group;
	}

	private void addActor(Actor actor) {
		worldLayer.addObject(actor);
		actors.add(actor);
	}

	/** Two columns behind the start line, the player last (alone in a time trial). */
	void placeOnGrid() {
		// The grid direction runs from the last waypoint to the start line, flattened to X and Z.
		Joint start = waypoints[0].getNode();
		Joint before = waypoints[waypoints.length - 1].getNode();
		float dx = start.x - before.x;
		float dz = start.z - before.z;
		float dm = (float) Math.sqrt(dx * dx + dz * dz);
		dx /= dm;
		dz /= dm;
		for (int i = 0; i < cars.length; i++) {
			RacerCar car = cars[i];
			// The player (i 0) gets the last slot. With 6 cars, slot 5 is 3 + 2 × 6 = 15 back on
			// the +2.5 side, and slot 0 at the front is 3 back on the -2.5 side; a lone time-trial
			// car takes slot 0.
			int slot = cars.length - 1 - i;
			float back = 3f + (slot / 2) * 6f;
			float side = slot % 2 == 0 ? -2.5f : 2.5f;
			car.posX = start.x - dx * back - dz * side;
			car.posY = start.y;
			car.posZ = start.z - dz * back + dx * side;
			car.rotX = 0;
			car.rotZ = 0;
			// Faces along (dx, dz): groundContact reads forward as (-sin rotY, -cos rotY), and
			// with rotY = atan2(-dx, -dz) that comes out as (dx, dz).
			car.rotY = (float) Math.toDegrees(Math.atan2(-dx, -dz));
			car.velX = car.velY = car.velZ = 0;
			car.rotate(0, 0, 0);
			car.resetForRace();
			car.position = car.lapNumber = car.phase = car.airTicks = 0;
			car.finished = false;
			car.rank = i + 1;
			// Set for the player only; onPause applies input while it is true, and countLap clears
			// it at the finish.
			car.autoSteer = i == 0;
		}
	}

	@Override
	public void onStop() {
		// With GL 2.0, the model buffers of the cars and the track are released before the actors
		// are dropped.
		if (GameConfig.usingGl20) {
			for (Object actor : actors) {
				if (actor instanceof RacerCar || actor == trackModel) {
					ResourceCache.removeModelBuffers((SceneNode) actor);
				}
			}
		}
		for (Object actor : actors) {
			worldLayer.removeObject((Actor) actor);
		}
		// The empty list means the next onStart begins with no leftover actors.
		actors.clear();
	}

	@Override
	public void onShown() {
		// The HUD is laid out again on every showing, so it follows the current surface size and
		// options.
		onChildrenPaused();
	}

	/** One race tick. */
	@Override
	public void onPause() {
		// After the player crosses the line, ticks go on for FINISH_TICKS (45, i.e. 1.5 s at 30 a
		// second) so the race keeps running; the tick that reaches it ends the race and skips the
		// rest.
		if (player.finished) {
			finishTicks++;
			if (finishTicks == FINISH_TICKS) {
				endRace();
				return;
			}
		}
		if (player.autoSteer) {
			applyInput();
		}
		ticks++;
		// Race time in ms, with 1000L keeping the product long; integer division makes tick 1 give
		// 33 and tick 45 give 1500.
		long time = ticks * 1000L / TICKS_PER_SECOND;
		for (int i = 0; i < cars.length; i++) {
			RacerCar car = cars[i];
			// Per car in index order: followTrack, the waypoint check, simulateStep, then ground
			// settling; contacts between cars wait until every car has moved.
			car.followTrack();
			passWaypoint(car);
			car.simulateStep();
			groundContact(car, i);
			if (!car.finished) {
				// Only the time since the last counted tick is added, so a finished car's lap and
				// race times freeze.
				car.currentLapTime += time - car.raceTime;
				car.raceTime = time;
			}
		}
		boolean skidding = player.gripLoss > 0 || player.drifting;
		// The sound plays on the first skidding tick only, and a random number from 1 to 4 picks
		// the file.
		if (skidding && !playerSkidding) {
			playSound("skid" + (1 + (int) (Math.random() * 4)) + ".ogg");
		}
		playerSkidding = skidding;
		// Contacts are resolved after all cars have moved; laps are then counted and the ranking
		// is refreshed from the final positions.
		collideCars();
		for (int i = 0; i < cars.length; i++) {
			countLap(cars[i]);
		}
		rankCars();
		if (ghostMode) {
			if (!player.finished) {
				// Recording stops at the finish, so the frames cover exactly the laps that count.
				recordGhost();
			}
			if (ghostCar != null) {
				replayGhost();
			}
		}
		updateParticles();
		updateCamera();
		updateHud();
	}

	/** Keys, pads, wheel and sensor onto the player's car. */
	private void applyInput() {
		// +1 for left, -1 for right, and 0 when both or neither are held.
		int steer = (keyLeft || touchLeft ? 1 : 0) - (keyRight || touchRight ? 1 : 0);
		// A digital steer overrides the analog ones: the sensor (type 1) or a held wheel (type 3)
		// steers only while no left or right is held.
		if (steer == 0 && config.controlType == 1) {
			player.smoothSteerInput(sensorSteer);
		} else if (steer == 0 && config.controlType == 3 && wheelHeld) {
			player.smoothSteerInput(wheelSteer);
		} else {
			player.applySteerInput(steer);
		}
		if (keyBrake || touchBrake) {
			// Braking replaces the throttle; with no brake held the car always accelerates.
			player.brake(1f);
			player.accelerate(false);
		} else {
			player.accelerate(true);
		}
		player.setDrifting((keyTurbo || touchTurbo) && player.driftMeter > 0.1f);
	}

	/** Moves the target on when the car has crossed the target waypoint's line near the road. */
	void passWaypoint(RacerCar car) {
		// The waypoint after the target, wrapping from the last one to 0.
		int next = car.waypointIndex + 1 < waypoints.length ? car.waypointIndex + 1 : 0;
		Joint target = waypoints[car.waypointIndex].getNode();
		Joint after = waypoints[next].getNode();
		float px = car.posX - target.x;
		float pz = car.posZ - target.z;
		// A waypoint counts as passed when the car lies beyond the target along the target-to-next
		// line (positive dot product) and within 12 units of it (compared squared, 144). At most
		// one waypoint is passed per tick.
		if ((after.x - target.x) * px + (after.z - target.z) * pz > 0 && px * px + pz * pz < ROAD_REACH * ROAD_REACH) {
			car.waypointIndex = next;
			// passWaypoint only increases position; countLap derives laps from it.
			car.position++;
		}
	}

	/**
	 * Puts a car on the road or ground below it: height, no fall, phase 0 (on the ground), the
	 * surface type and the slope. A car off every surface falls and RacerCar respawns it.
	 */
	void groundContact(RacerCar car, int index) {
		int surface = 0;
		// Roads are tried first, so a road over ground wins; surface is set to 2 before the ground
		// pick, even if that pick misses.
		Element hit = pick(roads, car);
		if (hit == null) {
			surface = 2;
			hit = pick(grounds, car);
		}
		// Snaps only when the car is at or below the surface plus 0.05, so a car in the air keeps
		// falling; a miss on both road and ground leaves the car untouched.
		if (hit != null && car.posY <= probe[0] + 0.05f) {
			car.posY = probe[0];
			if (car.velY < 0) {
				car.velY = 0;
			}
			car.phase = 0;
			car.setSurface(surface);
			// The sound plays when the player moves onto ground from another surface, not on every
			// tick spent there.
			if (car == player && surface == 2 && surfaces[index] != 2) {
				playSound("ground.ogg");
			}
			surfaces[index] = surface;
			// Forward in X and Z comes from the yaw, so rotY 0 gives (0, -1); pitch and roll come
			// from probe[1] and probe[3] projected onto forward and sideways.
			float hx = -(float) Math.sin(Math.toRadians(car.rotY));
			float hz = -(float) Math.cos(Math.toRadians(car.rotY));
			car.rotX = -(float) Math.toDegrees(Math.asin(probe[1] * hx + probe[3] * hz));
			car.rotZ = (float) Math.toDegrees(Math.asin(probe[3] * hx - probe[1] * hz));
			car.rotate(0, 0, 0);
		}
	}

	private Element pick(Mesh[] meshes, RacerCar car) {
		for (Mesh m : meshes) {
			// The first mesh with a hit wins, in load order, and probe then holds that hit's data.
			Element hit = m.pickColumn(car.posX, car.posY - 2f, car.posZ, 2.5f, probe);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/** Cars that touch are pushed apart; the player's car bumps when it first touches another. */
	private void collideCars() {
		boolean touching = false;
		for (int i = 0; i < cars.length; i++) {
			for (int j = i + 1; j < cars.length; j++) {
				RacerCar a = cars[i];
				RacerCar b = cars[j];
				float dx = b.posX - a.posX;
				float dz = b.posZ - a.posZ;
				float d = (float) Math.sqrt(dx * dx + dz * dz);
				// d > 0 skips cars at exactly the same spot, which would otherwise divide by zero.
				if (d < CAR_SIZE && d > 0) {
					// Each car moves half the overlap along the line between them. Example: d 1.5
					// gives push 0.5 × 0.5 / 1.5 ≈ 0.167, which moves each car 0.25 so they end 2
					// apart.
					float push = (CAR_SIZE - d) * 0.5f / d;
					a.posX -= dx * push;
					a.posZ -= dz * push;
					b.posX += dx * push;
					b.posZ += dz * push;
					a.collisions++;
					b.collisions++;
					// The player is cars[0], so it can only ever appear as a.
					touching |= a == player;
				}
			}
		}
		// The bump sound plays only on the tick that contact begins.
		if (touching && !playerTouching) {
			playSound("bump.ogg");
		}
		playerTouching = touching;
	}

	/**
	 * Laps from the waypoints passed: position counts every waypoint and never wraps, and the
	 * start line (waypoint 0) is passed once at the start. A finished lap sets the lap times; the
	 * last one finishes the car.
	 */
	void countLap(RacerCar car) {
		// Example with 10 waypoints: position 1 (the start line) is lap 0 and position 11 is lap
		// 1, so with 3 laps the car finishes on reaching position 31.
		int lap = car.position > 0 ? (car.position - 1) / waypoints.length : 0;
		if (lap > car.lapNumber && !car.finished) {
			car.lapNumber = lap;
			car.lastLapTime = car.currentLapTime;
			// A bestLapTime of 0 means no lap has been completed yet.
			if (car.bestLapTime == 0 || car.lastLapTime < car.bestLapTime) {
				car.bestLapTime = car.lastLapTime;
			}
			car.currentLapTime = 0;
			if (car.lapNumber >= laps) {
				car.finished = true;
				// The first finisher gets 1, then 2 and so on, in tick order, and in car index
				// order within a tick.
				car.finishOrder = ++finishedCount;
				if (car == player) {
					// The AI drives the player's car on after the line.
					player.autoSteer = false;
				}
			}
		}
	}

	/**
	 * Finished cars first, by finishing order; then by waypoints passed, then by the distance to
	 * the target waypoint.
	 */
	void rankCars() {
		for (RacerCar car : cars) {
			// Each key grows as the car does better: finished beats running, an earlier finisher
			// has the larger -finishOrder, more waypoints beat fewer, and nearer the target beats
			// farther.
			car.sortPrimary = car.finished ? 1 : 0;
			car.sortSecondary = car.finished ? -car.finishOrder : car.position;
			// The distance is scaled by 100 and cut to an int, so cars within 0.01 units tie on
			// this key; e.g. 3.456 gives -345.
			car.sortTertiary = car.finished ? 0 : -(int) (car.distToTarget * 100);
			car.sortQuaternary = 0;
		}
		Arrays.sort(ranking);
		for (int i = 0; i < ranking.length; i++) {
			// rank is 1-based for the HUD and results, while raceRank is the 0-based index.
			ranking[i].rank = i + 1;
			ranking[i].raceRank = i;
		}
	}

	/** Trophy for a finishing position: 3 gold for the winner, 2 silver, 1 bronze, else 0. */
	static int trophyFor(int position) {
		// 1 gives 3, 2 gives 2 and 3 gives 1; 0 and anything from 4 up give 0.
		return position >= 1 && position <= 3 ? 4 - position : 0;
	}

	/** Local ghost of a track, by its ghost file or else its title. */
	static String ghostName(Track track) {
		return "ghost_" + (track.ghostFile != null ? track.ghostFile : track.title);
	}

	/** One ghost frame a tick: position and angles. */
	private void recordGhost() {
		// A new frame is made on each tick, with UvRect's six floats reused as slots: minU, minV
		// and maxU hold the position, and maxV, scaleU and scaleV hold the X, Y and Z rotation.
		UvRect frame = new UvRect();
		frame.minU = player.posX;
		frame.minV = player.posY;
		frame.maxU = player.posZ;
		frame.maxV = player.rotX;
		frame.scaleU = player.rotY;
		frame.scaleV = player.rotZ;
		ghostFrames.add(frame);
	}

	private void replayGhost() {
		// Past the end the index holds at the last frame: with 100 frames, tick 250 still shows
		// frame 99.
		UvRect[] entries = ghostReplay.entries;
		// Tick k recorded frame k - 1; before the first tick the ghost waits on frame 0.
		UvRect frame = entries[Math.max(Math.min(ticks, entries.length) - 1, 0)];
		ghostCar.posX = frame.minU;
		ghostCar.posY = frame.minV;
		ghostCar.posZ = frame.maxU;
		ghostCar.rotX = frame.maxV;
		ghostCar.rotY = frame.scaleU;
		ghostCar.rotZ = frame.scaleV;
		ghostCar.rotate(0, 0, 0);
	}

	/** Exhaust while on the gas, flames with the turbo, dust off the road and when skidding. */
	private void updateParticles() {
		for (int i = 0; i < cars.length; i++) {
			RacerCar car = cars[i];
			// Each car emits at most one kind per tick, in priority order: drifting (3) every
			// tick, slipping or moving on ground (2) every second tick, otherwise throttle above
			// 0.3 (0 on road, 1 off it).
			if (car.drifting) {
				emit(car, 3);
			} else if (car.gripLoss > 0 || (surfaces[i] == 2 && car.speed > 0.1f)) {
				if (ticks % 2 == 0) emit(car, 2);
			} else if (car.throttle > 0.3f && ticks % 4 == i % 4) {
				// ticks % 4 == i % 4 staggers the cars: car 0 emits on ticks 0, 4, 8 and car 1 on
				// ticks 1, 5, 9.
				emit(car, surfaces[i] == 0 ? 0 : 1);
			}
		}
		for (ExhaustParticle p : particles) {
			p.update(camera);
			// Visibility follows alive, so a particle hides as soon as it is no longer alive.
			p.scale = p.size;
			p.visible = p.alive;
		}
	}

	private void emit(RacerCar car, int kind) {
		for (ExhaustParticle p : particles) {
			// The first dead particle is reused; if all 40 are alive, the emission is dropped.
			if (!p.alive) {
				// Placed 1.6 units behind the car along its direction and 0.2 up.
				p.posX = car.posX - car.dirX * 1.6f;
				p.posY = car.posY + 0.2f;
				p.posZ = car.posZ - car.dirZ * 1.6f;
				p.start(kind);
				return;
			}
		}
	}

	/** Chase, roof or toy camera; in iso mode a fixed angle (tiltAngle) from high up, or from the top. */
	private void updateCamera() {
		// dist is positive when the track's cameraOffset is negative, and every mode scales its
		// distance from it.
		float dist = -trackInfo.cameraOffset;
		float dirX = 0, dirZ = 0;
		// The heading comes from the summed history, normalised; a zero sum leaves (0, 0), which
		// puts the chase camera straight above the car.
		for (int i = 0; i < player.xHistory.length; i++) {
			dirX += player.xHistory[i];
			dirZ += player.yHistory[i];
		}
		float dm = (float) Math.sqrt(dirX * dirX + dirZ * dirZ);
		if (dm > 0) {
			dirX /= dm;
			dirZ /= dm;
		}
		float cx, cy, cz, tx = player.posX, ty = player.posY + 0.5f, tz = player.posZ;
		if (easyMode) {
			if (config.isoCamera == 1) {
				cx = player.posX;
				cy = player.posY + dist * 5;
				// The 0.5 step in Z keeps the top view off the exact vertical, a direction
				// Camera.update would skip.
				cz = player.posZ + 0.5f;
			} else {
				// Rock view: three times dist out along the track's tiltAngle and three times dist
				// up.
				cx = player.posX + (float) Math.sin(Math.toRadians(trackInfo.tiltAngle)) * dist * 3;
				cy = player.posY + dist * 3;
				cz = player.posZ + (float) Math.cos(Math.toRadians(trackInfo.tiltAngle)) * dist * 3;
			}
		} else if (config.normalCamera == 1) {
			// Roof view: just ahead of the car's centre, looking 10 units forward.
			cx = player.posX + dirX * 0.3f;
			cy = player.posY + 1.2f;
			cz = player.posZ + dirZ * 0.3f;
			tx = player.posX + dirX * 10;
			ty = player.posY + 1f;
			tz = player.posZ + dirZ * 10;
		} else {
			// Chase view sits dist behind the car and the toy view doubles that; e.g. dist 4 gives
			// 8 back and 8 × 0.4 + 1 = 4.2 up.
			float back = config.normalCamera == 2 ? dist * 2 : dist;
			cx = player.posX - dirX * back;
			cy = player.posY + back * 0.4f + 1f;
			cz = player.posZ - dirZ * back;
		}
		camera.posX = cx;
		camera.posY = cy;
		camera.posZ = cz;
		camera.setDirection(tx - cx, ty - cy, tz - cz);
		camera.normalizeDirection();
	}

	private void updateHud() {
		positionText.visible = !ghostMode;
		positionText.setText("Pos " + player.rank + "/" + cars.length);
		// Capped at laps, so after the finish the HUD keeps showing the last lap instead of laps +
		// 1.
		lapText.setText("Lap " + Math.min(player.lapNumber + 1, laps) + "/" + laps);
		long t = player.raceTime;
		// Example: 83456 ms shows 01:23:45, the last pair being hundredths; a speed of 1 unit a
		// tick shows 1 × 30 × 3.6 = 108.
		timeText.setText(two(t / 60000) + ":" + two(t / 1000 % 60) + ":" + two(t / 10 % 100));
		// units per tick to km/h, a unit being a metre
		speedNumber.value = (long) (player.speed * TICKS_PER_SECOND * 3.6f);
	}

	private static String two(long v) {
		// Pads to two digits; 100 or more prints in full, so minutes past 99 widen the field.
		return v < 10 ? "0" + v : "" + v;
	}

	/** Result statics, track records, saved config and ghost, then the results screen. */
	void endRace() {
		Track track = trackInfo;
		racePosition = player.rank;
		finishTime = player.raceTime;
		newBestTime = false;
		// The track's best lap is updated in every mode; 0 means there is no record yet.
		if (player.bestLapTime > 0 && (track.bestLap == 0 || player.bestLapTime < track.bestLap)) {
			track.bestLap = player.bestLapTime;
		}
		SaveData run = null;
		if (ghostMode) {
			// In a time trial, only a new best time makes and stores a ghost; a slower run leaves
			// the saved ghost as it was.
			if (track.bestTime == 0 || finishTime < track.bestTime) {
				track.bestTime = finishTime;
				newBestTime = true;
				run = new SaveData();
				run.name = player.driverName;
				run.timestamp = finishTime;
				run.rank = rosterIndex;
				run.entries = ghostFrames.toArray(new UvRect[0]);
				run.updateChecksum();
			}
		} else {
			// Outside a time trial, unlockCost keeps the lowest race time, and one of stars, wins
			// or plays (chosen by difficulty) keeps the best trophy; Math.max means a record is
			// never lowered here.
			if (track.unlockCost == 0 || finishTime < track.unlockCost) {
				track.unlockCost = finishTime;
			}
			int trophy = trophyFor(racePosition);
			if (config.difficulty == 0) track.stars = Math.max(track.stars, trophy);
			if (config.difficulty == 1) track.wins = Math.max(track.wins, trophy);
			if (config.difficulty == 2) track.plays = Math.max(track.plays, trophy);
		}
		try {
			if (run != null) {
				ResourceCache.saveObject(ghostName(track), null, run);
				if (GameData.online) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ResourceCache.writeCompressed(out, run);
					// Only with GameData.online: the compressed run goes to ScoreSubmitThread with
					// this screen as listener, and the race moves on without waiting for it.
					new ScoreSubmitThread(this, new ByteArrayInputStream(out.toByteArray())).start();
				}
			}
			// The config is saved in every mode, and GameData.writeObject also writes the static
			// track list.
			ResourceCache.saveObject(((GameActivity) owner).getConfigName(), null, config);
		} catch (IOException e) {
			// A failed save is only printed; the screen change still happens.
			e.printStackTrace();
		}
		owner.setTransition("raceOver");
	}

	/** HUD and on-screen controls, laid out as the options screen previews them. */
	@Override
	public void onChildrenPaused() {
		float w = GameConfig.surfaceWidth;
		float h = GameConfig.surfaceHeight;
		// Sizes follow the surface height. Example at 1280 × 720: buttons are 144 square, the
		// margin is 36, the low row is at y 540 and the high row at 396.
		float size = h * 0.2f;
		float margin = h * 0.05f;
		boolean invert = config != null && config.invertTurbo == 1;
		boolean together = config != null && config.buttonsTogether == 1;
		int type = config != null ? config.controlType : 0;
		for (Actor a : new Actor[] { leftPad, rightPad, brakeButton, turboButton, wheelImage }) {
			a.setSize(size, size);
			a.visible = true;
		}
		float low = h - size - margin;
		float high = h - size * 2 - margin;
		// Type 0: pads in the bottom corners, with brake and turbo above them; invertTurbo swaps
		// which button is on the left.
		if (type == 0) {
			wheelImage.visible = false;
			leftPad.posX = size * 0.5f;
			leftPad.posY = low;
			rightPad.posX = w - size * 1.5f;
			rightPad.posY = low;
			brakeButton.posY = turboButton.posY = high;
			(invert ? turboButton : brakeButton).posX = size * 0.5f;
			(invert ? brakeButton : turboButton).posX = w - size * 1.5f;
		} else if (type == 1) {
			leftPad.visible = rightPad.visible = false;
			// Sensor type: the wheel image sits centred at the bottom, and there are no pads.
			wheelImage.posX = w * 0.5f - size * 0.5f;
			wheelImage.posY = low;
			brakeButton.posY = turboButton.posY = high;
			(invert ? turboButton : brakeButton).posX = size * 0.5f;
			(invert ? brakeButton : turboButton).posX = w - size * 1.5f;
		} else {
			if (type == 3) {
				leftPad.visible = rightPad.visible = false;
				// Wheel type: the image sits at a quarter of the width, inside the left-half touch
				// zone that onTouchUnhandled uses.
				wheelImage.posX = w * 0.25f - size * 0.5f;
				wheelImage.posY = low;
			} else {
				wheelImage.visible = false;
				leftPad.posX = size * 0.25f;
				leftPad.posY = low;
				// Type 2 and any other value: with buttonsTogether the right pad sits just beside
				// the left one, otherwise just left of centre.
				rightPad.posX = together ? leftPad.posX + size * 1.2f : w * 0.5f - size * 1.25f;
				rightPad.posY = low;
			}
			Actor outer = invert ? brakeButton : turboButton;
			Actor inner = invert ? turboButton : brakeButton;
			outer.posX = w - size * 1.25f;
			// Here the buttons share the low row; buttonsTogether puts the inner one beside the
			// outer, otherwise it sits just right of centre.
			inner.posX = together ? outer.posX - size * 1.2f : w * 0.5f + size * 0.25f;
			brakeButton.posY = turboButton.posY = low;
		}
		// Text is 7% of the height, and each second row starts 1.2 text heights lower.
		float text = h * 0.07f;
		positionText.setFontSize(text);
		positionText.posX = w * 0.02f;
		positionText.posY = h * 0.02f;
		lapText.setFontSize(text);
		lapText.posX = w * 0.02f;
		lapText.posY = h * 0.02f + text * 1.2f;
		timeText.setFontSize(text);
		timeText.posX = w * 0.7f;
		timeText.posY = h * 0.02f;
		speedNumber.setFontSize(text);
		speedNumber.posX = w * 0.7f;
		speedNumber.posY = h * 0.02f + text * 1.2f;
	}

	/** On-screen controls: every pointer still down is tested against the pads and the wheel. */
	@Override
	public void onTouchUnhandled(MotionEvent event) {
		int action = event.getActionMasked();
		// Index of the pointer being lifted, which the event still lists and so must be skipped;
		// -1 otherwise.
		int lifted = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		boolean left = false, right = false, brake = false, turbo = false, wheel = false;
		// ACTION_CANCEL skips the loop entirely, so every control reads as released.
		for (int i = 0; i < event.getPointerCount() && action != MotionEvent.ACTION_CANCEL; i++) {
			if (i == lifted) {
				continue;
			}
			float x = event.getX(i);
			float y = event.getY(i);
			left |= leftPad.visible && leftPad.contains(x, y);
			right |= rightPad.visible && rightPad.contains(x, y);
			brake |= brakeButton.visible && brakeButton.contains(x, y);
			turbo |= turboButton.visible && turboButton.contains(x, y);
			// The wheel responds to any touch in the left half, below 40% of the height, not only
			// to touches on its image.
			if (config.controlType == 3 && x < GameConfig.surfaceWidth * 0.5f && y > GameConfig.surfaceHeight * 0.4f) {
				// left of the wheel's centre steers left (positive)
				float centre = wheelImage.posX + wheelImage.width * 0.5f;
				// Steer is the offset from the wheel's centre divided by its width, clamped to ±1;
				// e.g. with width 144, a touch 72 left of centre gives 0.5.
				wheelSteer = Math.max(-1f, Math.min(1f, (centre - x) / wheelImage.width));
				wheel = true;
			}
		}
		// The flags are rebuilt from scratch on every event, so a released pad clears itself.
		touchLeft = left;
		touchRight = right;
		touchBrake = brake;
		touchTurbo = turbo;
		wheelHeld = wheel;
	}

	@Override
	public void onKeyDown(KeyEvent event) {
		setKey(event.getKeyCode(), true);
		// Back also leaves the race for returnScene, without producing results.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			owner.setTransition(returnScene);
		}
	}

	@Override
	public boolean dispatchKeyUp(KeyEvent event) {
		setKey(event.getKeyCode(), false);
		// After the flag is cleared, the key release goes on to the base class.
		return super.dispatchKeyUp(event);
	}

	private void setKey(int code, boolean down) {
		if (code == KeyEvent.KEYCODE_DPAD_LEFT) keyLeft = down;
		if (code == KeyEvent.KEYCODE_DPAD_RIGHT) keyRight = down;
		if (code == KeyEvent.KEYCODE_DPAD_DOWN) keyBrake = down;
		// Up and centre both act as turbo, and down brakes.
		if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_CENTER) keyTurbo = down;
	}

	/** Tilt steering: the sensitivity picks the tilt (m/s2) that gives full lock. */
	@Override
	public void onSensorEvent(SensorEvent event) {
		if (config != null && config.controlType == 1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Full-lock tilt for sensitivity 0 to 3 is 6, 4.7, 3.4 and 2.1 m/s²; e.g. values[1] of
			// 3 at sensitivity 0 gives a steer of -0.5.
			float range = 6f - 1.3f * config.sensorSensitivity;
			sensorSteer = Math.max(-1f, Math.min(1f, -event.values[1] / range));
		}
	}

	/** Upload progress of the ghost (online only). */
	public void onProgress(float loaded) {
	}

	/** The upload's answer; nothing waits for it. */
	public void onComplete(String text, int responseCode) {
	}
}
