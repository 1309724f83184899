/*
 * Draws widgets by calling SpriteRenderer for skins and each child's own renderer for captions and
 * children. draw sends labels to drawButton. Groups get a skin, and then either selector drawing
 * or their children plus the extra labels a keyboard or confirm panel holds. The fixed and shader
 * paths differ only in the flag passed down to drawRect and drawActor. The look field is one
 * shared Actor, rewritten for each skin, so draws must not overlap.
 */
package net.po.enceladus.render.components;

import java.nio.FloatBuffer;

import net.po.enceladus.keyboard.ConfirmPanel;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.TextKeyboard;
import net.po.enceladus.keyboard.TextLabel;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetGroup;
import net.po.enceladus.render.BaseRenderer;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.SpriteRenderer;
import net.po.enceladus.render.shape.ColorShape;
import net.po.enceladus.render.shape.PanelShape;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.RenderState;
import net.po.enceladus.scene.VertexBlock;

/**
 * Draws the widgets. A button (keyboard.TextLabel) is its skin texture for its state, with the
 * matching UV set from loadBuffers, and its caption over it. A widget group is its ColorShape or
 * PanelShape skin, then its visible children, then the labels and fields it holds outside its
 * children, none of which are in the layer themselves. A selector shows only its selected item
 * between its arrows, and a keyboard or confirm panel is drawn only while shown.
 */
public class CanvasRenderer extends BaseRenderer {
	public static final CanvasRenderer INSTANCE = new CanvasRenderer();
	/** Colour and alpha of the rectangle being drawn */
	private final Actor look = new Actor();

	private CanvasRenderer() {
		depth = true;
	}

	// Fixed function draw
	@Override
	public void drawFixed(Actor actor, RenderState state) {
		draw(actor, state, false);
	}

	// Shader draw
	@Override
	public void drawShader(Actor actor, RenderState state) {
		draw(actor, state, true);
	}

	private void draw(Actor actor, RenderState state, boolean shader) {
		if (actor instanceof TextLabel) {
			drawButton((TextLabel) actor, state, shader);
			return;
		}
		// Anything that is not a TextLabel must be a WidgetGroup, or the cast throws.
		WidgetGroup group = (WidgetGroup) actor;
		if ((group instanceof TextKeyboard || group instanceof ConfirmPanel) && !group.isActive()) return;
		drawSkin(group, state, shader);
		// A selector returns after its arrows and item, so its children list is never drawn here.
		if (group instanceof ScrollSelector) {
			drawSelector((ScrollSelector) group, state, shader);
			return;
		}
		if (group instanceof TextKeyboard) {
			TextKeyboard keyboard = (TextKeyboard) group;
			// The border first, then the input field inside it.
			drawActor(keyboard.inputBorder, state, shader);
			drawActor(keyboard.inputField, state, shader);
		}
		// Index loop in list order, so later children draw over earlier ones. Every child must be
		// a Widget.
		for (int i = 0; i < group.children.size(); i++) {
			drawActor((Widget) group.children.get(i), state, shader);
		}
		if (group instanceof TextKeyboard) {
			TextKeyboard keyboard = (TextKeyboard) group;
			drawActor(keyboard.hintLabel, state, shader);
			drawActor(keyboard.messageText, state, shader);
			drawActor(keyboard.inputText, state, shader);
		}
		if (group instanceof ConfirmPanel) {
			drawActor(((ConfirmPanel) group).label, state, shader);
		}
	}

	/**
	 * The group's rectangle: a ColorShape in its colour (callers give all four corners one
	 * colour), a PanelShape in the group's colour, each with the group's alpha.
	 */
	private void drawSkin(WidgetGroup group, RenderState state, boolean shader) {
		// Only the top-left colour is read; the whole rectangle is filled with it.
		if (group.component instanceof ColorShape) look.color = ((ColorShape) group.component).topLeft;
		else if (group.component instanceof PanelShape) look.color = group.color;
		else return;
		look.alpha = group.alpha;
		// A texture id of 0 with no UVs draws a flat rectangle in look's colour and alpha.
		drawRect(0, group.posX, group.posY, group.width, group.height, look, null, null, state, shader);
	}

	/**
	 * The arrows as square buttons at both ends and the selected item over the whole selector,
	 * its caption centred.
	 */
	private void drawSelector(ScrollSelector selector, RenderState state, boolean shader) {
		// Arrows are squares as tall as the selector, one at each end. Their positions and sizes
		// are rewritten on every draw.
		float side = selector.height;
		if (selector.leftArrow != null) {
			selector.leftArrow.posX = selector.posX;
			selector.leftArrow.posY = selector.posY;
			selector.leftArrow.setSize(side, side);
			drawButton(selector.leftArrow, state, shader);
		}
		if (selector.rightArrow != null) {
			selector.rightArrow.posX = selector.posX + selector.width - side;
			selector.rightArrow.posY = selector.posY;
			selector.rightArrow.setSize(side, side);
			drawButton(selector.rightArrow, state, shader);
		}
		// getSelectedIndex must be within items; a null item leaves only the arrows drawn.
		TextLabel item = selector.items[selector.getSelectedIndex()];
		if (item == null) return;
		item.posX = selector.posX;
		item.posY = selector.posY;
		item.setSize(selector.width, selector.height);
		// The selector's alignment is copied onto the item's caption on every draw, overriding the
		// caption's own value.
		item.getTextRenderer().align = selector.textAlign;
		drawButton(item, state, shader);
	}

	/**
	 * The skin of the button's state (normal when that state has none) with the state's UV set,
	 * then the caption: centred on the button when its align is 2, else at the left edge,
	 * centred vertically.
	 */
	private void drawButton(TextLabel button, RenderState state, boolean shader) {
		// The button's component must be a ComponentHolder, or the cast throws.
		ComponentHolder skin = (ComponentHolder) button.getComponent();
		byte widgetState = button.getState();
		Component texture = skin.normal;
		FloatBuffer uvs = button.normalUvs;
		VertexBlock uvBlock = button.normalUvBlock;
		// Disabled wins over any other state. Otherwise, state 2 picks pressed, states 1 and 4
		// pick focused, and anything else keeps normal.
		if (!button.isEnabled()) {
			texture = skin.disabled;
			uvs = button.disabledUvs;
			uvBlock = button.disabledUvBlock;
		} else if (widgetState == 2) {
			texture = skin.pressed;
			uvs = button.pressedUvs;
			uvBlock = button.pressedUvBlock;
		} else if (widgetState == 1 || widgetState == 4) {
			texture = skin.focused;
			uvs = button.focusedUvs;
			uvBlock = button.focusedUvBlock;
		}
		if (texture == null) texture = skin.normal;
		// With no normal texture either, only the caption is drawn.
		if (texture != null) {
			drawRect(texture.id, button.posX, button.posY, button.width, button.height, button, uvs, uvBlock, state, shader);
		}

		net.po.enceladus.scene.TextLabel caption = button.getTextRenderer();
		if (caption.align == Alignment.CENTER) {
			// A centred caption is placed at the button's centre: posX 100 and width 80 give a
			// caption x of 140.
			caption.posX = button.posX + button.width * 0.5f;
			caption.posY = button.posY + button.height * 0.5f;
		} else {
			caption.posX = button.posX;
			// Left-aligned captions are centred by font size: posY 100, height 60 and font size 20
			// give 100 + (60 − 20) × 0.5 = 120.
			caption.posY = button.posY + (button.height - caption.getFontSize()) * 0.5f;
		}
		drawActor(caption, state, shader);
	}

	/** Draws an actor with its own renderer, skipping it as a layer would */
	private void drawActor(Actor actor, RenderState state, boolean shader) {
		// A null, invisible or fully transparent actor is skipped.
		if (actor == null || !actor.visible || actor.alpha == 0) return;
		if (shader) actor.renderer.drawShader(actor, state);
		else actor.renderer.drawFixed(actor, state);
	}

	private void drawRect(int textureId, float x, float y, float w, float h, Actor look, FloatBuffer uvs,
			VertexBlock uvBlock, RenderState state, boolean shader) {
		// Skins are never rotated, so the rotation passed is always 0.
		if (shader) SpriteRenderer.INSTANCE.drawQuadShader(state, textureId, x, y, w, h, 0.0, look, uvs, uvBlock);
		else SpriteRenderer.INSTANCE.drawQuadFixed(state.gl10, textureId, x, y, w, h, 0.0, look, uvs);
	}
}
