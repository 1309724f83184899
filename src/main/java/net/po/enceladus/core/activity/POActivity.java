/*
 * Forwards each Android lifecycle callback and activity result to one static ActivityBridge shared
 * by all subclasses, after the framework's own step; while the bridge is null, each callback runs
 * only the framework step.
 */
package net.po.enceladus.core.activity;

import android.app.Activity;
import android.content.Intent;

import net.po.enceladus.core.ActivityBridge;

public class POActivity extends Activity{
	/**
	 * Static, so one bridge serves every instance, and subclasses read it directly.
	 */
	protected static ActivityBridge bridge = null;
	
	@Override
	protected void onRestart() {
		super.onRestart();

		if(bridge!=null) {
			bridge.onRestart();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if(bridge!=null) {
			bridge.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(bridge!=null) {
			bridge.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(bridge!=null) {
			bridge.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if(bridge!=null) {
			bridge.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(bridge!=null) {
			bridge.onDestroy();
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		if(bridge!=null) {
			bridge.onActivityResult(requestCode,resultCode,data);
		}
	}
}
