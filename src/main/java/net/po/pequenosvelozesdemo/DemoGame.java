/*
 * Sets up the game: loads the saved config and state, falls back to fresh defaults and lets the
 * config repair itself. It then applies the config's texture, sensor and sound settings to the
 * engine and registers the eleven scenes that screens switch between by name. The save helper and
 * the load steps print failures instead of throwing, so a bad save file does not stop init.
 */
package net.po.pequenosvelozesdemo;

import java.io.Serializable;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.audio.SoundManager;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.b.CarSelectionScreen;
import net.po.pequenosvelozes.b.CarSelectionScreen2;
import net.po.pequenosvelozes.b.CupSelectionScreen;
import net.po.pequenosvelozes.b.GhostSelectScreen;
import net.po.pequenosvelozes.b.ModeSelectScreen;
import net.po.pequenosvelozes.b.OptionsScreen;
import net.po.pequenosvelozes.b.RaceScreen;
import net.po.pequenosvelozes.b.ResultsScreen;
import net.po.pequenosvelozes.b.SplashScreen;
import net.po.pequenosvelozes.b.TrackSelectionMenu;
import net.po.pequenosvelozesdemo.menu.MenuScreen;

public class DemoGame extends GameActivity {

    private DemoConfig config;
    private DemoState state;
    private final String configName = "configDemo";
    private final String stateName = "configDemo3";

    @Override
    public void init() {
        // Eleven slots match the scene indices 0 to 10 added below.
        setSceneCount(11);

        try {
            // A missing or unreadable saved copy leaves the field null, which the block below
            // turns into a default.
            config = (DemoConfig) ResourceCache.loadObject(getConfigName(), null, DemoConfig.class);
        } catch (Exception e) {
            System.out.println(e);
        }
        try {
            state = (DemoState) ResourceCache.loadObject(getStateName(), null, DemoState.class);
        } catch (Exception e) {
            System.out.println(e);
        }

        try {
            if (config == null) {
                config = new DemoConfig();
                // A fresh default is saved before prepare, then saved again if prepare reports
                // changes. A save that fails is only printed, so the game still runs on them.
                save(getConfigName(), config);
            }

            if (state == null) {
                state = new DemoState();
                save(getStateName(), state);
            }

            // prepare runs on both loaded and new configs, so repairs reach old saves too.
            boolean changed = config.prepare();

            if (changed) {
                save(getConfigName(), config);
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        // Read after the try block, so a config whose prepare threw still supplies these settings.
        GameConfig.textureIndex = config.detailLevel;
        // controlType 1 (Sensor) turns sensors on; any other value leaves them off.
        setSensorsEnabled(config.controlType == 1);
        // Sound plays only when the sound setting is 1.
        SoundManager.getInstance().setEnabled(config.sound == 1);
        try {
            // The splash screen is given the menu scene's name to move to; the menu screen uses
            // the names options and modeMenu for its transitions.
            addScene(0, "opening", new SplashScreen(this, "menu"));
            addScene(1, "racing", new RaceScreen(this));
            addScene(2, "menu", new MenuScreen(this));
            addScene(3, "options", new OptionsScreen(this, false));
            addScene(4, "trackMenu", new TrackSelectionMenu(this));
            addScene(5, "carMenu", new CarSelectionScreen(this));
            addScene(6, "raceOver", new ResultsScreen(this));
            addScene(7, "modeMenu", new ModeSelectScreen(this));
            addScene(8, "classMenu", new CarSelectionScreen2(this));
            addScene(9, "cupMenu", new CupSelectionScreen(this));
            addScene(10, "ghostMenu", new GhostSelectScreen(this));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes an object under a name; errors are printed and dropped.
     */
    private void save(String name, Serializable object) {
        try {
            ResourceCache.saveObject(name, null, object);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public String getConfigName() {
        // The config and state are stored under these two names.
        return configName;
    }

    @Override
    public String getStateName() {
        return stateName;
    }

    @Override
    public DemoConfig getConfig() {
        return config;
    }

    @Override
    public DemoState getState() {
        return state;
    }
}
