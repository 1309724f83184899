/*
 * Shows two fading logos and a caption, preloads sounds, then switches to the screen named in the
 * constructor. onShown zeroes the counter and alphas, locks orientation and lays out the sprites.
 * Each onPause call counts one update and drives the fade; a touch or any key except Back skips
 * straight ahead.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.keyboard.Scene;

public class SplashScreen extends BaseScreen {

	private Scene uiLayer;

	private Actor publicLogo = new Actor(null, 0, 0);
	private Actor logoSprite = new Actor(null, 0, 0);
	private TextLabel gameByText = new TextLabel("A Game by:", 0, 0);
	
	private int elapsedFrames = 0;
	private String nextScreen;
	
	public SplashScreen(SceneManager owner, String nextScreen) {
		super(owner);
		this.nextScreen = nextScreen;
	}
	
	@Override
	protected void onShown() {
		this.elapsedFrames = 0;
		// Rotation starts at 1 and grows by 0.001 on every update.
		this.publicLogo.rotation = 1f;
		this.lockOrientation();
		this.publicLogo.alpha = 0f;
		this.logoSprite.alpha = 0f;
		this.onChildrenPaused();
	}
	
	@Override
	public void onKeyDown(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back pauses the owner instead of skipping the splash.
			owner.pause();
		} else {
			owner.setTransition(this.nextScreen);
		}
	}
	
	@Override
	public void onTouchUnhandled(MotionEvent e) {
		owner.setTransition(this.nextScreen);
	}
	
	@Override
	public void onChildrenPaused() {
		this.publicLogo.setSize(GameConfig.surfaceWidth * 0.5f, GameConfig.surfaceWidth * 0.5f);
		this.logoSprite.setSize(GameConfig.surfaceWidth * 0.2f, GameConfig.surfaceWidth * 0.2f);
		this.gameByText.posX = GameConfig.surfaceWidth * 0.1f;
		this.gameByText.posY = GameConfig.surfaceHeight * 0.05f;
		this.gameByText.setFontSize(GameConfig.surfaceHeight * 0.10f);
		// The logos are centred on their anchor points: with surfaceWidth 800, publicLogo is 400
		// wide and posX = 320 - 200 = 120.
		this.publicLogo.posX = GameConfig.surfaceWidth * 0.4f - this.publicLogo.getWidth() * 0.5f; 
		this.logoSprite.posX = GameConfig.surfaceWidth * 0.8f - this.logoSprite.getWidth() * 0.5f; 
		// getWidth serves as height here because both logos are sized square.
		this.publicLogo.posY = GameConfig.surfaceHeight * 0.55f - this.publicLogo.getWidth() * 0.5f; 
		this.logoSprite.posY = GameConfig.surfaceHeight * 0.85f - this.logoSprite.getWidth() * 0.5f; 
	}
	
	@Override
	protected void onHide() {
	}
	
	// Fades the logos in during the first second and out after the second; moves on after three seconds.
	@Override
	public void onPause() {
		// Assuming updateRate is 30: fade-in runs on updates 1 to 29, and +0.08 reaches 1 after 13
		// updates. Fade-out runs on updates 61 to 90, so publicLogo ends near 0.4 while logoSprite
		// clamps to 0. The transition is requested at update 90, and the rest of this call still
		// runs.
		this.elapsedFrames++;
		
		if(elapsedFrames >= GameConfig.updateRate * 3) {
			owner.setTransition(this.nextScreen);
		}
		
		if(elapsedFrames < GameConfig.updateRate * 1) {
			this.publicLogo.alpha += 0.08;
			this.logoSprite.alpha += 0.08;
		}
		if(elapsedFrames > GameConfig.updateRate * 2) {
			this.publicLogo.alpha -= 0.02;
			this.logoSprite.alpha -= 0.05;
		}
		
		// Clamping keeps alpha within 0 to 1 after the fixed steps overshoot.
		if(this.publicLogo.alpha > 1f)
			this.publicLogo.alpha = 1f;
		if(this.logoSprite.alpha > 1f)
			this.logoSprite.alpha = 1f;
		if(this.publicLogo.alpha < 0f)
			this.publicLogo.alpha = 0f;
		if(this.logoSprite.alpha < 0f)
			this.logoSprite.alpha = 0f;
		
		this.publicLogo.rotation += 0.001;
	}
	
	@Override
	public void onLoad() {
		this.uiLayer = new Scene(0, Scene.MODE_ORTHO);
		try {
			this.publicLogo.texture = ResourceCache.loadTextureFromAssets("public.png");
			this.logoSprite.texture = ResourceCache.loadTextureFromAssets("logo.png");
			// The descriptors are not kept here. Any failed load aborts the splash with a
			// SceneException.
			ResourceCache.loadFileDescriptor("horn.ogg");
			ResourceCache.loadFileDescriptor("bump.ogg");
			ResourceCache.loadFileDescriptor("ground.ogg");
			ResourceCache.loadFileDescriptor("skid1.ogg");
			ResourceCache.loadFileDescriptor("skid2.ogg");
			ResourceCache.loadFileDescriptor("skid3.ogg");
			ResourceCache.loadFileDescriptor("skid4.ogg");
		} catch (Exception e) {
			e.printStackTrace();
			throw new SceneException(e);
		}
		uiLayer.addObject(logoSprite);
		uiLayer.addObject(publicLogo);
		uiLayer.addObject(gameByText);
		addChild(0, uiLayer);
		this.releaseChildren();
		this.markDirty();
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

}
