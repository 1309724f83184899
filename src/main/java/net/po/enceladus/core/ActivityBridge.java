/*
 * Lets an engine component follow the host activity's lifecycle. Only onStart receives the
 * activity, and onConnectionFailure passes a failure message through the same channel.
 */
package net.po.enceladus.core;

import android.content.Intent;

import net.po.enceladus.core.activity.POActivity;

/**
 * Receives the activity's lifecycle events, forwarded by POActivity and its subclasses.
 */
public interface ActivityBridge {
	public void onRestart();

	public void onStart(POActivity activity);

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed();

	public void onConnectionFailure(String message);
}
