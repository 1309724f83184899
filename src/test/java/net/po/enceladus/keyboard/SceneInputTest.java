/*
 * Builds an ortho Scene with two 100x50 text buttons at y 400, one at x 10 and one at x 600. The
 * tests check how touches and D-pad keys reach these buttons: hits, misses, hidden buttons, the
 * pressed state, focus movement and removal. The last test renders the scene into a RecordingGl
 * and checks the fog state that is sent to GL.
 */
package net.po.enceladus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

import net.po.enceladus.gl.RecordingGl;
import net.po.enceladus.render.Component;
import net.po.enceladus.scene.RenderState;

@RunWith(RobolectricTestRunner.class)
public class SceneInputTest {
	private Scene layer;
	private TextLabel left, right;
	private Widgets.Recorder recorder = new Widgets.Recorder();

	@Before
	public void setUp() {
		Widgets.setUp();
		layer = new Scene(0, Scene.MODE_ORTHO);
		left = new TextLabel("Back", 10, 400, 100, 50);
		right = new TextLabel("Go", 600, 400, 100, 50);
		layer.addObject(left);
		layer.addObject(right);
		left.addListener(recorder);
		right.addListener(recorder);
	}

	@Test
	public void aReleaseOnAButtonClicksIt() {
		assertTrue(Widgets.tap(layer, right));
		assertEquals(Arrays.asList(right), recorder.clicks);
		// A tapped button also becomes the scene's selected child.
		assertSame(right, layer.getSelectedChild());
	}

	@Test
	public void aReleaseBesideEveryButtonIsNotHandled() {
		// x 300 lies between the left button's 10..110 and the right button's 600..700, and y 100
		// is outside both buttons' 400..450, so nothing is hit and the release returns false.
		assertFalse(layer.handleTouchRelease(Widgets.touch(MotionEvent.ACTION_UP, 300, 100)));
		assertTrue(recorder.clicks.isEmpty());
	}

	@Test
	public void hiddenButtonsAreNotHit() {
		right.setVisible(false);
		assertFalse(Widgets.tap(layer, right));
		assertTrue(recorder.clicks.isEmpty());
	}

	@Test
	public void aSkinnedButtonShowsItsPressUntilRelease() {
		left.resetComponent(new Component());
		layer.handleTouchDown(Widgets.touch(MotionEvent.ACTION_DOWN, 20, 410));
		// State 2 holds while the touch is down; the release below brings it back to 0 and clicks.
		assertEquals(2, left.getState());
		layer.handleTouchRelease(Widgets.touch(MotionEvent.ACTION_UP, 20, 410));
		assertEquals(0, left.getState());
		assertEquals(Arrays.asList(left), recorder.clicks);
	}

	@Test
	public void theDpadMovesFocusAndWraps() {
		// The first button added starts in state 1 and drops to 0 once focus leaves it.
		assertEquals(1, left.getState());
		layer.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertSame(right, layer.getSelectedChild());
		assertEquals(0, left.getState());
		// Down from the last button wraps round to the first.
		layer.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_DOWN));
		assertSame(left, layer.getSelectedChild());
		// Enter clicks the focused button.
		layer.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_ENTER));
		assertEquals(Arrays.asList(left), recorder.clicks);
	}

	@Test
	public void removingAButtonBeforeTheFocusedOneKeepsTheFocus() {
		TextLabel last = new TextLabel("Exit", 300, 400, 100, 50);
		layer.addObject(last);
		// Focus moves from left (index 0) to right (index 1); removing left shifts the indices,
		// yet the scene must still point at right and not at last, which has moved into index 1.
		layer.handleKeyDown(Widgets.key(KeyEvent.KEYCODE_DPAD_RIGHT));
		layer.removeObject(left);
		assertSame(right, layer.getSelectedChild());
		assertEquals(0, last.getState());
	}

	@Test
	public void fogTurnedOffIsSwitchedOffInGl() {
		// This local recorder hides the Widgets.Recorder field of the same name.
		RecordingGl recorder = new RecordingGl();
		RenderState state = new RenderState();
		state.gl10 = recorder.gl;
		layer.fog.enabled = true;
		layer.render(state);
		layer.fog.enabled = false;
		// dirty is set together with enabled = false, and the second render must then send
		// glDisable for GL_FOG.
		layer.fog.dirty = true;
		layer.render(state);
		assertTrue(recorder.calls.contains("glDisable [" + GL10.GL_FOG + "]"));
	}
}
