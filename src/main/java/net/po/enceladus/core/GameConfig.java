/*
 * Static settings and device facts shared across the engine. Engine.initialize and the GL
 * callbacks write screen metrics, surface size and GL capability flags; Engine sets those flags
 * only to true, so they stay true across surface re-creations. The interval fields are computed
 * from the rates when the class loads, and only setUpdateRate recomputes one later.
 */
package net.po.enceladus.core;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;

import net.po.enceladus.storage.StorageBase;

/**
 * The Game Config
 *
 */
public class GameConfig extends StorageBase {	
	
	public static float screenDpiY;
	public static float screenDpiX;
	public static int screenHeight;
	public static int screenWidth;
	
	public static float screenHeightInches;
	public static float screenWidthInches;
	public static int screenRotation;
	public static int sdkVersion;
	public static float surfaceHeight;
	public static float surfaceWidth;
	public static float drawHeight;
	public static float drawWidth;
	public static float aspectRatio;
    public static Activity activity;
    /** The reference to android assets. */
    public static AssetManager assets;
    
	public static int frameRate = 30;
	public static int updateRate = 50;
    /**
     * The cast truncates: 30 gives 33,333,333 ns, and assigning frameRate afterwards does not
     * change it.
     */
    public static long frameIntervalNanos = (long) (1000000000.0 / frameRate);
    /**
     * In nanoseconds, as setUpdateRate stores it: 50 gives 20,000,000.
     */
    public static long updateIntervalNanos = (long) (1000000000.0 / updateRate);
    private static GameConfig instance = new GameConfig();
    public static boolean multitextureSupported = false;
    public static boolean depthTextureSupported = false;
    public static boolean usingGl20  = false;
    public static boolean multisampleSupported = false;
    public static boolean fragmentShaderSupported  = false;
    public static boolean vertexShaderSupported  = false;
    public static boolean externalStorageEnabled = true;
    public static int maxTextureUnits = 2;
    public static boolean gl11 = false;
    public static int textureIndex = 0;
    public static int maxTextureSize = 128;
    public static int soundStreamType = AudioManager.STREAM_MUSIC;
    public static int maxSoundStreams = 8;
    public static float gameScale = 1.0f;
    
	public static float worldWidth = 1000;
	public static float worldHeight = 1000;
	public static float worldDepth = 1000;
    public static String websiteUrl = "http://www.engine-studio.example";
	
	public static long availableMemory;
    
	/**
	 * runLoop computes its nanosecond-to-interval factor once at start, so a later change alters
	 * tick spacing but not the scale of Engine.deltaTime. A rate of 0 gives Infinity, which the
	 * cast turns into Long.MAX_VALUE.
	 */
	public static void setUpdateRate(int rate) {
		updateRate = rate;
		updateIntervalNanos = (long) (1000000000.0 / updateRate);
	}
	
	/**
	 * Needs activity, which the Engine constructor sets.
	 */
	public static String getStringById(int id) {
		return activity.getText(id).toString();
	}

	boolean configLoaded = false;

}
