/*
 * Stores the actor given to its constructor in the public owner field and does nothing else.
 */
package net.po.enceladus.render;

import net.po.enceladus.scene.Actor;

/**
 * Listener bound to one actor (SceneNode gives every node its own). Nothing fires it yet.
 */
public class ObjectListener {

	public Actor owner;

	/** */
	public ObjectListener(Actor owner){
		this.owner = owner;
	}
}
