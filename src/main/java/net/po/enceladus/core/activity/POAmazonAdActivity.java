/*
 * Sends back presses to the shared bridge and skips the default back handling.
 */
package net.po.enceladus.core.activity;

import net.po.enceladus.core.ActivityBridge;

public class POAmazonAdActivity extends POActivity {
	
	@Override
	public void onBackPressed() {
		if (bridge != null) {
			bridge.onBackPressed();
		}
	}
}
