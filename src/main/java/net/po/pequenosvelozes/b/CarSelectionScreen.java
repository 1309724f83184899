/*
 * Runs the car selection screen. onLoad builds three layers (an orthographic background, a
 * perspective world holding a light, and an orthographic overlay) and the Back and Accept buttons.
 * onStart then picks a car list by selectedClass, loads one model per car plus a platform, and
 * fills a carousel. onShown and onChildrenPaused lay everything out from the surface size, and
 * onHover shows only the chosen car with its stat bars. Taps on the colour grid queue texture
 * callbacks that repaint every car. Accept writes the player's car and five opponents into
 * RaceScreen statics, then goes to "ghostMenu" or to "racing" a few onPause calls after showing a
 * loading overlay.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.TextureCallback;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.enceladus.core.shaders.programs.ShaderProgram;
import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.QuadMesh;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.scene.mesh.Material;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.RacerCar;
import net.po.pequenosvelozes.cars.CarBase;

public class CarSelectionScreen extends BaseScreen implements WidgetListener, TextureCallback {

	/**
	 * Each UV array holds six (u, v) pairs, which make two triangles of one quad. The normal, alt
	 * and pressed states all sample the v band from .75 to 1, while the disabled state samples the
	 * band from .5 to .75.
	 */
	public static float[] buttonUvs = { 0f, 1f, 1f, 1f, 1f, .75f, 0f, 1f, 1f,
			.75f, 0f, .75f };
	public static float[] buttonUvsAlt = { 0f, 1f, 1f, 1f, 1f, .75f, 0f, 1f, 1f,
			.75f, 0f, .75f };
	public static float[] buttonUvsPressed = { 0f, 1f, 1f, 1f, 1f, .75f, 0f, 1f, 1f,
			.75f, 0f, .75f };
	public static float[] buttonUvsDisabled = { 0f, .75f, 1f, .75f, 1f, .5f, 0f,
			.75f, 1f, .5f, 0f, .5f };

	public static boolean wasShown, isLoading, isPaused;
	/**
	 * 0 selects rivalCars, 1 selects startCars, and any other value selects bonusCars (see
	 * onStart).
	 */
	public static int selectedClass;
	public static String returnScene;

	private final static DecimalFormat twoDigitFormat = new DecimalFormat("00");

	/**
	 * Parallel to carDefinitions: slot i holds the loaded model for carDefinitions[i]. It is
	 * rebuilt in onStart, and onStop sets its slots to null.
	 */
	private RacerCar[] carModels;
	private CarBase[] carDefinitions;
	/**
	 * Set to carDefinitions.length in onStart, and used as the loop bound for the models, the
	 * paint callbacks and cleanup.
	 */
	private int carCount;
	private GameData carData;

	private Scene backgroundLayer, worldLayer = null, overlayLayer;
	private Camera cameraNode;
	private ScrollSelector carCarousel;
	private TextLabel titleText = new TextLabel("", 0f, 0f), levelText = new TextLabel(
			"", 0f, 0f);
	private SceneNode platformModel;
	private Joint internalNode;
	private Actor cpanelSprite = new Actor(), backgroundSprite = new Actor(null,
			0f, 0f);
	private Actor colorsSprite = new Actor(null, 0f, 0f), statsSprite = new Actor(
			null, 0f, 0f), boostSprite1 = new Actor(null, 0f, 0f), boostSprite2 = new Actor(
			null, 0f, 0f), boostSprite3 = new Actor(null, 0f, 0f), boostSprite4 = new Actor(
			null, 0f, 0f);
	private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel(
			"Back", 0f, 0f, 200f, 30f);
	private net.po.enceladus.keyboard.TextLabel acceptButton = new net.po.enceladus.keyboard.TextLabel(
			"Accept", 0f, 0f, 200f, 30f);
	private TextLabel headerText = new TextLabel("Car Selection", 0f, 0f);

	private QuadMesh dimOverlay = new QuadMesh(0, 0, 1, 1);
	private TextLabel loadingText = new TextLabel("Loading...\nPlease wait", 0f, 0f);

	private Component rightArrowImage = null, leftArrowImage = null;
	private TextLabel infoText1 = new TextLabel("1", 0f, 0f), infoText2 = new TextLabel(
			"2", 0f, 0f), infoText3 = new TextLabel("3", 0f, 0f), infoText4 = new TextLabel(
			"4", 0f, 0f);

	private Actor frameSprite = new Actor();
	/**
	 * Counts onPause calls while the loading overlay is visible. onShown resets it to 0.
	 */
	private int idleFrames = 0;

	private SceneNode sceneLight = new SceneNode(0f, 0f, 0f, true, 0);

	public CarSelectionScreen(SceneManager owner) {
		super(owner);

		carData = ((GameActivity) owner).getGameData();
	}

	/**
	 * Resets the loading state, selects the first car and reruns the layout. It dereferences
	 * carCarousel, which onStart creates, so onStart must run first. onChildrenPaused runs before
	 * onHover because it resets the boost bars to full width, and onHover then scales them to the
	 * selected car.
	 */
	@Override
	public void onShown() {

		idleFrames = 0;
		loadingText.visible = false;
		dimOverlay.visible = false;
		dimOverlay.setColor(Color2.DIM);

		carCarousel.setSelectedIndex(0);

		onChildrenPaused();
		onHover(carCarousel);
	}

	/**
	 * Callback for a texture queued by the colour grid, with carIndex as the value passed to
	 * queueCallback. The body texture is swapped, and the old texture unloaded by name, only when
	 * the names differ. A repeat tap on the current paint therefore keeps the texture and does not
	 * unload it.
	 */
	@Override
	public void onLoaded(int carIndex, Component newPaint) {
		Material carBody = carModels[carIndex].findMesh("body").getMaterial();
		// The body colour comes from RaceScreen.selectedPaint, which the swatch handler sets right
		// after queueing these callbacks.
		carModels[carIndex].findChild("body").extraData = carDefinitions[carIndex].paintColors[RaceScreen.selectedPaint];

		Component oldPaint = carBody.getTexture();
		if (oldPaint.name == null || !oldPaint.name.equals(newPaint.name)) {
			carBody.setTexture(newPaint);
			ResourceCache.unloadTexture(oldPaint.name);
		}
	}

	/**
	 * The hardware back key leaves the screen the same way the Back button does.
	 */
	@Override
	public void onKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			returnToMenu();
		}
	}

	/**
	 * Handles taps that no widget consumed. Taps are ignored while earlier paint callbacks are
	 * still pending, so a new paint cannot be queued over an unfinished one.
	 */
	@Override
	public void onTouchUnhandled(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX(), y = event.getY();

		if (!ResourceCache.hasPendingCallbacks()) {
			if (action == MotionEvent.ACTION_UP && x > colorsSprite.posX
					&& y > colorsSprite.posY
					&& x < colorsSprite.posX + colorsSprite.width
					&& y < colorsSprite.posY + colorsSprite.height) {
				// the colour swatches form a 2 x 3 grid
				float rx = x - colorsSprite.posX, ry = y - colorsSprite.posY;
				// Cell mapping: with a 300 x 240 swatch area, each cell is 150 x 80. A tap at
				// rx=200, ry=100 gives ix=1, iy=1, which selects paint 3. The grid reads row by
				// row as paints 0,2 / 1,3 / 4,5. Tap coordinates are compared against posX/posY
				// with y growing downward, as the MotionEvent values are used directly.
				float w = colorsSprite.width / 2f, h = colorsSprite.height / 3f;
				int ix = (int) (rx / w), iy = (int) (ry / h);
				if (ix == 0 && iy == 0) {
					// Every car in the current list gets the same paint queued, not only the
					// visible one, so browsing after a colour change shows the new paint
					// everywhere.
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[0]);
					}
					RaceScreen.selectedPaint = 0;
				}
				if (ix == 1 && iy == 0) {
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[2]);
					}
					RaceScreen.selectedPaint = 2;
				}
				if (ix == 0 && iy == 1) {
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[1]);
					}
					RaceScreen.selectedPaint = 1;
				}
				if (ix == 1 && iy == 1) {
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[3]);
					}
					RaceScreen.selectedPaint = 3;
				}
				if (ix == 0 && iy == 2) {
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[4]);
					}
					RaceScreen.selectedPaint = 4;
				}
				if (ix == 1 && iy == 2) {
					for (int i = 0; i < carCount; i++) {
						ResourceCache.queueCallback(this, i, carDefinitions[i].paintImages[5]);
					}
					RaceScreen.selectedPaint = 5;
				}

			}
		}

		// While any callback is queued, the screen is marked dirty after each unhandled touch.
		if (ResourceCache.hasPendingCallbacks()) {
			markDirty();
		}
	}

	@Override
	public void onClick(Widget sender) {
		if (sender == backButton) {
			returnToMenu();
		}
		// Accept copies the carousel choice into RaceScreen's statics and picks five opponents
		// before leaving.
		if (sender == acceptButton) {
			int carIndex = carCarousel.getSelectedIndex();
			RaceScreen.carouselIndex = carIndex;
			RaceScreen.playerCar = carDefinitions[carIndex];

			// rosterIndex is the last roster slot holding this exact object, compared by reference.
			// If no slot matches, it keeps its old value.
			for (int i = 0; i < GameData.roster.length; i++) {
				if (RaceScreen.playerCar == GameData.roster[i]) {
					RaceScreen.rosterIndex = i;
				}
			}

			// maxCars is the exclusive upper bound for the random draw. It may be one less than
			// the pool size (see the S branch).
			CarBase[] opponentPool = null;
			int maxCars = 0;

			// Only categories A, B and S have opponent pools. Any other category leaves opponentPool
			// null, and all five opponents become the player's own car.
			if ("A".equals(RaceScreen.playerCar.category)) {
				opponentPool = carData.startCars;
				maxCars = opponentPool.length;
			}
			if ("B".equals(RaceScreen.playerCar.category)) {
				opponentPool = carData.rivalCars;
				maxCars = opponentPool.length;
			}
			if ("S".equals(RaceScreen.playerCar.category)) {
				opponentPool = carData.bonusCars;
				maxCars = opponentPool.length;

				// Race entries 16 to 23 feed lowestRank, which starts at 3 and so never
				// exceeds it. If any of them ranks below 1, or the chosen index is below 3, the
				// last S car is left out of the opponent draw.
				if (carData.races != null && carData.races.length > 23) {
					int lowestRank = 3;
					for (int i = 0; i < 8; i++) {
						lowestRank = Math.min(carData.races[i + 16].score,
								lowestRank);
					}

					if (lowestRank < 1 || carIndex < 3) {
						maxCars = opponentPool.length - 1;
					}
				}
			}

			// Five independent draws with replacement, so the same opponent can appear more than
			// once and can also be the player's own car if it is in the pool.
			if (opponentPool != null && opponentPool.length > 0) {
				// Casting Math.random() to float can round a value just below 1 up to 1.0f. That
				// would make luck equal maxCars, so the ternary clamps it to maxCars - 1. For
				// example, with maxCars = 4, a draw of 0.99999999 becomes 1.0f, which gives 4 and
				// is clamped to index 3.
				int luck = (int) ((float) Math.random() * maxCars);
				RaceScreen.opponentCars[0] = opponentPool[luck >= maxCars ? maxCars - 1 : luck];
				luck = (int) ((float) Math.random() * maxCars);
				RaceScreen.opponentCars[1] = opponentPool[luck >= maxCars ? maxCars - 1 : luck];
				luck = (int) ((float) Math.random() * maxCars);
				RaceScreen.opponentCars[2] = opponentPool[luck >= maxCars ? maxCars - 1 : luck];
				luck = (int) ((float) Math.random() * maxCars);
				RaceScreen.opponentCars[3] = opponentPool[luck >= maxCars ? maxCars - 1 : luck];
				luck = (int) ((float) Math.random() * maxCars);
				RaceScreen.opponentCars[4] = opponentPool[luck >= maxCars ? maxCars - 1 : luck];
			}
			else {
				RaceScreen.opponentCars[0] = carDefinitions[carIndex];
				RaceScreen.opponentCars[1] = carDefinitions[carIndex];
				RaceScreen.opponentCars[2] = carDefinitions[carIndex];
				RaceScreen.opponentCars[3] = carDefinitions[carIndex];
				RaceScreen.opponentCars[4] = carDefinitions[carIndex];
			}

			// In ghost mode the screen switches at once. Otherwise it only shows the dim overlay
			// and loading text, and onPause performs the switch to "racing" later.
			if (RaceScreen.ghostMode) {
				owner.setTransition("ghostMenu");
			}
			else {
				loadingText.visible = true;
				dimOverlay.visible = true;
			}
		}
	}

	@Override
	public void onKey(Widget sender, KeyEvent event) {
	}

	@Override
	public void onMotion(Widget sender, MotionEvent event) {
	}

	/**
	 * Recomputes every position and size as fractions of GameConfig.surfaceWidth and
	 * surfaceHeight. It reads carModels[0] and platformModel, so the models from onStart must
	 * already be loaded.
	 */
	@Override
	public void onChildrenPaused() {
		backgroundSprite.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		backgroundSprite.posX = 0f;
		backgroundSprite.posY = 0f;

		platformModel.visible = true;

		cpanelSprite.setSize(GameConfig.surfaceWidth * .36f, GameConfig.surfaceHeight * .55f);
		cpanelSprite.posX = GameConfig.surfaceWidth * .32f;
		cpanelSprite.posY = GameConfig.surfaceHeight * .7f;

		titleText.setFontSize(GameConfig.surfaceHeight * .07f);
		titleText.posX = GameConfig.surfaceWidth * .5f;
		titleText.posY = GameConfig.surfaceHeight * .95f;
		titleText.align = Alignment.CENTER;

		levelText.setFontSize(GameConfig.surfaceHeight * .06f);
		levelText.posX = GameConfig.surfaceWidth * .5f;
		levelText.posY = GameConfig.surfaceHeight * .85f;
		levelText.align = Alignment.CENTER;

		// All cars are created at the origin in onStart, so the camera is placed from car 0: it
		// faces -Z, rises .4 and backs off 1.8 to frame whichever car is visible.
		cameraNode.copyPosition(carModels[0]);
		cameraNode.setDirection(0.0f, 0f, -1f);
		cameraNode.moveRight(0f);
		cameraNode.moveUp(.4f);
		cameraNode.moveForward(-1.8f);

		headerText.setFontSize(GameConfig.surfaceHeight * .12f);
		headerText.posX = GameConfig.surfaceWidth * .5f;
		headerText.posY = 1f * headerText.getFontSize();
		headerText.align = Alignment.CENTER;

		loadingText.setFontSize(GameConfig.surfaceHeight * .12f);
		loadingText.posX = GameConfig.surfaceWidth * .5f;
		loadingText.posY = GameConfig.surfaceHeight * .5f;
		loadingText.align = Alignment.CENTER;

		dimOverlay.width = GameConfig.surfaceWidth;
		dimOverlay.height = GameConfig.surfaceHeight;
		dimOverlay.alpha = .6f;

		// Worked layout: the header sits at 0.12H with font 0.12H, so topMax = 0.24H and incY =
		// 0.76H / 8 = 0.095H. The colour and stats panels start two rows below topMax and are four
		// rows tall.
		float topMax = headerText.posY + headerText.getFontSize();
		float incY = (GameConfig.surfaceHeight - topMax) / 8f;

		colorsSprite.posX = GameConfig.surfaceWidth - GameConfig.surfaceWidth * .35f;
		colorsSprite.posY = incY * 2f + topMax;
		colorsSprite.setSize(GameConfig.surfaceWidth * .3f, incY * 4f);

		statsSprite.posX = GameConfig.surfaceWidth * .05f;
		statsSprite.posY = incY * 2f + topMax;
		statsSprite.setSize(GameConfig.surfaceWidth * .25f, incY * 4f);

		// horizon is the height of the stats panel. The four bars sit at 8%, 34%, 60% and 86% down
		// it, each 5% of it tall.
		float horizon = 4f * incY;
		boostSprite1.posX = GameConfig.surfaceWidth * .07f;
		boostSprite1.posY = incY * 2f + topMax + .08f * horizon;
		// The full width of .21W set here is the 10-of-10 width. onHover later scales each bar
		// down to its stat.
		boostSprite1.setSize(GameConfig.surfaceWidth * .21f, .05f * horizon);

		boostSprite2.posX = GameConfig.surfaceWidth * .07f;
		boostSprite2.posY = incY * 2f + topMax + .34f * horizon;
		boostSprite2.setSize(GameConfig.surfaceWidth * .21f, .05f * horizon);

		boostSprite3.posX = GameConfig.surfaceWidth * .07f;
		boostSprite3.posY = incY * 2f + topMax + .6f * horizon;
		boostSprite3.setSize(GameConfig.surfaceWidth * .21f, .05f * horizon);

		boostSprite4.posX = GameConfig.surfaceWidth * .07f;
		boostSprite4.posY = incY * 2f + topMax + .86f * horizon;
		boostSprite4.setSize(GameConfig.surfaceWidth * .21f, .05f * horizon);

		frameSprite.posX = 0f;
		frameSprite.posY = topMax - GameConfig.surfaceHeight * .05f;
		frameSprite.height = GameConfig.surfaceHeight - topMax + GameConfig.surfaceHeight * .05f;
		frameSprite.width = GameConfig.surfaceWidth;

		carCarousel.posX = 0f;
		carCarousel.posY = topMax;
		carCarousel.height = .9f * incY;
		carCarousel.width = GameConfig.surfaceWidth;
		carCarousel.visible = true;

		infoText1.posX = GameConfig.surfaceWidth * .4f;
		infoText1.posY = incY * 2f + topMax;
		infoText1.setFontSize(incY * .65f);

		infoText2.posX = GameConfig.surfaceWidth * .4f;
		infoText2.posY = 3f * incY + topMax;
		infoText2.setFontSize(incY * .65f);

		infoText3.posX = GameConfig.surfaceWidth * .4f;
		infoText3.posY = 4f * incY + topMax;
		infoText3.setFontSize(incY * .65f);

		infoText4.posX = GameConfig.surfaceWidth * .4f;
		infoText4.posY = 5f * incY + topMax;
		infoText4.setFontSize(incY * .65f);

		backButton.posX = GameConfig.surfaceWidth * .02f;
		backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * .15f;
		backButton.height = GameConfig.surfaceHeight * .12f;
		backButton.width = GameConfig.surfaceWidth * .3f;
		backButton.setTextSize(GameConfig.surfaceHeight * .07f);

		acceptButton.posX = GameConfig.surfaceWidth * .68f;
		acceptButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * .15f;
		acceptButton.height = GameConfig.surfaceHeight * .12f;
		acceptButton.width = GameConfig.surfaceWidth * .3f;
		acceptButton.setTextSize(GameConfig.surfaceHeight * .07f);

		backButton.getTextRenderer().align = Alignment.CENTER;
		acceptButton.getTextRenderer().align = Alignment.CENTER;
	}

	/**
	 * Updates the screen for the current carousel choice. lowestRank is the minimum score of race
	 * entries 16 to 23, capped at 3, and is computed even when the sender is not the carousel.
	 * races is dereferenced without a null check here.
	 */
	@Override
	public void onHover(Widget sender) {
		int lowestRank = 3;

		if (carData.races.length > 23) {
			for (int i = 0; i < 8; i++) {
				lowestRank = Math
						.min(carData.races[i + 16].score,
								lowestRank);
			}
		}

		if (sender == carCarousel) {
			int carIndex = carCarousel.getSelectedIndex();

			// skip the fourth car of a class while it is still locked
			if (carData.races.length > 23) {
				// Index 3 of each class is lockable: class 0 checks races[8], class 1 checks
				// races[16], and class 2 checks the S scores. Moving right from it wraps to 0,
				// and moving left steps back to 2.
				if ((selectedClass == 0 && carIndex == 3 && !carData.races[8].paused )
				||  (selectedClass == 1 && carIndex == 3 && !carData.races[16].paused)
				||  (selectedClass == 2 && carIndex == 3 && lowestRank < 1))
				{
					// getDirection is taken as the last scroll direction. The corrected index is
					// written back so that the carousel label matches the car shown. The skip only
					// triggers at index 3, so a list with fewer than four cars never hits it.
					if (carCarousel.getDirection() > 0) {
						carIndex = 0;
					}
					else {
						carIndex--;
					}
					carCarousel.setSelectedIndex(carIndex);
				}
			}

			// Only the selected model is made visible. Models that failed to load are left null by
			// onStart's catch, so they are skipped.
			for (int i = 0; i < carDefinitions.length; i++) {
				if (carModels[i] != null) {
					carModels[i].visible = i == carIndex;
				}
			}

			// The ranges come from GameData.cars, the full car list, not just the current class,
			// so bars can be compared across classes.
			float minPwr = Float.MAX_VALUE, minSus = Float.MAX_VALUE, minDmp = Float.MAX_VALUE, minLnc = Float.MAX_VALUE;
			float maxPwr = 0.0f, maxSus = 0.0f, maxDmp = 0.0f, maxLnc = 0.0f;

			for (int i = 0; i < GameData.cars.length; i++) 
			{
				if(minPwr > GameData.cars[i].power) 		minPwr = GameData.cars[i].power;
				if(minDmp > GameData.cars[i].damping) 		minDmp = GameData.cars[i].damping;
				if(minLnc > GameData.cars[i].launch) 		minLnc = GameData.cars[i].launch;
				if(minSus > GameData.cars[i].suspension)    minSus = GameData.cars[i].suspension;
				if(maxPwr < GameData.cars[i].power) 		maxPwr = GameData.cars[i].power;
				if(maxDmp < GameData.cars[i].damping) 		maxDmp = GameData.cars[i].damping;
				if(maxLnc < GameData.cars[i].launch) 		maxLnc = GameData.cars[i].launch;
				if(maxSus < GameData.cars[i].suspension)    maxSus = GameData.cars[i].suspension;
			}

			String desc = carDefinitions[carIndex].description, 
					tagline = carDefinitions[carIndex].tagline, 
					notes = carDefinitions[carIndex].notes, 
					carclass;

			// each stat is scaled to 1..10 against the whole car list
			int power = ((int) (( carDefinitions[carIndex].power 	- minPwr) / ( maxPwr - minPwr) * 9f) + 1);
			int damping = ((int) (( carDefinitions[carIndex].damping 	- minDmp) / ( maxDmp - minDmp) * 9f) + 1);
			int launch = ((int) (( carDefinitions[carIndex].launch 	- minLnc) / ( maxLnc - minLnc) * 9f) + 1);
			int suspension = ((int) (( carDefinitions[carIndex].suspension 	- minSus) / ( maxSus - minSus) * 9f) + 1);
			carclass = carDefinitions[carIndex].category;

			boostSprite1.width = GameConfig.surfaceWidth * .21f * (power / 10f);
			boostSprite2.width = GameConfig.surfaceWidth * .21f * (damping / 10f);
			boostSprite3.width = GameConfig.surfaceWidth * .21f * (launch / 10f);
			boostSprite4.width = GameConfig.surfaceWidth * .21f * (suspension / 10f);

			if (power < 1) power = 1;
			if (damping < 1) damping = 1;
			if (launch < 1) launch = 1;

			infoText1.setText("Class:" + carclass);
			infoText2.setText(desc);
			infoText3.setText(tagline);
			infoText4.setText(notes);
		}
	}

	@Override
	protected void onHide() {
	}

	/**
	 * Each call turns every car model by half a degree, wrapping to 0 at 360, and turns the
	 * platform's internal node by the same step without wrapping. It also counts down to the race
	 * switch once the loading overlay is up.
	 */
	@Override
	public void onPause() {
		if (carModels[0] != null) {
			for (int i = 0; i < carCount; i++) {
				carModels[i].rotY += .5f;
				if (carModels[i].rotY >= 360) {
					carModels[i].rotY = 0f;
				}
			}
		}
		if (internalNode != null) {
			internalNode.rotY += .5f;
		}
		// idleFrames starts at 0, so the overlay stays up for eleven counted calls and the twelfth
		// call switches to "racing".
		if(dimOverlay.visible && idleFrames > 10) {
			owner.setTransition("racing");
		}
		else if (dimOverlay.visible) {
			idleFrames++;
		}
	}

	/**
	 * Builds the persistent scene objects and must run before onStart, which adds the car models
	 * to worldLayer. A missing asset is rethrown as SceneException, so loading stops. buttonImage
	 * is only used here, as the skin for both buttons.
	 */
	@Override
	protected void onLoad() {
		backgroundLayer = new Scene(0, Scene.MODE_ORTHO);
		overlayLayer = new Scene(1, Scene.MODE_ORTHO);
		worldLayer = new Scene(1, Scene.MODE_PERSPECTIVE);

		Component buttonImage;
		try {
			rightArrowImage = ResourceCache.loadTextureFromAssets("right.png");
			leftArrowImage = ResourceCache.loadTextureFromAssets("left.png");
			backgroundSprite.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			buttonImage = ResourceCache.loadTextureFromAssets("bts.png");
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw new SceneException(ioe);
		}

		backgroundLayer.addObject(backgroundSprite);
		backgroundLayer.addObject(frameSprite);
		overlayLayer.addObject(cpanelSprite);
		overlayLayer.addObject(headerText);
		overlayLayer.addObject(titleText);
		overlayLayer.addObject(backButton);
		overlayLayer.addObject(acceptButton);
		overlayLayer.addObject(colorsSprite);
		overlayLayer.addObject(statsSprite);
		overlayLayer.addObject(boostSprite1);
		overlayLayer.addObject(boostSprite2);
		overlayLayer.addObject(boostSprite3);
		overlayLayer.addObject(boostSprite4);
		overlayLayer.addObject(dimOverlay);
		overlayLayer.addObject(loadingText);

		backButton.resetComponent(buttonImage);
		acceptButton.resetComponent(buttonImage);
		backButton.addListener(this);
		acceptButton.addListener(this);

		// The camera and field of view are set on the world layer, which is added as child 1
		// between the background (0) and overlay (2), so the 3D cars draw over the backdrop and
		// under the HUD.
		cameraNode = worldLayer.getCamera();
		cameraNode.setFieldOfView(60f);
		worldLayer.setLightingEnabled(true);
		worldLayer.setPerspectiveMode(true);
		worldLayer.fieldOfView = 60f;

		// emissive holds the light's direction, and its fourth value is 0. onStart normalises the
		// first three values into SceneNode.lightDirection.
		sceneLight.emissive = new float[] { -3f, 4.5f, -.5f, 0f };
		sceneLight.diffuse = new float[] { 1.0f, 1.0f, .95f, 1.0f };
		sceneLight.ambient = new float[] { 1.0f, 1.0f, .95f, 1.0f };
		worldLayer.addObject(sceneLight);

		addChild(0, backgroundLayer);
		addChild(1, worldLayer);
		addChild(2, overlayLayer);

		releaseChildren();

		markDirty();
	}

	/**
	 * Loads the per-visit content for the selected class. Any exception inside the try block is
	 * only printed, so models after a failing one stay null and the screen still opens.
	 */
	@Override
	public void onStart() {

		if (selectedClass == 0) {
			carDefinitions = carData.rivalCars;
		}
		else if (selectedClass == 1) {
			carDefinitions = carData.startCars;
		}
		else {
			carDefinitions = carData.bonusCars;
		}

		carCount = carDefinitions.length;

		titleText.setText(carData.nickname);
		levelText.setText("Lvl " + carData.level);

		try {
			backgroundSprite.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			cpanelSprite.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
			colorsSprite.texture = ResourceCache.loadTextureFromAssets("colors.png");
			statsSprite.texture = ResourceCache.loadTextureFromAssets("stats.png");
			worldLayer.backdrop = ResourceCache.loadTextureFromAssets("sky01.jpg");
			boostSprite1.texture = ResourceCache.loadTextureFromAssets("boost.jpg");
			boostSprite2.texture = ResourceCache.loadTextureFromAssets("boost.jpg");
			boostSprite3.texture = ResourceCache.loadTextureFromAssets("boost.jpg");
			boostSprite4.texture = ResourceCache.loadTextureFromAssets("boost.jpg");
			// The platform is reloaded on each start, because onStop frees its buffers and removes
			// it from worldLayer.
			platformModel = ResourceCache.loadModel(platformModel,  "platform.jet", null, null, null, null, .2f, shaders);
			internalNode = platformModel.findChild("internal");
			internalNode.locked = true;
			internalNode.culled = true;

			carModels = new RacerCar[carCount];
			for (int i = 0; i < carCount; i++) {
				carModels[i] = new RacerCar(0f, 0f, 0f);
				// Each car gets paint 0 (colour and texture from its model file) until a swatch is
				// tapped.
				carModels[i] = (RacerCar) ResourceCache.loadModel(carModels[i], carDefinitions[i].modelFile, null, null, null,  null, .2f, shaders);

				Material carBody = carModels[i].findMesh("body").getMaterial();
				carModels[i].findChild("body").extraData = carDefinitions[i].paintColors[0];

				// Shader tiers: with metal2Shader present and detailLevel above 2, locked cars use
				// metalShader and the others use environmentMetalShader. With detailLevel 1 or 2
				// they use metal2Shader, and otherwise they have no shader.
				if (ShaderManager.metal2Shader != null && carData.detailLevel > 2) {
					if (carDefinitions[i].locked) {
						carBody.setShader(ShaderManager.metalShader);
					}
					else {
						carBody.setShader(ShaderManager.environmentMetalShader);
					}
					carBody.texScale = new float[] { .75f, 1.08f };
				}
				else { 
					if (ShaderManager.metal2Shader != null && carData.detailLevel > 0) {
						carBody.setShader(ShaderManager.metal2Shader);
						carBody.texScale = new float[] { .75f, 1.08f };
					}
					else {
						carBody.setShader((ShaderProgram) null);
					}
				}

				carModels[i].activate();
				carModels[i].visible = false;
				worldLayer.addObject(carModels[i]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// A new carousel is made on each start because onStop removes the old one. Item i is
		// labelled with the car name and carries "" + i as its value, so the selected index equals
		// the carDefinitions index.
		carCarousel = new ScrollSelector(carCount, 0, 0, 200, 30);
		carCarousel.addListener(this);
		carCarousel.setLeftLabel(leftArrowImage);
		carCarousel.setRightLabel(rightArrowImage);
		carCarousel.setSwipeThreshold(GameConfig.surfaceWidth * .1f);

		for (int i = 0; i < carCount; i++) {
			carCarousel.setItem(i, carDefinitions[i].name, "" + i);
		}
		carCarousel.setSelectedIndex(0);
		onHover(carCarousel);
		carCarousel.setLabelSize(GameConfig.surfaceWidth * .06f);

		worldLayer.addObject(platformModel);
		backgroundLayer.addObject(carCarousel);

		// Buffers are reloaded here because onStop disposes both buttons.
		backButton.loadBuffers(buttonUvs, buttonUvsPressed, buttonUvsAlt,
				buttonUvsDisabled);
		acceptButton.loadBuffers(buttonUvs, buttonUvsPressed, buttonUvsAlt,
				buttonUvsDisabled);

		// normalised light direction
		float dx = sceneLight.emissive[0];
		float dy = sceneLight.emissive[1];
		float dz = sceneLight.emissive[2];
		// Example: (-3, 4.5, -0.5) has a length of sqrt(29.5), about 5.43, which gives a unit
		// direction of about (-0.552, 0.829, -0.092).
		float dm = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);

		SceneNode.lightDirection = new float[] { dx / dm, dy / dm, dz / dm };

		markDirty();
	}

	@Override
	public void onResume() {
	}

	/**
	 * Undoes onStart. GL buffers are freed only under GL 2.0, then the sky and every texture named
	 * in each car model's tags are unloaded. The menu art is kept in ghost mode, and the models,
	 * platform and carousel are removed from their layers.
	 */
	@Override
	public void onStop() {
		if (GameConfig.usingGl20) {
			for (int i = 0; i < carCount; i++) {
				ResourceCache.removeModelBuffers(carModels[i]);
			}
			ResourceCache.removeModelBuffers(platformModel);
		}

		ResourceCache.unloadTexture("sky01.jpg");
		for (int i = 0; i < carCount; i++) {
			for (String t : (ArrayList<String>) carModels[i].tags) {
				ResourceCache.unloadTexture(t);
			}
		}

		if (!RaceScreen.ghostMode) {
			ResourceCache.unloadTexture("back.jpg");
			ResourceCache.unloadTexture("cpanel.png");
			ResourceCache.unloadTexture("frame.jpg");
		}

		for (int i = 0; i < carCount; i++) 
		{
			worldLayer.removeObject(carModels[i]);
			// Setting the slot to null lets onHover's null check skip it until onStart fills the
			// array again.
			carModels[i] = null;
		}
		worldLayer.removeObject(platformModel);
		backgroundLayer.removeObject(carCarousel);

		backButton.dispose();
		acceptButton.dispose();
	}

	/**
	 * With no returnScene set, it defaults to "menu" and the static keeps that value for later
	 * calls.
	 */
	public void returnToMenu() {
		if (returnScene == null) {
			returnScene = "menu";
		}
		owner.setTransition(returnScene);
	}

}
