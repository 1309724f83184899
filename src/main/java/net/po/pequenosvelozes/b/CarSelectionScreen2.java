/*
 * Shows a car class selection screen: a three-item scroll selector picks a class, four car sprites
 * show that class's images, and the Back and Accept buttons leave for other screens. onLoad builds
 * the two ortho layers and the selector. onStart loads textures into carImages and shows the row
 * saved in CarSelectionScreen.selectedClass. onShown restores the selector index, redoes the
 * layout and recomputes campanelSprite.disabled, and onStop disposes widgets and unloads textures.
 * Hovering the selector swaps the four car textures to the selected row, and Accept saves the
 * index in CarSelectionScreen's static fields before switching to "carMenu".
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;

public class CarSelectionScreen2 extends BaseScreen implements WidgetListener {
	
	/**
	 * Six u,v pairs form two triangles covering the full width and the band v 0.75 to 1.0 of a
	 * texture; the up, down and focus arrays below hold this same band.
	 */
	public static float[] panelUvs = new float[]{
		0.0f,1.0f, 1.0f,1.0f, 1.0f,0.75f, 0.0f,1.0f, 1.0f,0.75f, 0.0f,0.75f 
	};
	
	public static float[] buttonUvsUp = new float[]{
		0.0f,1.0f, 1.0f,1.0f, 1.0f,0.75f, 0.0f,1.0f, 1.0f,0.75f, 0.0f,0.75f    
	};
	
	public static float[] buttonUvsDown = new float[] {
		0.0f,1.0f, 1.0f,1.0f, 1.0f,0.75f, 0.0f,1.0f, 1.0f,0.75f, 0.0f,0.75f
	};
	
	public static float[] buttonUvsFocus = new float[] {
		0.0f,1.0f, 1.0f,1.0f, 1.0f,0.75f, 0.0f,1.0f, 1.0f,0.75f, 0.0f,0.75f
	};
	
	/**
	 * Same two-triangle layout, shifted down to the band v 0.5 to 0.75.
	 */
	public static float[] buttonUvsDisabled = new float[]{
		0.0f,0.75f, 1.0f,0.75f, 1.0f,0.5f, 0.0f,0.75f, 1.0f,0.5f, 0.0f,0.5f
	};
	
	private Actor backgroundSprite = new Actor(null, 0.0f, 0.0f);
	private Scene backgroundLayer;
	private Scene widgetLayer;
	private Actor carSprite1 = new Actor(null, 0.0f, 0.0f);
	private Actor carSprite2 = new Actor(null, 0.0f, 0.0f);
	private Actor carSprite3 = new Actor(null, 0.0f, 0.0f);
	private Actor carSprite4 = new Actor(null, 0.0f, 0.0f);
	private Actor campanelSprite = new Actor();
	/**
	 * Rows are the selector's class indices 0 to 2 and columns are the four car slots; onStart
	 * fills it, and onStart and onHover read a whole row at a time.
	 */
	private Component[][] carImages = new Component[3][4];
	private TextLabel difficultyText = new TextLabel("Current Diff: Easy", 0,0);
	private ScrollSelector classSelector; 
	private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel("Back", 0, 0, 200f, 30f);
	private net.po.enceladus.keyboard.TextLabel acceptButton = new net.po.enceladus.keyboard.TextLabel("Accept", 0, 0, 200f, 30f);
	private TextLabel carClassText = new TextLabel("Car Class Selection", 0,0);
	private TextLabel nicknameText = new TextLabel("", 0,0);
	private TextLabel levelText = new TextLabel("", 0,0);
	private Actor panelSprite = new Actor();
	private Actor frameSprite = new Actor();
	private int selectedIndex = 0;
	private GameData gameState;
	private Cup[] cars;
	
	/**
	 * owner must be a GameActivity or the cast throws; its GameData supplies the difficulty,
	 * profile text and race results read later.
	 */
	public CarSelectionScreen2(SceneManager owner) {
		super(owner);
		gameState = ((GameActivity)owner).getGameData();
		
	}
	
	@Override
	public void onShown() {
		//reset and update dificulty
		
		selectedIndex = 0;
		// Requires onLoad to have created classSelector; a difficulty other than 0, 1 or 2 leaves
		// difficultyText as it was.
		classSelector.setSelectedIndex(CarSelectionScreen.selectedClass);
		if(gameState.difficulty == 0){
			difficultyText.setText("Current Diff: Easy");
		}
		if(gameState.difficulty == 1){
			difficultyText.setText("Current Diff: Normal");
		}
		if(gameState.difficulty == 2){
			difficultyText.setText("Current Diff: Hard");
		}
		
		// Reruns the layout so positions follow the current surface size, then recomputes the
		// panel flag from the restored index.
		onChildrenPaused();
		updateAcceptEnabled();
	}
	
	@Override
	protected void onHide() {
	}

	public void goToModeMenu() {
		owner.setTransition("modeMenu");
	}


	@Override
	public void onPause() {
	}
	
	@Override
	protected void onLoad() {
		// Layer 0 holds only the background; layer 1 holds the frame, texts, selector, buttons and
		// car sprites.
		backgroundLayer = new Scene(0, Scene.MODE_ORTHO);
		widgetLayer = new Scene(1, Scene.MODE_ORTHO);
		
		Component rightTexture=null;
		Component leftTexture=null;
		Component btsTexture = null;
		
		try {
			backgroundSprite.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			rightTexture = ResourceCache.loadTextureFromAssets("right.png");
			leftTexture = ResourceCache.loadTextureFromAssets("left.png");
			frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			btsTexture = ResourceCache.loadTextureFromAssets("bts.png");
			
		}
		catch(IOException ex) {
			// A missing asset here is fatal: the IOException leaves onLoad as a SceneException.
			ex.printStackTrace();
			throw new SceneException(ex);
		}
		
		// Three items, matching the three rows of carImages.
		classSelector = new ScrollSelector(3, 0, 0, 200f, 30f);
		classSelector.addListener(this);
		classSelector.setLeftLabel(leftTexture);
		classSelector.setRightLabel(rightTexture);
		// A swipe must cover a tenth of the surface width, e.g. 80 units on an 800 wide surface.
		classSelector.setSwipeThreshold(GameConfig.surfaceWidth * 0.1f);
		
		classSelector.bindListener(Color2.DEFAULT);
		
		classSelector.setItem(0, "Class C", "0");
		classSelector.setItem(1, "Class B", "1");
		classSelector.setItem(2, "Class A", "2");
		classSelector.setLabelSize(GameConfig.surfaceWidth * 0.06f);
		
		backgroundLayer.addObject(backgroundSprite);
		
		widgetLayer.addObject(frameSprite);
		widgetLayer.addObject(panelSprite);
		widgetLayer.addObject(carClassText);
		widgetLayer.addObject(nicknameText);
		widgetLayer.addObject(classSelector);
		widgetLayer.addObject(backButton);
		widgetLayer.addObject(acceptButton);
		widgetLayer.addObject(carSprite1);
		widgetLayer.addObject(carSprite2);
		widgetLayer.addObject(carSprite3);
		widgetLayer.addObject(carSprite4);
		widgetLayer.addObject(campanelSprite);
		widgetLayer.addObject(difficultyText);
		
		backButton.resetComponent(btsTexture);
		acceptButton.resetComponent(btsTexture);
		
		backButton.addListener(this);
		acceptButton.addListener(this);
		
		addChild(0,backgroundLayer);
		addChild(1,widgetLayer);
		
		releaseChildren();
		
		markDirty();
	}

	
	
	
	@Override
	public void onStart() {
		//set player name and level text to reflect those on player profile
		levelText.setText("Lvl " + gameState.level);
		nicknameText.setText(gameState.nickname);

		backButton.loadBuffers(buttonUvsUp, buttonUvsFocus, buttonUvsDown, buttonUvsDisabled);
		acceptButton.loadBuffers(buttonUvsUp, buttonUvsFocus, buttonUvsDown, buttonUvsDisabled);
		
		try {
			backgroundSprite.texture = ResourceCache.loadTextureFromAssets("back.jpg"); 
			frameSprite.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			panelSprite.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
			
			// Every slot first gets na.jpg so a class with fewer than four cars still has a
			// texture in each column; the loops below overwrite slots up to each class array's
			// length, which must not exceed 4.
			for (int i =0; i<4; i++){
				carImages[0][i] = ResourceCache.loadTextureFromAssets("na.jpg");
				carImages[1][i] = ResourceCache.loadTextureFromAssets("na.jpg");
				carImages[2][i] = ResourceCache.loadTextureFromAssets("na.jpg");
			}
			
			// Class C fills row 2, class B row 1 and class A row 0.
			for (int i =0; i < GameData.classC.length; i++){
				carImages[2][i] = ResourceCache.loadTextureFromAssets(GameData.classC[i].imageFile);
			}
			
			for (int i =0; i < GameData.classB.length; i++){
				carImages[1][i] = ResourceCache.loadTextureFromAssets(GameData.classB[i].imageFile);
			}
			
			for (int i =0; i < GameData.classA.length; i++){
				carImages[0][i] = ResourceCache.loadTextureFromAssets(GameData.classA[i].imageFile);
			}
			
			

			campanelSprite.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
		} catch (Exception e) {
			// Failures are only printed; loading stops at the failing call, so later slots keep
			// whatever they held before.
			e.printStackTrace();
		}
		
		campanelSprite.setTexCoords(panelUvs);
		
		// Shows the row for the class saved in CarSelectionScreen.selectedClass.
		carSprite1.texture = carImages[CarSelectionScreen.selectedClass][0];
		carSprite2.texture = carImages[CarSelectionScreen.selectedClass][1];
		carSprite3.texture = carImages[CarSelectionScreen.selectedClass][2];
		carSprite4.texture = carImages[CarSelectionScreen.selectedClass][3];
		
		markDirty();
	}

	/**
	 * Positions everything as fractions of GameConfig.surfaceWidth and surfaceHeight, so calling
	 * it again after a size change lays the screen out anew.
	 */
	@Override
	public void onChildrenPaused() {
		backgroundSprite.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		backgroundSprite.posX = 0;
		backgroundSprite.posY = 0;
		
		carClassText.setFontSize(GameConfig.surfaceHeight * 0.12f);
		carClassText.posX = GameConfig.surfaceWidth * 0.5f;
		carClassText.posY = carClassText.getFontSize();
		// centered
		carClassText.align = Alignment.CENTER;
		
		panelSprite.setSize(GameConfig.surfaceWidth * 0.36f, GameConfig.surfaceHeight * 0.55f);
		panelSprite.posX = GameConfig.surfaceWidth * 0.32f;
		panelSprite.posY = GameConfig.surfaceHeight * 0.70f;
				
		nicknameText.setFontSize(GameConfig.surfaceHeight * 0.07f);
		nicknameText.posX = GameConfig.surfaceWidth * 0.5f;
		nicknameText.posY = GameConfig.surfaceHeight * 0.95f;
		nicknameText.align = Alignment.CENTER;
		
		levelText.setFontSize(GameConfig.surfaceHeight * 0.06f);
		levelText.posX = GameConfig.surfaceWidth * 0.5f;
		levelText.posY = GameConfig.surfaceHeight * 0.85f;
		levelText.align = Alignment.CENTER;
		
		
		////////////////////////////////////////////////////////////////////////
		float listYstart = carClassText.posY + carClassText.getFontSize();
		// Splits the space under the title into eight rows; e.g. height 480 gives title font 57.6,
		// listYstart 115.2 and rowHeight 45.6.
		float rowHeight = (GameConfig.surfaceHeight - listYstart) / 8.0f;
		
		// Each car is a square 0.2 of the width wide; starts at 0.025, 0.275, 0.525 and 0.775
		// leave 0.05 of the width between cars and 0.025 at each edge.
		carSprite1.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.2f);
		carSprite1.posX = GameConfig.surfaceWidth * 0.025f;
		carSprite1.posY = GameConfig.surfaceHeight * 0.35f;
		
		carSprite2.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.2f);
		carSprite2.posX = GameConfig.surfaceWidth * 0.275f;
		carSprite2.posY = GameConfig.surfaceHeight * 0.35f;
		
		carSprite3.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.2f);
		carSprite3.posX = GameConfig.surfaceWidth * 0.525f;
		carSprite3.posY = GameConfig.surfaceHeight * 0.35f;
		
		carSprite4.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.2f);
		carSprite4.posX = GameConfig.surfaceWidth * 0.775f;
		carSprite4.posY = GameConfig.surfaceHeight * 0.35f;
		
		// campanelSprite shares the fourth car's x and width, offset along y by 0.0625 of the
		// width from the car row.
		campanelSprite.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.075f);
		campanelSprite.posX = GameConfig.surfaceWidth *  0.775f;
		campanelSprite.posY = GameConfig.surfaceHeight * 0.35f + GameConfig.surfaceWidth * 0.0625f;
		
		
		
		frameSprite.posX = 0;
		// The frame begins 5% of the height before listYstart and its height reaches the bottom
		// edge.
		frameSprite.posY = listYstart - GameConfig.surfaceHeight * 0.05f;
		frameSprite.width = GameConfig.surfaceWidth;
		frameSprite.height = GameConfig.surfaceHeight - listYstart + GameConfig.surfaceHeight * 0.05f;
		
		classSelector.posX = 0f;
		classSelector.posY = listYstart;
		classSelector.height = rowHeight * 0.9f;
		classSelector.width = GameConfig.surfaceWidth;
		
		// Reduces to 0.75 of the width (0.0667 + 0.55 + 0.1333), e.g. 600 on an 800 wide surface;
		// y lies 5.5 rows past listYstart, 366 for height 480.
		difficultyText.posX = GameConfig.surfaceWidth * 0.4f/3 * 0.5f + (GameConfig.surfaceWidth * 0.55f + GameConfig.surfaceWidth * 0.4f/3);
		difficultyText.posY = listYstart + rowHeight * 5.5f;
		difficultyText.setFontSize(rowHeight * 0.65f);
		difficultyText.align = Alignment.CENTER;
		
		backButton.posX = GameConfig.surfaceWidth * 0.02f;
		// Both buttons sit 15% of the height from the bottom and are 12% tall, leaving 2% of the
		// width at the left and right edges.
		backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
		backButton.height = GameConfig.surfaceHeight * 0.12f;
		backButton.width = GameConfig.surfaceWidth * 0.3f;
		backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
		
		acceptButton.posX = GameConfig.surfaceWidth * 0.68f;
		acceptButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
		acceptButton.height = GameConfig.surfaceHeight * 0.12f;
		acceptButton.width = GameConfig.surfaceWidth * 0.3f;
		acceptButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
		
		backButton.getTextRenderer().align = Alignment.CENTER;
		acceptButton.getTextRenderer().align = Alignment.CENTER;
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// The unload loops run to each class array's length, so only textures loaded from class
		// image files are released by name; requires onStart to have filled those slots.
		backButton.dispose();
		acceptButton.dispose();
		campanelSprite.dispose();
		ResourceCache.unloadTexture("camppanel.jpg");
		
		for (int i =0; i < GameData.classC.length; i++){
			ResourceCache.unloadTexture(carImages[2][i].name);
		}
		
		for (int i =0; i < GameData.classB.length; i++){
			ResourceCache.unloadTexture(carImages[1][i].name);
		}
		
		for (int i =0; i < GameData.classA.length; i++){
			ResourceCache.unloadTexture(carImages[0][i].name);
		}
	}
	

	@Override
	public void onKeyDown(KeyEvent event) {
		// The hardware back key acts like the Back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goToModeMenu();
			}
	}

	@Override
	public void onClick(Widget source) {
		
		// Sources are matched by identity; clicks from the selector, which also reports to this
		// listener, fall through both checks.
		if(source == backButton){
			goToModeMenu();
		}
		
		if(source == this.acceptButton){
			// The chosen index is stored in CarSelectionScreen.selectedClass so that onShown and
			// onStart can restore it when this screen returns.
			int index = classSelector.getSelectedIndex();
			CarSelectionScreen.returnScene = "classMenu";
			CarSelectionScreen.selectedClass = index;
			owner.setTransition("carMenu");
		}			
		
	}

	@Override
	public void onKey(Widget source, KeyEvent event) {
		
	}

	@Override
	public void onMotion(Widget source, MotionEvent event) {
		
	}

	@Override
	public void onTouchUnhandled(MotionEvent event) {
		
	}

	@Override
	public void onHover(Widget source) {
		// Relies on the selector index being 0 to 2 so it names a row of carImages; the four
		// textures switch to that row and the panel flag is recomputed.
		if (source == classSelector){
			int index = classSelector.getSelectedIndex();
			carSprite1.texture = carImages[index][0];
			carSprite2.texture = carImages[index][1];
			carSprite3.texture = carImages[index][2];
			carSprite4.texture = carImages[index][3];		
			
			updateAcceptEnabled();
		}
	}
	
	/**
	 * Sets campanelSprite.disabled from gameState.races for the selector's current class index.
	 */
	public void updateAcceptEnabled(){
     	int index = classSelector.getSelectedIndex();
		
		//If the player data does not
		//yet have car data , then we can not ask it wheather or not
		//a specific car is unlocked, so the panel stays enabled
				
		if(gameState.races.length <= 23){
			campanelSprite.disabled = false ;
		}
		
	
		else{
			// Class index 2 reads races entries 16 to 23.
			if(index == 2){
				// Starting at 3 means the result never exceeds 3; e.g. scores 2, 1, 0 among the
				// eight entries give 0 and disable the panel.
				int lowestRank = 3;
				for(int j = 0; j < 8; j++){
					lowestRank = Math.min(gameState.races[j + 16].score, lowestRank);
				}
				// enabled only if every one of these cars has at least rank 1
				if(lowestRank < 1){
					campanelSprite.disabled = true;
				}
				else{
					campanelSprite.disabled = false;
				}
			}
			 	// Class 1 follows the paused flag of entry 16 and class 0 that of entry 8; a false
			 	// flag disables the panel.
			 	if(index == 1){
				campanelSprite.disabled = !gameState.races[16].paused;
			} 
			if(index == 0){
				campanelSprite.disabled = !gameState.races[8].paused;
			}
		}
		
	}
}
