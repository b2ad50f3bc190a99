// Stand-in for Tapjoy's log switch: logs whether Tapjoy logging is on.
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {
	private TapjoyLog() {
	}

	public static void enableLogging(final boolean pEnable) {
		Log.d(TapjoyConnect.TAG, "enableLogging " + pEnable);
	}
}
