/*
 * Lets the player pick which ghost to race against: their own best time, or one of up to three
 * online leaderboard entries. onLoad loads textures and builds two layers, and onShown resets
 * state and calls onChildrenPaused to lay everything out and hide the online slots. Online Ghosts
 * starts a LeaderboardThread whose text reply reaches onComplete and fills the slots. Accept shows
 * a loading overlay, and onPause then posts the chosen position, stores the returned SaveData in
 * RaceScreen.ghostSave (or null) and switches to "racing". Back goes to "carMenu".
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.network.LoadListener;
import net.po.enceladus.core.network.NetworkUtil;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.QuadMesh;
import net.po.enceladus.keyboard.Panel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.TextLabel;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.SaveData;

public class GhostSelectScreen extends BaseScreen implements WidgetListener, LoadListener {
	
	public static boolean soundEnabled = false;
	public static boolean onlineMode = false;
	public static boolean tutorialShown = false;
	
	/**
	 * Six (u,v) pairs forming two triangles over the top quarter band (v 0.75 to 1) of the button
	 * texture; idle, hover and selected all use this same band.
	 */
	public static float[] idleUvs = {
		0f, 1f, 1f, 1f, 
		1f, 0.75f, 0f, 1f,
		1f, 0.75f, 0f, 0.75f
	};
	
	public static float[] hoverUvs = {
		0f, 1f, 1f, 1f, 
		1f, 0.75f, 0f, 1f,
		1f, 0.75f, 0f, 0.75f
	};
	
	public static float[] selectedUvs = {
		0f, 1f, 1f, 1f, 
		1f, 0.75f, 0f, 1f,
		1f, 0.75f, 0f, 0.75f
	};
	
	/**
	 * Same two-triangle layout, shifted down to the band v 0.5 to 0.75; all four arrays are handed
	 * to loadBuffers in onStart.
	 */
	public static float[] dimmedUvs = {
		0f, 0.75f, 1f, 0.75f,
		1f, 0.50f, 0f, 0.75f,
		1f, 0.50f, 0f, 0.5f
	};
	
	private Scene backgroundLayer;
	private Scene uiLayer;
	
	private Actor background = new Actor(null, 0, 0);

	private DecimalFormat timeFormat = new DecimalFormat("00");
	private net.po.enceladus.scene.TextLabel nicknameLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel levelLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private Actor controlPanel = new Actor();
	
	/**
	 * Counts onPause calls while the loading overlay is visible; onShown resets it to zero.
	 */
	private int waitFrames = 0;
	private QuadMesh loadingOverlay = new QuadMesh(0, 0, 1, 1);
	private net.po.enceladus.scene.TextLabel loadingText = new net.po.enceladus.scene.TextLabel("Loading...\nPlease wait", 0, 0);

	private TextLabel backButton = new TextLabel("Back", 0, 0, 200, 30);
	private TextLabel acceptButton = new TextLabel("Accept", 0, 0, 200, 30);
	
	private net.po.enceladus.scene.TextLabel titleText = new net.po.enceladus.scene.TextLabel("Ghost Selection", 0, 0);
	private net.po.enceladus.scene.TextLabel trackText = new net.po.enceladus.scene.TextLabel("Track", 0, 0);	
	/**
	 * Holds yourGhostButton and the three slots as children; its selected child decides in onPause
	 * which ghost is requested.
	 */
	Panel selectionGroup = new Panel();
	
	private TextLabel onlineGhostsButton = new TextLabel("Online Ghosts", 0, 0, 0, 0);
	private TextLabel yourGhostButton = new TextLabel("Your Ghost", 0, 0, 0, 0);
	
	private TextLabel firstGhostSlot = new TextLabel("-", 0, 0, 0, 0);
	private TextLabel secondGhostSlot = new TextLabel("-", 0, 0, 0, 0);
	private TextLabel thirdGhostSlot = new TextLabel("-", 0, 0, 0, 0);
	
	private Actor frameSprite = new Actor();

	private int pendingIndex = 0;
	private GameData settings;
	
	public GhostSelectScreen(SceneManager owner) {
		super(owner);
		// The owner must be a GameActivity, otherwise this cast throws ClassCastException.
		this.settings = ((GameActivity)owner).getGameData();
	}

	@Override
	public void onShown() {
		// Resetting here means a revisit starts with the overlay hidden and the frame counter at
		// zero; the layout call then also hides the slots again.
		this.pendingIndex = 0;
		this.waitFrames = 0;
		this.loadingText.visible = false;
		this.loadingOverlay.visible = false;
		this.loadingOverlay.setColor(Color2.DEFAULT);
		onChildrenPaused();
	}
	
	@Override
	public void onProgress(float loaded) {
	}
	
	@Override
	public void onKeyDown(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			openCarMenu();
		}
	}
	
	@Override
	public void onTouchUnhandled(MotionEvent e) {
	}
	
	// Each line holds "...::name::millis", separated by <BR> and terminated by "ok".
	@Override
	public void onComplete(String data, int responseCode) {
		System.out.println(responseCode + " " + data);
		if(data == null)
			return;
		// Trimming removes trailing whitespace so the endsWith("ok") test below can match; replies
		// without the "ok" terminator are ignored and the slots stay hidden.
		data = data.trim();
		if(data == null)
			return;
		try {
			if(data.endsWith("ok")) {
				// Example: "a::Ann::83450<BR>b::Bo::90000<BR>ok" splits into three parts, and the
				// loop stops at the bare "ok".
				String[] parts = data.split("<BR>");
				int index = 0;
				for(String part: parts) {
					if("ok".equals(part))
						break;
					String[] subparts = part.split("::");
					// A line with fewer than three fields or a non-numeric time throws; the catch
					// below ends parsing there, leaving earlier slots filled and the Online Ghosts
					// button still visible.
					long millis = Long.parseLong(subparts[2]);
					// Worked example for 83450 ms: minutes = 1, seconds = (83450 - 60000) / 1000 =
					// 23, mm = (83450 - 60000 - 23000) / 10 = 45, giving "01:23:45". The last
					// field is hundredths of a second.
					long minutes = millis / (60 * 1000);
					long seconds = (millis - minutes * 60 * 1000) / 1000;
					long mm = (millis - minutes * 60 * 1000 - seconds * 1000) / 10;
					String minutesText = timeFormat.format(minutes);
					String secondsText = timeFormat.format(seconds);
					String mmText = timeFormat.format(mm);
					
					// Only the first three entries get a slot; later entries are parsed and
					// counted but not shown.
					if(index == 0) {
						firstGhostSlot.setText((1) + ". " + subparts[1] + "\n" +
								"    " + minutesText + ":" + secondsText + ":" + mmText);
						firstGhostSlot.setVisible(true);
					}
					if(index == 1) {
						secondGhostSlot.setText((2) + ". " + subparts[1] + "\n" +
								"    " + minutesText + ":" + secondsText + ":" + mmText);
						secondGhostSlot.setVisible(true);
					}
					if(index == 2){ 
						thirdGhostSlot.setText((3) + ". " + subparts[1] + "\n" +
								"    " + minutesText + ":" + secondsText + ":" + mmText);
						thirdGhostSlot.setVisible(true);
					}
					
					index++;
				}
				
				// Reached only when the reply ended in "ok" and every line parsed.
				onlineGhostsButton.visible = false;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(Widget widget) {
		if(widget == backButton) {
			openCarMenu();
		}
		if(widget == acceptButton) {
			// Accept only shows the overlay. The blocking request runs later in onPause, so the
			// overlay is drawn for a few frames first.
			loadingText.visible = true;
			loadingOverlay.visible = true;
		}
		
		if(widget == onlineGhostsButton) {
			// Each click while online starts a new thread; nothing here stops a second fetch from
			// running at the same time.
			if(GameData.online) {
				new LeaderboardThread(this).start();
			}
		}
	}
	
	@Override
	public void onKey(Widget widget, KeyEvent e) {
	}
	
	@Override
	public void onMotion(Widget widget, MotionEvent e) {
	}
	
	@Override
	public void onChildrenPaused() {
		// Every size and position is a fraction of the current surface, so rerunning this after a
		// size change rebuilds the whole layout.
		background.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		background.posX = 0;
		background.posY = 0;
		
		controlPanel.setSize(GameConfig.surfaceWidth * 0.36f, GameConfig.surfaceHeight * 0.55f);
		controlPanel.posX = GameConfig.surfaceWidth * 0.32f;
		controlPanel.posY = GameConfig.surfaceHeight * 0.7f;
		
		nicknameLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);
		nicknameLabel.posX = GameConfig.surfaceWidth * 0.5f;
		nicknameLabel.posY = GameConfig.surfaceHeight * 0.95f;
		nicknameLabel.align = Alignment.CENTER;

		levelLabel.setFontSize(GameConfig.surfaceHeight * 0.06f);
		levelLabel.posX = GameConfig.surfaceWidth * 0.5f;
		levelLabel.posY = GameConfig.surfaceHeight * 0.85f;
		levelLabel.align = Alignment.CENTER;
		
		
		// The button's visibility follows GameData.online each time layout runs, undoing the hide
		// done in onComplete.
		if(GameData.online) { 
			onlineGhostsButton.visible = true;
		}
		else { 
			onlineGhostsButton.visible = false;
		}

		// Selection defaults to the player's own ghost; the slots stay hidden until onComplete
		// fills them.
		selectionGroup.focusChild(yourGhostButton);
		yourGhostButton.visible = true;
		firstGhostSlot.visible = false;
		secondGhostSlot.visible = false;
		thirdGhostSlot.visible = false;
		
		titleText.setFontSize(GameConfig.surfaceHeight * 0.12f);
		titleText.posX = GameConfig.surfaceWidth * 0.5f;
		// Placing the title at its own font size keeps it one font height from the top edge.
		titleText.posY = titleText.getFontSize();
		titleText.align = Alignment.CENTER;
		
		loadingText.setFontSize(GameConfig.surfaceHeight * 0.12f);
		loadingText.posX = GameConfig.surfaceWidth * 0.5f;
		loadingText.posY = GameConfig.surfaceHeight * 0.5f;
		loadingText.align = Alignment.CENTER;
		
		
		loadingOverlay.width = GameConfig.surfaceWidth;
		loadingOverlay.height = GameConfig.surfaceHeight;
		loadingOverlay.alpha = 0.6f;
		
		
		// The area below the title is split into eight rows. Example, surfaceHeight 480: font
		// 57.6, startY 115.2, restHeight 364.8, reducedHeight 45.6.
		float restHeight = GameConfig.surfaceHeight - (titleText.posY + titleText.getFontSize());

		
		float reducedHeight = restHeight / 8f;
		float startY = (titleText.posY + titleText.getFontSize()) + 0;
		
		frameSprite.posX = 0;
		// The frame starts 5% above startY, and its height is chosen so that its bottom edge lands
		// exactly on surfaceHeight.
		frameSprite.posY = startY - GameConfig.surfaceHeight * 0.05f;
		frameSprite.width = GameConfig.surfaceWidth;
		frameSprite.height = GameConfig.surfaceHeight - startY + GameConfig.surfaceHeight * 0.05f;

		trackText.posX = GameConfig.surfaceWidth * 0.05f;
		trackText.posY = startY;
		trackText.height = reducedHeight * 0.9f;
		trackText.width = GameConfig.surfaceWidth * 0.95f;
		// RaceScreen.trackInfo must be set before this screen is shown, or this line throws
		// NullPointerException.
		trackText.setText(RaceScreen.trackInfo.title);

		onlineGhostsButton.posX = GameConfig.surfaceWidth * 0.5f;
		onlineGhostsButton.posY = startY;
		onlineGhostsButton.height = GameConfig.surfaceHeight * 0.12f;
		onlineGhostsButton.width = GameConfig.surfaceWidth * 0.4f;
		onlineGhostsButton.setTextSize(GameConfig.surfaceHeight * 0.08f);
		
		
		selectionGroup.posX = GameConfig.surfaceWidth * 0.1f;
		// The group covers rows 2 to 5. The left column holds yourGhostButton (rows 2 to 3) and
		// firstGhostSlot (rows 4 to 5); the right column holds the second and third slots in the
		// same rows.
		selectionGroup.posY = startY + reducedHeight * 2;
		selectionGroup.width = GameConfig.surfaceWidth * 0.8f;
		selectionGroup.height = reducedHeight * 4;
		
		yourGhostButton.posX = GameConfig.surfaceWidth * 0.1f;
		yourGhostButton.posY = startY + reducedHeight * 2;
		yourGhostButton.setSize(GameConfig.surfaceWidth * 0.3f, reducedHeight * 2);
		yourGhostButton.getTextRenderer().setAlignment(Alignment.CENTER);
		yourGhostButton.getTextRenderer().setFontSize(reducedHeight * 0.8f);
		
		firstGhostSlot.posX = GameConfig.surfaceWidth * 0.1f;
		firstGhostSlot.posY = startY + reducedHeight * 4;
		firstGhostSlot.setSize(GameConfig.surfaceWidth * 0.3f, reducedHeight * 2);
		firstGhostSlot.getTextRenderer().setAlignment(Alignment.CENTER);
		firstGhostSlot.getTextRenderer().setFontSize(reducedHeight * 0.8f);
		
		secondGhostSlot.posX = GameConfig.surfaceWidth * 0.6f;
		secondGhostSlot.posY = startY + reducedHeight * 2;
		secondGhostSlot.setSize(GameConfig.surfaceWidth * 0.3f, reducedHeight * 2);
		secondGhostSlot.getTextRenderer().setAlignment(Alignment.CENTER);
		secondGhostSlot.getTextRenderer().setFontSize(reducedHeight * 0.8f);

		thirdGhostSlot.posX = GameConfig.surfaceWidth * 0.6f;
		thirdGhostSlot.posY = startY + reducedHeight * 4;
		thirdGhostSlot.setSize(GameConfig.surfaceWidth * 0.3f, reducedHeight * 2);
		thirdGhostSlot.getTextRenderer().setAlignment(Alignment.CENTER);
		thirdGhostSlot.getTextRenderer().setFontSize(reducedHeight * 0.8f);

		backButton.posX = GameConfig.surfaceWidth * 0.02f;
		backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
		backButton.height = GameConfig.surfaceHeight * 0.12f;
		backButton.width = GameConfig.surfaceWidth * 0.30f;
		backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);

		acceptButton.posX = GameConfig.surfaceWidth * 0.68f;
		acceptButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
		acceptButton.height = GameConfig.surfaceHeight * 0.12f;
		acceptButton.width = GameConfig.surfaceWidth * 0.30f;
		acceptButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
		
		 

		onlineGhostsButton.getTextRenderer().align = Alignment.CENTER;

		backButton.getTextRenderer().align = Alignment.CENTER;
		acceptButton.getTextRenderer().align = Alignment.CENTER;
		
	    // The own best time uses the same split as onComplete; a bestTime of 0 shows "00:00:00".
	    long millis = RaceScreen.trackInfo.bestTime;
	    long minutes = millis / (60 * 1000);
	    long seconds = (millis - minutes * 60 * 1000) / 1000;
	    long mm = (millis - minutes * 60 * 1000 - seconds * 1000) / 10;
	    String minutesText = timeFormat.format(minutes);
	    String secondsText = timeFormat.format(seconds);
	    String mmText = timeFormat.format(mm);
		yourGhostButton.setText("Your Ghost" + "\n" +
		"    " + minutesText + ":" + secondsText + ":" + mmText);
	    
	}
	
	@Override
	public void onHover(Widget widget) {
	}
	
	@Override
	protected void onHide() {
	}
	
	// Once the loading overlay has been shown for a few frames, fetch the selected online ghost and start the race.
	@Override
	public void onPause() {
		// The request runs on the twelfth call after the overlay appears: eleven calls raise
		// waitFrames from 0 to 11, and the next one passes the > 10 test.
		if(loadingOverlay.visible && waitFrames > 10) {
			// Clearing first means any failure below leaves the race without an online ghost.
			RaceScreen.ghostSave = null;
			try {
	    		SaveData save = new SaveData();
	    		Widget selected = selectionGroup.getSelectedChild();
				if(selected != yourGhostButton) {
					// retryCount carries the slot position 0 to 2; it is serialized with the save
					// and also sent as the pos query parameter.
					if(selected == firstGhostSlot) {
						save.retryCount = 0;
					}
					if(selected == secondGhostSlot) {
						save.retryCount = 1;
					}
					if(selected == thirdGhostSlot) {
						save.retryCount = 2;
					}
					ByteArrayOutputStream boss = new ByteArrayOutputStream();
					// A failure to load "config2" throws and is caught below, which ends with
					// ghostSave null.
					save.licenser = (com.android.vending.licensing.b)ResourceCache.loadObject(
							"config2", "/Android/data/net.po.pequenosvelozes/files/", com.android.vending.licensing.b.class);
					save.email = RaceScreen.trackInfo.userEmail;
					save.rank = RaceScreen.rosterIndex;
					// The save is compressed into memory and then wrapped as the POST body.
					ResourceCache.writeCompressed(boss, save);
					
					ByteArrayInputStream bis = new ByteArrayInputStream(boss.toByteArray());
					InputStream response = NetworkUtil.postData(GameConfig.websiteUrl + 
							"/tl_getscore.do?pos=" + save.retryCount, 
							bis); 
					// Only a non-empty reply is deserialized; a null or empty reply leaves
					// ghostSave null.
					if(response != null && response.available() > 0) {
						ObjectInputStream ois = ResourceCache.openCompressed(response);
					    save = (SaveData) ois.readObject();
					    RaceScreen.ghostSave = save;
					}
				} else {
					RaceScreen.ghostSave = null;
				}
			} catch (Exception e) {
				RaceScreen.ghostSave = null;
			}
			// The transition happens whether or not a ghost was fetched; waitFrames is not reset
			// here but in onShown.
			owner.setTransition("racing");
		} else if(loadingOverlay.visible) {
			waitFrames++;
		}
	}
	
	@Override
	protected void onLoad() {
		// Two orthographic layers: the background at index 0 and the UI at index 1, matching the
		// addChild indices at the end.
		this.backgroundLayer = new Scene(0, Scene.MODE_ORTHO);
		this.uiLayer = new Scene(1, Scene.MODE_ORTHO);
		Component buttonTexture;
		try {
			background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			
			ResourceCache.loadTextureFromAssets("right.png");
			ResourceCache.loadTextureFromAssets("left.png");
			frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			
			buttonTexture = ResourceCache.loadTextureFromAssets("bts.png");
			Component slotTexture = ResourceCache.loadTextureFromAssets("bt2.png");
			Component slotFocusedTexture = ResourceCache.loadTextureFromAssets("bt2p.png");
			
			yourGhostButton.setFocusedSkin(slotFocusedTexture);
			yourGhostButton.setNormalSkin(slotTexture);
			firstGhostSlot.setFocusedSkin(slotFocusedTexture);
			firstGhostSlot.setNormalSkin(slotTexture);
			secondGhostSlot.setFocusedSkin(slotFocusedTexture);
			secondGhostSlot.setNormalSkin(slotTexture);
			thirdGhostSlot.setFocusedSkin(slotFocusedTexture);
			thirdGhostSlot.setNormalSkin(slotTexture);
			
			// Slot children must be added before onChildrenPaused calls
			// focusChild(yourGhostButton).
			selectionGroup.addChild(yourGhostButton);
			selectionGroup.addChild(firstGhostSlot);
			selectionGroup.addChild(secondGhostSlot);
			selectionGroup.addChild(thirdGhostSlot);
		} catch (IOException e) {
			e.printStackTrace();
			throw new SceneException(e);
		}
		backgroundLayer.addObject(background);
		uiLayer.addObject(frameSprite);
		uiLayer.addObject(controlPanel);
		uiLayer.addObject(titleText);
		uiLayer.addObject(nicknameLabel);
		uiLayer.addObject(trackText);
		uiLayer.addObject(selectionGroup);
		// The slots are added to uiLayer as well as to selectionGroup.
		uiLayer.addObject(firstGhostSlot);
		uiLayer.addObject(secondGhostSlot);
		uiLayer.addObject(thirdGhostSlot);
		uiLayer.addObject(backButton);
		uiLayer.addObject(acceptButton);
		uiLayer.addObject(onlineGhostsButton);
		uiLayer.addObject(loadingOverlay);
		uiLayer.addObject(loadingText);
		// buttonTexture is only assigned inside the try, so these calls depend on the throw above
		// for the failure path.
		backButton.resetComponent(buttonTexture);
		acceptButton.resetComponent(buttonTexture);
		onlineGhostsButton.resetComponent(buttonTexture);
		backButton.addListener(this);
		acceptButton.addListener(this);
		onlineGhostsButton.addListener(this);
		yourGhostButton.addListener(this);
		firstGhostSlot.addListener(this);
		secondGhostSlot.addListener(this);
		thirdGhostSlot.addListener(this);
		addChild(0, backgroundLayer);
		addChild(1, uiLayer);
		this.releaseChildren();
		this.markDirty();
	}

	@Override
	public void onStart() {
		// Labels come from the GameData fetched in the constructor, so they show the values
		// current when the screen starts.
		nicknameLabel.setText(settings.nickname);
		levelLabel.setText("Lvl " + settings.level);
		try {
			// Buffers loaded here are released in onStop, so each start needs a matching stop
			// before the buttons are reused.
			backButton.loadBuffers(
					idleUvs, 
					selectedUvs, 
					hoverUvs, 
					dimmedUvs);
			acceptButton.loadBuffers(
					idleUvs, 
					selectedUvs, 
					hoverUvs, 
					dimmedUvs);
			onlineGhostsButton.loadBuffers(
					idleUvs, 
					selectedUvs, 
					hoverUvs, 
					dimmedUvs);
			this.background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			this.frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			// Any exception here is swallowed, so a failed load leaves the previous texture in
			// place.
			this.controlPanel.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onStop() {
		// Disposes only the three buttons whose buffers onStart loaded.
		backButton.dispose();
		acceptButton.dispose();
		onlineGhostsButton.dispose();
	}

	public void openCarMenu() {
		this.owner.setTransition("carMenu");
	}
}
