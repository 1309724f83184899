/*
 * Adapts the engine's scene manager to a game. createScenes is sealed so that it only calls init,
 * and the abstract getters give screens the two saved objects and the file names they are saved
 * under.
 */
package net.po.pequenosvelozes;

import net.po.enceladus.core.SceneManager;

/**
 * Scene manager of a game: it owns the saved config and state and registers the screens in
 * init(). Despite its name it is no Android Activity.
 */
public abstract class GameActivity extends SceneManager {

	/**
	 * Runs init(), which must call setSceneCount and fill every slot with addScene.
	 */
	@Override
	public final void createScenes() {
		// Final, so a game can register its screens only through init.
		init();
	}

	/**
	 * Loads or creates the config and state, then registers every screen.
	 */
	public abstract void init();

	/**
	 * @return the file name the config (GameData) is saved under
	 */
	public abstract String getConfigName();

	/**
	 * @return the file name the state (GameState) is saved under
	 */
	public abstract String getStateName();

	/**
	 * @return the player's config and profile
	 */
	public abstract GameData getConfig();

	/**
	 * @return the saved state
	 */
	public abstract GameState getState();

	/**
	 * @return the config, as the screens read it
	 */
	public GameData getGameData() {
		// Returns the same object as getConfig; RaceScreen reaches the config through this.
		return getConfig();
	}
}
