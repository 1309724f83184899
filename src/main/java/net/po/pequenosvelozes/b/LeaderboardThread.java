/*
 * A one-shot worker: run makes a single blocking fetch with the owning screen as listener. Each
 * refresh needs a new instance, since a Thread can be started only once.
 */
package net.po.pequenosvelozes.b;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.network.NetworkUtil;

/**
 * Fetches the online ghost list for GhostSelectScreen off the loop thread. The reply reaches
 * the screen's onComplete as "x::name::millis" lines joined by "<BR>" and ended by "ok".
 */
class LeaderboardThread extends Thread {
	
	final GhostSelectScreen owner;
	
	LeaderboardThread(GhostSelectScreen owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NetworkUtil.fetchText(GameConfig.websiteUrl + "/tl_getscores.do", owner);
	}
	
}
