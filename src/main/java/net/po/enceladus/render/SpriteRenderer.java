package net.po.enceladus.render;

import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.RenderState;

/** Skeleton made by H1 so the engine compiles; helper H2 owns and fills this file. */
public class SpriteRenderer extends BaseRenderer {
	public static final SpriteRenderer INSTANCE = new SpriteRenderer();

	@Override
	public void drawFixed(Actor actor, RenderState state){}
}
