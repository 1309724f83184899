/*
 * A yes/no prompt that draws a message above two buttons on a translucent panel sized to the
 * surface. Input is handled only while the panel is active. show() clears focus and activates it.
 * Each touch first focuses the child under the pointer, then goes to that child. Center or enter
 * closes the panel, and back is passed to the No button. A static unit quad is packed once into
 * direct native-order buffers and shared by every instance.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.render.shape.PanelShape;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.mesh.Font;

public class ConfirmPanel extends ButtonBar {
	public Font font;
	public TextLabel label;
	public String text = "";
	public float textSize = 10;
	public boolean confirmed = false;

	/**
	 * Four corners of a unit quad at z = 0.5, three floats each; indices {0,1,3} and {0,3,2} split
	 * it into two triangles.
	 */
	private static float vertices[] = { -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f,
			-0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };
	private static float normals[] = { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1 };
	private static float texCoords[] = { 0, 1, 1, 1, 0, 0, 1, 0 };
	private static byte indices[] = { 0, 1, 3, 0, 3, 2 };

	// Unit quad geometry, built once for all panels.
	public static FloatBuffer vertexBuffer;
	public static FloatBuffer texCoordBuffer;
	public static ByteBuffer indexBuffer;
	public static FloatBuffer normalBuffer;

	public ConfirmPanel(String message, BaseScreen screen) {
		// Supplies "n" and "y" as the options for item 0 (No) and item 1 (Yes).
		this(message, screen, new String[] { "n", "y" });
	}

	public ConfirmPanel(String message, BaseScreen screen, String[] options) {
		// Two items spanning the whole surface; options needs at least two entries, or indexing it
		// throws.
		super(2, GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		focusable = true;
		setItem(0, "No", options[0]);
		setItem(1, "Yes", options[1]);
		label = new TextLabel(message, 15, 15);
		align = Alignment.CENTER;
		// Starts hidden, so show() must be called before the panel takes any input.
		active = false;
		layout();
		// Drawn as a panel in this colour and alpha behind the message and buttons.
		component = PanelShape.DEFAULT;
		color = Color2.BACKGROUND;
		alpha = 0.6f;
	}

	static {
		initBuffers();
	}

	private static void initBuffers() {
		// The null check means a repeat call rebuilds nothing.
		if (vertexBuffer == null) {
			// Four bytes per float, so the 12 vertex floats take 48 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
			vertexBuffer.put(vertices);
			vertexBuffer.position(0);

			vbb = ByteBuffer.allocateDirect(texCoords.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			texCoordBuffer = vbb.asFloatBuffer();
			texCoordBuffer.put(texCoords);
			texCoordBuffer.position(0);

			vbb = ByteBuffer.allocateDirect(normals.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			normalBuffer = vbb.asFloatBuffer();
			normalBuffer.put(normals);
			normalBuffer.position(0);

			indexBuffer = ByteBuffer.allocateDirect(indices.length);
			vbb.order(ByteOrder.nativeOrder());
			indexBuffer.put(indices);
			indexBuffer.position(0);
		}
	}

	public void layout() {
		label.align = textAlign;
		label.posX = width * .5f;
		label.posY = height * .25f;
		float ts;
		// Text is 8% of the shorter side: on a 1280x720 surface that is 720 * .08 = 57.6.
		if (width > height)
			ts = height * .08f;
		else
			ts = width * .08f;
		label.setFontSize(ts);
		super.layoutItems(2);
	}

	@Override
	public void addListener(WidgetListener wl) {
		addListenerToChildren(wl);
	}

	@Override
	public boolean handleKeyDown(KeyEvent event) {
		super.handleKeyDown(event);
		int code = event.getKeyCode();
		// The panel closes only after the bar has handled the key itself.
		if (code == KeyEvent.KEYCODE_DPAD_CENTER
				|| code == KeyEvent.KEYCODE_ENTER) {
			active = false;
		}
		// Back is replayed on the No button, so dismissing the prompt counts as declining.
		if (code == KeyEvent.KEYCODE_BACK) {
			net.po.enceladus.keyboard.TextLabel n = getNoButton();
			n.fireKeyEvent(n, event);
		}
		// Key-down is always consumed, even while hidden.
		return true;
	}

	@Override
	public boolean handleTouchDown(MotionEvent event) {
		// Returning false while hidden lets the touch reach other widgets.
		if (!active)
			return false;
		Widget but = findChildAt(event);
		if (but != null) {
			// Focus moves to the touched child before it gets the event, so focus follows the
			// finger.
			focusChild(but);
			but.handleTouchDown(event);
		}
		return true;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/**
	 * While hidden it covers nothing, so touches reach the widgets under it.
	 */
	@Override
	public boolean contains(float x, float y) {
		return active && super.contains(x, y);
	}

	@Override
	public boolean handleKeyUp(KeyEvent event) {
		// Key-up is consumed only while shown.
		return active;
	}

	@Override
	public boolean handleTouchUp(MotionEvent event) {
		if (!active)
			return false;
		Widget but = findChildAt(event);
		if (but != null) {
			focusChild(but);
			but.handleTouchUp(event);
		}
		return true;
	}

	public net.po.enceladus.keyboard.TextLabel getNoButton() {
		return items[0];
	}

	@Override
	public boolean handleTouchMove(MotionEvent event) {
		if (!active)
			return false;
		Widget but = findChildAt(event);
		if (but != null) {
			focusChild(but);
			but.handleTouchMove(event);
		}
		return true;
	}

	public net.po.enceladus.keyboard.TextLabel getYesButton() {
		return items[1];
	}

	@Override
	public boolean handleTouchRelease(MotionEvent event) {
		if (!active)
			return false;
		Widget but = findChildAt(event);
		if (but != null) {
			focusChild(but);
			but.handleTouchRelease(event);
		}
		return true;
	}

	public void show() {
		// Clearing focus first keeps a button focused in an earlier showing from staying selected.
		clearFocus();
		active = true;
	}

	public void hide() {
		active = false;
	}

	public void confirm() {
		confirmed = true;
		// Marks the choice made and re-runs item layout with a count of 1 instead of 2.
		super.layoutItems(1);
	}
}
