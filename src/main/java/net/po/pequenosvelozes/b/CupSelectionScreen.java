/*
 * Shows a full-screen cup picker for the racing game: a horizontal selector steps through four
 * cups, and below it up to four distinct track names of the chosen cup are listed. In class mode
 * it also shows one trophy badge per difficulty. onLoad loads textures, builds the selector and
 * two layers and wires the widgets to this listener. onShown resets the selection to the first cup
 * and fills the labels, and onChildrenPaused lays everything out as fractions of the surface size.
 * onHover refreshes the labels and badges when the selection moves. Back leaves for "modeMenu";
 * Accept stores the chosen cup in static fields of the next screen and switches to "classMenu" or
 * "trackMenu", depending on which static mode flag is set.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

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

/**
 * Acts as the WidgetListener for the selector and both buttons, so every click and selection
 * change arrives in onClick or onHover.
 */
public class CupSelectionScreen extends BaseScreen implements WidgetListener {
    /**
     * Texture coordinates for the button states. They are declared normal, hover, pressed,
     * disabled, but loadBuffers takes them as normal, pressed, hover, disabled. The first three
     * hold identical values and only the disabled set differs.
     */
    public static float[] uvNormal = new float[] {0,1,1,1,1,0.75f,0,1,1,0.75f,0,0.75f };
    public static float[] uvHover = new float[] {0,1,1,1,1,0.75f,0,1,1,0.75f,0,0.75f };
    public static float[] uvPressed = new float[] {0,1,1,1,1,0.75f,0,1,1,0.75f,0,0.75f };
    public static float[] uvDisabled = new float[] {0,0.75f,1,0.75f,1,0.5f,0,0.75f,1,0.5f,0,0.5f };

    /**
     * Set up in onLoad and added as children 0 and 1. The background layer holds only backImage
     * and the main layer holds every other actor and widget.
     */
    private Scene backgroundLayer;
    private Scene mainLayer;

    private Actor backImage = new Actor(null, 0, 0);
    private Actor easyBadge = new Actor(null, 0, 0);
    private Actor normalBadge = new Actor(null, 0, 0);
    private Actor hardBadge = new Actor(null, 0, 0);

    private TextLabel easyLabel = new TextLabel("Easy", 0, 0);
    private TextLabel normalLabel = new TextLabel("Normal", 0, 0);
    private TextLabel hardLabel = new TextLabel("Hard", 0, 0);
    private TextLabel currentDiffLabel = new TextLabel("Current Diff: Easy", 0, 0);

    private net.po.enceladus.keyboard.TextLabel backButton = new net.po.enceladus.keyboard.TextLabel("Back", 0, 0, 200, 30);
    private net.po.enceladus.keyboard.TextLabel acceptButton = new net.po.enceladus.keyboard.TextLabel("Accept", 0, 0, 200, 30);

    /**
     * Trophy textures loaded once in onLoad. A cup's trophy value picks one of them for each
     * difficulty badge: 3 gold, 2 silver, 1 bronze, anything else plain.
     */
    private Component trophyPlain;
    private Component trophyGold;
    private Component trophySilver;
    private Component trophyBronze;

    /**
     * Taken from the shared GameData in the constructor. The code reads indices 0 to 3 and tracks
     * 0 to 3 of each cup, so it needs at least four cups with at least four tracks each.
     */
    private net.po.pequenosvelozes.cups.Cup[] cups;

    private TextLabel titleLabel = new TextLabel("Cup Selection",0,0);
    private TextLabel cupLabel1 = new TextLabel("1",0,0);
    private TextLabel cupLabel2 = new TextLabel("2",0,0);
    private TextLabel cupLabel3 = new TextLabel("3",0,0);
    private TextLabel cupLabel4 = new TextLabel("4",0,0);

    private TextLabel subtitleLabel = new TextLabel("",0,0);
    private TextLabel levelLabel = new TextLabel("",0,0);

    private Actor controlPanel = new Actor();
    private Actor frameImage = new Actor();

    /**
     * Created in onLoad with four entries, one per cup, using the entry index as the cup index
     * into cups.
     */
    private ScrollSelector cupList;

    private GameData gameState;

    private int selectedIndex = 0;

    /**
     * Static so the selection mode can be set before this screen is shown. Each enter method sets
     * exactly one flag, and Accept reads them to decide the next screen.
     */
    public static boolean classMode = false;
    public static boolean trackMode = false;
    public static boolean cupMode = false;

    public static void enterCupMode() {
        classMode = false;
        trackMode = false;
        cupMode = true;
    }

    public static void enterClassMode() {
        classMode = true;
        trackMode = false;
        cupMode = false;
    }

    public static void enterTrackMode() {
        classMode = false;
        trackMode = true;
        cupMode = false;
    }

    public CupSelectionScreen(SceneManager manager) {
        super(manager);

        // The cast requires the SceneManager to be the GameActivity. The game data and its cup
        // array are read once here and shared with other screens.
        gameState = ((GameActivity)manager).getGameData();
        cups=gameState.cups;
    }

    @Override
    public void onShown() {
        // Dereferences cupList, which only onLoad creates, so onLoad must have run before this
        // screen is shown.
        this.selectedIndex=0;
        this.cupList.setSelectedIndex(0);

        // Tracks are compared through the track type's equals and hashCode. A track already listed
        // leaves its label empty, so cup tracks [A, B, A, C] show A, B, an empty line, then C.
        Set<Object> tracks = new HashSet<Object>();
        // Cleared first so titles from the previously shown cup do not remain when a later track
        // is a duplicate.
        this.cupLabel1.setText("");
        this.cupLabel2.setText("");
        this.cupLabel3.setText("");
        this.cupLabel4.setText("");

        tracks.add(this.cups[0].tracks[0]);
        this.cupLabel1.setText(this.cups[0].tracks[0].title);
        if(!tracks.contains(this.cups[0].tracks[1])) {
            tracks.add(this.cups[0].tracks[1]);
            this.cupLabel2.setText(this.cups[0].tracks[1].title);
        }
        if(!tracks.contains(this.cups[0].tracks[2])) {
            tracks.add(this.cups[0].tracks[2]);
            this.cupLabel3.setText(this.cups[0].tracks[2].title);
        }
        if(!tracks.contains(this.cups[0].tracks[3])) {
            tracks.add(this.cups[0].tracks[3]);
            this.cupLabel4.setText(this.cups[0].tracks[3].title);
        }

        // Only difficulties 0, 1 and 2 change the text. Any other value keeps the label's previous
        // text.
        if(gameState.difficulty==0) currentDiffLabel.setText("Current Diff: Easy");
        if(gameState.difficulty==1) currentDiffLabel.setText("Current Diff: Normal");
        if(gameState.difficulty==2) currentDiffLabel.setText("Current Diff: Hard");
        // Badges and difficulty labels are only visible in class mode. Scrolling never changes
        // this, so the flag must be set before the screen is shown.
        if(!classMode) {
            easyBadge.visible = false;
            normalBadge.visible = false;
            hardBadge.visible = false;
            easyLabel.visible = false;
            normalLabel.visible = false;
            hardLabel.visible = false;

        } else {
            easyBadge.visible = true;
            normalBadge.visible = true;
            hardBadge.visible = true;
            easyLabel.visible = true;
            normalLabel.visible = true;
            hardLabel.visible = true;

            // Each badge first falls back to the plain trophy, so a value such as 0 or 4 shows no
            // medal.
            easyBadge.texture = trophyPlain;
            if(this.cups[0].easyTrophy == 3) easyBadge.texture = trophyGold;
            if(this.cups[0].easyTrophy == 2) easyBadge.texture = trophySilver;
            if(this.cups[0].easyTrophy == 1) easyBadge.texture = trophyBronze;

            normalBadge.texture = trophyPlain;
            if(this.cups[0].normalTrophy== 3) normalBadge.texture = trophyGold;
            if(this.cups[0].normalTrophy== 2) normalBadge.texture = trophySilver;
            if(this.cups[0].normalTrophy == 1) normalBadge.texture = trophyBronze;

            hardBadge.texture = trophyPlain;
            if(this.cups[0].hardTrophy== 3) hardBadge.texture = trophyGold;
            if(this.cups[0].hardTrophy == 2) hardBadge.texture = trophySilver;
            if(this.cups[0].hardTrophy== 1) hardBadge.texture = trophyBronze;

        }

        // Reruns the layout so positions follow the current surface size each time the screen is
        // shown.
        onChildrenPaused();
    }

    @Override
    public void onKeyDown(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goToModeMenu();
        }
    }

    @Override
    public void onStart() {
        // Player name and level are read from GameData here, not in onShown, so they reflect the
        // values at start time.
        subtitleLabel.setText(gameState.nickname);
        levelLabel.setText("Lvl " + gameState.level);

        // Buffer order is normal, pressed, hover, disabled, matching the parameter order of
        // loadBuffers rather than the order the arrays are declared.
        this.backButton.loadBuffers(uvNormal, uvPressed, uvHover, uvDisabled);
        this.acceptButton.loadBuffers(uvNormal, uvPressed, uvHover, uvDisabled);
        // Any load failure is swallowed. The affected actor keeps whatever texture it had (onLoad
        // already set the back and frame images), and the screen is still marked dirty.
        try {
            this.backImage.texture = ResourceCache.loadTextureFromAssets("back.jpg");
            this.frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
            this.controlPanel.texture = ResourceCache.loadTextureFromAssets("cpanel.png");
        } catch (Exception e) {
        }

        markDirty();
    }

    @Override
    public void onTouchUnhandled(MotionEvent event) {

    }

    @Override
    public void onClick(Widget component) {
        // Back takes the same path as the hardware back key in onKeyDown.
        if (component == this.backButton) goToModeMenu();
        if (component == this.acceptButton) {
            // Class mode starts a cup run directly. The race screen gets the cup's first track and
            // the cup itself, and the following screen is told to return to "cupMenu".
            if(this.classMode) {
                int cupIndex = this.cupList.getSelectedIndex();
                RaceScreen.trackInfo = this.cups[cupIndex].tracks[0];
                RaceScreen.resetPlacementStats();
                RaceScreen.enableCupMode();
                RaceScreen.cup = this.cups[cupIndex];
                CarSelectionScreen.returnScene = "cupMenu";
                this.owner.setTransition("classMenu");
            }

        }

        // A second Accept check for the track and cup modes. When the flags are set only through
        // the enter methods, at most one of the two Accept branches runs per click.
        if (component == this.acceptButton) {
            if(this.trackMode || this.cupMode) {
                int cupIndex = this.cupList.getSelectedIndex();

                if(this.trackMode) TrackSelectionMenu.setClassMode();
                else TrackSelectionMenu.setTrackMode();


                // The next menu receives the whole cup and a return target of "cupMenu" before the
                // transition is requested.
                TrackSelectionMenu.cup = this.cups[cupIndex];
                TrackSelectionMenu.returnScene = "cupMenu";
                this.owner.setTransition("trackMenu");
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
    public void onHover(Widget component) {
        if(component == this.cupList) {
            // The selector has already moved when this runs, and previousIndex holds where it came
            // from.
            int cupIndex = this.cupList.getSelectedIndex();

            // In easy mode cups 1 and 2 are skipped while stepping through the list
            if(RaceScreen.easyMode) {
                // Worked example: stepping right from 0 lands on 1 and jumps to 3; stepping left
                // from 3 lands on 2 and jumps to 0. Other moves, such as from 3 to 0, are left as
                // they are.
                if(cupIndex == 1 && this.cupList.previousIndex == 0) {
                    this.cupList.setSelectedIndex(3);
                    cupIndex = 3;
                }
                if(cupIndex == 2 && this.cupList.previousIndex == 3) {
                    this.cupList.setSelectedIndex(0);
                    cupIndex = 0;
                }
            }

            // Same duplicate-track filtering as onShown, applied to the cup now selected.
            Set<Object> tracks = new HashSet<Object>();

            this.cupLabel1.setText("");
            this.cupLabel2.setText("");
            this.cupLabel3.setText("");
            this.cupLabel4.setText("");

            tracks.add(this.cups[cupIndex].tracks[0]);
            this.cupLabel1.setText(this.cups[cupIndex].tracks[0].title);

            if(!tracks.contains(this.cups[cupIndex].tracks[1])) {
                tracks.add(this.cups[cupIndex].tracks[1]);
                this.cupLabel2.setText(this.cups[cupIndex].tracks[1].title);
            }
            if(!tracks.contains(this.cups[cupIndex].tracks[2])) {
                tracks.add(this.cups[cupIndex].tracks[2]);
                this.cupLabel3.setText(this.cups[cupIndex].tracks[2].title);
            }
            if(!tracks.contains(this.cups[cupIndex].tracks[3])) {
                tracks.add(this.cups[cupIndex].tracks[3]);
                this.cupLabel4.setText(this.cups[cupIndex].tracks[3].title);
            }

            // Only the badge images are refreshed here. Their visibility is set in onShown and not
            // touched while scrolling.
            if(this.classMode) {
                easyBadge.texture = trophyPlain;
                if(this.cups[cupIndex].easyTrophy == 3) easyBadge.texture = trophyGold;
                if(this.cups[cupIndex].easyTrophy == 2) easyBadge.texture = trophySilver;
                if(this.cups[cupIndex].easyTrophy == 1) easyBadge.texture = trophyBronze;

                normalBadge.texture = trophyPlain;
                if(this.cups[cupIndex].normalTrophy== 3) normalBadge.texture = trophyGold;
                if(this.cups[cupIndex].normalTrophy== 2) normalBadge.texture = trophySilver;
                if(this.cups[cupIndex].normalTrophy == 1) normalBadge.texture = trophyBronze;

                hardBadge.texture = trophyPlain;
                if(this.cups[cupIndex].hardTrophy== 3) hardBadge.texture = trophyGold;
                if(this.cups[cupIndex].hardTrophy == 2) hardBadge.texture = trophySilver;
                if(this.cups[cupIndex].hardTrophy== 1) hardBadge.texture = trophyBronze;
            }

        }
    }

    @Override
    protected void onHide() {

    }

    @Override
    public void onChildrenPaused() {
        // Every position and size is a fraction of the surface, so this method can be rerun after
        // a size change.
        this.backImage.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
        this.backImage.posX = 0;
        this.backImage.posY = 0;

        // With a surface 800 by 480, the title font is 57.6 and it sits at y 57.6, one font height
        // down.
        this.titleLabel.setFontSize(GameConfig.surfaceHeight * 0.12f);
        this.titleLabel.posX = GameConfig.surfaceWidth * 0.5f;
        this.titleLabel.posY = this.titleLabel.getFontSize();
        this.titleLabel.align = Alignment.CENTER;

        this.controlPanel.setSize(GameConfig.surfaceWidth * 0.36f, GameConfig.surfaceHeight * 0.55f);
        this.controlPanel.posX = GameConfig.surfaceWidth * 0.32f;
        this.controlPanel.posY = GameConfig.surfaceHeight * 0.7f;

        this.subtitleLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);
        this.subtitleLabel.posX = GameConfig.surfaceWidth * 0.5f;
        this.subtitleLabel.posY = GameConfig.surfaceHeight * 0.95f;
        this.subtitleLabel.align = Alignment.CENTER;

        this.levelLabel.setFontSize(GameConfig.surfaceHeight * 0.06f);
        this.levelLabel.posX = GameConfig.surfaceWidth * 0.5f;
        this.levelLabel.posY = GameConfig.surfaceHeight * 0.85f;
        this.levelLabel.align = Alignment.CENTER;

        // The selector starts one title font height below the title. The rest of the height is
        // split into eight cells. With a 480-high surface: selectorTop 115.2 and cellHeight 45.6.
        float selectorTop = this.titleLabel.posY + this.titleLabel.getFontSize();
        float cellHeight = (GameConfig.surfaceHeight - selectorTop) / 8;

        this.frameImage.posX = 0;
        // The frame starts 5% of the height above the selector and reaches the bottom edge.
        this.frameImage.posY = selectorTop - GameConfig.surfaceHeight * 0.05f;
        this.frameImage.width = GameConfig.surfaceWidth;
        this.frameImage.height = GameConfig.surfaceHeight - selectorTop + GameConfig.surfaceHeight * 0.05f;

        this.cupList.posX = 0;
        this.cupList.posY = selectorTop;
        this.cupList.height = cellHeight * 0.9f;
        this.cupList.width = GameConfig.surfaceWidth;

        this.cupLabel1.posX = GameConfig.surfaceWidth * 0.1f;
        // Track labels occupy cells 2 to 5 below selectorTop. With the numbers above, the first is
        // at 206.4 and the fourth at 343.2, each with font 29.64.
        this.cupLabel1.posY = selectorTop + cellHeight * 1 * 2;
        this.cupLabel1.setFontSize(cellHeight * 0.65f);

        this.cupLabel2.posX = GameConfig.surfaceWidth * 0.1f;
        this.cupLabel2.posY = selectorTop + cellHeight * 1 * 3;
        this.cupLabel2.setFontSize(cellHeight * 0.65f);

        this.cupLabel3.posX = GameConfig.surfaceWidth * 0.1f;
        this.cupLabel3.posY = selectorTop + cellHeight * 1 * 4;
        this.cupLabel3.setFontSize(cellHeight * 0.65f);

        this.cupLabel4.posX = GameConfig.surfaceWidth * 0.1f;
        this.cupLabel4.posY = selectorTop + cellHeight * 1 * 5;
        this.cupLabel4.setFontSize(cellHeight * 0.65f);

        // The three badge columns share 40% of the width. An 800-wide surface gives colWidth about
        // 106.67.
        float colWidth = ((GameConfig.surfaceWidth * 0.4f) / 3);
        // Offset that centres the square badges vertically on the block of track labels. With the
        // earlier numbers: (343.2 + 29.64 - 206.4) * 0.5 - 53.33 ≈ 29.89, so the badges sit at y ≈
        // 236.3.
        float pullDown = (this.cupLabel4.posY + this.cupLabel4.getFontSize() - this.cupLabel1.posY) * 0.5f - (colWidth * 0.5f);

        this.easyBadge.posX = GameConfig.surfaceWidth * 0.5f;
        this.easyBadge.posY = this.cupLabel1.posY + pullDown;
        this.easyBadge.setSize(colWidth, colWidth);

        // Each difficulty label is centred horizontally on its badge and placed at the badge's
        // vertical midpoint.
        this.easyLabel.posX = GameConfig.surfaceWidth * 0.5f + colWidth * 0.5f;
        this.easyLabel.posY = this.cupLabel1.posY + pullDown + colWidth * 0.5f;
        this.easyLabel.setFontSize(cellHeight * 0.8f);
        this.easyLabel.align = Alignment.CENTER;

        // Centred at 55% of the width plus one and a half columns, half a cell below the last
        // track label.
        this.currentDiffLabel.posX = GameConfig.surfaceWidth * 0.55f + colWidth + colWidth * 0.5f;
        this.currentDiffLabel.posY = selectorTop + cellHeight * 5.5f;
        this.currentDiffLabel.setFontSize(cellHeight * 0.65f);
        this.currentDiffLabel.align = Alignment.CENTER;

        this.normalBadge.posX = GameConfig.surfaceWidth * 0.5f + colWidth;
        this.normalBadge.posY = this.cupLabel1.posY + pullDown;
        this.normalBadge.setSize(colWidth, colWidth);

        this.normalLabel.posX = GameConfig.surfaceWidth * 0.5f + colWidth + colWidth * 0.5f;
        this.normalLabel.posY = this.cupLabel1.posY + pullDown + colWidth * 0.5f;
        this.normalLabel.setFontSize(cellHeight * 0.8f);
        this.normalLabel.align = Alignment.CENTER;

        this.hardBadge.posX = GameConfig.surfaceWidth * 0.5f + colWidth * 2;
        this.hardBadge.posY = this.cupLabel1.posY + pullDown;
        this.hardBadge.setSize(colWidth, colWidth);

        this.hardLabel.posX = GameConfig.surfaceWidth * 0.5f + colWidth * 2 + colWidth * 0.5f;
        this.hardLabel.posY = this.cupLabel1.posY + pullDown + colWidth * 0.5f;
        this.hardLabel.setFontSize(cellHeight * 0.8f);
        this.hardLabel.align = Alignment.CENTER;


        this.backButton.posX = GameConfig.surfaceWidth * 0.02f;
        // Both buttons sit 15% of the height above the bottom edge, 12% high, and each takes 30%
        // of the width at opposite sides.
        this.backButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
        this.backButton.height = GameConfig.surfaceHeight * 0.12f;
        this.backButton.width = GameConfig.surfaceWidth * 0.3f;
        this.backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);

        this.acceptButton.posX = GameConfig.surfaceWidth * 0.68f;
        this.acceptButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight * 0.15f;
        this.acceptButton.height = GameConfig.surfaceHeight * 0.12f;
        this.acceptButton.width = GameConfig.surfaceWidth * 0.3f;
        this.acceptButton.setTextSize(GameConfig.surfaceHeight * 0.07f);

        this.backButton.getTextRenderer().align = Alignment.CENTER;
        this.acceptButton.getTextRenderer().align = Alignment.CENTER;


    }

    @Override
    protected void onLoad() {

        this.backgroundLayer = new Scene(0, Scene.MODE_ORTHO);
        this.mainLayer = new Scene(1, Scene.MODE_ORTHO);

        Component iconAssetRight;
        Component iconAssetLeft;
        Component buttonAsset;

        // Failing to read any of these assets aborts loading with a SceneException, so the screen
        // is never built half-textured.
        try {
            this.backImage.texture = ResourceCache.loadTextureFromAssets("back.jpg");
            iconAssetRight = ResourceCache.loadTextureFromAssets("right.png");
            iconAssetLeft = ResourceCache.loadTextureFromAssets("left.png");
            this.frameImage.texture = ResourceCache.loadTextureFromAssets("frame.jpg");

            this.trophyPlain = ResourceCache.loadTextureFromAssets("trophynn.png");
            this.trophyGold = ResourceCache.loadTextureFromAssets("trophygd.png");
            this.trophySilver = ResourceCache.loadTextureFromAssets("trophysl.png");
            this.trophyBronze = ResourceCache.loadTextureFromAssets("trophybr.png");

            buttonAsset = ResourceCache.loadTextureFromAssets("bts.png");
        } catch (IOException e) {
            e.printStackTrace();
            throw new SceneException(e);
        }

        // Four entries with a placeholder size; onChildrenPaused later sets the real position and
        // size.
        this.cupList = new ScrollSelector(4,0,0,200,30);
        this.cupList.addListener(this);
        this.cupList.setLeftLabel(iconAssetLeft);
        this.cupList.setRightLabel(iconAssetRight);
        // A swipe must cover 10% of the surface width to move the selection.
        this.cupList.setSwipeThreshold(GameConfig.surfaceWidth * 0.1f);
        this.cupList.bindListener(Color2.ACCENT);

        // Each entry shows the cup title and stores its index as a string.
        for(int i=0;i<4;i++) {
            this.cupList.setItem(i, this.cups[i].title, ""+i);
        }

        this.cupLabel1.setText("");
        this.cupLabel2.setText("");
        this.cupLabel3.setText("");
        this.cupLabel4.setText("");

        this.cupList.setSpacing(GameConfig.surfaceWidth * 0.06f);

        // The order of addObject calls in the main layer is the order the objects were added, with
        // the frame and control panel first.
        this.backgroundLayer.addObject(this.backImage);

        this.mainLayer.addObject(this.frameImage);
        this.mainLayer.addObject(this.controlPanel);

        this.mainLayer.addObject(this.titleLabel);
        this.mainLayer.addObject(this.subtitleLabel);
        this.mainLayer.addObject(this.cupList);
        this.mainLayer.addObject(this.cupLabel1);
        this.mainLayer.addObject(this.cupLabel2);
        this.mainLayer.addObject(this.cupLabel3);
        this.mainLayer.addObject(this.cupLabel4);

        this.mainLayer.addObject(this.backButton);
        this.mainLayer.addObject(this.acceptButton);

        this.mainLayer.addObject(this.easyBadge);
        this.mainLayer.addObject(this.normalBadge);
        this.mainLayer.addObject(this.hardBadge);

        this.mainLayer.addObject(this.currentDiffLabel);
        this.mainLayer.addObject(this.easyLabel);
        this.mainLayer.addObject(this.normalLabel);
        this.mainLayer.addObject(this.hardLabel);

        // Both buttons share the one button texture loaded above.
        this.backButton.resetComponent(buttonAsset);
        this.acceptButton.resetComponent(buttonAsset);

        // Registering this screen lets onClick tell the buttons apart by reference.
        this.backButton.addListener(this);
        this.acceptButton.addListener(this);

        addChild(0, this.backgroundLayer);
        addChild(1, this.mainLayer);

        // Called after both layers are attached and before the screen is marked dirty.
        releaseChildren();

        markDirty();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Only the two buttons are disposed here. The textures come from ResourceCache and are
        // left to it.
        this.backButton.dispose();
        this.acceptButton.dispose();
    }

    public void goToModeMenu() {
        // Used by both the Back button and the hardware back key.
        this.owner.setTransition("modeMenu");
    }
}
