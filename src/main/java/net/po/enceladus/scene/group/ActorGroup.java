/*
 * Keeps one visibility flag for a set of actors and pushes every change to each member; with the
 * default empty array, show and hide only set the flag.
 */
package net.po.enceladus.scene.group;

import net.po.enceladus.scene.Actor;

/**
 * Actors shown and hidden together.
 */
public class ActorGroup {

	public Actor[] members = new Actor[0];
	public boolean visible = true;

	/** */
	public void show(){
		setVisible(true);
	}
	/** */
	public void hide(){
		setVisible(false);
	}
	private void setVisible(boolean visible){
		this.visible = visible;
		for(int i=0;i < members.length;i++){
			members[i].setVisible(visible);
		}
	}
}
