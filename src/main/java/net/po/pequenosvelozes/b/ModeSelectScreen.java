/*
 * Shows a screen where the player picks between a normal and an iso race mode, and then either
 * goes back to the main menu or moves on to the cup menu. onLoad builds two orthographic scenes, a
 * backdrop and a UI layer, loads textures and configures the two-item selector. onStart fills in
 * the player's texts, button UVs and textures, and onStop releases them. onChildrenPaused lays
 * every element out as a fraction of the surface size, and onShown resets the choice and lays the
 * screen out again. modeSwitch only exists after onLoad, so onShown, onChildrenPaused and onHover
 * rely on onLoad having run first.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.TextLabel;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozesdemo.R;

public class ModeSelectScreen extends BaseScreen implements WidgetListener 
{
	
	/**
	 * Full-screen backdrop, drawn in backdropStage under everything in uiStage; it gets its size
	 * from the surface in onChildrenPaused.
	 */
	private Actor background = new Actor(null,0,0);
	
	/**
	 * Starts out showing "easy"; onShown rewrites it from gameData.difficulty each time the screen
	 * appears.
	 */
	private TextLabel difficultyLabel = new TextLabel(GameConfig.getStringById(R.string.gen_curDiff)+" "+GameConfig.getStringById(R.string.gen_easy),0,0);
	
	/**
	 * These are keyboard-package TextLabel widgets, unlike the scene TextLabel above; their 200x30
	 * size is overwritten in onChildrenPaused.
	 */
	private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel(GameConfig.getStringById(R.string.gen_back),0,0,200,30);
	private net.po.enceladus.keyboard.TextLabel acceptButton = new net.po.enceladus.keyboard.TextLabel(GameConfig.getStringById(R.string.gen_accept),0,0,200,30);
	
	private ScrollSelector modeSwitch;
	
	private TextLabel modeTitle = new TextLabel(GameConfig.getStringById(R.string.mode_selection),0,0);
	
	/**
	 * The digits are only placeholders until showNormalModeLabels or showIsoModeLabels sets the
	 * real description lines.
	 */
	private TextLabel modeLine1 = new TextLabel("1",0,0);
	private TextLabel modeLine2 = new TextLabel("2",0,0);
	private TextLabel modeLine3 = new TextLabel("3",0,0);
	private TextLabel modeLine4 = new TextLabel("4",0,0);
	private TextLabel nicknameLabel = new TextLabel("",0,0);
	private TextLabel levelLabel = new TextLabel("",0,0);
	
	private Actor controlPanel = new Actor();
	private Actor normalModeImage = new Actor();
	private Actor isoModeImage = new Actor();
	private Actor frameImage = new Actor();
	
	private int selectedMode = 0;
		
	private GameData gameData;
	
	/**
	 * Layer 0 holds the backdrop and layer 1 the interface, matching the indices passed to
	 * addChild in onLoad.
	 */
	private Scene backdropStage,uiStage;
	
	/**
	 * Each UV array is two triangles of three (u,v) pairs, 12 floats. The buttons take v 1 to 0.75
	 * of bts.png, and 0.75 to 0.5 when disabled; the iso image takes v 1 to 0.5 of modes.jpg and the
	 * normal image 0.5 to 0.
	 */
	public static float [] uvFrameA = {0f,1f,1f,1f,1f,0.75f,  0f,1f,1f,0.75f,0f,0.75f}; 
	public static float [] uvFrameB = {0f,1f,1f,1f,1f,0.75f,  0f,1f,1f,0.75f,0f,0.75f}; 
	public static float [] uvFrameC = {0f,1f,1f,1f,1f,0.75f,  0f,1f,1f,0.75f,0f,0.75f}; 
	public static float [] uvFrameDisabled = {0f,.75f,1f,.75f,1f,0.5f,  0f,.75f,1f,0.5f,0f,0.5f}; 
	public static float [] uvIsoModeImage = {0f,1f,1f,1f,1f,0.5f,  0f,1f,1f,0.5f,0f,0.5f}; 
	public static float [] uvNormalModeImage = {0f,0.5f,1f,0.5f,1f,0f,  0f,0.5f,1f,0f,0f,0f}; 
	
	public static boolean showHints = false;
	public static boolean playSounds = false;
	public static boolean vibrationEnabled = false;

	public ModeSelectScreen(SceneManager owner) 
	{
		super(owner);
		// The owner must be a GameActivity, or this cast throws ClassCastException.
		gameData = ((GameActivity)owner).getGameData();
	}
	
	/**
	 * Both mode images sit at the same position, so exactly one is made visible and the four text
	 * lines are switched with it.
	 */
	private void showNormalModeLabels()
	{
		isoModeImage.visible = false;
		normalModeImage.visible = true;
		modeLine1.setText(GameConfig.getStringById(R.string.mode_normalLine1));
		modeLine2.setText(GameConfig.getStringById(R.string.mode_normalLine2));
		modeLine3.setText(GameConfig.getStringById(R.string.mode_normalLine3));
		modeLine4.setText(GameConfig.getStringById(R.string.mode_normalLine4));
	}
	
	private void showIsoModeLabels()
	{
		isoModeImage.visible = true;
		normalModeImage.visible = false;
		modeLine1.setText(GameConfig.getStringById(R.string.mode_isoLine1));
		modeLine2.setText(GameConfig.getStringById(R.string.mode_isoLine2));
		modeLine3.setText(GameConfig.getStringById(R.string.mode_isoLine3));
		modeLine4.setText(GameConfig.getStringById(R.string.mode_isoLine4));
	}

	@Override
	public void onShown() 
	{
		// Each showing starts at index 0 (normal), and the labels below are set to match so that
		// selector and text agree.
		selectedMode = 0;
		modeSwitch.setSelectedIndex(0);
		
		showNormalModeLabels();
		
		// Difficulty 0, 1 and 2 map to easy, normal and hard; any other value keeps whatever text
		// the label already had.
		if(gameData.difficulty == 0)
		{
			difficultyLabel.setText(GameConfig.getStringById(R.string.gen_curDiff)+" "+GameConfig.getStringById(R.string.gen_easy));
		}
		if(gameData.difficulty == 1)
		{
			difficultyLabel.setText(GameConfig.getStringById(R.string.gen_curDiff)+" "+GameConfig.getStringById(R.string.gen_normal));
		}
		if(gameData.difficulty == 2)
		{
			difficultyLabel.setText(GameConfig.getStringById(R.string.gen_curDiff)+" "+GameConfig.getStringById(R.string.gen_hard));
		}
		
		// Reapplies the layout so that positions follow the current surface size.
		onChildrenPaused();
	}
	
	@Override
	public void onKeyDown(KeyEvent event) 
	{
		// The hardware back key acts the same as the on-screen back button.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			returnToMenu();
		}
	}
	
	@Override
	public void onTouchUnhandled(MotionEvent event) 
	{	 
		
	}
	
	public void returnToMenu()
	{
		owner.setTransition("menu");
	}
	
	@Override
	public void onClick(Widget widget) 
	{

		if(widget == backButton)
		{
			returnToMenu();
		}
		
		if(widget == acceptButton)
		{
			// Index 0 (normal) sets RaceScreen.easyMode to false, and any other index (iso) sets
			// it to true.
			if(modeSwitch.getSelectedIndex() == 0)
				RaceScreen.easyMode = false;
			else
				RaceScreen.easyMode = true;
			
			// Tells the track selection menu which scene to return to when it goes back.
			TrackSelectionMenu.returnScene = "modeMenu";
			owner.setTransition("cupMenu");
		}
		
	}

	@Override
	public void onKey(Widget widget, KeyEvent event) 
	{
		
	}

	@Override
	public void onMotion(Widget widget, MotionEvent event) 
	{
		
	}

	@Override
	public void onChildrenPaused() 
	{
		background.setSize(GameConfig.surfaceWidth,GameConfig.surfaceHeight);
		background.posX = 0;
		background.posY = 0;
		
		// Title font is 12% of the surface height, and its baseline is placed one text height
		// down.
		modeTitle.setFontSize(GameConfig.surfaceHeight * 0.12f);
		modeTitle.posX =GameConfig.surfaceWidth * 0.5f;
		modeTitle.posY = modeTitle.getTextHeight()  ;
		modeTitle.align= Alignment.CENTER;
		
		controlPanel.setSize(GameConfig.surfaceWidth * 0.36f, GameConfig.surfaceHeight*0.55f);
		controlPanel.posX = GameConfig.surfaceWidth * 0.32f;
		controlPanel.posY = GameConfig.surfaceHeight * 0.70f ;
		
		normalModeImage.setSize(GameConfig.surfaceWidth * 0.3f,GameConfig.surfaceWidth * 0.16f);
		normalModeImage.posX = GameConfig.surfaceWidth * 0.6f;
		normalModeImage.posY = GameConfig.surfaceHeight * 0.4f ;
		
		isoModeImage.setSize(GameConfig.surfaceWidth * 0.3f,GameConfig.surfaceWidth * 0.16f);
		isoModeImage.posX = GameConfig.surfaceWidth * 0.6f;
		isoModeImage.posY = GameConfig.surfaceHeight * 0.4f ;
		
		nicknameLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);
		nicknameLabel.posX = GameConfig.surfaceWidth  * 0.50f;
		nicknameLabel.posY = GameConfig.surfaceHeight * 0.95f ;
		nicknameLabel.align= Alignment.CENTER;
		
		levelLabel.setFontSize(GameConfig.surfaceHeight * 0.06f);
		levelLabel.posX = GameConfig.surfaceWidth  * 0.50f;
		levelLabel.posY = GameConfig.surfaceHeight * 0.85f ;
		levelLabel.align= Alignment.CENTER;
				
		// tbottom is the title's lower edge, and vdiv splits the height below it into eight rows;
		// if getTextHeight gives 60 on a 480-high surface, tbottom is 120 and vdiv is (480-120)/8
		// = 45.
		float tbottom =  (modeTitle.posY +modeTitle.getTextHeight());
		float vdiv = (GameConfig.surfaceHeight - tbottom) /8.0f;

		frameImage.posX = 0;
		// The frame starts 5% of the surface height above the title's lower edge and runs to the
		// bottom of the screen.
		frameImage.posY = tbottom - GameConfig.surfaceHeight * 0.05f;
		frameImage.width = GameConfig.surfaceWidth;
		frameImage.height = GameConfig.surfaceHeight - tbottom + GameConfig.surfaceHeight * 0.05f;
		
		modeSwitch.posX = 0;
		modeSwitch.posY =  tbottom ;
		// The selector takes 90% of the first row below the title.
		modeSwitch.height = 0.9f * vdiv;
		modeSwitch.width = GameConfig.surfaceWidth;
		
		// The four description lines sit on rows 2 to 5 at 10% of the width, each using a font
		// 0.65 of a row high.
		modeLine1.posX = GameConfig.surfaceWidth * 0.1f;
		modeLine1.posY = tbottom + (vdiv * 2.0f) ;
		modeLine1.setFontSize(vdiv * .65f);
		
		modeLine2.posX = GameConfig.surfaceWidth * 0.1f;
		modeLine2.posY = tbottom + (vdiv * 3.0f) ;
		modeLine2.setFontSize(vdiv * .65f);
		
		modeLine3.posX = GameConfig.surfaceWidth * 0.1f;
		modeLine3.posY = tbottom + (vdiv * 4.0f) ;
		modeLine3.setFontSize(vdiv * .65f);
		
		modeLine4.posX = GameConfig.surfaceWidth * 0.1f;
		modeLine4.posY = tbottom + (vdiv * 5.0f) ;
		modeLine4.setFontSize(vdiv * .65f);
		
		// currentSz is width*0.4/3, so posX is 0.55w + 1.5*currentSz = 0.75w; on an 800-wide
		// surface that is 440 + 106.67 + 53.33 = 600.
		float currentSz = (GameConfig.surfaceWidth * 0.4f)/3.0f;
		difficultyLabel.posX =( ((GameConfig.surfaceWidth *.55f)+currentSz)+(currentSz*0.5f)) ;
		difficultyLabel.posY = tbottom + (vdiv * 5.5f) ;
		difficultyLabel.setFontSize(vdiv * .65f);
		difficultyLabel.align= Alignment.CENTER;
		
		backButton.posX = GameConfig.surfaceWidth*0.02f;
		// Each button is 30% wide and 12% high and sits 85% of the way down, with a 2% margin at
		// the left for back and at the right for accept (0.68 + 0.30 = 0.98).
		backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.15f;
		backButton.height = GameConfig.surfaceHeight*0.12f;
		backButton.width = GameConfig.surfaceWidth*0.30f;
		backButton.setTextSize(GameConfig.surfaceHeight*0.07f);

		acceptButton.posX = GameConfig.surfaceWidth*0.68f;
		acceptButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.15f;
		acceptButton.height = GameConfig.surfaceHeight*0.12f;
		acceptButton.width = GameConfig.surfaceWidth*0.30f;
		acceptButton.setTextSize(GameConfig.surfaceHeight*0.07f);
		
		backButton.getTextRenderer().align = Alignment.CENTER;
		acceptButton.getTextRenderer().align = Alignment.CENTER;
	}

	@Override
	public void onHover(Widget widget) 
	{
		// The selector reports a changed choice through onHover, and only that widget updates the
		// description.
		if(widget == modeSwitch)
		{
			if(modeSwitch.getSelectedIndex() == 0)
				showNormalModeLabels();
			else
				showIsoModeLabels();
		}
	}

	@Override
	protected void onHide() 
	{
		
	}

	@Override
	public void onPause() 
	{
		
	}

	@Override
	protected void onLoad() 
	{
		backdropStage = new Scene(0,Scene.MODE_ORTHO);
		uiStage = new Scene(1,Scene.MODE_ORTHO);
		
		Component rightIcon,leftIcon,btsIcon;
		
		try 
		{
			background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			rightIcon = ResourceCache.loadTextureFromAssets("right.png");
			leftIcon = ResourceCache.loadTextureFromAssets("left.png");
			frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			btsIcon = ResourceCache.loadTextureFromAssets("bts.png");

		} 
		catch (IOException e)
		{
			e.printStackTrace();
			throw new SceneException(e);
		}
		
		// Two items, indices 0 and 1; the placeholder size is replaced in onChildrenPaused.
		modeSwitch = new ScrollSelector(2,0,0,200,30);
		modeSwitch.addListener(this);
		modeSwitch.setLeftLabel(leftIcon);
		modeSwitch.setRightLabel(rightIcon);
		// A swipe has to travel 10% of the surface width before it changes the selection.
		modeSwitch.setSwipeThreshold(GameConfig.surfaceWidth * 0.1f);
		modeSwitch.setColor(Color2.LABEL);
		modeSwitch.setItem(0, GameConfig.getStringById(R.string.mode_normal), "0");
		modeSwitch.setItem(1, GameConfig.getStringById(R.string.mode_iso), "1");
		// Sets the labels for index 0 before the screen is first shown.
		showNormalModeLabels();
		modeSwitch.setSpacing(GameConfig.surfaceWidth*0.06f);
		
		backdropStage.addObject(background);
		uiStage.addObject(frameImage);
		uiStage.addObject(controlPanel);
		uiStage.addObject(normalModeImage);
		uiStage.addObject(isoModeImage);
		uiStage.addObject(modeTitle);
		uiStage.addObject(nicknameLabel);
		uiStage.addObject(modeSwitch);
		
		uiStage.addObject(modeLine1);
		uiStage.addObject(modeLine2);
		uiStage.addObject(modeLine3);
		uiStage.addObject(modeLine4);

		uiStage.addObject(backButton);
		uiStage.addObject(acceptButton);
		uiStage.addObject(difficultyLabel);

		// Both buttons draw from bts.png, and onStart gives them their UV regions through
		// loadBuffers.
		backButton.resetComponent(btsIcon);
		acceptButton.resetComponent(btsIcon);
		
		backButton.addListener(this);
		acceptButton.addListener(this);
		
		addChild(0, backdropStage);
		addChild(1, uiStage);
		
		releaseChildren();
		markDirty();
	
	}

	@Override
	public void onResume() 
	{
		
	}

	@Override
	public void onStart() 
	{
		// Nickname and level are read again on every start, so changes in gameData show up.
		nicknameLabel.setText(gameData.nickname);
		levelLabel.setText("Lvl "+gameData.level);
		
		// All three enabled-state buffers are the top quarter of bts.png; only the disabled one
		// uses the quarter below.
		backButton.loadBuffers(uvFrameA,uvFrameC,uvFrameB, uvFrameDisabled);
		acceptButton.loadBuffers(uvFrameA,uvFrameC,uvFrameB, uvFrameDisabled);
				
		// Both images use modes.jpg, and these UVs select the top half for iso and the bottom half
		// for normal.
		normalModeImage.setTexCoords(uvNormalModeImage);
		isoModeImage.setTexCoords(uvIsoModeImage);
		
		try 
		{
			// Textures are fetched again on each start because onStop unloads modes.jpg; any
			// exception is dropped, so a failed load leaves that field's previous texture.
			background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			controlPanel.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
			
			normalModeImage.texture = ResourceCache.loadTextureFromAssets("modes.jpg");
			isoModeImage.texture = ResourceCache.loadTextureFromAssets("modes.jpg");
		} 
		catch (Exception e)
		{

		}
		
		markDirty();
	}

	@Override
	public void onStop() 
	{		
		// Frees the button buffers and mode images that onStart sets up, so the onStart that
		// follows must rebuild them before the next draw.
		backButton.dispose();
		acceptButton.dispose();
		
		normalModeImage.dispose();
		isoModeImage.dispose();
		
		ResourceCache.unloadTexture("modes.jpg");
	}

}
