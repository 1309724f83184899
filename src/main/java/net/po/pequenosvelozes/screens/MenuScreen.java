/*
 * Two sets of menu buttons share one screen and are switched by visibility alone: showMainButtons
 * and showModeButtons each set all nine flags, so after either call exactly one frame's set is
 * visible. Nickname editing goes from the keyboard's Go! into onMessage, which writes the text
 * into profile and saves it through ResourceCache under the activity's config name. For that,
 * profile must be set and owner must be a GameActivity before the keyboard can return. The hover,
 * key and motion callbacks are no-ops here, and the UV sets are shared statics that every instance
 * reads.
 */
package net.po.pequenosvelozes.screens;

import android.view.KeyEvent;
import android.view.MotionEvent;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.keyboard.ConfirmPanel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.TextKeyboard;
import net.po.enceladus.keyboard.TextLabel;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.render.Component;
import net.po.enceladus.scene.Actor;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;

/**
 * Base of the main menu: the widgets of a main frame and a mode frame, the nickname keyboard and
 * the exit dialog. A subclass loads, lays out and handles them; this class keeps the nickname the
 * keyboard returns.
 */
public abstract class MenuScreen extends BaseScreen implements WidgetListener {

	/**
	 * UV sets of the button sheet, two triangles of three (u,v) pairs each. The sheet holds four
	 * bands of a quarter of its height: v 1 to 0.75 normal, 0.75 to 0.5 disabled, 0.5 to 0.25
	 * focused and 0.25 to 0 pressed.
	 */
	public static float[] uvNormal = { 0f, 1f, 1f, 1f, 1f, 0.75f, 0f, 1f, 1f, 0.75f, 0f, 0.75f };
	/**
	 * Same vertex order as uvNormal, with the top at v 0.5 and the bottom at v 0.25: (0,0.5),
	 * (1,0.5), (1,0.25), then (0,0.5), (1,0.25), (0,0.25).
	 */
	public static float[] uvFocused = { 0f, 0.5f, 1f, 0.5f, 1f, 0.25f, 0f, 0.5f, 1f, 0.25f, 0f, 0.25f };
	/**
	 * The lowest band, with the top at v 0.25 and the bottom at v 0.
	 */
	public static float[] uvPressed = { 0f, 0.25f, 1f, 0.25f, 1f, 0f, 0f, 0.25f, 1f, 0f, 0f, 0f };
	/**
	 * The second band, with the top at v 0.75 and the bottom at v 0.5.
	 */
	public static float[] uvDisabled = { 0f, 0.75f, 1f, 0.75f, 1f, 0.5f, 0f, 0.75f, 1f, 0.5f, 0f, 0.5f };

	/**
	 * Updates since the screen was shown or a frame last changed.
	 */
	protected int tickCount = 0;
	/**
	 * The config whose nickname the keyboard edits; set by the subclass when shown.
	 */
	protected GameData profile;

	protected TextKeyboard nicknameInput;
	protected ConfirmPanel exitDialog;
	/**
	 * The exit dialog's own buttons.
	 */
	protected TextLabel noButton;
	protected TextLabel yesButton;

	/**
	 * Built with null at (0,0) so the fields are never null before a subclass sets them up.
	 */
	protected Actor mainFrame = new Actor(null, 0, 0);
	protected Actor modeFrame = new Actor(null, 0, 0);
	protected Actor titleSprite = new Actor(null, 0, 0);
	protected Actor backgroundSprite = new Actor(null, 0, 0);

	/**
	 * Written fully qualified because the simple name TextLabel already refers to the keyboard
	 * widget imported above.
	 */
	protected net.po.enceladus.scene.TextLabel touchStartLabel = new net.po.enceladus.scene.TextLabel("Touch to start", 0, 0);
	protected net.po.enceladus.scene.TextLabel authenticatingLabel = new net.po.enceladus.scene.TextLabel("Authenticating...", 0, 0);

	// Buttons of the main frame.
	protected TextLabel freeRaceButton = new TextLabel("Free Race", 0, 0, 200, 30);
	protected TextLabel careerButton = new TextLabel("Career", 0, 0, 200, 30);
	protected TextLabel nicknameButton = new TextLabel("Nickname", 0, 0, 200, 30);
	protected TextLabel optionsButton = new TextLabel("Options", 0, 0, 200, 30);
	protected TextLabel exitButton = new TextLabel("Exit", 0, 0, 200, 30);

	// Buttons of the mode frame.
	protected TextLabel cupButton = new TextLabel("Cup", 0, 0, 200, 30);
	protected TextLabel singleRaceButton = new TextLabel("Single Race", 0, 0, 200, 30);
	protected TextLabel timeTrialButton = new TextLabel("Time Trial", 0, 0, 200, 30);
	protected TextLabel backButton = new TextLabel("Back", 0, 0, 200, 30);

	protected Component keyboardTextImage;
	protected Component keyboardTextPressedImage;
	protected Component keyboardKeyImage;

	protected Scene backgroundLayer;
	protected Scene menuLayer;

	public MenuScreen(SceneManager owner) {
		super(owner);
	}

	/**
	 * Shows the main frame's buttons and hides the mode frame's.
	 */
	protected void showMainButtons() {
		freeRaceButton.visible = true;
		careerButton.visible = true;
		nicknameButton.visible = true;
		optionsButton.visible = true;
		exitButton.visible = true;

		// Hiding the mode set as well means returning from the mode frame leaves none of its
		// buttons showing.
		cupButton.visible = false;
		singleRaceButton.visible = false;
		timeTrialButton.visible = false;
		backButton.visible = false;
	}

	/**
	 * Shows the mode frame's buttons and hides the main frame's.
	 */
	protected void showModeButtons() {
		freeRaceButton.visible = false;
		careerButton.visible = false;
		nicknameButton.visible = false;
		optionsButton.visible = false;
		exitButton.visible = false;

		// The mirror of showMainButtons, so that calling either method alone always leaves one
		// consistent frame.
		cupButton.visible = true;
		singleRaceButton.visible = true;
		timeTrialButton.visible = true;
		backButton.visible = true;
	}

	/**
	 * @return true for a null or empty name
	 */
	protected boolean isBlankName(String name) {
		// Only null and the empty string count, so a name made of spaces is not blank.
		return name == null || name.length() == 0;
	}

	/**
	 * The keyboard's Go!: keeps the typed text as the nickname and saves the config. A failed
	 * save is only printed; the name stays set in memory.
	 */
	@Override
	public void onMessage(String text) {
		// A null profile throws here, before the try, so nothing is saved and the exception is not
		// caught.
		profile.nickname = text;
		try {
			// The cast of owner is inside the try, so an owner that is not a GameActivity is only
			// printed, just like a failed write.
			ResourceCache.saveObject(((GameActivity) owner).getConfigName(), null, profile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hover, key and motion events from widgets are ignored unless a subclass overrides these.
	 */
	@Override
	public void onHover(Widget widget) {
	}

	@Override
	public void onKey(Widget widget, KeyEvent event) {
	}

	@Override
	public void onMotion(Widget widget, MotionEvent event) {
	}
}
