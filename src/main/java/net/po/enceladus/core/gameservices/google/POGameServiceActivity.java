/*
 * Extends the bridge-forwarding activity with three static service clients, kept across instances,
 * and reports their failures to the bridge as readable messages. For request codes 9001 to 9003,
 * an OK result calls a() on the matching client and any other result ends in giveUp; every result
 * then reaches the base class and so the bridge. On stop, entries in clients are released, and
 * each client whose b() is true gets c() before the bridge hears onStop.
 */
package net.po.enceladus.core.gameservices.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.a.a.a.b.b;
import com.a.a.a.c.a.a.c;
import com.a.a.a.c.a.a.d;
import com.a.a.a.c.a.a.e;
import com.a.a.a.c.a_2;
import com.a.a.a.e.a;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import net.po.enceladus.core.ActivityBridge;
import net.po.enceladus.core.activity.POActivity;

public class POGameServiceActivity extends POActivity implements b, d, e {

	private static a_2 gamesClient = null;
	private static a plusClient = null;
	private static com.a.a.a.a.a appStateClient = null;

	private String[] additionalScopes = null;

	private boolean connecting = false;

	private boolean connectionFailed = false;

	private boolean resolvingError = false;

	private boolean signedIn = false;
	private boolean explicitSignIn = false;

	private boolean autoStart = false;
	private String pendingAccount;
	/**
	 * Request codes for the three results this class handles; any other code goes only to the base
	 * class.
	 */
	private static final int RC_RESOLVE = 9001, RC_UNUSED = 9002,
			RC_RECOVER = 9003;

	private int errorCode = 0;
	private boolean ignoreErrors = false;

	private boolean loggingEnabled = true;
	private String logTag = "POGameServiceActivity";

	private final HashSet clients = new HashSet<>();

	/**
	 * Codes not listed fall through to the default, so -1 yields "Unknown error: -1".
	 */
	private static String describeError(int error_code) {
		switch (error_code) {

		case 10:
			return "Unknow error. Try restarting the app.";
		case 8:
			return "Internal error. Try again later.";
		case 5:
			return "Invalid account.";
		case 11:
			return "Could not authenticate game.";
		case 7:
			return "Network error. Please check your internet.";
		case 2:
			return "Your Google Play is outdated, please update.";
		case 4:
			return "Could not authenticate account.";

		case 0:
			return "Success";
		}

		return "Unknown error: " + error_code;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if (requestCode == RC_RESOLVE || requestCode == RC_UNUSED
				|| requestCode == RC_RECOVER) {

			log("onActivityResult, req " + requestCode + " response "
					+ responseCode);
			if (responseCode == Activity.RESULT_OK) {
				log("responseCode == RESULT_OK. So connecting.");


				if (requestCode == RC_RESOLVE) {
					gamesClient.a();
				}

				if (requestCode == RC_UNUSED) {
					 appStateClient.a();
				}

				if (requestCode == RC_RECOVER) {
					plusClient.a();
				}

			} else {

				log("responseCode != RESULT_OK, so not reconnecting.");
				// A null result makes giveUp report the message for -1.
				giveUp(null);
			}
		}

		// Runs for every request code, so the bridge also sees these results.
		super.onActivityResult(requestCode, responseCode, intent);
	}

	private void giveUp(com.a.a.a.b.a_2 connectionResult) {
		log("giveUp: giving up on connection. "
				+ ((connectionResult == null) ? "(no connection result)"
						: "Status code: " + connectionResult.a()));

		// Stays the -1 message when no result is given.
		String message = describeError(-1);

		if (connectionResult != null) {
			message = describeError(connectionResult.a());
		} else {
			Log.e("GameHelper", "giveUp() called with no mConnectionResult");
		}

		if (bridge != null) {
			bridge.onConnectionFailure(message);
		}

	}

	/**
	 * Clears pendingAccount and reports "Client disconnected" to the bridge as a failure.
	 */
	@Override
	public final void a() {

		log("onDisconnected.");

		pendingAccount = null;

		if (bridge != null) {
			bridge.onConnectionFailure("Client disconnected");
		}

	}

	private void log(String message) {

		if (loggingEnabled)
			Log.d(logTag, message);

	}

	@Override
	public void onStart() {
		// Replaces a null scope list with an empty array before the base class informs the bridge.
		if (additionalScopes == null) {
			additionalScopes = new String[0];
			additionalScopes = new ArrayList<String>().toArray(additionalScopes);
		}

		super.onStart();
	}

	@Override
	public void onStop() {

		if (gamesClient != null && gamesClient.b()) {

			// Removing through the iterator empties clients without a concurrent modification
			// error; the loop runs only while gamesClient's b() is true.
			for (Iterator iterator = clients.iterator(); iterator.hasNext();) {

				c client = (c) iterator.next();
				c.a(this, client.a());
				iterator.remove();
			}

		}

		log("onStop: disconnecting clients.");

		// Disconnect every client that is still connected.

		if (gamesClient != null && gamesClient.b()) {
			gamesClient.c();

		}

		if (plusClient != null && plusClient.b()) {
			plusClient.c();

		}
		if (appStateClient != null && appStateClient.b()) {
			appStateClient.c();

		}

		// Called last, so the bridge's onStop follows the client teardown.
		super.onStop();
	}
}
