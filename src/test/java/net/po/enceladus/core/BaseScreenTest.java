/*
 * Checks, under Robolectric, that the first render of a started screen uploads a texture queued in
 * ResourceCache and hands it to its callback. A second render must not upload it again. GL is
 * replaced by a proxy that only records method names, so the test can assert which calls happened
 * and in what order.
 */
package net.po.enceladus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.render.Component;
import net.po.enceladus.scene.RenderState;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

	/** A GL that draws nothing and records the name of every call. */
	private static GL10 recordingGl(final List<String> calls) {
		// The proxy also implements GL11, so code that casts state.gl10 to GL11 gets the same
		// recorder.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class, GL11.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						// Primitive int and boolean returns get 0 and false, because returning
						// null for those would fail on unboxing.
						Class<?> type = method.getReturnType();
						if (type == String.class) return "";
						if (type == int.class) return 0;
						if (type == boolean.class) return false;
						return null;
					}
				});
	}

	@Test
	public void aDirtyScreenUploadsTexturesAndRunsQueuedCallbacksOnTheNextRender() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4 by 4 PNG, so the asset decodes into a bitmap that can be uploaded.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		GameConfig.assets = TestGame.assetsWith("paint.png", png.toByteArray());
		TestGame game = new TestGame("a");
		game.attachEngine(null);
		game.startScene();
		final List<Object> loaded = new ArrayList<Object>();
		// The callback should get back id 7 and a Component named after the file it loaded.
		ResourceCache.queueCallback(new TextureCallback() {
			@Override
			public void onLoaded(int id, Component texture) {
				loaded.add(id);
				loaded.add(texture.name);
			}
		}, 7, "paint.png");
		List<String> calls = new ArrayList<String>();
		RenderState state = new RenderState();
		state.gl10 = recordingGl(calls);

		game.currentScene().render(state);
		assertEquals(7, loaded.get(0));
		assertEquals("paint.png", loaded.get(1));
		assertFalse(ResourceCache.hasPendingCallbacks());
		assertTrue(calls.contains("glGenTextures"));
		assertTrue(calls.indexOf("glClear") < calls.indexOf("glViewport"));

		// A second render with the queue already drained must set the viewport again but create no
		// new texture.
		calls.clear();
		game.currentScene().render(state);
		assertFalse(calls.contains("glGenTextures"));
		assertTrue(calls.contains("glViewport"));
	}
}
