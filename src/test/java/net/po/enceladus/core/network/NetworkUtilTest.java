/*
 * Uploads 2.5 MiB of zeros to a throwaway HTTP server on the loopback address and checks the
 * response code and the progress values the listener receives. The assertions run only after
 * uploadWithProgress returns, so the test relies on the listener being called before that return.
 */
package net.po.enceladus.core.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.core.GameConfig;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	@Test
	public void anUploadReportsItsProgressUpToAHundred() throws Exception {
		GameConfig.activity = Robolectric.buildActivity(Activity.class).create().get();
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The body is read to the end before replying, so the upload runs to completion; the
			// length -1 sends a reply with no body.
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		final List<Float> progress = new ArrayList<>();
		// A one-element array, because the anonymous listener can only capture effectively final
		// locals.
		final int[] responseCode = {0};
		try {
			String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/up";
			NetworkUtil.uploadWithProgress(url, new ByteArrayInputStream(new byte[5 * 512 * 1024]), new LoadListener() {
				public void onProgress(float loaded) {
					progress.add(loaded);
				}

				public void onComplete(String text, int code) {
					responseCode[0] = code;
				}
			});
		} finally {
			// Stopped in finally so the port is freed even when the upload throws.
			server.stop(0);
		}
		assertEquals(200, responseCode[0]);
		// 5 * 512 * 1024 bytes is 2.5 MiB, and the expected values match a report after each 1 MiB
		// and one at the end: 1/2.5 = 40, 2/2.5 = 80, then the last half MiB reaches 100.
		assertEquals(Arrays.asList(40f, 80f, 100f), progress);
	}
}
