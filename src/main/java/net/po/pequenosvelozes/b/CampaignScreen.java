/*
 * Drives the campaign menu of the racing game: a main view with three race classes, a view of
 * eight race slots for the chosen class, and a result view for one race from which it can be
 * started. The screen owns three layered scenes: an orthographic backdrop, a perspective scene
 * with eleven rotating car models and a jet platform, and an orthographic UI layer. onLoad builds
 * the layers and onStart fills them with models and textures. showMainMenu, showClassSlots and
 * showRaceResult toggle widget visibility and set screenState to 0, 1 or 2, which the back key and
 * back button use to step one view back. Race progress comes from the GameData races array, read
 * as three blocks of eight, and the chosen race is handed to RaceScreen through a static field
 * before the switch to the racing scene.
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
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.scene.mesh.Material;
import net.po.pequenosvelozes.GameState;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.car.RacerCar;
import net.po.pequenosvelozes.cars.CarBase;
import net.po.pequenosvelozesdemo.R;

/**
 * Campaign menu screen
 */
public class CampaignScreen extends BaseScreen implements WidgetListener {
	
	/**
	 * Each uvSet array holds six u,v pairs, two triangles covering the full texture width and one
	 * horizontal band of its height. This one spans v from 0.75 to 1.0. uvSetB, uvSetC and uvSetG
	 * hold the same band. uvSetD and uvSetH span 0.5 to 0.75, uvSetE 0.5 to 1.0, uvSetF 0 to 0.5,
	 * uvSetI 0.25 to 0.5 and uvSetJ 0 to 0.25.
	 */
	public static float[] uvSetA = new float[]
   	                {  
   					0.0f, 1.0f,
   					1.0f, 1.0f,
   	            	1.0f, 0.75f,
   					
   					0.0f, 1.0f,
   					1.0f, 0.75f,
   					0.0f, 0.75f
   	            };
	/**
	 * Passed as the third state of backButton and acceptButton in onStart; it is identical to
	 * uvSetA, so that state shows the same band.
	 */
	public static float[] uvSetB = new float[]
	            {  
					0.0f, 1.0f,
					1.0f, 1.0f,
	            	1.0f, 0.75f,
					
					0.0f, 1.0f,
					1.0f, 0.75f,
					0.0f, 0.75f
	            };
	/**
	 * Passed as the second state of backButton and acceptButton; also identical to uvSetA.
	 */
	public static float[] uvSetC = new float[]
	            {  
					0.0f, 1.0f,
					1.0f, 1.0f,
	            	1.0f, 0.75f,
					
					0.0f, 1.0f,
					1.0f, 0.75f,
					0.0f, 0.75f
	            };
	/**
	 * The fourth state of backButton and acceptButton, and the only one of the four that uses a
	 * different band, v from 0.5 to 0.75.
	 */
	public static float[] uvSetD = new float[]
	            {  
					0.0f, 0.75f,
					1.0f, 0.75f,
	            	1.0f, 0.5f,
					
					0.0f, 0.75f,
					1.0f, 0.5f,
					0.0f, 0.5f
	            };
	/**
	 * Used only by classButton2, spanning half the texture height; uvSetF covers the other half.
	 */
	public static float[] uvSetE = new float[]
	            {  
					0.0f, 1.0f,
					1.0f, 1.0f,
	            	1.0f, 0.5f,
					
					0.0f, 1.0f,
					1.0f, 0.5f,
					0.0f, 0.5f
	            };
	/**
	 * Shared by classButton1 and classButton3. Their textures differ (classes1.jpg against
	 * classes2.jpg), so the same band shows a different image on each.
	 */
	public static float[] uvSetF = new float[]
	            {  
					0.0f, 0.5f,
					1.0f, 0.5f,
	            	1.0f, 0.0f,
					
					0.0f, 0.5f,
					1.0f, 0.0f,
					0.0f, 0.0f
	            };
	/**
	 * Frame of tierIconTop. showClassSlots copies it onto slots whose race is not paused, and
	 * onStart copies it onto both campButtons.
	 */
	public static float[] uvSetG = new float[]
   	                {  
   					0.0f, 1.0f,
   					1.0f, 1.0f,
   	            	1.0f, 0.75f,
   					
   					0.0f, 1.0f,
   					1.0f, 0.75f,
   					0.0f, 0.75f
   	            };
	/**
	 * Frame of tierIconHigh, copied onto paused slots whose race is in MODE_FAST.
	 */
	public static float[] uvSetH = new float[]
	            {  
					0.0f, 0.75f,
					1.0f, 0.75f,
	            	1.0f, 0.5f,
					
					0.0f, 0.75f,
					1.0f, 0.5f,
					0.0f, 0.5f
	            };
	/**
	 * Frame of tierIconMid, copied onto paused slots whose race is in MODE_SLOW.
	 */
	public static float[] uvSetI = new float[]
	            {  
					0.0f, 0.5f,
					1.0f, 0.5f,
	            	1.0f, 0.25f,
					
					0.0f, 0.5f,
					1.0f, 0.25f,
					0.0f, 0.25f
	            };
	/**
	 * Frame of tierIconLow, copied onto paused slots in MODE_MEDIUM; it is also the default frame
	 * onStart gives to resultPanel and to every slot button.
	 */
	public static float[] uvSetJ = new float[]
	            {  
					0.0f, 0.25f,
					1.0f, 0.25f,
	            	1.0f, 0.0f,
					
					0.0f, 0.25f,
					1.0f, 0.0f,
					0.0f, 0.0f
	            };
	/**
	 * A button that keeps the single UV set it was loaded with as its frame, so other buttons
	 * can copy the frame of a tier icon. One set serves all four button states.
	 */
	private static class Button extends net.po.enceladus.keyboard.TextLabel {
		/**
		 * Set to true wherever this screen assigns uvFrameA and uvFrameB from another button;
		 * nothing here resets it to false.
		 */
		public boolean hasUv;
		/**
		 * After the one-argument loadBuffers both frames hold the same array reference. Copying
		 * them from a tier icon gives a button that icon's band without loading buffers of its
		 * own.
		 */
		public float[] uvFrameA, uvFrameB;

		public Button(String text) {
			super(text);
		}

		public Button(String text, float x, float y, float width, float height) {
			super(text, x, y, width, height);
		}

		/**
		 * Loads one UV set into all four states through the inherited four-argument loadBuffers,
		 * then keeps it as the frame that other buttons copy. The array is stored by reference, so
		 * a later change to it reaches every button that copied it.
		 */
		public void loadBuffers(float[] uv) {
			loadBuffers(uv, uv, uv, uv);
			uvFrameA = uv;
			uvFrameB = uv;
		}
	}
	public static boolean flagOne = false;
	public static boolean flagTwo = false;
	public static boolean flagThree = false;
	/**
	 * Jet platform model loaded first in onStart's try block. It stays null if that load throws,
	 * which is why each visibility loop tests it.
	 */
	private SceneNode jetModel;
	/**
	 * Child node named "internal" of jetModel; onPause turns it 0.5 degrees per call.
	 */
	private Joint jetInternal;
	/**
	 * Trophy textures assigned in onStart and reused by every score lookup: 3 maps to gold, 2 to
	 * silver, 1 to bronze, and any other value to trophyNone.
	 */
	private Component trophyGold;
	private Component trophySilver;
	private Component trophyBronze;
	private Component trophyNone;
	/**
	 * Three layers added in onLoad with child indexes 0, 1 and 2. backLayer holds the full-screen
	 * backdrop and frame, scene holds the 3D cars and uiLayer holds every widget.
	 */
	private Scene backLayer;
	private Scene uiLayer;
	/**
	 * Camera of the perspective scene, taken in onLoad and positioned relative to cars[0] in
	 * onChildrenPaused.
	 */
	private Camera camera;
	private Scene scene = null;
	

	/**
	 * Key events from widgets are ignored; the hardware back key is handled in onKeyDown.
	 */
	@Override
	public void onKey(Widget widget, KeyEvent event) {
	}

	/**
	 * Light node added to the perspective scene in onLoad. onStart also reads its emissive array
	 * as the direction for SceneNode.lightDirection.
	 */
	private SceneNode sunLight = new SceneNode( 0f, 0f, 0f, true, 0);
	private Actor backdrop = new Actor(null, 0, 0);
	/**
	 * Sized 200 by 30 here, but onChildrenPaused overwrites its position, width and height from
	 * the surface size.
	 */
	private Button backButton = new Button(GameConfig.getStringById(R.string.gen_back), 0, 0, 200, 30);
	private Button acceptButton = new Button(GameConfig.getStringById(R.string.gen_accept), 0, 0, 200, 30);
	private net.po.enceladus.scene.TextLabel careerLabel = new net.po.enceladus.scene.TextLabel(GameConfig.getStringById(R.string.campaign_career), 0, 0);
	private net.po.enceladus.scene.TextLabel classALabel = new net.po.enceladus.scene.TextLabel(GameConfig.getStringById(R.string.campaign_classA), 0, 0);
	private net.po.enceladus.scene.TextLabel classBLabel = new net.po.enceladus.scene.TextLabel(GameConfig.getStringById(R.string.campaign_classB), 0, 0);
	private net.po.enceladus.scene.TextLabel classCLabel = new net.po.enceladus.scene.TextLabel(GameConfig.getStringById(R.string.campaign_classC), 0, 0);
	private net.po.enceladus.scene.TextLabel selectLabel = new net.po.enceladus.scene.TextLabel(GameConfig.getStringById(R.string.campaign_select), 0, 0);
	/**
	 * The pattern "00" pads to at least two digits, so 5 formats as "05" and 123 as "123".
	 */
	private DecimalFormat timeFormat = new DecimalFormat("00");
	/**
	 * statLabelA shows the selected race's playerName, statLabelB its label and timeLabel the win
	 * text or the formatted time. All three are visible only in the result view.
	 */
	private net.po.enceladus.scene.TextLabel statLabelA = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel statLabelB = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel timeLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	/**
	 * Shows the chosen class name in the slot view; set by selectClassA, selectClassB or
	 * selectClassC.
	 */
	private net.po.enceladus.scene.TextLabel classTitleLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	/**
	 * infoLabel shows the player's nickname and levelLabel shows "Lvl " plus the level; both texts
	 * are set in onStart.
	 */
	private net.po.enceladus.scene.TextLabel infoLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel levelLabel = new net.po.enceladus.scene.TextLabel("", 0, 0);
	/**
	 * Campaign progress fetched in the constructor. races must hold at least 24 entries, read as
	 * three blocks of eight; level, collected, nickname and detailLevel are also read.
	 */
	private GameData gameState;
	/**
	 * Only its ready and busy flags are read, through isCareerReady.
	 */
	private GameState appState;
	/**
	 * Current view: 0 is the main menu, 1 the slot list of one class, 2 the result of one race.
	 * Only showMainMenu, showClassSlots and showRaceResult set it; the back key and back button
	 * read it to step one view back.
	 */
	private int screenState = 0;
	/**
	 * boostIcon is the filled part of the level progress bar. boostBadIcon is a full-length bar at
	 * the same position. onChildrenPaused sets both widths.
	 */
	private Actor boostIcon = new Actor();
	private Actor boostBadIcon = new Actor();
	/**
	 * Panel whose position and width anchor the progress bar.
	 */
	private Actor panelBackground = new Actor();
	/**
	 * classButton1 opens races 0-7, classButton2 races 8-15 and classButton3 races 16-23.
	 * campButton1 and campButton2 sit over classButton2 and classButton3, are shown while races[8]
	 * and races[16] are not paused, and have no listener registered.
	 */
	private Button classButton1 = new Button("");
	private Button classButton2 = new Button("");
	private Button classButton3 = new Button("");
	private Button campButton1 = new Button("");
	private Button campButton2 = new Button("");
	/**
	 * The tier icons are never added to a layer. They only hold UV frames, loaded in onStart, that
	 * showClassSlots copies to the slot buttons.
	 */
	private Button tierIconLow = new Button("");
	private Button tierIconMid = new Button("");
	private Button tierIconHigh = new Button("");
	private Button tierIconTop = new Button("");
	/**
	 * Eight slot buttons, one per race of the chosen class. slotButtons lists them in this order,
	 * so slotButtonN shows races[slotOffset + N].
	 */
	private Button slotButton0 = new Button("");
	private Button slotButton1 = new Button("");
	private Button slotButton2 = new Button("");
	private Button slotButton3 = new Button("");
	private Button slotButton4 = new Button("");
	private Button slotButton5 = new Button("");
	private Button slotButton6 = new Button("");
	private Button slotButton7 = new Button("");
	/**
	 * summaryTrophy shows the selected race's score in the result view. classTrophyA, B and C show
	 * the lowest score of races 0-7, 8-15 and 16-23 on the main menu.
	 */
	private Actor summaryTrophy = new Actor();
	private Actor classTrophyC = new Actor();
	private Actor classTrophyB = new Actor();
	private Actor classTrophyA = new Actor();
	/**
	 * One trophy per slot, matched to slotButtonN through the slotTrophies array.
	 */
	private Actor slotTrophy0 = new Actor();
	private Actor slotTrophy1 = new Actor();
	private Actor slotTrophy2 = new Actor();
	private Actor slotTrophy3 = new Actor();
	private Actor slotTrophy4 = new Actor();
	private Actor slotTrophy5 = new Actor();
	private Actor slotTrophy6 = new Actor();
	private Actor slotTrophy7 = new Actor();
	/**
	 * Slot captions that showClassSlots sets to the class letter and a 1-based position, as in "B
	 * - 3".
	 */
	private net.po.enceladus.scene.TextLabel slotLabel0 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel1 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel2 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel3 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel4 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel5 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel6 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	private net.po.enceladus.scene.TextLabel slotLabel7 = new net.po.enceladus.scene.TextLabel("", 0, 0);
	/**
	 * Full-screen overlay quad and text shown while the racing scene loads; onChildrenPaused sizes
	 * the quad to the surface at alpha 0.6.
	 */
	private QuadMesh loadingIndicator = new QuadMesh(0, 0, 1, 1);
	private net.po.enceladus.scene.TextLabel loadingText = new net.po.enceladus.scene.TextLabel("Loading...\nPlease wait", 0, 0);
	/**
	 * 1 selects class A, 2 class B and 3 class C; the value is 0 until a class is chosen. For any
	 * value other than 1 or 2, showClassSlots prints "C" and selectSlot adds no offset.
	 */
	private int classIndex = 0;
	/**
	 * Slot position 0-7 within the chosen class, set by selectSlot.
	 */
	private int slotIndex = 0;
	/**
	 * Index into races of the first race of the chosen class: 0, 8 or 16.
	 */
	private int slotOffset = 0;
	/**
	 * Race picked by selectSlot. showRaceResult reads it without a null check and hands it to
	 * RaceScreen, so selectSlot must run first.
	 */
	private net.po.pequenosvelozes.car.CarBase selectedRace = null;
	private int frameCounter = 0;
	/**
	 * Cria a tela de campanha a partir do gerenciador de cenas principal
	 * @param owner Gerenciador de cenas
	 */
	public CampaignScreen(SceneManager owner) {
		// owner must be the GameActivity; both casts below throw ClassCastException for any other
		// SceneManager.
		super(owner);
		
		// recuperamos do owner o GameData
		gameState = ((GameActivity)owner).getGameData();
		appState = ((GameActivity)owner).getState();
	}
	
	/**
	 * Fills the result view for selectedRace and shows it: the text labels, the clicked slot's
	 * frame on resultPanel, the score trophy and the car model matching the race. result is the
	 * slot button that was clicked.
	 */
	private void showRaceResult(Button result) {
		this.statLabelB.setText(selectedRace.label);
		this.statLabelA.setText(selectedRace.playerName);
		// A race with a positive timeoutShort that is not in MODE_FAST shows the campaign_win
		// string. Any other race shows its timeStart as minutes and seconds.
		if ((selectedRace.timeoutShort > 0) & (selectedRace.mode != net.po.pequenosvelozes.car.CarBase.MODE_FAST))
		{
			timeLabel.setText(GameConfig.getStringById(R.string.campaign_win));
		}
		else
		{
			String timeTemplate = GameConfig.getStringById(R.string.campaign_time);
			long dur = selectedRace.timeStart;
		    // timeStart is split as milliseconds. For example, 125000 gives min = 2 and sec =
		    // (125000 - 120000) / 1000 = 5, shown as "02m 05s". Integer division drops the
		    // leftover milliseconds.
		    long min = dur / 60000;
		    long sec = ((dur - (60000 * min)) / 1000);
			String time = timeFormat.format(min) + "m " 
	                      + timeFormat.format(sec) + "s";
			// The template's "{0}" placeholder is replaced by the formatted time; a template
			// without it is shown unchanged.
			timeLabel.setText(timeTemplate.replace("{0}", time));
		}
		
		// esconde a tela principal e os objetos que nao serao exibidos
		screenState = 2;
		statLabelB.visible = true;
		timeLabel.visible = true;
		statLabelA.visible = true;
		// The result panel takes the clicked slot's frame, so a paused MODE_FAST race shows the
		// tierIconHigh band here too.
		resultPanel.hasUv = true;
		resultPanel.uvFrameA = result.uvFrameA;
		resultPanel.uvFrameB = result.uvFrameB;
		acceptButton.visible = true;
		resultPanel.visible = true;
		summaryTrophy.visible = true;
		// Scores other than 1, 2 or 3, including 0 and negative values, fall through to
		// trophyNone.
		if (selectedRace.score == 3)
		{
			summaryTrophy.texture = trophyGold;
		}
		else if (selectedRace.score == 2)
		{
			summaryTrophy.texture = trophySilver;
		}
		else if (selectedRace.score == 1)
		{
			summaryTrophy.texture = trophyBronze;
		}
		else
		{
			summaryTrophy.texture = trophyNone;
		}
		// Every widget of the main menu and slot views is hidden, so only the result view stays on
		// screen.
		classTitleLabel.visible = false;
		classButton3.visible = false;
		classButton2.visible = false;
		classTrophyC.visible = false;
		classTrophyB.visible = false;
		classTrophyA.visible = false;
		campButton2.visible = false;
		campButton1.visible = false;
		classButton1.visible = false;
		selectLabel.visible = false;
		classALabel.visible = false;
		classBLabel.visible = false;
		classCLabel.visible = false;
		slotButton0.visible = false;
		slotButton1.visible = false;
		slotButton2.visible = false;
		slotButton3.visible = false;
		slotButton4.visible = false;
		slotButton5.visible = false;
		slotButton6.visible = false;
		slotButton7.visible = false;
		slotTrophy0.visible = false;
		slotTrophy1.visible = false;
		slotTrophy2.visible = false;
		slotTrophy3.visible = false;
		slotTrophy4.visible = false;
		slotTrophy5.visible = false;
		slotTrophy6.visible = false;
		slotTrophy7.visible = false;
		slotLabel0.visible = false;
		slotLabel1.visible = false;
		slotLabel2.visible = false;
		slotLabel3.visible = false;
		slotLabel4.visible = false;
		slotLabel5.visible = false;
		slotLabel6.visible = false;
		slotLabel7.visible = false;
		
		// exibe somente o carro da corrida selecionada
		for (int n = 0; n < carCount; n++)
		{
			if (cars[n] != null)
			{
				// This compares by reference. A car is shown only if its template is the very
				// object in the race's first segment, and cars[n] is paired with segmentPresets[n]
				// as loaded in onStart.
				cars[n].visible = (selectedRace.segments[0] == GameData.segmentPresets[n] ? true : false);
			}
			// This is set inside the loop, so the jet platform is shown only when carCount is
			// above 0; repeating it for each car has no further effect.
			if (jetModel != null)
			{
				jetModel.visible = true;
			}
		}
		
		// Stored in a static field of RaceScreen, so the race is still available after the accept
		// button switches to the racing scene.
		RaceScreen.challengeData = selectedRace;
	}
	
	/**
	 * True only while appState reports ready and not busy. onShown uses it to show the loading
	 * overlay; onPause also uses it to start the racing scene.
	 */
	private boolean isCareerReady()
	{
		return appState.ready && !appState.busy;
	}
	
	/**
	 * Returns to the class view. It hides the cars, the jet and the result and slot widgets, shows
	 * the three class buttons, and recomputes the class trophies from current scores so races
	 * finished since the last visit count.
	 */
	private void showMainMenu()
	{
		screenState = 0;
		for (int n = 0; n < carCount; n++)
		{
			if (cars[n] != null)
			{
				cars[n].visible = false;
			}
			if (jetModel != null)
			{
				jetModel.visible = false;
			}
		}
		acceptButton.visible = false;
		statLabelB.visible = false;
		statLabelA.visible = false;
		timeLabel.visible = false;
		summaryTrophy.visible = false;
		classTitleLabel.visible = false;
		classButton3.visible = true;
		classButton2.visible = true;
		// Each campButton covers the class button in its column and is shown while that class's
		// first race is not paused; that is exactly the case in which onClick ignores the class
		// button underneath.
		campButton2.visible = !gameState.races[16].paused;
		campButton1.visible = !gameState.races[8].paused;
		classButton1.visible = true;
		selectLabel.visible = true;
		classALabel.visible = true;
		classBLabel.visible = true;
		classCLabel.visible = true;
		
		// mscore starts at 3 for each of the three blocks, so each class trophy shows the lowest
		// score of its own block; scores above 3 are capped by the start value.
		int mscore = 3;
		
		// calcula o menor score da classe C
		for (int a = 0; a < 8; a++)
		{
			// Races 0-7, the block selectClassC opens; the result goes to classTrophyA in
			// classButton1's column. For example, scores 3,3,2,3,3,3,3,3 give 2, a silver trophy,
			// and a single 0 gives trophyNone.
			mscore = Math.min(gameState.races[a].score, mscore);
		}
		
		// exibe um trofeu com a medalha correspondente
		if (mscore == 3)
		{
			classTrophyA.texture = trophyGold;
		}
		else if (mscore == 2)
		{
			classTrophyA.texture = trophySilver;
		}
		else if (mscore == 1)
		{
			classTrophyA.texture = trophyBronze;
		}
		else
		{
			classTrophyA.texture = trophyNone;
		}

		// calcula o menor score da classe B
		mscore = 3;
		for (int a = 0; a < 8; a++)
		{
			// Races 8-15; the result goes to classTrophyB in classButton2's column.
			mscore = Math.min(gameState.races[8 + a].score, mscore);
		}

		// exibe um trofeu com a medalha correspondente
		if (mscore == 3)
		{
			classTrophyB.texture = trophyGold;
		}
		else if (mscore == 2)
		{
			classTrophyB.texture = trophySilver;
		}
		else if (mscore == 1)
		{
			classTrophyB.texture = trophyBronze;
		}
		else
		{
			classTrophyB.texture = trophyNone;
		}
		
		// calcula o menor score da classe A
		mscore = 3;
		for (int a = 0; a < 8; a++)
		{
			// Races 16-23; the result goes to classTrophyC in classButton3's column.
			mscore = Math.min(gameState.races[16 + a].score, mscore);
		}

		// exibe um trofeu com a medalha correspondente
		if (mscore == 3)
		{
			classTrophyC.texture = trophyGold;
		}
		else if (mscore == 2)
		{
			classTrophyC.texture = trophySilver;
		}
		else if (mscore == 1)
		{
			classTrophyC.texture = trophyBronze;
		}
		else
		{
			classTrophyC.texture = trophyNone;
		}
		classTrophyC.visible = true;
		classTrophyB.visible = true;
		classTrophyA.visible = true;
		resultPanel.visible = false;
		slotButton0.visible = false;
		slotButton1.visible = false;
		slotButton2.visible = false;
		slotButton3.visible = false;
		slotButton4.visible = false;
		slotButton5.visible = false;
		slotButton6.visible = false;
		slotButton7.visible = false;
		slotTrophy0.visible = false;
		slotTrophy1.visible = false;
		slotTrophy2.visible = false;
		slotTrophy3.visible = false;
		slotTrophy4.visible = false;
		slotTrophy5.visible = false;
		slotTrophy6.visible = false;
		slotTrophy7.visible = false;
		slotLabel0.visible = false;
		slotLabel1.visible = false;
		slotLabel2.visible = false;
		slotLabel3.visible = false;
		slotLabel4.visible = false;
		slotLabel5.visible = false;
		slotLabel6.visible = false;
		slotLabel7.visible = false;
	}
	
	/**
	 * Switches to the slot view for the class set by slotOffset and classIndex, so selectClassA, B
	 * or C must run first. For each of the eight slots it copies a tier icon frame onto the button
	 * and a trophy texture onto the matching slot trophy, then shows all slot widgets and writes
	 * their captions.
	 */
	private void showClassSlots()
	{
		for (int n = 0; n < carCount; n++)
		{
			if (cars[n] != null)
			{
				cars[n].visible = false;
			}
			if (jetModel != null)
			{
				jetModel.visible = false;
			}
		}
		screenState = 1;
		acceptButton.visible = false;
		summaryTrophy.visible = false;
		statLabelB.visible = false;
		timeLabel.visible = false;
		statLabelA.visible = false;
		classTitleLabel.visible = true;
		classButton3.visible = false;
		classButton2.visible = false;
		campButton2.visible = false;
		campButton1.visible = false;
		classButton1.visible = false;
		classTrophyC.visible = false;
		classTrophyB.visible = false;
		classTrophyA.visible = false;
		selectLabel.visible = false;
		classALabel.visible = false;
		classBLabel.visible = false;
		classCLabel.visible = false;
		resultPanel.visible = false;
		// s walks the slots in array order, so slotButtons[s] shows races[slotOffset + s].
		// slotOffset + 7 must stay inside races.
		int s = 0;
		for (Button label : slotButtons)
		{
			// A race that is not paused gets the tierIconTop band whatever its mode. A paused race
			// gets High, Mid or Low for MODE_FAST, MODE_SLOW or MODE_MEDIUM. Any other mode keeps
			// the frame the button already had: tierIconLow from onStart, or one set by an earlier
			// call.
			if (!gameState.races[slotOffset + s].paused)
			{
				label.hasUv = true;
				label.uvFrameA = tierIconTop.uvFrameA;
				label.uvFrameB = tierIconTop.uvFrameB;
			}
			else if (gameState.races[slotOffset + s].mode == net.po.pequenosvelozes.car.CarBase.MODE_FAST)
			{
				label.hasUv = true;					
				label.uvFrameA = tierIconHigh.uvFrameA;
				label.uvFrameB = tierIconHigh.uvFrameB;
			}
			else if (gameState.races[slotOffset + s].mode == net.po.pequenosvelozes.car.CarBase.MODE_SLOW)
			{
				label.hasUv = true;					
				label.uvFrameA = tierIconMid.uvFrameA;
				label.uvFrameB = tierIconMid.uvFrameB;
			}
			else if (gameState.races[slotOffset + s].mode == net.po.pequenosvelozes.car.CarBase.MODE_MEDIUM)
			{
				label.hasUv = true;					
				label.uvFrameA = tierIconLow.uvFrameA;
				label.uvFrameB = tierIconLow.uvFrameB;						
			}
			s++;
		}
		
		s = 0;
		for (Actor a : slotTrophies)
		{
			// Same score mapping as elsewhere, tested from 1 upward; 0, negative values and values
			// above 3 give trophyNone.
			if (gameState.races[slotOffset + s].score == 1)
			{
				a.texture = trophyBronze;
			}
			else if (gameState.races[slotOffset + s].score == 2)
			{
				a.texture = trophySilver;
			}
			else if (gameState.races[slotOffset + s].score == 3)
			{
				a.texture = trophyGold;
			}
			else
			{
				a.texture = trophyNone;
			}
			s++;
		}
		slotButton0.visible = true;
		slotButton1.visible = true;
		slotButton2.visible = true;
		slotButton3.visible = true;
		slotButton4.visible = true;
		slotButton5.visible = true;
		slotButton6.visible = true;
		slotButton7.visible = true;
		slotTrophy0.visible = true;
		slotTrophy1.visible = true;
		slotTrophy2.visible = true;
		slotTrophy3.visible = true;
		slotTrophy4.visible = true;
		slotTrophy5.visible = true;
		slotTrophy6.visible = true;
		slotTrophy7.visible = true;
		slotLabel0.visible = true;
		slotLabel1.visible = true;
		slotLabel2.visible = true;
		slotLabel3.visible = true;
		slotLabel4.visible = true;
		slotLabel5.visible = true;
		slotLabel6.visible = true;
		slotLabel7.visible = true;

		String classL;
		// classIndex 1 is A and 2 is B; both 3 and the initial 0 print C.
		if (classIndex == 1)
		{
			classL = "A";
		}
		else if (classIndex == 2)
		{
			classL = "B";
		}
		else
		{
			classL = "C";
		}
		
		// Captions number slots from 1, so slotLabel0 reads "C - 1" for class C.
		slotLabel0.setText(classL + " - 1");
		slotLabel1.setText(classL + " - 2");
		slotLabel2.setText(classL + " - 3");
		slotLabel3.setText(classL + " - 4");
		slotLabel4.setText(classL + " - 5");
		slotLabel5.setText(classL + " - 6");
		slotLabel6.setText(classL + " - 7");
		slotLabel7.setText(classL + " - 8");
		
	}
	
	@Override
	public void onShown()
	{
		// Runs on each show: resets frameCounter, sets the loading overlay from isCareerReady,
		// lays out every widget again through onChildrenPaused and opens the main menu view. An
		// earlier slot or result view is not restored.
		frameCounter = 0;
		
		if (isCareerReady())
		{
			loadingText.visible = true;
			loadingIndicator.visible = true;
		}
		else
		{
			loadingText.visible = false;
			loadingIndicator.visible = false;
		}
		// The overlay colour is reapplied on each show; onChildrenPaused then sets the overlay's
		// size and alpha.
		loadingIndicator.setColor(Color2.OVERLAY);
		onChildrenPaused();
		showMainMenu();
	}

	public void selectSlot(int index)
	{
		// Maps a slot position 0-7 to a races index: classIndex 2 adds 8 and classIndex 1 adds 16,
		// so class B slot 3 gives races[11]. This matches slotOffset as set by selectClassA and
		// selectClassB; the index is not range-checked.
		slotIndex = index;
		int slot = slotIndex;
		if (classIndex == 2)
		{
			slot += 8;
		}
		if (classIndex == 1)
		{
			slot += 16;
		}
		selectedRace = gameState.races[slot];
	}

	/**
	 * cars[n] is loaded from GameData.segmentPresets[n], so segmentPresets needs at least carCount
	 * entries. showRaceResult relies on this pairing by index.
	 */
	int carCount = 11;
	RacerCar[] cars = new RacerCar[carCount];

	@Override
	public void onKeyDown(KeyEvent event) {
		// Same three-way step as the back button in onClick. From the class view it leaves the
		// screen, from the slot view it returns to the classes, and from the result view it
		// returns to the slots of the same class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (screenState == 0)
			{
				returnToMenu();
			}
			else if (screenState == 1)
			{
				showMainMenu();
			}
			else
			{
				showClassSlots();
			}
		}
	}

	/**
	 * Field initializers run in declaration order, so this array must stay below slotButton0..7.
	 * Moved above them, it would hold eight nulls and showClassSlots would fail on its first hasUv
	 * write.
	 */
	private Button[] slotButtons = new Button[]
	{
			slotButton0,
			slotButton1,
			slotButton2,
			slotButton3,
			slotButton4,
			slotButton5,
			slotButton6,
			slotButton7
	};
	
	/**
	 * Same ordering rule as slotButtons: the slotTrophy fields must be initialized before this
	 * array is built.
	 */
	private Actor[] slotTrophies = new Actor[]
     	{
     		slotTrophy0,
     		slotTrophy1,
     		slotTrophy2,
     		slotTrophy3,
     		slotTrophy4,
     		slotTrophy5,
     		slotTrophy6,
     		slotTrophy7
     	};

	/**
	 * Shows the selected race in the result view; showRaceResult copies the clicked slot's frame
	 * onto it.
	 */
	private Button resultPanel = new Button("");
	/**
	 * Frame image across the screen below the career title; onChildrenPaused sets its size.
	 */
	private Actor framePanel = new Actor();

	@Override
	public void onTouchUnhandled(MotionEvent event) {
	}

	@Override
	public void onClick(Widget widget) {
		// Dispatches on the identity of the widget. Each branch matches one button on which onLoad
		// registered this listener.
		if (widget == backButton) // retorna para a tela anterior
		{
			if (screenState == 0)
			{
				returnToMenu();
			}
			else if (screenState == 1)
			{
				showMainMenu();
			}
			else
			{
				showClassSlots();
			}
		}
		else if (widget == classButton3) // classe A
		{
			// Class A opens only while races[16] is paused. Otherwise the click is ignored, and
			// showMainMenu has shown campButton2 over this button.
			if (gameState.races[16].paused) // pausado?
			{
				selectClassA();
				showClassSlots();
			}
		}
		else if (widget == classButton2) // classe B
		{
			// Class B follows the same rule, keyed on races[8] and campButton1.
			if (gameState.races[8].paused) // pausado?
			{
				selectClassB();
				showClassSlots();
			}
		}
		else if (widget == classButton1) // classe C
		{
			// Class C has no check, so races 0-7 always open.
			selectClassC();
			showClassSlots();
		}
		else if (widget == slotButton0) // slot 0
		{
			// A slot opens its result only while its race is paused; a click on a slot whose race
			// is not paused does nothing.
			if (gameState.races[slotOffset].paused) // seleciona a corrida
			{
				selectSlot(0);
				showRaceResult(slotButton0);
			}
		}
		else if (widget == slotButton1) // slot 1
		{
			if (gameState.races[slotOffset + 1].paused) // seleciona a corrida
			{
				selectSlot(1);
				showRaceResult(slotButton1);
			}
		}
		else if (widget == slotButton2) // slot 2
		{
			if (gameState.races[slotOffset + 2].paused) // seleciona a corrida
			{
				selectSlot(2);
				showRaceResult(slotButton2);
			}
		}
		else if (widget == slotButton3) // slot 3
		{
			if (gameState.races[slotOffset + 3].paused) // seleciona a corrida
			{
				selectSlot(3);
				showRaceResult(slotButton3);
			}						
		}
		else if (widget == slotButton4) // slot 4
		{
			if (gameState.races[slotOffset + 4].paused) // seleciona a corrida
			{
				selectSlot(4);
				showRaceResult(slotButton4);
			}
		}
		else if (widget == slotButton5) // slot 5
		{
			if (gameState.races[slotOffset + 5].paused) // seleciona a corrida
			{
				selectSlot(5);
				showRaceResult(slotButton5);
			}
		}
		else if (widget == slotButton6) // slot 6
		{
			if (gameState.races[slotOffset + 6].paused) // seleciona a corrida
			{
				selectSlot(6);
				showRaceResult(slotButton6);
			}
		}
		else if (widget == slotButton7) // slot 7
		{
			if (gameState.races[slotOffset + 7].paused) // seleciona a corrida
			{
				selectSlot(7);
				showRaceResult(slotButton7);
			}
		}
		else if (widget == acceptButton) // inicia a corrida
		{
			// The static return-screen name and the loading overlay are set before setTransition, so
			// they are already in place when the transition starts.
			TrackSelectionMenu.returnScene = "careerMenu";
			loadingText.visible = true;
			loadingIndicator.visible = true;
			this.owner.setTransition("racing");
		}
	}

	@Override
	public void onMotion(Widget widget, MotionEvent event) {
	}

	@Override
	public void onChildrenPaused() {
		// Lays out every widget as fractions of GameConfig.surfaceWidth and surfaceHeight, so the
		// whole layout follows the current surface size. onShown calls this before each show.
		backdrop.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		backdrop.posX = 0;
		backdrop.posY = 0;
		careerLabel.setFontSize(GameConfig.surfaceHeight * 0.12f);
		careerLabel.posX = GameConfig.surfaceWidth * 0.5f;
		// Setting posY equal to the font size puts the title one line from the top; labelBottom,
		// computed below, builds on this.
		careerLabel.posY = careerLabel.getFontSize();
		careerLabel.align = Alignment.CENTER;
		loadingText.setFontSize(GameConfig.surfaceHeight * 0.12f);
		loadingText.posX = GameConfig.surfaceWidth * 0.5f;
		loadingText.posY = GameConfig.surfaceHeight * 0.5f;
		loadingText.align = Alignment.CENTER;
		// The camera starts at cars[0]'s position facing negative z, then moves 0.8 left, 0.5 up
		// and 2.2 back. cars[0] must already have been loaded by onStart.
		camera.copyPosition(cars[0]);
		camera.setDirection(0.0f, 0.0f, -1.0f);
		camera.moveRight(-0.8f);
		camera.moveUp(0.5f);
		camera.moveForward(-2.2f);
		loadingIndicator.width = GameConfig.surfaceWidth;
		loadingIndicator.height = GameConfig.surfaceHeight;
		loadingIndicator.alpha = 0.6f;
		panelBackground.setSize(GameConfig.surfaceWidth * 0.36f, GameConfig.surfaceHeight * 0.55f);
		panelBackground.posX = GameConfig.surfaceWidth * 0.32f;
		panelBackground.posY = GameConfig.surfaceHeight * 0.70f;
		// Slot captions sit in rows at 0.41, 0.58 and 0.75 of the height and in columns at 0.08,
		// 0.41 and 0.74 of the width; slots 6 and 7 leave the middle of the last row empty.
		slotLabel0.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel0.posX = GameConfig.surfaceWidth * 0.08f;
		slotLabel0.posY = GameConfig.surfaceHeight * 0.41f;
		slotLabel0.align = Alignment.CENTER;
		slotLabel1.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel1.posX = GameConfig.surfaceWidth * 0.41f;
		slotLabel1.posY = GameConfig.surfaceHeight * 0.41f;
		slotLabel1.align = Alignment.CENTER;
		slotLabel2.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel2.posX = GameConfig.surfaceWidth * 0.74f;
		slotLabel2.posY = GameConfig.surfaceHeight * 0.41f;
		slotLabel2.align = Alignment.CENTER;
		slotLabel3.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel3.posX = GameConfig.surfaceWidth * 0.08f;
		slotLabel3.posY = GameConfig.surfaceHeight * 0.58f;
		slotLabel3.align = Alignment.CENTER;
		slotLabel4.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel4.posX = GameConfig.surfaceWidth * 0.41f;
		slotLabel4.posY = GameConfig.surfaceHeight * 0.58f;
		slotLabel4.align = Alignment.CENTER;
		slotLabel5.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel5.posX = GameConfig.surfaceWidth * 0.74f;
		slotLabel5.posY = GameConfig.surfaceHeight * 0.58f;
		slotLabel5.align = Alignment.CENTER;
		slotLabel6.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel6.posX = GameConfig.surfaceWidth * 0.08f;
		slotLabel6.posY = GameConfig.surfaceHeight * 0.75f;
		slotLabel6.align = Alignment.CENTER;
		slotLabel7.setFontSize(GameConfig.surfaceHeight * 0.04f);
		slotLabel7.posX = GameConfig.surfaceWidth * 0.74f;
		slotLabel7.posY = GameConfig.surfaceHeight * 0.75f;
		slotLabel7.align = Alignment.CENTER;
		// Slot grid: buttons 0.30 wide and 0.16 high, in columns at 0.02, 0.35 and 0.68 and rows
		// at 0.28, 0.45 and 0.62. The middle cell of the third row is unused, so eight slots fill
		// nine cells.
		slotButton0.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton0.posX = GameConfig.surfaceWidth * 0.02f;
		slotButton0.posY = GameConfig.surfaceHeight * 0.28f;
		slotButton1.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton1.posX = GameConfig.surfaceWidth * 0.35f;
		slotButton1.posY = GameConfig.surfaceHeight * 0.28f;
		slotButton2.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton2.posX = GameConfig.surfaceWidth * 0.68f;
		slotButton2.posY = GameConfig.surfaceHeight * 0.28f;
		slotButton3.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton3.posX = GameConfig.surfaceWidth * 0.02f;
		slotButton3.posY = GameConfig.surfaceHeight * 0.45f;
		slotButton4.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton4.posX = GameConfig.surfaceWidth * 0.35f;
		slotButton4.posY = GameConfig.surfaceHeight * 0.45f;
		slotButton5.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton5.posX = GameConfig.surfaceWidth * 0.68f;
		slotButton5.posY = GameConfig.surfaceHeight * 0.45f;
		slotButton6.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton6.posX = GameConfig.surfaceWidth * 0.02f;
		slotButton6.posY = GameConfig.surfaceHeight * 0.62f;
		slotButton7.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		slotButton7.posX = GameConfig.surfaceWidth * 0.68f;
		slotButton7.posY = GameConfig.surfaceHeight * 0.62f;
		// Each class trophy sits inside its class button's column: A at 0.25 over classButton1, B
		// at 0.576 over classButton2 and C at 0.89 over classButton3.
		classTrophyA.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		classTrophyA.posX = GameConfig.surfaceWidth * 0.25f;
		classTrophyA.posY = GameConfig.surfaceHeight * 0.45f;
		classTrophyB.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		classTrophyB.posX = GameConfig.surfaceWidth * 0.576f;
		classTrophyB.posY = GameConfig.surfaceHeight * 0.45f;
		classTrophyC.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		classTrophyC.posX = GameConfig.surfaceWidth * 0.89f;
		classTrophyC.posY = GameConfig.surfaceHeight * 0.45f;
		// Each slot trophy sits 0.025 of the width right of its slot button's left edge, on the
		// same row.
		slotTrophy0.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy0.posX = GameConfig.surfaceWidth * 0.045f;
		slotTrophy0.posY = GameConfig.surfaceHeight * 0.28f;
		slotTrophy1.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy1.posX = GameConfig.surfaceWidth * 0.375f;
		slotTrophy1.posY = GameConfig.surfaceHeight * 0.28f;
		slotTrophy2.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy2.posX = GameConfig.surfaceWidth * 0.705f;
		slotTrophy2.posY = GameConfig.surfaceHeight * 0.28f;
		slotTrophy3.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy3.posX = GameConfig.surfaceWidth * 0.045f;
		slotTrophy3.posY = GameConfig.surfaceHeight * 0.45f;
		slotTrophy4.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy4.posX = GameConfig.surfaceWidth * 0.375f;
		slotTrophy4.posY = GameConfig.surfaceHeight * 0.45f;
		slotTrophy5.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy5.posX = GameConfig.surfaceWidth * 0.705f;
		slotTrophy5.posY = GameConfig.surfaceHeight * 0.45f;
		slotTrophy6.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy6.posX = GameConfig.surfaceWidth * 0.045f;
		slotTrophy6.posY = GameConfig.surfaceHeight * 0.62f;
		slotTrophy7.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		slotTrophy7.posX = GameConfig.surfaceWidth * 0.705f;
		slotTrophy7.posY = GameConfig.surfaceHeight * 0.62f;

		classButton1.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.28f);
		classButton1.posX = GameConfig.surfaceWidth * 0.02f;
		classButton1.posY = GameConfig.surfaceHeight * 0.30f;
		// Class captions are centred on their button at 0.9 of its height, with a font 0.2 of its
		// height. classButton1 must be sized first, because these lines read its width and height.
		classCLabel.posX = classButton1.posX + classButton1.width * 0.5f;
		classCLabel.posY = classButton1.posY + classButton1.height * 0.90f;
		classCLabel.setFontSize(classButton1.height * 0.2f);
		classCLabel.align = Alignment.CENTER;
		classButton2.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.28f);
		classButton2.posX = GameConfig.surfaceWidth * 0.35f;
		classButton2.posY = GameConfig.surfaceHeight * 0.30f;
		classBLabel.posX = classButton2.posX + classButton2.width * 0.5f;
		classBLabel.posY = classButton2.posY + classButton2.height * 0.90f;
		classBLabel.setFontSize(classButton2.height * 0.2f);
		classBLabel.align = Alignment.CENTER;
		classButton3.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.28f);
		classButton3.posX = GameConfig.surfaceWidth * 0.68f;
		classButton3.posY = GameConfig.surfaceHeight * 0.30f;
		// The campButtons share the columns of classButton2 and classButton3 but are 0.16 high
		// against the class buttons' 0.28.
		campButton1.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		campButton1.posX = GameConfig.surfaceWidth * 0.35f;
		campButton1.posY = GameConfig.surfaceHeight * 0.355f;
		campButton2.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		campButton2.posX = GameConfig.surfaceWidth * 0.68f;
		campButton2.posY = GameConfig.surfaceHeight * 0.355f;
		summaryTrophy.setSize(GameConfig.surfaceWidth * 0.07f, GameConfig.surfaceHeight * 0.12f);
		summaryTrophy.posX = GameConfig.surfaceWidth * 0.073f;
		summaryTrophy.posY = GameConfig.surfaceHeight * 0.52f;
		resultPanel.setSize(GameConfig.surfaceWidth * 0.30f, GameConfig.surfaceHeight * 0.16f);
		resultPanel.posX = GameConfig.surfaceWidth * 0.05f;
		resultPanel.posY = GameConfig.surfaceHeight * 0.50f;
		// Result labels scale with classButton1's height, set above: statLabelA's font is 0.3 of
		// it and the others 0.2.
		statLabelA.setFontSize(classButton1.height * 0.3f);
		statLabelA.posX = GameConfig.surfaceWidth * 0.05f;
		statLabelA.posY = GameConfig.surfaceHeight * 0.25f;
		statLabelB.setFontSize(classButton1.height * 0.2f);
		statLabelB.posX = GameConfig.surfaceWidth * 0.05f;
		statLabelB.posY = GameConfig.surfaceHeight * 0.35f;
		timeLabel.setFontSize(classButton1.height * 0.2f);
		timeLabel.posX = GameConfig.surfaceWidth * 0.05f;
		timeLabel.posY = GameConfig.surfaceHeight * 0.70f;
		classALabel.posX = classButton3.posX + classButton3.width * 0.5f;
		classALabel.posY = classButton3.posY + classButton3.height * 0.90f;
		classALabel.setFontSize(classButton3.height * 0.2f);
		classALabel.align = Alignment.CENTER;
		classTitleLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);
		classTitleLabel.posX = GameConfig.surfaceWidth * 0.5f;
		classTitleLabel.posY = GameConfig.surfaceHeight * 0.70f;
		classTitleLabel.align = Alignment.CENTER;
		infoLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);
		infoLabel.posX = GameConfig.surfaceWidth * 0.5f;
		infoLabel.posY = GameConfig.surfaceHeight * 0.95f;
		infoLabel.align = Alignment.CENTER;
		levelLabel.setFontSize(GameConfig.surfaceHeight * 0.06f);
		levelLabel.posX = GameConfig.surfaceWidth * 0.5f;
		levelLabel.posY = GameConfig.surfaceHeight * 0.85f;
		levelLabel.align = Alignment.CENTER;
		// The progress bar starts a quarter of the way into the panel and, when full, spans half
		// the panel's width.
		boostIcon.posX = panelBackground.posX + panelBackground.width * 0.25f;
		boostIcon.posY = GameConfig.surfaceHeight * 0.89f;
		boostIcon.height = panelBackground.height * 0.03f;
		// Level progress is pct = collected / levelSizes[level]. On an 800 by 480 surface the
		// panel is 288 wide, so collected 30 of 120 gives 288 * 0.5 * 0.25 = 36. A zero width is
		// raised to 1, and a level past the end of levelSizes also gets width 1.
		if (this.gameState.level < GameData.levelSizes.length)
		{
			float pct = (float)gameState.collected / (float)GameData.levelSizes[gameState.level];
			boostIcon.width = panelBackground.width * 0.5f * pct;
			if (boostIcon.width == 0)
			{
				boostIcon.width = 1;
			}
		}
		else
		{
			boostIcon.width = 1;
		}
		boostBadIcon.posX = panelBackground.posX + panelBackground.width * 0.25f;
		boostBadIcon.posY = GameConfig.surfaceHeight * 0.89f;
		boostBadIcon.height = panelBackground.height * 0.03f;
		boostBadIcon.width = panelBackground.width * 0.5f;
		// With the title at y = 0.12H and a font of 0.12H, labelBottom is 0.24H and slotHeight is
		// 0.095H. On a 480-pixel surface that is 115.2 and 43.2, so selectLabel's font is about
		// 28.
		float labelBottom = careerLabel.posY + careerLabel.getFontSize();
		float slotHeight = (GameConfig.surfaceHeight - labelBottom) / 8;
		framePanel.posX = 0;
		// framePanel starts 0.05 of the height above labelBottom, and its height makes it end
		// exactly at the bottom edge.
		framePanel.posY = labelBottom - (GameConfig.surfaceHeight * 0.05f);
		framePanel.width = GameConfig.surfaceWidth;
		framePanel.height = (GameConfig.surfaceHeight - labelBottom) + (GameConfig.surfaceHeight * 0.05f);
		selectLabel.posX = GameConfig.surfaceWidth * 0.5f;
		selectLabel.posY = GameConfig.surfaceHeight * 0.70f;
		selectLabel.setFontSize(slotHeight * 0.65f);
		selectLabel.align = Alignment.CENTER;
		
        float imageSize = (GameConfig.surfaceWidth * 0.40f) / 3.0f;
        // Back and accept buttons sit in the bottom corners, top edge at 0.85 of the height with a
        // height of 0.12, leaving 0.03 below them.
        backButton.posX = GameConfig.surfaceWidth * 0.02f;
        backButton.posY = GameConfig.surfaceHeight - (GameConfig.surfaceHeight * 0.15f);
        backButton.height = GameConfig.surfaceHeight * 0.12f;
        backButton.width = GameConfig.surfaceWidth * 0.30f;
        backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        acceptButton.posX = GameConfig.surfaceWidth * 0.68f;
        acceptButton.posY = GameConfig.surfaceHeight - (GameConfig.surfaceHeight * 0.15f);
        acceptButton.height = GameConfig.surfaceHeight * 0.12f;
        acceptButton.width = GameConfig.surfaceWidth * 0.30f;
        acceptButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        // Button text is centred through each button's text renderer.
        backButton.getTextRenderer().align = Alignment.CENTER;
        acceptButton.getTextRenderer().align = Alignment.CENTER;

	}

	@Override
	public void onHover(Widget widget) {
	}

	// seleciona uma das classes ou circuitos para listar os slots
	public void selectClassC()
	{
		// Class C is races 0-7; classIndex 3 makes selectSlot add no offset.
		classIndex = 3;
		slotOffset = 0;
		classTitleLabel.setText(GameConfig.getStringById(R.string.campaign_classC));
	}
	
	@Override
	protected void onHide() {
	}

	@Override
	public void onPause() {
		// On each call, if isCareerReady is true, this shows the loading overlay, sets
		// RaceScreen.startBenchmark and switches to the racing scene with this screen as the
		// return target. The car turning below runs on every call either way.
		if (isCareerReady())
		{
			loadingText.visible = true;
			loadingIndicator.visible = true;
			RaceScreen.startBenchmark = true;
			TrackSelectionMenu.returnScene = "careerMenu";
			this.owner.setTransition("racing");
		}

		// gira os carros 
		if (cars[0] != null)
		{
			// The loop stops at the first null entry, where a failed load in onStart stopped. Each
			// call turns every car 0.5 degrees and wraps to 0 at 360, so 720 calls make one turn.
			for (int n = 0; n < carCount && cars[n] != null; n++)
			{
				cars[n].rotY = cars[n].rotY + 0.5f;
				if (cars[n].rotY >= 360.0f)
				{
					cars[n].rotY = 0.0f;
				}
			}
		}
		
		if (jetInternal != null)
		{
			// Turns the jet platform's internal part at the same rate as the cars.
			jetInternal.rotY = jetInternal.rotY + 0.5f;
		}
	}

	@Override
	protected void onLoad() {
		// Builds the three layers, loads the base textures, adds every widget to uiLayer,
		// registers this screen as their listener and sets up the camera and light. Models and
		// most textures are loaded later, in onStart.
		backLayer = new Scene(0, Scene.MODE_ORTHO);
		uiLayer = new Scene(2, Scene.MODE_ORTHO);
		scene = new Scene(1, Scene.MODE_PERSPECTIVE);
		
		// carrega imagens predefinidas na GPU
		Component bts = null;
		// A failed base texture load is rethrown as SceneException, so onLoad fails rather than
		// continuing with missing textures.
		try {
			// carrega a base geral
	        boostIcon.texture = ResourceCache.loadTextureFromAssets("boost.jpg");
	        boostBadIcon.texture = ResourceCache.loadTextureFromAssets("boostbad.jpg");
			backdrop.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			// right.png and left.png are loaded through the cache without being assigned to a
			// widget here.
			ResourceCache.loadTextureFromAssets("right.png");
			ResourceCache.loadTextureFromAssets("left.png");
			framePanel.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			bts = ResourceCache.loadTextureFromAssets("bts.png");
		} catch (IOException e) {
			e.printStackTrace();
			throw new SceneException(e);
		}
		
		// loadingIndicator and loadingText are added to uiLayer last, after every other widget.
		backLayer.addObject(backdrop);
		backLayer.addObject(framePanel);
		uiLayer.addObject(panelBackground);
		uiLayer.addObject(classButton1);
		uiLayer.addObject(classButton2);
		uiLayer.addObject(classButton3);
		uiLayer.addObject(campButton2);
		uiLayer.addObject(campButton1);
		uiLayer.addObject(careerLabel);
		uiLayer.addObject(infoLabel);
		uiLayer.addObject(classTitleLabel);
		uiLayer.addObject(levelLabel);
		uiLayer.addObject(boostBadIcon);
		uiLayer.addObject(boostIcon);
		uiLayer.addObject(classCLabel);
		uiLayer.addObject(classBLabel);
		uiLayer.addObject(classALabel);
		uiLayer.addObject(selectLabel);
		uiLayer.addObject(statLabelB);
		uiLayer.addObject(timeLabel);
		uiLayer.addObject(statLabelA);
		uiLayer.addObject(resultPanel);
		uiLayer.addObject(summaryTrophy);
		uiLayer.addObject(slotButton0);
		uiLayer.addObject(slotButton1);
		uiLayer.addObject(slotButton2);
		uiLayer.addObject(slotButton3);
		uiLayer.addObject(slotButton4);
		uiLayer.addObject(slotButton5);
		uiLayer.addObject(slotButton6);
		uiLayer.addObject(slotButton7);
		uiLayer.addObject(classTrophyA);
		uiLayer.addObject(classTrophyB);
		uiLayer.addObject(classTrophyC);
		uiLayer.addObject(slotTrophy0);
		uiLayer.addObject(slotTrophy1);
		uiLayer.addObject(slotTrophy2);
		uiLayer.addObject(slotTrophy3);
		uiLayer.addObject(slotTrophy4);
		uiLayer.addObject(slotTrophy5);
		uiLayer.addObject(slotTrophy6);
		uiLayer.addObject(slotTrophy7);
		uiLayer.addObject(slotLabel0);
		uiLayer.addObject(slotLabel1);
		uiLayer.addObject(slotLabel2);
		uiLayer.addObject(slotLabel3);
		uiLayer.addObject(slotLabel4);
		uiLayer.addObject(slotLabel5);
		uiLayer.addObject(slotLabel6);
		uiLayer.addObject(slotLabel7);
		uiLayer.addObject(backButton);
		uiLayer.addObject(acceptButton);
		uiLayer.addObject(loadingIndicator);
		uiLayer.addObject(loadingText);
        
		// usamos o novo visual do botao
		backButton.resetComponent(bts);
		acceptButton.resetComponent(bts);
		
		slotButton0.addListener(this); // For this to work we need to implement WidgetListener
		slotButton1.addListener(this); // For this to work we need to implement WidgetListener
		slotButton2.addListener(this); // For this to work we need to implement WidgetListener
		slotButton3.addListener(this); // For this to work we need to implement WidgetListener
		slotButton4.addListener(this); // For this to work we need to implement WidgetListener
		slotButton5.addListener(this); // For this to work we need to implement WidgetListener
		slotButton6.addListener(this); // For this to work we need to implement WidgetListener
		slotButton7.addListener(this); // For this to work we need to implement WidgetListener
		classButton3.addListener(this); // For this to work we need to implement WidgetListener
		classButton2.addListener(this); // For this to work we need to implement WidgetListener
		classButton1.addListener(this); // For this to work we need to implement WidgetListener
		backButton.addListener(this); // For this to work we need to implement WidgetListener
		acceptButton.addListener(this); // For this to work we need to implement WidgetListener
		// Camera and field of view are set only on the perspective scene; backLayer and uiLayer
		// are orthographic.
		camera = scene.getCamera();
		camera.setFieldOfView(60.0f);
		scene.setLightingEnabled(true);
		scene.setPerspectiveMode(true);
		scene.fieldOfView = 60.0f;
		// The first three emissive values are the light direction that onStart normalizes into
		// SceneNode.lightDirection.
		sunLight.emissive = new float[] {-3.0f, 4.5f, -0.5f, 0.0f};
		sunLight.diffuse = new float[] {1.0f, 1.0f, 0.95f, 1.0f};
		sunLight.ambient = new float[] {1.0f, 1.0f, 0.95f, 1.0f};
		scene.addObject(sunLight);
		
		// Child indexes match the Scene numbers given above: 0 backdrop, 1 3D scene, 2 UI.
		addChild(0, backLayer);
		addChild(1, scene);
		addChild(2, uiLayer);
		releaseChildren();
		markDirty();
		// showMainMenu reads the trophy fields, which only onStart assigns; onShown runs
		// showMainMenu again.
		showMainMenu();
	}

	/**
	 * Carrega modelos, texturas e coordenadas de textura da tela
	 */
	@Override
	protected void onStart() {
        // Loads everything tied to game data and models: texts, UV sets, textures, eleven cars and
        // the jet platform, then the light direction. Any exception in the model and texture block
        // is printed and swallowed, so loading stops at the failing step and later fields stay as
        // they were.
        infoLabel.setText(this.gameState.nickname);
        
        // numero do nivel 
        levelLabel.setText("Lvl " + this.gameState.level);
        
        // base de dados de carros
        CarBase[] templates = GameData.segmentPresets;

        // uv para botoes de navegacao
        backButton.loadBuffers(uvSetA, uvSetC, uvSetB, uvSetD);
        // The four UV sets give the four button states; uvSetA, uvSetC and uvSetB are the same
        // band and only uvSetD differs.
        acceptButton.loadBuffers(uvSetA, uvSetC, uvSetB, uvSetD);

        // uv para botoes de classe
        classButton1.loadBuffers(uvSetF);
        classButton2.loadBuffers(uvSetE);
        classButton3.loadBuffers(uvSetF);
        
        // uv para campanha 8 slots
        tierIconLow.loadBuffers(uvSetJ);
        tierIconMid.loadBuffers(uvSetI);
        tierIconHigh.loadBuffers(uvSetH);
        tierIconTop.loadBuffers(uvSetG);

        // These copies read the tier icons' frames set just above, so they must follow those
        // loadBuffers calls. Every slot starts on the tierIconLow band until showClassSlots picks
        // one per race.
        resultPanel.hasUv = true;
        resultPanel.uvFrameA = tierIconLow.uvFrameA;
        resultPanel.uvFrameB = tierIconLow.uvFrameB;
        campButton2.hasUv = true;
        campButton2.uvFrameA = tierIconTop.uvFrameA;
        campButton2.uvFrameB = tierIconTop.uvFrameB;
        campButton1.hasUv = true;
        campButton1.uvFrameA = tierIconTop.uvFrameA;
        campButton1.uvFrameB = tierIconTop.uvFrameB;
        slotButton0.hasUv = true;
        slotButton0.uvFrameA = tierIconLow.uvFrameA;
        slotButton0.uvFrameB = tierIconLow.uvFrameB;
        slotButton1.hasUv = true;
        slotButton1.uvFrameA = tierIconLow.uvFrameA;
        slotButton1.uvFrameB = tierIconLow.uvFrameB;
        slotButton2.hasUv = true;
        slotButton2.uvFrameA = tierIconLow.uvFrameA;
        slotButton2.uvFrameB = tierIconLow.uvFrameB;
        slotButton3.hasUv = true;
        slotButton3.uvFrameA = tierIconLow.uvFrameA;
        slotButton3.uvFrameB = tierIconLow.uvFrameB;
        slotButton4.hasUv = true;
        slotButton4.uvFrameA = tierIconLow.uvFrameA;
        slotButton4.uvFrameB = tierIconLow.uvFrameB;
        slotButton5.hasUv = true;
        slotButton5.uvFrameA = tierIconLow.uvFrameA;
        slotButton5.uvFrameB = tierIconLow.uvFrameB;
        slotButton6.hasUv = true;
        slotButton6.uvFrameA = tierIconLow.uvFrameA;
        slotButton6.uvFrameB = tierIconLow.uvFrameB;
        slotButton7.hasUv = true;
        slotButton7.uvFrameA = tierIconLow.uvFrameA;
        slotButton7.uvFrameB = tierIconLow.uvFrameB;

		// carrega arquivos adicionais
		try {
			
			// ------------------------------------------------------
			// carrega o modelo tridimensional da plataforma de jatos
			// ------------------------------------------------------
			jetModel = ResourceCache.loadModel(jetModel,
            				"platform.jet",
			                null,
			                null,
			                null,
			                null,
			                0.2F, // scale
			                this.shaders);
			
			// jetModel is hidden here until showRaceResult shows it alongside a car; onPause turns
			// its internal child.
			jetInternal = jetModel.findChild("internal");
			jetInternal.attached = true;
			jetInternal.hidden = true;
			jetModel.visible = false;
			// backdrop and framePanel are given their textures again here, replacing those set in
			// onLoad with the cache's result.
			scene.backdrop = ResourceCache.loadTextureFromAssets("sky01.jpg");
			backdrop.texture = ResourceCache.loadTextureFromAssets("back.jpg");
			framePanel.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
			panelBackground.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
			classButton1.texture = ResourceCache.loadTextureFromAssets("classes1.jpg");
			classButton2.texture = ResourceCache.loadTextureFromAssets("classes1.jpg");
			classButton3.texture = ResourceCache.loadTextureFromAssets("classes2.jpg");
			resultPanel.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton0.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton1.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton2.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton3.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton4.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton5.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton6.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			slotButton7.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			campButton2.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			campButton1.texture = ResourceCache.loadTextureFromAssets("camppanel.jpg");
			// The four trophy textures are kept in fields so every score lookup can swap them in
			// without loading again.
			trophyGold = ResourceCache.loadTextureFromAssets("trophygd.png");
			trophySilver = ResourceCache.loadTextureFromAssets("trophysl.png");
			trophyBronze = ResourceCache.loadTextureFromAssets("trophybr.png");
			trophyNone = ResourceCache.loadTextureFromAssets("trophynn.png");
			
			// trofeus iniciais oculto
			summaryTrophy.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			classTrophyC.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			classTrophyB.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			classTrophyA.texture = ResourceCache.loadTextureFromAssets("trophynn.png");

			// trofeus de cada slot oculto
			slotTrophy0.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy1.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy2.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy3.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy4.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy5.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy6.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			slotTrophy7.texture = ResourceCache.loadTextureFromAssets("trophynn.png");
			
			// carrega os carros
			for (int n = 0; n < carCount; n++)
			{
				// A fresh RacerCar is passed in and loadModel's return value is cast back to
				// RacerCar. templates[n] supplies the model file, and its first paint colour goes
				// to the "body" child's extraData.
				cars[n] = new RacerCar(0, 0, 0);
				cars[n] = (RacerCar)ResourceCache.loadModel(cars[n],
                								templates[n].modelFile,
								                null,
								                null,
								                null,
								                null,
								                0.2F, // scale
								                this.shaders);
				Material m =  cars[n].findMesh("body").getMaterial();
				cars[n].findChild("body").extraData = templates[n].paintColors[0];
				// Both shaded branches require metal2Shader to be non-null. Detail above 2
				// picks metalShader and 1 or 2 picks metal2Shader. Detail 0 or below, or a null
				// metal2Shader, clears the shader.
				if (ShaderManager.metal2Shader != null && this.gameState.detailLevel > 2)
				{
					m.setShader(ShaderManager.metalShader);
					m.texScale = new float[] {0.75f, 1.08f};
				}
				else if (ShaderManager.metal2Shader != null && this.gameState.detailLevel > 0)
				{
					m.setShader(ShaderManager.metal2Shader);
					m.texScale = new float[] {0.75f, 1.08f};
				}
				else
				{
					m.setShader((ShaderProgram)null);
				}
				// Each car is hidden after loading; only showRaceResult makes one visible.
				cars[n].activate();
		        cars[n].visible = false;
				scene.addObject(cars[n]);
			}
			 
			// adiciona jets
			scene.addObject(jetModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Normalizes the light's emissive xyz. (-3, 4.5, -0.5) has length sqrt(29.5), about 5.43,
		// giving roughly (-0.55, 0.83, -0.09); the fourth value is ignored.
		float cx = sunLight.emissive[0];
		float cy = sunLight.emissive[1];
		float cz = sunLight.emissive[2];
		float length = (float) Math.sqrt((cx * cx) + (cy * cy) + (cz * cz)); 
		SceneNode.lightDirection = new float[] {cx / length, cy / length, cz / length};
		
		markDirty();
	}

	@Override
	public void onResume() {
	}
	
	@Override
	public void onStop() {
		// Releases what onStart loaded: button buffers, car and jet model buffers, the scene
		// objects, and classes1.jpg, which classButton1 and classButton2 share. cars is nulled so
		// a later onStart starts fresh.
		backButton.dispose();
		acceptButton.dispose();
		classButton1.dispose();
		classButton2.dispose();
		classButton3.dispose();
        tierIconLow.dispose();
        tierIconMid.dispose();
        tierIconHigh.dispose();
        tierIconTop.dispose();
		// free car
		for (int n = 0; n < carCount; n++)
		{
			// Buffers are removed only when GameConfig.usingGl20 is set; the objects are removed
			// from the scene in either case.
			if (GameConfig.usingGl20)
			{
				ResourceCache.removeModelBuffers(cars[n]);
			}
			scene.removeObject(cars[n]);
			cars[n] = null;
		}
		if (GameConfig.usingGl20)
		{
			ResourceCache.removeModelBuffers(jetModel);
		}
		scene.removeObject(jetModel);
		ResourceCache.unloadTexture("classes1.jpg");
	}
	
	// seleciona uma das classes ou circuitos para listar os slots
	public void selectClassA()
	{
		// Class A is the last block, races 16-23; classIndex 1 makes selectSlot add 16 to match.
		classIndex = 1;
		slotOffset = 16;
		classTitleLabel.setText(GameConfig.getStringById(R.string.campaign_classA));
	}

	// seleciona uma das classes ou circuitos para listar os slots
	public void selectClassB()
	{
		// Class B is races 8-15; classIndex 2 makes selectSlot add 8 to match.
		classIndex = 2;
		slotOffset = 8;
		classTitleLabel.setText(GameConfig.getStringById(R.string.campaign_classB));
	}
	
	public void returnToMenu() 
	{
		// Leaves the campaign screen for the scene registered as "menu".
		this.owner.setTransition("menu");
	}

}
