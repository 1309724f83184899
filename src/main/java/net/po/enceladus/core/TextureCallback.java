/*
 * Lets callers receive a loaded texture later; the id tells apart several requests that share one
 * callback.
 */
package net.po.enceladus.core;

import net.po.enceladus.render.Component;

/**
 * Receives a texture queued through ResourceCache.queueCallback. It is called on the GL thread,
 * during the upload of the next dirty render, with the id given when it was queued.
 */
public interface TextureCallback {
	public void onLoaded(int id, Component texture);
}
