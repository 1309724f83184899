/*
 * Sends the given byte stream through NetworkUtil.uploadWithProgress to a score endpoint built
 * from GameConfig.websiteUrl, passing the RaceScreen along; start() runs it off the calling
 * thread.
 */
package net.po.pequenosvelozes.b;

import java.io.ByteArrayInputStream;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.network.NetworkUtil;

class ScoreSubmitThread extends Thread {
	
	final RaceScreen owner;
	final ByteArrayInputStream stream;
	
	ScoreSubmitThread(RaceScreen owner, ByteArrayInputStream stream) {
		super();
		this.owner = owner;
		this.stream = stream;
	}
	
	@Override
	public void run() {
		NetworkUtil.uploadWithProgress(GameConfig.websiteUrl + "/tl_addscore.do", stream, owner);
	}
	
}
