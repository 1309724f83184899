/*
 * An immutable record pairing a texture path with the callback to notify and the id to hand back
 * to it.
 */
package net.po.enceladus.core;

/**
 * A texture path waiting for its callback; kept in a set by ResourceCache until the next upload.
 */
class PendingCallback {
	final String path;
	final TextureCallback callback;
	final int id;

	PendingCallback(String path, TextureCallback callback, int id) {
		this.path = path;
		this.callback = callback;
		this.id = id;
	}
}
