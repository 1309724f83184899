/*
 * Shows the post-race results: a spinning trophy in a perspective layer, a message and detail line
 * built from the static race state in RaceScreen, and, in challenge mode, an XP breakdown page and
 * a level-up page. onLoad builds three layers (background 0, 3D 1, overlay 2) and registers the
 * buttons. onStart loads the trophy model for the finish position and prepares the light direction
 * and button buffers. onShown aims the camera, fills the texts and calls onChildrenPaused to lay
 * everything out from the surface size. onPause spins the trophy and reveals pages as phase grows,
 * onClick advances phase or leaves through owner.setTransition, and onStop releases the buttons
 * and clears the trophy.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.text.DecimalFormat;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.Element;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Camera;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.shaders.ShaderManager;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;

/**
 * Listens only to its own three buttons; onClick is the only listener callback with behaviour, the
 * others are empty.
 */
public class ResultsScreen extends BaseScreen implements WidgetListener {

    /**
     * Per-state float arrays passed to every button's loadBuffers in onStart; they are public
     * static and shared by all three buttons, so editing one element changes each button.
     */
    public static float[] buttonUvNormal = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.75f, 0.0f, 1.0f, 1.0f, 0.75f, 0.0f, 0.75f};
    public static float[] buttonUvPressed = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.75f, 0.0f, 1.0f, 1.0f, 0.75f, 0.0f, 0.75f};
    public static float[] buttonUvFocused = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.75f, 0.0f, 1.0f, 1.0f, 0.75f, 0.0f, 0.75f};
    public static float[] buttonUvDisabled = {0.0f, 0.75f, 1.0f, 0.75f, 1.0f, 0.5f, 0.0f, 0.75f, 1.0f, 0.5f, 0.0f, 0.5f};

    /**
     * Created in onLoad and added to sceneLayer; onStart reads its first three emissive components
     * to compute the shared SceneNode.lightDirection.
     */
    private SceneNode light;
    private Scene overlayLayer;
    private Scene backgroundLayer;
    private Scene sceneLayer;
    /**
     * Fetched from the owning activity in onShown and read in onPause for the level shown on the
     * level-up page.
     */
    private GameData profile;

    /**
     * Pads each time part to at least two digits: 5 becomes "05", while 123 stays "123".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");

    /**
     * Holds a bare node until onStart replaces it with the loaded trophy; onShown reads its
     * position, direction and modelHeight for the camera, and onStop sets it to null.
     */
    private SceneNode trophyModel = new SceneNode(0.0f, 0.0f, 0.0f);
    private TextLabel messageText = new TextLabel("", 0.0f, 0.0f);
    private TextLabel detailText = new TextLabel("", 0.0f, 0.0f);
    private Actor backgroundImage = new Actor();
    
    /**
     * Overlay rows for the challenge XP page: the six rankLabel/rankValue pairs form fixed rows
     * and totalLabel/totalValue a seventh; onPause sets the row texts before making a row visible.
     */
    private TextLabel xpLabel = new TextLabel ("XP Gained",0,0);
    private TextLabel rankLabel1 = new TextLabel ("1",0,0);
    private TextLabel rankLabel2 = new TextLabel ("2",0,0);
    private TextLabel rankLabel3 = new TextLabel ("3",0,0);
    private TextLabel rankLabel4 = new TextLabel ("4",0,0);
    private TextLabel rankLabel5 = new TextLabel ("5",0,0);
    private TextLabel rankLabel6 = new TextLabel ("6",0,0);
    private TextLabel rankValue1 = new TextLabel ("1",0,0);
    private TextLabel rankValue2 = new TextLabel ("2",0,0);
    private TextLabel rankValue3 = new TextLabel ("3",0,0);
    private TextLabel rankValue4 = new TextLabel ("4",0,0);
    private TextLabel rankValue5 = new TextLabel ("5",0,0);
    private TextLabel rankValue6 = new TextLabel ("6",0,0);
    private TextLabel totalLabel = new TextLabel ("Total",0,0);
    private TextLabel totalValue = new TextLabel ("Total",0,0);
    
    
    private Actor frameImage = new Actor();
    /**
     * phase counts Continue presses since onShown: 0 shows the message, 1 the XP page, 2 the
     * level-up page when RaceScreen.leveledUp is set; tickCount counts onPause calls since
     * onShown.
     */
    private int tickCount = 0;
    private int phase = 0;
    
    /**
     * Written with the full package because the imported TextLabel is the scene text type; these
     * are clickable widgets that take this screen as listener in onLoad.
     */
    private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel("Back", 0.0f, 0.0f, 200.0f, 30.0f);
    private net.po.enceladus.keyboard.TextLabel retryButton = new net.po.enceladus.keyboard.TextLabel("Try Again", 0.0f, 0.0f, 200.0f, 30.0f);
    private net.po.enceladus.keyboard.TextLabel continueButton = new net.po.enceladus.keyboard.TextLabel("Continue", 0.0f, 0.0f, 200.0f, 30.0f);

    public ResultsScreen(SceneManager owner) {
        super(owner);
    }

    @Override
    protected void onShown() {

        tickCount = 0;

        // Needs onStart to have loaded trophyModel: the camera starts at the trophy facing its
        // way, rises by the model height, steps 3.7 units backward and tilts down with a direction
        // Y of -0.4.
        Camera sceneCamera = sceneLayer.getCamera();
        sceneCamera.copyPosition(trophyModel);
        sceneCamera.copyDirection(trophyModel);
        sceneCamera.moveUp(trophyModel.modelHeight);
        sceneCamera.moveForward(-3.7f);
        sceneCamera.setDirY(-0.4f);

        // The owner must be a GameActivity, or this cast throws ClassCastException.
        profile = ((GameActivity) owner).getGameData();
        
        String difficultyText = "";

        // Difficulty 0 maps to Easy, 1 to Normal, and every other value, negative ones included,
        // to Hard.
        if (profile.difficulty == 0) {
            difficultyText = "Easy";
        } else if (profile.difficulty == 1) {
            difficultyText = "Normal";
        } else {
            difficultyText = "Hard";
        }

        // In cup mode the overall cup standing replaces the single race position for both the
        // trophy and the message.
        int finishPosition = RaceScreen.racePosition;
        if (RaceScreen.cupMode) {
            finishPosition = RaceScreen.cupPosition;
        }

        // Positions 1 to 3 show the trophy, but ghost mode hides it whatever the position.
        if (finishPosition <= 3 && !RaceScreen.ghostMode) {
            trophyModel.visible = true;
        } else {
            trophyModel.visible = false;
        }

        // Indexed by RaceScreen.challengeTrophy: 1 gives "bronze", 3 gives "gold", 0 an empty
        // word; any value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        String[] medalText = new String[]{"", "bronze", "silver", "gold"};


        // Challenge mode takes precedence over ghost mode, and ghost mode over the plain race or
        // cup message.
        if (RaceScreen.challengeMode) {
            detailText.setText("");
            if (RaceScreen.challengeAchieved) {
                messageText.setText("Challenge Achieved! You've\nearned the " + medalText[RaceScreen.challengeTrophy] + " trophy.");
            } else {
                messageText.setText("Keep trying! You didn't\nmake it this time.");

            }
        } else if (RaceScreen.ghostMode) {
            // Splits the stored time treating it as milliseconds: 83456 gives minutes 1, seconds
            // (83456 - 60000) / 1000 = 23 and the last part (83456 - 23000 - 60000) / 10 = 45,
            // printed as "01:23:45".
            long bestTimeMinutes = RaceScreen.trackInfo.bestTime / 60000;
            long bestTimeSeconds = (RaceScreen.trackInfo.bestTime - bestTimeMinutes * 60000) / 1000;
            long bestTimeHseconds = (RaceScreen.trackInfo.bestTime - bestTimeSeconds * 1000 - bestTimeMinutes * 60000) / 10;

            long finishTimeMinutes = RaceScreen.finishTime / 60000;
            long finishTimeSeconds = (RaceScreen.finishTime - finishTimeMinutes * 60000) / 1000;
            long finishTimeHseconds = (RaceScreen.finishTime - finishTimeSeconds * 1000 - finishTimeMinutes * 60000) / 10;

            // A new best shows only the best time; otherwise both the finish time and the best
            // time are listed.
            if (RaceScreen.newBestTime) {
                messageText.setText("You've beaten your\n old best time!\nA new ghost was saved!\nNew best:" + timeFormat.format(bestTimeMinutes) + ":" + timeFormat.format(bestTimeSeconds) + ":" + timeFormat.format(bestTimeHseconds));
            } else {
                messageText.setText("You didn't make it\nthis time...\nYour time:" + timeFormat.format(finishTimeMinutes) + ":" + timeFormat.format(finishTimeSeconds) + ":" + timeFormat.format(finishTimeHseconds) + "\nBest time:" + timeFormat.format(bestTimeMinutes) + ":" + timeFormat.format(bestTimeSeconds) + ":" + timeFormat.format(bestTimeHseconds));
            }

            detailText.setText("Race: " + RaceScreen.trackInfo.title + "(" + difficultyText + ")");

        } else {
            // Positions 1 to 4 have their own text; 5 and above, and any other value, get only the
            // generic line.
            if (finishPosition == 1) {
                messageText.setText("Congratulations!\nYou've won\n");
            } else if (finishPosition == 2) {
                messageText.setText("Well done!\nYou've finished SECOND\n");
            } else if (finishPosition == 3) {
                messageText.setText("\nYou've finished THIRD\n");
            } else if (finishPosition == 4) {
                messageText.setText("Better luck next time!\nYou've finished FOURTH\n");
            } else {
                messageText.setText("Better luck next time!\n");
            }

            if (RaceScreen.cupMode) {
                // Shows only the first entry of cupPoints.
                detailText.setText("Cup: " + RaceScreen.cup.title + "\nPoints:" + RaceScreen.cupPoints [0]);
            } else {
                detailText.setText("Race: " + RaceScreen.trackInfo.title + "(" + difficultyText + ")");
            }
        }

        // Resets the page and reapplies layout and visibility, undoing what a previous visit's
        // level-up page changed (larger message font, hidden rows).
        phase = 0;
        onChildrenPaused();

    }

    @Override
    public void onKeyDown(android.view.KeyEvent event) {

        // Back leaves for whichever scene RaceScreen.returnScene names, as the Back button does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            owner.setTransition(RaceScreen.returnScene);
        }

    }

    @Override
    public void onTouchUnhandled(android.view.MotionEvent event) {
    }

    @Override
    public void onClick(Widget component) {
        // Separate checks rather than else-if; only one can match since each compares against a
        // different widget.
        if (component == backButton) {
            owner.setTransition(RaceScreen.returnScene);
        }

        if (component == retryButton) {
            // Retry always goes to the scene named "racing", not to returnScene.
            owner.setTransition("racing");
        }

        if (component == continueButton) {
            // Trace without a level-up: press 1 sets phase 1 and onPause shows the XP page; press
            // 2 leaves. With a level-up, press 2 shows the level page and press 3 leaves.
            phase++;

            // Challenge results show the XP page, then the level-up page if the player leveled up.
            if (phase == 2 && !RaceScreen.leveledUp) {
                owner.setTransition(RaceScreen.returnScene);
            }

            if (phase == 3 && RaceScreen.leveledUp) {
                owner.setTransition(RaceScreen.returnScene);
            }
        }
    }

    @Override
    public void onKey(Widget component, KeyEvent event) {
    }

    @Override
    public void onMotion(Widget component, MotionEvent event) {
    }

    @Override
    public void onChildrenPaused() {
        // Set positions based on known screen size.

        backgroundImage.width = GameConfig.surfaceWidth;
        backgroundImage.height = GameConfig.surfaceHeight;

        // The 0.1 font size here also restores the size after the level-up page raised it to 0.12.
        messageText.posX = GameConfig.surfaceWidth * 0.5f;
        messageText.posY = GameConfig.surfaceHeight * 0.4f;
        messageText.setFontSize(GameConfig.surfaceHeight * 0.1f);
        messageText.align = Alignment.CENTER;

        // Font size must be set before getTextHeight is read, since the label's Y is derived from
        // its text height.
        xpLabel.setFontSize ((int)(GameConfig.surfaceHeight * 0.1));
        xpLabel.posX = GameConfig.surfaceWidth*0.1f;
        xpLabel.posY = xpLabel.getTextHeight() * 0.3f;

        float rankStartY = GameConfig.surfaceHeight*0.2f;
        // For an 800x480 surface a row is 480 * 0.6 / 7 ≈ 41.1 px.
        float rankRowHeight = GameConfig.surfaceHeight*0.6f / 7.0f; // 6 Rows of text. Totals get 7.
        
        rankLabel1.posX = GameConfig.surfaceWidth*0.2f;
        // Rows start at 13% of the surface width, not height: on 800x480 row 1 sits at Y 104 and
        // row 6 at about 104 + 5 * 41.1 ≈ 309.7.
        rankLabel1.posY = GameConfig.surfaceWidth*0.13f + 0*rankRowHeight;
        rankLabel1.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue1.posX = GameConfig.surfaceWidth*0.7f;
        rankValue1.posY = GameConfig.surfaceWidth*0.13f+ 0*rankRowHeight;
        rankValue1.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        rankLabel2.posX = GameConfig.surfaceWidth*0.2f;
        rankLabel2.posY = GameConfig.surfaceWidth*0.13f + 1*rankRowHeight;
        rankLabel2.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue2.posX = GameConfig.surfaceWidth*0.7f;
        rankValue2.posY = GameConfig.surfaceWidth*0.13f+ 1*rankRowHeight;
        rankValue2.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        rankLabel3.posX = GameConfig.surfaceWidth*0.2f;
        rankLabel3.posY = GameConfig.surfaceWidth*0.13f + 2*rankRowHeight;
        rankLabel3.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue3.posX = GameConfig.surfaceWidth*0.7f;
        rankValue3.posY = GameConfig.surfaceWidth*0.13f+ 2*rankRowHeight;
        rankValue3.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        rankLabel4.posX = GameConfig.surfaceWidth*0.2f;
        rankLabel4.posY = GameConfig.surfaceWidth*0.13f + 3*rankRowHeight;
        rankLabel4.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue4.posX = GameConfig.surfaceWidth*0.7f;
        rankValue4.posY = GameConfig.surfaceWidth*0.13f+ 3*rankRowHeight;
        rankValue4.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        rankLabel5.posX = GameConfig.surfaceWidth*0.2f;
        rankLabel5.posY = GameConfig.surfaceWidth*0.13f + 4*rankRowHeight;
        rankLabel5.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue5.posX = GameConfig.surfaceWidth*0.7f;
        rankValue5.posY = GameConfig.surfaceWidth*0.13f+ 4*rankRowHeight;
        rankValue5.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        rankLabel6.posX = GameConfig.surfaceWidth*0.2f;
        rankLabel6.posY = GameConfig.surfaceWidth*0.13f + 5*rankRowHeight;
        rankLabel6.setFontSize(GameConfig.surfaceHeight * 0.07f);
        rankValue6.posX = GameConfig.surfaceWidth*0.7f;
        rankValue6.posY = GameConfig.surfaceWidth*0.13f+ 5*rankRowHeight;
        rankValue6.setFontSize(GameConfig.surfaceHeight * 0.07f);
        
        // The total row uses the seventh slot (6 row heights down), about Y 350.9 on 800x480, with
        // a slightly larger font.
        totalLabel.posX = GameConfig.surfaceWidth*0.3f;
        totalLabel.posY = GameConfig.surfaceWidth*0.13f + 6*rankRowHeight;
        totalLabel.setFontSize(GameConfig.surfaceHeight * 0.08f);
        totalValue.posX = GameConfig.surfaceWidth*0.6f;
        totalValue.posY = GameConfig.surfaceWidth*0.13f + 6*rankRowHeight;
        totalValue.setFontSize(GameConfig.surfaceHeight * 0.08f);
        
        detailText.posX = GameConfig.surfaceWidth * 0.5f;
        detailText.posY = GameConfig.surfaceHeight * 0.75f;
        detailText.setFontSize(GameConfig.surfaceHeight * 0.08f);
        detailText.align = Alignment.CENTER;

        // Buttons sit 15% of the height above the bottom: on 800x480 that is Y 408, 57.6 px tall
        // and 240 px wide.
        backButton.posX = GameConfig.surfaceWidth * 0.1f;
        backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
        backButton.height = GameConfig.surfaceHeight * 0.12f;
        backButton.width = GameConfig.surfaceWidth * 0.3f;
        backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);

        retryButton.posX = GameConfig.surfaceWidth * 0.6f;
        retryButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
        retryButton.height = GameConfig.surfaceHeight * 0.12f;
        retryButton.width = GameConfig.surfaceWidth * 0.3f;
        retryButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        
        // Continue takes exactly the Retry spot; the visibility switch below ensures only one of
        // them shows.
        continueButton.posX = GameConfig.surfaceWidth * 0.6f;
        continueButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
        continueButton.height = GameConfig.surfaceHeight * 0.12f;
        continueButton.width = GameConfig.surfaceWidth * 0.3f;
        continueButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        
        frameImage.posX = GameConfig.surfaceWidth * 0.1f;
        frameImage.posY = GameConfig.surfaceHeight * 0.15f;
        frameImage.width = GameConfig.surfaceWidth * 0.8f;
        frameImage.height = GameConfig.surfaceHeight * 0.7f;

        backButton.getTextRenderer().align = Alignment.CENTER;
        retryButton.getTextRenderer().align = Alignment.CENTER;
        continueButton.getTextRenderer().align = Alignment.CENTER;

        // Challenge results offer only Continue, which steps through the pages; other results
        // offer Back and Try Again.
        if (RaceScreen.challengeMode) {
            backButton.visible = false;
            retryButton.visible = false;
            continueButton.visible = true;
        } else {
            backButton.visible = true;
            retryButton.visible = true;
            continueButton.visible = false;
        }

        // All XP rows start hidden; onPause reveals them only when phase reaches 1.
        rankLabel1.visible = false;
        rankLabel2.visible = false;
        rankLabel3.visible = false;
        rankLabel4.visible = false;
        rankLabel5.visible = false;
        rankLabel6.visible = false;
        rankValue1.visible = false;
        rankValue2.visible = false;
        rankValue3.visible = false;
        rankValue4.visible = false;
        rankValue5.visible = false;
        rankValue6.visible = false;
        totalLabel.visible = false;
        totalValue.visible = false;
        
        messageText.visible = true;
        xpLabel.visible = false;
    }

    @Override
    public void onHover(Widget component) {
    }

    @Override
    protected void onHide() {
    }

    @Override
    public void onPause() {
        // Spins the trophy around Y by 1.0 on each call, whatever the mode or phase.
        trophyModel.rotY += 1.0f;
        
        if (RaceScreen.challengeMode) {
            // The XP page texts are reapplied on every call while phase stays 1, so changes to
            // RaceScreen values show up at once.
            if (phase == 1) {
                messageText.visible = false;
                // A row appears only for a positive amount; rows keep fixed slots, so a zero entry
                // leaves an empty gap rather than shifting later rows up.
                if (RaceScreen.xpRace > 0) {
                    rankLabel1.setText(RaceScreen.xpRaceLabel);
                    rankValue1.setText("" + RaceScreen.xpRace);
                    rankLabel1.visible = true;
                    rankValue1.visible = true;
                }
                if (RaceScreen.xpFirstTime > 0) {
                    rankLabel2.setText("First Time Achievement");
                    rankValue2.setText("" + RaceScreen.xpFirstTime);
                    rankLabel2.visible = true;
                    rankValue2.visible = true;
                }
                if (RaceScreen.xpChallenge1 > 0) {
                    rankLabel3.setText("Challenge Achieved");
                    rankValue3.setText("" + RaceScreen.xpChallenge1);
                    rankLabel3.visible = true;
                    rankValue3.visible = true;
                }
                if (RaceScreen.xpChallenge2 > 0) {
                    rankLabel4.setText("Challenge Achieved");
                    rankValue4.setText("" + RaceScreen.xpChallenge2);
                    rankLabel4.visible = true;
                    rankValue4.visible = true;
                }
                if (RaceScreen.xpChallenge3 > 0) {
                    rankLabel5.setText("Challenge Achieved");
                    rankValue5.setText("" + RaceScreen.xpChallenge3);
                    rankLabel5.visible = true;
                    rankValue5.visible = true;
                }
                if (RaceScreen.xpChallenge4 > 0) {
                    rankLabel6.setText("Challenge Achieved");
                    rankValue6.setText("" + RaceScreen.xpChallenge4);
                    rankLabel6.visible = true;
                    rankValue6.visible = true;
                }
                // The total row is shown even when every individual amount is zero.
                totalLabel.visible = true;
                totalValue.visible = true;
                totalValue.setText(""+RaceScreen.xpTotal);
                xpLabel.visible = true;
            }
            
            // Only reached when a level was gained; otherwise onClick has already left at phase 2.
            if (phase == 2 && RaceScreen.leveledUp) {
                rankLabel1.visible = false;
                rankLabel2.visible = false;
                rankLabel3.visible = false;
                rankLabel4.visible = false;
                rankLabel5.visible = false;
                rankLabel6.visible = false;
                rankValue1.visible = false;
                rankValue2.visible = false;
                rankValue3.visible = false;
                rankValue4.visible = false;
                rankValue5.visible = false;
                rankValue6.visible = false;
                totalLabel.visible = false;
                totalValue.visible = false;
                xpLabel.visible = false;
                
                // The enlarged font lasts until onChildrenPaused sets it back on the next onShown.
                messageText.setFontSize(GameConfig.surfaceHeight * 0.12f);
                messageText.setText ("You have leveled up!\nYou are now LEVEL "+profile.level);
                messageText.visible = true;
            }
        }    
        
        tickCount++;
    }

    @Override
    public void onLoad() {
        // Create the background, 3D and overlay layers.
        sceneLayer = new Scene(1, Scene.MODE_PERSPECTIVE);
        // Each layer is constructed with the same index later passed to addChild: background 0,
        // scene 1, overlay 2.
        backgroundLayer = new Scene(0, Scene.MODE_ORTHO);

        overlayLayer = new Scene(2, Scene.MODE_ORTHO);

        Component buttonTexture;

        try {
            // Placed in the 3D layer; its emissive values also serve as the light position that
            // onStart normalizes.
            light = new SceneNode(0.0f, 0.0f, 0.0f, true, 0);

            light.emissive = new float[]{-1.5f, -1.2f, 1.5f, 0.0f};
            light.diffuse = new float[]{1.0f, 1.0f, 0.95f, 1.0f};
            light.ambient = new float[]{1.0f, 1.0f, 0.95f, 1.0f};

            // If any load here fails, SceneException is thrown, so buttonTexture is always
            // assigned before resetComponent uses it.
            buttonTexture = ResourceCache.loadTextureFromAssets("bts.png");

            frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");

            sceneLayer.addObject(light);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SceneException(e);
        }

        // Enables lighting for the trophy with a 60 degree field of view.
        sceneLayer.setLightingEnabled(true);
        sceneLayer.setPerspectiveMode(true);
        sceneLayer.fieldOfView = 60.0f;

        overlayLayer.addObject(messageText);
        overlayLayer.addObject(detailText);
        
        overlayLayer.addObject (xpLabel);
        overlayLayer.addObject (rankLabel1);
        overlayLayer.addObject (rankLabel2);
        overlayLayer.addObject (rankLabel3);
        overlayLayer.addObject (rankLabel4);
        overlayLayer.addObject (rankLabel5);
        overlayLayer.addObject (rankLabel6);
        overlayLayer.addObject (rankValue1);
        overlayLayer.addObject (rankValue2);
        overlayLayer.addObject (rankValue3);
        overlayLayer.addObject (rankValue4);
        overlayLayer.addObject (rankValue5);
        overlayLayer.addObject (rankValue6);
        overlayLayer.addObject (totalLabel);
        overlayLayer.addObject (totalValue);
        
        
        overlayLayer.addObject(backButton);
        overlayLayer.addObject(retryButton);
        overlayLayer.addObject(continueButton);

        // Applies the shared button texture loaded above; the widgets are already in the overlay
        // layer at this point.
        backButton.resetComponent(buttonTexture);
        retryButton.resetComponent(buttonTexture);
        continueButton.resetComponent(buttonTexture);

        // Receive button clicks.
        backButton.addListener(this);
        retryButton.addListener(this);
        continueButton.addListener(this);

        // Add all layers to the screen.
        backgroundLayer.addObject(backgroundImage);
        backgroundLayer.addObject(frameImage);
        addChild(0, backgroundLayer);
        addChild(1, sceneLayer);
        addChild(2, overlayLayer);

        releaseChildren();
        markDirty();
    }

    @Override
    public void onStart() {
        try {
            backgroundImage.texture = ResourceCache.loadTextureFromAssets("back.jpg");
        } catch (Exception e) {
            // Ignore! No background, or can't change background, oh well...
        }

        try {

            int finishPosition;

            // Ghost mode forces position 4, so the trophyB model is loaded even though onShown
            // keeps it hidden.
            finishPosition = RaceScreen.racePosition;

            if (RaceScreen.cupMode) {
                finishPosition = RaceScreen.cupPosition;
            } else if (RaceScreen.ghostMode) {
                finishPosition = 4;
            }

            // Every position of 3 or more loads trophyB, 2 loads trophyS and 1 loads trophyG; each
            // call receives the current node as its first argument and its result replaces
            // trophyModel.
            if (finishPosition >= 3) {
                trophyModel = ResourceCache.loadModel(trophyModel, "trophyB.jet", null, null, null, null, 1.0f, shaders);
            }

            if (finishPosition == 2) {
                trophyModel = ResourceCache.loadModel(trophyModel, "trophyS.jet", null, null, null, null, 1.0f, shaders);
            }

            if (finishPosition == 1) {
                trophyModel = ResourceCache.loadModel(trophyModel, "trophyG.jet", null, null, null, null, 1.0f, shaders);
            }

            // Meshes without a material are skipped; every other mesh whose name does not start
            // with "cube", in any letter case, gets the environment metal shader.
            for (Element mesh : trophyModel.getMeshes()) {
                if (mesh.getMaterial() != null) {

                    if (!mesh.getName().toLowerCase().startsWith("cube")) {

                        mesh.getMaterial().setShader(ShaderManager.environmentMetalShader);

                        // Set for each matching mesh, so with several matches the same texture is
                        // loaded repeatedly.
                        sceneLayer.backdrop = ResourceCache.loadTextureFromAssets("frame.jpg");
                    }
                }
            }

            frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");

        } catch (Exception ioe) {
            // Wraps model and texture failures in SceneException, unlike the background load
            // above, which is ignored.
            throw new SceneException(ioe);
        }

        // Normalize the light position into the shared light direction.
        float v_x = light.emissive[0];
        float v_y = light.emissive[1];
        float v_z = light.emissive[2];
        // With emissive (-1.5, -1.2, 1.5) the length is sqrt(5.94) ≈ 2.437, giving about (-0.615,
        // -0.492, 0.615); the three components must not all be zero, or the division yields NaN.
        float vector_length = (float) Math.sqrt(v_x * v_x + v_y * v_y + v_z * v_z);

        SceneNode.lightDirection = new float[]{v_x / vector_length, v_y / vector_length, v_z / vector_length};

        // Arguments go in the order normal, focused, pressed, disabled, which differs from the
        // order the arrays are declared in.
        backButton.loadBuffers(buttonUvNormal, buttonUvFocused, buttonUvPressed, buttonUvDisabled);
        retryButton.loadBuffers(buttonUvNormal, buttonUvFocused, buttonUvPressed, buttonUvDisabled);
        continueButton.loadBuffers(buttonUvNormal, buttonUvFocused, buttonUvPressed, buttonUvDisabled);

        // Added to the 3D layer here and removed again in onStop, so each start and stop pair adds
        // the trophy once.
        sceneLayer.addObject(trophyModel);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Model buffers are released only when running under GL 2.0.
        if (GameConfig.usingGl20) {
            ResourceCache.removeModelBuffers(trophyModel);
        }

        backButton.dispose();
        retryButton.dispose();
        continueButton.dispose();

        sceneLayer.removeObject(trophyModel);

        // After this, onShown would dereference null, so onStart must reassign trophyModel before
        // the screen is shown again.
        trophyModel = null;
    }
}
