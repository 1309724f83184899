/*
 * Two career flags stored next to the config; both start false with the no-argument constructor.
 */
package net.po.pequenosvelozes;

import net.po.enceladus.storage.StorageBase;

/**
 * The saved state of a game, next to its GameData.
 */
public class GameState extends StorageBase {

	/** Career mode is ready: the campaign screen may start a race. */
	public boolean ready;

	/** Career mode is busy: no race starts meanwhile. */
	public boolean busy;

	public GameState() {
	}
}
