/*
 * Lets the Engine's loop thread run Engine.runLoop.
 */
package net.po.enceladus.core;

class LoopRunnable implements Runnable {
	final Engine engine;

	LoopRunnable(Engine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.runLoop();
	}
}
