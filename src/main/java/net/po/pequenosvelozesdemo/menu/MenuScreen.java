/*
 * Main menu scene of the demo, built on the shared menu screen's widgets. onLoad creates the
 * layers, nickname keyboard and exit dialog and hides everything; onStart loads textures and
 * button state buffers. onShown fetches the profile, lays widgets out and asks for a nickname if
 * none is set. After that a touch reveals the main frame, onUpdate shows the buttons of the open
 * frame once ten ticks have passed, and onClick either swaps between the main and mode frames or
 * sets race flags and moves to another scene.
 */
package net.po.pequenosvelozesdemo.menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.keyboard.ConfirmPanel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.TextKeyboard;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Color2;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.b.CupSelectionScreen;
import net.po.pequenosvelozes.b.RaceScreen;
import net.po.pequenosvelozesdemo.R;

/**
 * Listens to its own buttons, the exit dialog and the nickname keyboard through onClick.
 */
public class MenuScreen extends net.po.pequenosvelozes.screens.MenuScreen implements WidgetListener {

    public MenuScreen(SceneManager parent) {
        super(parent);
    }

    @Override
    protected void onShown() {
        // Restarts the ten-tick delay in onUpdate.
        tickCount = 0;
        // The profile is the config loaded by the game activity; onClick reads its nickname.
        profile = ((GameActivity) owner).getConfig();

        // Lays the widgets out for the current surface size each time the menu appears.
        onChildrenPaused();

        // Null and empty names both count as blank.
        boolean blankName = (profile.nickname == null || profile.nickname.length() == 0);
        if (!blankName) {
            nicknameInput.setText(profile.nickname);
        } else {
            nicknameInput.open();
        }
    }

    @Override
    public void onKeyDown(final KeyEvent event) {
        // Other keys are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitDialog.show();
        }
    }

    @Override
    public void onTouchUnhandled(final MotionEvent event) {
        // The first touch while the main frame is hidden reveals it in normal colour and restarts
        // the delay, so its buttons appear ten ticks later.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !mainFrame.visible) {
            tickCount = 0;
            mainFrame.color = Color2.NORMAL;
            mainFrame.visible = true;
        }
    }

    @Override
    public void onClick(Widget widget) {
        // Without a nickname only the exit controls work; everything else asks for one.
        if (!(widget == noButton || widget == yesButton || widget == exitButton) && isBlankName(profile.nickname)) {
            nicknameInput.open();
            return;
        }

        if (widget == nicknameButton) {
            nicknameInput.open();
        }

        // Hides every button, then opens the mode frame over a highlighted main frame; because
        // modeFrame is now visible, onUpdate shows the mode buttons after ten ticks.
        if (widget == freeRaceButton) {
            freeRaceButton.visible = false;
            careerButton.visible = false;
            nicknameButton.visible = false;
            optionsButton.visible = false;
            exitButton.visible = false;

            cupButton.visible = false;
            singleRaceButton.visible = false;
            timeTrialButton.visible = false;
            backButton.visible = false;

            tickCount = 0;
            modeFrame.visible = true;
            mainFrame.color = Color2.HIGHLIGHT;
            mainFrame.visible = true;
        }

        if (widget == optionsButton) {
            owner.setTransition("options");
        }

        if (widget == exitButton) {
            exitDialog.show();
        }

        // Both race choices clear challenge mode and set the race screen's return scene to menu;
        // this one selects track mode before moving to modeMenu.
        if (widget == singleRaceButton) {
            CupSelectionScreen.enterTrackMode();
            RaceScreen.challengeMode = false;
            RaceScreen.returnScene = "menu";
            owner.setTransition("modeMenu");
        }

        if (widget == timeTrialButton) {
            // Same as the single race path but selects cup mode.
            CupSelectionScreen.enterCupMode();
            RaceScreen.challengeMode = false;
            RaceScreen.returnScene = "menu";
            owner.setTransition("modeMenu");
        }

        // Reverse of the free race step: hides the buttons and closes the mode frame, so onUpdate
        // later shows the main buttons again.
        if (widget == backButton) {
            freeRaceButton.visible = false;
            careerButton.visible = false;
            nicknameButton.visible = false;
            optionsButton.visible = false;
            exitButton.visible = false;

            cupButton.visible = false;
            singleRaceButton.visible = false;
            timeTrialButton.visible = false;
            backButton.visible = false;

            tickCount = 0;
            modeFrame.visible = false;
            mainFrame.color = Color2.NORMAL;
            mainFrame.visible = true;
        }

        if (widget == noButton) {
            exitDialog.hide();
        }
        // Confirming exit pauses the owner scene manager.
        if (widget == yesButton) {
            owner.pause();
        }
    }

    @Override
    public void onChildrenPaused() {
        // A square as wide as the surface is tall.
        titleSprite.setSize(GameConfig.surfaceHeight, GameConfig.surfaceHeight);

        exitDialog.setSize(GameConfig.surfaceWidth, GameConfig.surfaceHeight);
        exitDialog.layout();

        // Dialog text is 9% of surface height, 64.8 on a 720 surface.
        noButton.setTextSize(GameConfig.surfaceHeight * 0.09f);
        yesButton.setTextSize(GameConfig.surfaceHeight * 0.09f);
        // Yes takes 0.8 of No's height before No is shrunk, so both end at the same height.
        yesButton.height = noButton.height * 0.8f;
        noButton.height = noButton.height * 0.8f;

        // Six button rows fit into 80% of the height: on a 720 surface buttonSize = 576 / 6 = 96.
        final float buttonSize = GameConfig.surfaceHeight * 0.8f / 6f;

        backgroundSprite.width = GameConfig.surfaceWidth;
        backgroundSprite.height = GameConfig.surfaceHeight;

        mainFrame.posX = GameConfig.surfaceWidth * 0.2f;
        // Both frames are placed a quarter button in (24 on a 720 surface) and are one button
        // shorter than the surface (624 tall).
        mainFrame.posY = buttonSize * 0.25f;
        mainFrame.width = GameConfig.surfaceWidth * 0.65f;
        mainFrame.height = GameConfig.surfaceHeight - buttonSize;

        // The mode frame sits further right than the main frame, at a quarter of the width instead
        // of a fifth.
        modeFrame.posX = GameConfig.surfaceWidth / 4.0f;
        modeFrame.posY = buttonSize * 0.25f;
        modeFrame.width = GameConfig.surfaceWidth * 0.65f;
        modeFrame.height = GameConfig.surfaceHeight - buttonSize;

        touchStartLabel.align = Alignment.CENTER;
        touchStartLabel.posX = GameConfig.surfaceWidth * 0.75f;
        touchStartLabel.posY = GameConfig.surfaceHeight * 0.5f;
        touchStartLabel.setFontSize(GameConfig.surfaceHeight * 0.08f);
        // Hidden here; onUpdate shows it again once ten ticks pass.
        touchStartLabel.visible = false;

        authenticatingLabel.align = Alignment.CENTER;
        authenticatingLabel.posX = GameConfig.surfaceWidth * 0.75f;
        authenticatingLabel.posY = GameConfig.surfaceHeight * 0.5f;
        authenticatingLabel.setFontSize(GameConfig.surfaceHeight * 0.07f);

        // The cast truncates buttonSize before halving: 106.67 becomes 106, giving text size 53 on
        // an 800 surface, and 96 gives 48 on a 720 surface.
        freeRaceButton.setTextSize((int) buttonSize * 0.5f);
        freeRaceButton.posX = GameConfig.surfaceWidth * 0.35f;
        // Main buttons are stacked by multiples of buttonSize from the surface height: on a 720
        // surface career sits at 96, free race 192, nickname 288, options 384 and exit 528.
        freeRaceButton.posY = GameConfig.surfaceHeight - buttonSize * 5.5f;
        // Height 0.9 of a row leaves a tenth of a row between neighbours.
        freeRaceButton.height = buttonSize * 0.9f;
        freeRaceButton.width = GameConfig.surfaceWidth * 0.35f;
        freeRaceButton.getTextRenderer().align = Alignment.CENTER;

        careerButton.setTextSize((int) buttonSize * 0.5f);
        careerButton.posX = GameConfig.surfaceWidth * 0.35f;
        careerButton.posY = GameConfig.surfaceHeight - buttonSize * 6.5f;
        careerButton.height = buttonSize * 0.9f;
        careerButton.width = GameConfig.surfaceWidth * 0.35f;
        careerButton.getTextRenderer().align = Alignment.CENTER;

        nicknameButton.setTextSize((int) buttonSize * 0.5f);
        nicknameButton.posX = GameConfig.surfaceWidth * 0.35f;
        nicknameButton.posY = GameConfig.surfaceHeight - buttonSize * 4.5f;
        nicknameButton.height = buttonSize * 0.9f;
        nicknameButton.width = GameConfig.surfaceWidth * 0.35f;
        nicknameButton.getTextRenderer().align = Alignment.CENTER;

        optionsButton.setTextSize((int) buttonSize * 0.5f);
        optionsButton.posX = GameConfig.surfaceWidth * 0.35f;
        optionsButton.posY = GameConfig.surfaceHeight - buttonSize * 3.5f;
        optionsButton.height = buttonSize * 0.9f;
        optionsButton.width = GameConfig.surfaceWidth * 0.35f;
        optionsButton.getTextRenderer().align = Alignment.CENTER;

        exitButton.setTextSize((int) buttonSize * 0.5f);
        exitButton.posX = GameConfig.surfaceWidth * 0.35f;
        exitButton.posY = GameConfig.surfaceHeight - buttonSize * 2f;
        exitButton.height = buttonSize * 0.9f;
        exitButton.width = GameConfig.surfaceWidth * 0.35f;
        exitButton.getTextRenderer().align = Alignment.CENTER;

        cupButton.setTextSize((int) buttonSize * 0.5f);
        // Mode buttons sit at 0.4 of the width, a little right of the main column, matching the
        // mode frame.
        cupButton.posX = GameConfig.surfaceWidth * 0.4f;
        // On a 720 surface the mode rows fall at 144 for single race, 240 for cup, 336 for time
        // trial and 528 for back.
        cupButton.posY = GameConfig.surfaceHeight - buttonSize * 5f;
        cupButton.height = buttonSize * 0.9f;
        cupButton.width = GameConfig.surfaceWidth * 0.35f;
        cupButton.getTextRenderer().align = Alignment.CENTER;

        singleRaceButton.setTextSize((int) buttonSize * 0.5f);
        singleRaceButton.posX = GameConfig.surfaceWidth * 0.4f;
        singleRaceButton.posY = GameConfig.surfaceHeight - buttonSize * 6f;
        singleRaceButton.height = buttonSize * 0.9f;
        singleRaceButton.width = GameConfig.surfaceWidth * 0.35f;
        singleRaceButton.getTextRenderer().align = Alignment.CENTER;

        timeTrialButton.setTextSize((int) buttonSize * 0.5f);
        timeTrialButton.posX = GameConfig.surfaceWidth * 0.4f;
        timeTrialButton.posY = GameConfig.surfaceHeight - buttonSize * 4f;
        timeTrialButton.height = buttonSize * 0.9f;
        timeTrialButton.width = GameConfig.surfaceWidth * 0.35f;
        timeTrialButton.getTextRenderer().align = Alignment.CENTER;

        backButton.setTextSize((int) buttonSize * 0.5f);
        backButton.posX = GameConfig.surfaceWidth * 0.4f;
        backButton.posY = GameConfig.surfaceHeight - buttonSize * 2f;
        backButton.height = buttonSize * 0.9f;
        backButton.width = GameConfig.surfaceWidth * 0.35f;
        backButton.getTextRenderer().align = Alignment.CENTER;

        // Centres the square title: on a 1280 by 720 surface, posX = 640 - 360 = 280.
        titleSprite.posX = GameConfig.surfaceWidth * 0.5f - GameConfig.surfaceHeight * 0.5f;
        titleSprite.posY = 0;
    }

    /**
     * Left empty, so pausing keeps the frames and tick count as they were.
     */
    @Override
    protected void onPause() {
    }

    @Override
    public void onUpdate() {
        // Counts frames since the menu was shown or a frame last changed.
        tickCount++;
        // After a short delay, show the buttons of whichever frame is open.
        if (tickCount >= 10) {
            if (mainFrame.visible && !modeFrame.visible) {
                showMainButtons();
            } else if (modeFrame.visible) {
                showModeButtons();
            } else {
                // No frame open, as after onLoad: every button stays hidden until a touch reveals
                // the main frame.
                freeRaceButton.visible = false;
                careerButton.visible = false;
                nicknameButton.visible = false;
                optionsButton.visible = false;
                exitButton.visible = false;
                cupButton.visible = false;
                singleRaceButton.visible = false;
                timeTrialButton.visible = false;
                backButton.visible = false;
            }
            // Once the delay has passed the prompt label shows and the authenticating label hides,
            // whichever frame is open.
            touchStartLabel.visible = true;
            authenticatingLabel.visible = false;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Releases the nine menu buttons that onLoad and onStart fitted with images and buffers.
        freeRaceButton.dispose();
        careerButton.dispose();
        nicknameButton.dispose();
        optionsButton.dispose();
        exitButton.dispose();

        cupButton.dispose();
        singleRaceButton.dispose();
        timeTrialButton.dispose();
        backButton.dispose();
    }

    @Override
    public void onLoad() {
        // Layer 0 holds the background and title, layer 1 the label, frames, buttons and dialogs.
        backgroundLayer = new Scene(0, Scene.MODE_ORTHO);
        menuLayer = new Scene(1, Scene.MODE_ORTHO);

        Component buttonImage_ = null;

        try {
            // These images feed the nickname keyboard; bts.png is shared by every button.
            keyboardTextImage = ResourceCache.loadTextureFromAssets("kbbt.png");
            keyboardTextPressedImage = ResourceCache.loadTextureFromAssets("kbbtp.png");
            keyboardKeyImage = ResourceCache.loadTextureFromAssets("kbbk.png");
            buttonImage_ = ResourceCache.loadTextureFromAssets("bts.png");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing image fails the load as a SceneException instead of leaving widgets
            // without textures.
            throw new SceneException(e);
        }

        nicknameInput = new TextKeyboard(GameConfig.getStringById(R.string.menu_enterNickname), keyboardTextImage, keyboardTextPressedImage, keyboardKeyImage, this);
        nicknameInput.setCompact(true);
        // Nicknames are limited to 12 characters.
        nicknameInput.maxLength = 12;
        nicknameInput.title = GameConfig.getStringById(R.string.menu_maximumText);

        exitDialog = new ConfirmPanel(GameConfig.getStringById(R.string.menu_confirmExit), this);
        // The dialog's own buttons are kept so onClick can tell them apart by identity.
        noButton = exitDialog.getNoButton();
        yesButton = exitDialog.getYesButton();
        noButton.setText(GameConfig.getStringById(R.string.gen_no));
        yesButton.setText(GameConfig.getStringById(R.string.gen_yes));
        // Yes and No clicks come back to onClick through this listener.
        exitDialog.addListener(this);

        backgroundLayer.addObject(backgroundSprite);
        backgroundLayer.addObject(titleSprite);
        menuLayer.addObject(touchStartLabel);
        menuLayer.addObject(mainFrame);
        menuLayer.addObject(modeFrame);

        freeRaceButton.resetComponent(buttonImage_);
        careerButton.resetComponent(buttonImage_);
        nicknameButton.resetComponent(buttonImage_);
        optionsButton.resetComponent(buttonImage_);
        exitButton.resetComponent(buttonImage_);
        cupButton.resetComponent(buttonImage_);
        singleRaceButton.resetComponent(buttonImage_);
        timeTrialButton.resetComponent(buttonImage_);
        backButton.resetComponent(buttonImage_);

        menuLayer.addObject(freeRaceButton);
        menuLayer.addObject(nicknameButton);
        menuLayer.addObject(optionsButton);
        menuLayer.addObject(exitButton);
        menuLayer.addObject(singleRaceButton);
        menuLayer.addObject(timeTrialButton);
        menuLayer.addObject(backButton);

        menuLayer.addObject(exitDialog);
        menuLayer.addObject(nicknameInput);

        freeRaceButton.addListener(this);
        careerButton.addListener(this);
        nicknameButton.addListener(this);
        optionsButton.addListener(this);
        exitButton.addListener(this);

        cupButton.addListener(this);
        singleRaceButton.addListener(this);
        timeTrialButton.addListener(this);
        backButton.addListener(this);

        super.addChild(0, backgroundLayer);
        super.addChild(1, menuLayer);
        super.releaseChildren();

        // Everything starts hidden; a touch and the ten-tick delay bring the main menu up.
        mainFrame.visible = false;
        modeFrame.visible = false;
        freeRaceButton.visible = false;
        careerButton.visible = false;
        nicknameButton.visible = false;
        optionsButton.visible = false;
        exitButton.visible = false;

        cupButton.visible = false;
        singleRaceButton.visible = false;
        timeTrialButton.visible = false;
        backButton.visible = false;
        markDirty();
    }

    @Override
    public void onStart() {

        try {
            // Both frames use the same frame.jpg image.
            titleSprite.texture = ResourceCache.loadTextureFromAssets("title.png");
            backgroundSprite.texture = ResourceCache.loadTextureFromAssets("back.jpg");
            mainFrame.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
            modeFrame.texture = ResourceCache.loadTextureFromAssets("frame.jpg");

            // Each button gets texture coordinates for its normal, focused, pressed and disabled
            // looks.
            freeRaceButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            careerButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            nicknameButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            optionsButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            exitButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);

            cupButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            singleRaceButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            timeTrialButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            backButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
        } catch (Exception e) {
            // Failures are only printed, so the menu still runs with whatever loaded.
            e.printStackTrace();
        }
    }
}
