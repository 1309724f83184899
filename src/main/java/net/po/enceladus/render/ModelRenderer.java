package net.po.enceladus.render;

import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.RenderState;

/** Skeleton made by H1 so the engine compiles; helper H2 owns and fills this file. */
public class ModelRenderer extends BaseRenderer {
	public static final ModelRenderer INSTANCE = new ModelRenderer();

	@Override
	public void drawFixed(Actor actor, RenderState state){}
}
