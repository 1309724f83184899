/*
 * Shows the tracks of the static cup in a scroll selector. For the highlighted track it shows the
 * lap count, best lap, three-lap time and a time read from unlockCost, plus three trophies in
 * class mode. The cup must be set before onLoad, which builds two scene layers, loads textures and
 * fills four entries. onShown resets the selection and the difficulty caption, then
 * onChildrenPaused lays everything out from the surface size and lists every track. Accept hands
 * the track and cup to RaceScreen and opens the class menu; Back returns to returnScene.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.text.DecimalFormat;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.render.Component;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozesdemo.R;

/**
 * Registered as listener on the track list and both buttons, so their events arrive in onHover and
 * onClick.
 */
public class TrackSelectionMenu extends BaseScreen implements WidgetListener {

	/**
	 * When true, trophies and difficulty captions are shown and Accept starts a single race; when
	 * false they are hidden and Accept starts ghost mode.
	 */
	public static boolean classMode = false;
	public static boolean trackMode = false;
	/**
	 * Static so the calling screen can set it before switching here; goBack uses it as the
	 * transition target.
	 */
	public static String returnScene;

	/**
	 * Up, focus and down share identical coordinates, so only the disabled state looks different,
	 * reading the 0.5 to 0.75 band of the texture instead of 0.75 to 1.
	 */
	public static float[] uvsUp = new float[] {0, 1, 1, 1, 1, 0.75f, 0, 1, 1,
			0.75f, 0, 0.75f };
	public static float[] uvsDown = new float[] {0, 1, 1, 1, 1, 0.75f, 0, 1, 1,
			0.75f, 0, 0.75f };
	public static float[] uvsFocus = new float[] {0, 1, 1, 1, 1, 0.75f, 0, 1, 1,
			0.75f, 0, 0.75f };
	public static float[] uvsDisabled = new float[] {0, 0.75f, 1, 0.75f, 1,
			0.5F, 0, 0.75f, 1, 0.5F, 0, 0.5F };

	private ScrollSelector trackList;
	private Scene backLayer;
	private Scene layout;

	private TextLabel titleText = new TextLabel("", 0, 0);
	private TextLabel levelText = new TextLabel("", 0, 0);
	
	private Actor controlPanel = new Actor(); 
	private Actor background = new Actor(null, 0, 0); 
	private Actor firstPlace = new Actor(null, 0, 0); 
	private Actor secondPlace = new Actor(null, 0, 0); 
	private Actor thirdPlace = new Actor(null, 0, 0); 
	
	private TextLabel easyLabel = new TextLabel(GameConfig
			.getStringById(R.string.gen_easy), 0, 0); 
	private TextLabel normalLabel = new TextLabel(GameConfig
			.getStringById(R.string.gen_normal), 0, 0); 
	private TextLabel hardLabel = new TextLabel(GameConfig
			.getStringById(R.string.gen_hard), 0, 0); 
	
	private TextLabel difficultyLabel = new TextLabel(GameConfig
			.getStringById(R.string.gen_curDiff) 
			+ " " + GameConfig
			.getStringById(R.string.gen_easy), 0, 0); 
	
	private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel(GameConfig
			.getStringById(R.string.gen_back), 0, 0, 200, 30);

	private net.po.enceladus.keyboard.TextLabel acceptButton = new net.po.enceladus.keyboard.TextLabel(GameConfig
			.getStringById(R.string.gen_accept), 0, 0, 200, 30);

	private TextLabel trackTitle = new TextLabel(GameConfig
			.getStringById(R.string.track_selection), 0, 0);
	
	private TextLabel lapLabel = new TextLabel("1", 0, 0);
	private TextLabel bestLapLabel = new TextLabel("2", 0, 0);
	private TextLabel tt3Label = new TextLabel("3", 0, 0);
	private TextLabel raceTimeLabel = new TextLabel("4", 0, 0);
	
	private Actor frame = new Actor(); 

	/**
	 * Pads each time part to at least two digits, so 5 prints as 05; values of 100 or more print
	 * in full.
	 */
	DecimalFormat timeFormat = new DecimalFormat("00");
	
	private Component trophyNone;
	private Component trophyGold;
	private Component trophySilver;
	private Component trophyBronze;
	
	private GameData settings;
	private int selectedTrack = 0;
	
	/**
	 * Source of every track shown; must be assigned before onLoad, which already reads the first
	 * four tracks.
	 */
	public static Cup cup;
	
	public TrackSelectionMenu(SceneManager owner) {
		super(owner);
		// The owner is cast to GameActivity to reach the shared game data, so any other
		// SceneManager throws here.
		settings = ((GameActivity) owner).getGameData();
	}
	
	/**
	 * Sets the two flags as opposites; with classMode false the next showing hides trophies and
	 * Accept uses ghost mode.
	 */
	public static void setTrackMode() {
		classMode = false;
		trackMode = true;
	}

	public static void setClassMode() {
		classMode = true;
		trackMode = false;
	}

	@Override
	protected void onHide() {
	}

	@Override
	public void onShown() {
		// Each showing starts on the first track; onHover is called directly so the labels match
		// index 0 before any input.
		selectedTrack = 0;
		trackList.setSelectedIndex(0);
		onHover(trackList);
		
		// Difficulty 0, 1 and 2 map to easy, normal and hard; any other value keeps the label's
		// previous caption, initially easy.
		if (settings.difficulty==0) {
			difficultyLabel.setText(GameConfig
					.getStringById(R.string.gen_curDiff) 
					+ " " + GameConfig
					.getStringById(R.string.gen_easy));
		}
		if (settings.difficulty==1) {
			difficultyLabel.setText(GameConfig
					.getStringById(R.string.gen_curDiff) 
					+ " " + GameConfig
					.getStringById(R.string.gen_normal));
		}
		if (settings.difficulty==2) {
			difficultyLabel.setText(GameConfig
					.getStringById(R.string.gen_curDiff) 
					+ " " + GameConfig
					.getStringById(R.string.gen_hard));
		}
		
		// Trophies and their difficulty captions appear only in class mode.
		if (classMode==false) {
			firstPlace.visible=false;
			secondPlace.visible=false;
			thirdPlace.visible=false;
			easyLabel.visible = false;
			normalLabel.visible = false;
			hardLabel.visible = false;
		} else {
			firstPlace.visible=true;
			secondPlace.visible=true;
			thirdPlace.visible=true;
			easyLabel.visible = true;
			normalLabel.visible = true;
			hardLabel.visible = true;
			
			// Each trophy starts empty and becomes gold for 3, silver for 2 and bronze for 1; any
			// other count, such as 0 or 4, keeps the empty texture. This is onHover's mapping
			// applied to track 0, matching the reset selection.
			firstPlace.texture = trophyNone;
			if (cup.tracks[0].stars==3) {
				firstPlace.texture = trophyGold;
			}
			if (cup.tracks[0].stars==2) {
				firstPlace.texture = trophySilver;
			}
			if (cup.tracks[0].stars==1) {
				firstPlace.texture = trophyBronze;
			}

			// The second trophy follows the track's wins with the same mapping.
			secondPlace.texture = trophyNone;
			if (cup.tracks[0].wins==3) {
				secondPlace.texture = trophyGold;
			}
			if (cup.tracks[0].wins==2) {
				secondPlace.texture = trophySilver;
			}
			if (cup.tracks[0].wins==1) {
				secondPlace.texture = trophyBronze;
			}
			
			// The third trophy follows the track's plays with the same mapping.
			thirdPlace.texture = trophyNone;
			if (cup.tracks[0].plays==3) {
				thirdPlace.texture = trophyGold;
			}
			if (cup.tracks[0].plays==2) {
				thirdPlace.texture = trophySilver;
			}
			if (cup.tracks[0].plays==1) {
				thirdPlace.texture = trophyBronze;
			}
		}
		
		// Re-runs the layout, which also refills the list from the cup, so a cup with more than
		// four tracks gets all its entries here.
		onChildrenPaused();
	}

	@Override
	public void onKeyDown(KeyEvent key) {
		// Pressed the device Back button
		if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
	}

	@Override
	public void onTouchUnhandled(MotionEvent event) {
	}

	@Override
	public void onClick(Widget component) {

		// Back button pressed
		if (component == backButton) {
			goBack();
		}
		
		if (component == acceptButton) {
			// The selected list index is used directly as the index into cup.tracks.
			int selected = trackList.getSelectedIndex();
			RaceScreen.trackInfo = cup.tracks[selected];
			RaceScreen.cup = cup;

			// Class mode starts a single race; otherwise the race runs in ghost mode.
			if (classMode==true) {
				RaceScreen.enableSingleRaceMode();
			}
			else {
				RaceScreen.enableGhostMode();
			}

			// Points the car selection screen back here before moving to the scene named
			// classMenu.
			CarSelectionScreen.returnScene = "trackMenu";
			owner.setTransition("classMenu");			
		}
		
	}

	@Override
	public void onKey(Widget component, KeyEvent key) {
	}

	@Override
	public void onMotion(Widget component, MotionEvent motion) {
	}

	@Override
	public void onChildrenPaused() {

		// All placement is in fractions of the surface size, recomputed on every call, including
		// the one at the end of onShown.
		background.setSize(GameConfig.surfaceWidth,
				GameConfig.surfaceHeight);
		background.posX = 0;
		background.posY = 0;

		// The panel is centred horizontally: starting at 0.32 with width 0.36 leaves 0.32 of the
		// width on each side.
		controlPanel.setSize(GameConfig.surfaceWidth * 0.36F, GameConfig.surfaceHeight * 0.55F);
		controlPanel.posX = GameConfig.surfaceWidth * 0.32F;
		controlPanel.posY = GameConfig.surfaceHeight * 0.70F;
		
		trackTitle.setFontSize(GameConfig.surfaceHeight * 0.12F);
		trackTitle.posX = GameConfig.surfaceWidth * 0.5F;
		// Setting y to the title's own font size keeps it one text height below the top.
		trackTitle.posY = trackTitle.getFontSize();
		trackTitle.align = Alignment.CENTER;

		// Title
		titleText.setFontSize(GameConfig.surfaceHeight * 0.07F);
		titleText.posX = GameConfig.surfaceWidth * 0.5F;
		titleText.posY = GameConfig.surfaceHeight * 0.95F;
		titleText.align = Alignment.CENTER;
		levelText.setFontSize(GameConfig.surfaceHeight * 0.06F);
		levelText.posX = GameConfig.surfaceWidth * 0.5F;
		levelText.posY = GameConfig.surfaceHeight * 0.85F;
		levelText.align = Alignment.CENTER;
		
		// The list starts two title heights down; on a 480-pixel surface the font is 57.6, the
		// offset 115.2, the working height 364.8 and each of eight rows 45.6.
		float trackListOffset = trackTitle.posY + trackTitle.getFontSize();
		float trackListWorkingHeight = GameConfig.surfaceHeight - trackListOffset;
        float trackListItemHeight = trackListWorkingHeight / 8.0F;
        
        frame.posX = 0;
        // The frame starts 5% of the height above the list and is taller by the same amount, so it
        // covers everything below the title.
        frame.posY = trackListOffset - (GameConfig.surfaceHeight * 0.05F);
        frame.width = GameConfig.surfaceWidth;
        frame.height = trackListWorkingHeight + (GameConfig.surfaceHeight * 0.05F);
        
		// Track list
		trackList.posX = 0;
		trackList.posY = trackListOffset;
		// The selector uses 90% of one row, leaving a gap before the detail labels.
		trackList.height = trackListItemHeight * 0.9F;
		trackList.width = GameConfig.surfaceWidth;

		// The four detail labels sit in rows 2 to 5 at 10% of the width; in the 480-pixel example
		// lapLabel lands at 206.4.
		lapLabel.posX = GameConfig.surfaceWidth * 0.1F;
		lapLabel.posY = trackListOffset + (trackListItemHeight * 2);
		lapLabel.setFontSize(trackListItemHeight * 0.65f);

		bestLapLabel.posX = GameConfig.surfaceWidth * 0.1F;
		bestLapLabel.posY = trackListOffset + (trackListItemHeight * 3);
		bestLapLabel.setFontSize(trackListItemHeight * 0.65f);

		tt3Label.posX = GameConfig.surfaceWidth * 0.1F;
		tt3Label.posY = trackListOffset + (trackListItemHeight * 4);
		tt3Label.setFontSize(trackListItemHeight * 0.65f);

		raceTimeLabel.posX = GameConfig.surfaceWidth * 0.1F;
		raceTimeLabel.posY = trackListOffset + (trackListItemHeight * 5);
		raceTimeLabel.setFontSize(trackListItemHeight * 0.65f);
		
		// Trophies
		float trophyXSize = ((GameConfig.surfaceWidth*0.4F) / 3);
		float trophyWidth = trophyXSize;
		float trophyHeight = trophyXSize;
		// Centres the trophies on the span from lapLabel.posY to raceTimeLabel.posY plus its font
		// size: half the span minus half a trophy.
		float trophyYOffset = (((raceTimeLabel.posY+raceTimeLabel.getFontSize())-lapLabel.posY)*0.5F) - (trophyHeight*0.5F);
		
		firstPlace.posX = GameConfig.surfaceWidth*0.50F;
		firstPlace.posY = lapLabel.posY + trophyYOffset;
		firstPlace.setSize(trophyWidth, trophyHeight);

        // Each difficulty caption is centred on its trophy, horizontally and at the trophy's
        // vertical middle.
        easyLabel.posX = (GameConfig.surfaceWidth*0.50F) + (trophyWidth*0.5F);
        easyLabel.posY = lapLabel.posY + trophyYOffset + (trophyHeight*0.5F);
        easyLabel.setFontSize(trackListItemHeight * 0.8F);
        easyLabel.align = Alignment.CENTER;
        
		secondPlace.posX = (GameConfig.surfaceWidth*0.50F)+trophyWidth;
		secondPlace.posY = lapLabel.posY + trophyYOffset;
		secondPlace.setSize(trophyWidth, trophyHeight);

        // Half a row below raceTimeLabel, centred 5% of the width right of the middle trophy's
        // centre.
        difficultyLabel.posX = (GameConfig.surfaceWidth*0.55F) + (trophyWidth) + (trophyWidth*0.5F);
        difficultyLabel.posY = trackListOffset + (trackListItemHeight * 5.5F);
        difficultyLabel.setFontSize(trackListItemHeight * 0.65F);
        difficultyLabel.align = Alignment.CENTER;
        
        normalLabel.posX = (GameConfig.surfaceWidth*0.50F) + (trophyWidth) + (trophyWidth*0.5F);
        normalLabel.posY = lapLabel.posY + trophyYOffset + (trophyHeight*0.5F);
        normalLabel.setFontSize(trackListItemHeight * 0.8F);
        normalLabel.align = Alignment.CENTER;
        
		thirdPlace.posX = (GameConfig.surfaceWidth*0.50F)+(trophyWidth*2);
		thirdPlace.posY = lapLabel.posY + trophyYOffset;
		thirdPlace.setSize(trophyWidth, trophyHeight);

        hardLabel.posX = (GameConfig.surfaceWidth*0.50F) + (trophyWidth*2) + (trophyWidth*0.5F);
        hardLabel.posY = lapLabel.posY + trophyYOffset + (trophyHeight*0.5F);
        hardLabel.setFontSize(trackListItemHeight * 0.8F);
        hardLabel.align = Alignment.CENTER;

		// Back button
		backButton.posX = GameConfig.surfaceWidth * 0.02F;
		// Both buttons start 15% of the height above the bottom and are 12% tall; Accept at 0.68
		// with width 0.30 ends at 0.98, mirroring Back's 0.02 margin.
		backButton.posY = GameConfig.surfaceHeight - (GameConfig.surfaceHeight * 0.15F);
		backButton.height = GameConfig.surfaceHeight * 0.12F;
		backButton.width = GameConfig.surfaceWidth * 0.30F;
		backButton.setTextSize(GameConfig.surfaceHeight * 0.07F);

		// Accept button
		acceptButton.posX = GameConfig.surfaceWidth * 0.68F;
		acceptButton.posY = GameConfig.surfaceHeight - (GameConfig.surfaceHeight * 0.15F);
		acceptButton.height = GameConfig.surfaceHeight * 0.12F;
		acceptButton.width = GameConfig.surfaceWidth * 0.30F;
		acceptButton.setTextSize(GameConfig.surfaceHeight * 0.07F);
		
		// Refill the track list
		int numItem = cup.tracks.length;
		for (int n = 0; n < numItem; n++) {
			trackList.setItem(n, cup.tracks[n].title, "" + n);
		}

		// Set alignment
		backButton.getTextRenderer().align = Alignment.CENTER;
		acceptButton.getTextRenderer().align = Alignment.CENTER;

	}

	@Override
	public void onHover(Widget component) {
		// Only the track list drives the detail labels; hovering other widgets changes nothing.
		if (component == trackList) {
			int selected = trackList.getSelectedIndex();
			
			// Milliseconds are split into minutes, seconds and hundredths. For 83456: minutes 1,
			// remainder 60000, seconds 23, remainder 23000, then (83456 − 23000 − 60000) / 10 =
			// 45, shown as 01:23:45.
			long bestLapTT = cup.tracks[selected].bestLap;
	        long bestLapMins = bestLapTT / 60000;
	        long bestLapMinsRem = bestLapMins * 60000;
	        long bestLapSecs = (bestLapTT - bestLapMinsRem) / 1000;
	        long bestLapSecsRem = bestLapSecs * 1000;
	        long bestLapMs = (bestLapTT - bestLapSecsRem - bestLapMinsRem) / 10;

			long tt3 = cup.tracks[selected].bestTime;
	        long tt3Mins = tt3 / 60000;
	        long tt3MinsRem = tt3Mins * 60000;
	        long tt3Secs = (tt3 - tt3MinsRem) / 1000;
	        long tt3SecsRem = tt3Secs * 1000;
	        long tt3Ms = (tt3 - tt3SecsRem - tt3MinsRem) / 10;

			// The fourth label's value is read from unlockCost and split the same way.
			long raceTime = cup.tracks[selected].unlockCost;
	        long raceTimeMins = raceTime / 60000;
	        long raceTimeMinsRem = raceTimeMins * 60000;
	        long raceTimeSecs = (raceTime - raceTimeMinsRem) / 1000;
	        long raceTimeSecsRem = raceTimeSecs * 1000;
	        long raceTimeMs = (raceTime - raceTimeSecsRem - raceTimeMinsRem) / 10;

            // The shown lap count is one more than lapCount.
            lapLabel
            	.setText("Laps: " + (cup.tracks[selected].lapCount + 1));

            bestLapLabel
            	.setText("Best Lap: " + timeFormat.format(bestLapMins) 
            			+ ":"
            			+ timeFormat.format(bestLapSecs)
            			+ ":"
            			+ timeFormat.format(bestLapMs));

            tt3Label
            	.setText("TT 3 Laps: " + timeFormat.format(tt3Mins) 
            			+ ":" + timeFormat.format(tt3Secs)
            			+ ":"
            			+ timeFormat.format(tt3Ms));

            raceTimeLabel
            	.setText("Race Time:"
            			+ timeFormat.format(raceTimeMins) 
            			+ ":" + timeFormat.format(raceTimeSecs)
            			+ ":"
            			+ timeFormat.format(raceTimeMs));
            
            // Same trophy mapping as in onShown, now for the hovered track's stars, wins and
            // plays.
            if (classMode==true) {
    			firstPlace.texture = trophyNone;
    			if (cup.tracks[selected].stars==3) {
    				firstPlace.texture = trophyGold;
    			}
    			if (cup.tracks[selected].stars==2) {
    				firstPlace.texture = trophySilver;
    			}
    			if (cup.tracks[selected].stars==1) {
    				firstPlace.texture = trophyBronze;
    			}

    			secondPlace.texture = trophyNone;
    			if (cup.tracks[selected].wins==3) {
    				secondPlace.texture = trophyGold;
    			}
    			if (cup.tracks[selected].wins==2) {
    				secondPlace.texture = trophySilver;
    			}
    			if (cup.tracks[selected].wins==1) {
    				secondPlace.texture = trophyBronze;
    			}
    			
    			thirdPlace.texture = trophyNone;
    			if (cup.tracks[selected].plays==3) {
    				thirdPlace.texture = trophyGold;
    			}
    			if (cup.tracks[selected].plays==2) {
    				thirdPlace.texture = trophySilver;
    			}
    			if (cup.tracks[selected].plays==1) {
    				thirdPlace.texture = trophyBronze;
    			}
            }
            
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	protected void onLoad() {
		// Layer 0 holds only the background and layer 1 everything else, matching the child
		// indexes used below.
		backLayer = new Scene(0, Scene.MODE_ORTHO);
		layout = new Scene(1, Scene.MODE_ORTHO);

		// Menu navigation buttons textures
		Component navRightIcon;
		Component navLeftIcon;
		Component buttonTexture;
		
		// Load the navigation button textures
		try {
			// Load the navigation arrows
			navRightIcon = ResourceCache
					.loadTextureFromAssets("right.png");
			navLeftIcon = ResourceCache
					.loadTextureFromAssets("left.png");

			trophyNone = ResourceCache
			.loadTextureFromAssets("trophynn.png");

			trophyGold = ResourceCache
			.loadTextureFromAssets("trophygd.png");

			trophySilver = ResourceCache
			.loadTextureFromAssets("trophysl.png");

			trophyBronze = ResourceCache
			.loadTextureFromAssets("trophybr.png");

			// Get the texture sheet
			buttonTexture = ResourceCache
					.loadTextureFromAssets("bts.png");
		} catch (IOException e) {
			e.printStackTrace();
			throw new SceneException(e);
		}

		// Position and size here are only initial; onChildrenPaused sets the real ones.
		trackList = new ScrollSelector(4, 0, 0, 200, 30);
		trackList.addListener(this);
		trackList.setLeftLabel(navLeftIcon);
		trackList.setRightLabel(navRightIcon);
		// Set swipe sensitivity
		trackList.setSwipeThreshold(GameConfig.surfaceWidth * 0.10f);
		
		// Fill the first four track list entries
		for (int n = 0; n < 4; n++) {
			trackList.setItem(n, cup.tracks[n].title, "" + n);
		}

		// Selecting index 0 and calling onHover fills the detail labels before first display.
		trackList.setSelectedIndex(0);
		onHover(trackList);

		// Combo dial auto repeat
		trackList.setRepeatInterval(GameConfig.surfaceWidth * 0.06f);

		// Assembly
		backLayer.addObject(background);

		layout.addObject(frame);
		layout.addObject(controlPanel);

		layout.addObject(trackTitle);

		layout.addObject(titleText);
		layout.addObject(trackList);
		layout.addObject(lapLabel);
		layout.addObject(bestLapLabel);
		layout.addObject(tt3Label);
		layout.addObject(raceTimeLabel);
		
		layout.addObject(backButton);
		layout.addObject(acceptButton);
		
		layout.addObject(firstPlace);
		layout.addObject(secondPlace);
		layout.addObject(thirdPlace);
		layout.addObject(difficultyLabel);
		layout.addObject(easyLabel);
		layout.addObject(normalLabel);
		layout.addObject(hardLabel);

		// Both buttons draw from one sheet; the UV buffers loaded in onStart pick the region for
		// each state.
		backButton.resetComponent(buttonTexture);
		acceptButton.resetComponent(buttonTexture);

		backButton.addListener(this);
		acceptButton.addListener(this);

		// Background layer goes in at index 0 and the layout at index 1.
		addChild(0, backLayer);
		addChild(1, layout);

		releaseChildren();
		markDirty();
	}

	@Override
	public void onStart() {
		// Read from game data on every start, so nickname or level changes show on the next start.
		titleText.setText(settings.nickname);
		levelText.setText("Lvl " + settings.level);
		
		// The only difference between button modes is the UV texture offsets 
		// for whatever buttons texture we loaded.
		backButton.loadBuffers(uvsUp, uvsFocus, uvsDown, uvsDisabled);
		acceptButton.loadBuffers(uvsUp, uvsFocus, uvsDown, uvsDisabled);

		// Any failure silently ends the block, so the textures after the failing load keep their
		// previous value.
		try { 
			background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			frame.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			controlPanel.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
		} catch (Exception e) { }
		
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// Paired with loadBuffers in onStart, which rebuilds what is disposed here.
		backButton.dispose();
		acceptButton.dispose();
	}

	/**
	 * Shared by the Back button and the device Back key, so both leave the same way.
	 */
	public void goBack() {
		// returnScene must be set before Back is used, because it is the transition target.
		owner.setTransition(returnScene);
	}

}
